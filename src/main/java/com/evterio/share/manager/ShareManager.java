/*
 * Implements sharing and third-party login on top of the UMengShareApi singleton. share shows a
 * ShareNormalDialog, at most once per 750 ms. Picking a platform there starts the share through
 * UMengShareApi with a new ShareListenerImpl, which relays each stage to the registered
 * IShareListener, while copy, delete and report go to their own listeners. Each listener slot
 * holds one listener, and adding another replaces it. login forwards UMengShareApi's login results
 * to the registered ILoginListener, and onActivityResult passes results to UMShareAPI.
 */
package com.evterio.share.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.share.listener.ShareListener;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.share.view.ShareNormalDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.Date;

public class ShareManager implements IShare , IThirdLogin {

    private IShare.IShareListener iShareListener;
    private IShare.IActionListener iActionListener;
    private ILoginListener iLoginListener;
    private IShare.IDeleteListener iDeleteListener;
    private IReportListener iReportListener;
    private ShareInfo shareInfo;
    /**
     * Time in ms of the last accepted dialog request; 0 means none has been accepted yet.
     */
    private long prelongTime;
    private ShareNormalDialog shareNormalDialog;


    /**
     * Debounces the share dialog. Example: after a call accepted at 1000 ms, a call at 1500 ms is
     * rejected and leaves the time unchanged. A call at 1800 ms is then accepted, because 800 is
     * not below 750.
     */
    private boolean isCanShowDialog() {
        if (prelongTime == 0) {
            prelongTime = new Date().getTime();
            return true;
        } else {
            long longTime = new Date().getTime();
            if (longTime - prelongTime < 750) {
                return false;
            }
            prelongTime = longTime;
            return true;
        }
    }


    @Override
    public void share(Activity activity, ShareInfo shareInfo) {
        // Kept in a field so ShareListenerImpl.onSuccess can report it.
        this.shareInfo = shareInfo;
        doShare(activity, shareInfo);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addShareListener(IShare.IShareListener iShareListener) {
        this.iShareListener = iShareListener;
    }


    @Override
    public void addActionListener(IActionListener iActionListener) {
        this.iActionListener = iActionListener;
    }

    @Override
    public void addDeleteListener(IDeleteListener iDeleteListener) {
        this.iDeleteListener = iDeleteListener;
    }

    @Override
    public void addReportListener(IReportListener iReportListener) {
        this.iReportListener = iReportListener;
    }

    @Override
    public void removeShareListener() {
        iShareListener = null;
    }

    @Override
    public void removeActionListener() {
        iActionListener = null;
    }

    @Override
    public void removeDeleteListener() {
        iDeleteListener = null;
    }

    /**
     * Does nothing when no share listener is registered.
     */
    public void notifyShareSuccess(IShare.Platform platform, ShareInfo shareInfoResult) {
        if (iShareListener != null) {
            iShareListener.onSuccess(platform, shareInfoResult);
        }
    }

    private void doShare(final Activity activity, final ShareInfo shareInfo) {
        if (!isCanShowDialog())
            return;
        shareNormalDialog = new ShareNormalDialog(activity);
        shareNormalDialog.setListener(new ShareNormalDialog.OnItemClick() {
            @Override
            public void onClick(IShare.Platform platform) {
                ShareListener shareListener = new ShareListenerImpl();
                // A fresh relay is set on the shared singleton for every platform pick, replacing
                // any earlier one, before the share starts.
                UMengShareApi.getInstance().setListener(shareListener);
                UMengShareApi.getInstance().sharePlatform(activity, platform, shareInfo);
                shareNormalDialog.dismiss();
            }

            @Override
            public void copy() {
                if (iActionListener != null) {
                    iActionListener.copy();
                }
                shareNormalDialog.dismiss();
            }

            @Override
            public void delete() {
                if (iDeleteListener != null) {
                    iDeleteListener.onDelete();
                }
                shareNormalDialog.dismiss();
            }

            @Override
            public void report() {
                if (iReportListener != null) {
                    iReportListener.report();
                }
                shareNormalDialog.dismiss();
            }
        });
        shareNormalDialog.show();
        // Visibility flags are applied after show(). The extra section is shown when either delete
        // or report is enabled.
        shareNormalDialog.copyVisibility(shareInfo.copyShow);
        shareNormalDialog.deleteVisibility(shareInfo.deleteShow);
        shareNormalDialog.reportVisibility(shareInfo.reportShow);
        shareNormalDialog.otherVisibility(shareInfo.deleteShow || shareInfo.reportShow);
    }


    @Override
    public void login(final Activity activity,Platform platform) {
        UMengShareApi.getInstance().login(activity,platform);
        // The wrapper reads iLoginListener at callback time. A listener added later with
        // addLoginListener still receives results, and none are delivered after
        // removeLoginListener.
        UMengShareApi.getInstance().setLoginListener(new ILoginListener() {
            @Override
            public void start() {
                if (iLoginListener != null) {
                    iLoginListener.start();
                }
            }

            @Override
            public void onComplete(String jsonResult) {
                if (iLoginListener != null) {
                    iLoginListener.onComplete(jsonResult);
                }
            }

            @Override
            public void error(String errorMsg) {
                if (iLoginListener != null) {
                    iLoginListener.error(errorMsg);
                }
            }

            @Override
            public void onCancel() {
                if (iLoginListener != null) {
                    iLoginListener.onCancel();
                }
            }
        });
    }

    @Override
    public void addLoginListener(ILoginListener loginListener) {
        iLoginListener = loginListener;
    }

    @Override
    public void removeLoginListener() {
        iLoginListener = null;
    }


    /**
     * Relays UMengShareApi share stages to the current iShareListener and skips them when none is
     * set.
     */
    private class ShareListenerImpl implements ShareListener {
        @Override
        public void startShare(IShare.Platform platform) {
            if (iShareListener != null) {
                iShareListener.start(platform);
            }
        }

        @Override
        public void onSuccess(IShare.Platform platform) {
            notifyShareSuccess(platform, shareInfo);
            // Success detaches this relay from the singleton; error and cancel leave it set.
            UMengShareApi.getInstance().setListener(null);
        }

        @Override
        public void onError(IShare.Platform platform, Throwable throwable) {
            if (iShareListener != null) {
                // The error and cancel callbacks of IShareListener take no arguments, so the
                // platform and throwable are not passed on.
                iShareListener.onError();
            }
        }

        @Override
        public void onCancel(IShare.Platform platform) {
            if (iShareListener != null) {
                iShareListener.onCancel();
            }
        }
    }

}
