/*
 * Shares a web page to a chosen IShare.Platform through the UMeng social SDK, and also fetches a
 * user's profile for third-party login, all from one shared instance. The first getInstance call
 * builds that instance, and building it registers app keys for the WECHAT, SINA and QQ platforms.
 * sharePlatform changes the caller's ShareInfo in place using values stored in SpManager, then
 * starts the share, and the SDK reports progress back through the ShareListener held in the
 * listener field. login passes authListener to the SDK, which turns the returned profile map into
 * a JSON string for the ILoginListener. The listener, loginListener and shareType fields live on
 * the singleton, so the last value set applies to every caller.
 */
package com.evterio.share.umeng;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.share.R;
import com.evterio.share.listener.ShareListener;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMengShareApi {

    public static final String TAG = "UMengShareApi";

    private static UMengShareApi shareApi;

    private UMengShareApi() {
        initPlatform();
    }

    /**
     * The JVM loads this holder only on the first getInstance call, so the instance and its
     * platform registration are created lazily, once, with no explicit locking.
     */
    private static class UMengShareApiHolder {

        public static final UMengShareApi INSTANCE = new UMengShareApi();
    }

    /**
     * 使用内部类实现单例模式
     */
    public static UMengShareApi getInstance() {
        return UMengShareApiHolder.INSTANCE;
    }

    /**
     * Runs from the constructor, so the platform keys are set before any ShareAction or login is
     * built through this instance.
     */
    public void initPlatform() {
        PlatformConfig.setWeixin(OnAirConsts.WECHAT_APP_ID, OnAirConsts.WECHAT_APP_SECREAT);
        PlatformConfig.setSinaWeibo(OnAirConsts.SINA_APP_ID, OnAirConsts.SINA_APP_SECREAT, "https://api.weibo.com/oauth2/default.html");
        PlatformConfig.setQQZone(OnAirConsts.QQ_APP_ID, OnAirConsts.QQ_APP_SECREAT);
    }

    /**
     * Changes the passed ShareInfo in place. For non-web shares, a stored *_SWITCH value of "0"
     * lets the matching stored text replace the caller's field, and empty text is padded to one
     * space. Only the H5-link case with neither a title nor a description shares plain text and
     * returns early; every other path ends in a UMWeb share.
     */
    public void sharePlatform(Activity activity, IShare.Platform platform, ShareInfo shareInfo) {
        if (shareInfo.isWebShare == true) {

        } else {
            // The override texts and their switches are read again on each call with an empty
            // default, and an empty switch is not "0", so that override stays off.
            String urlSwitch = SpManager.getInstance().get("SHARE_URL", "");
            String titleSwitch = SpManager.getInstance().get("SHARE_TITLE", "");
            String descSwitch = SpManager.getInstance().get("SHARE_DESC", "");

            String urlkeySwitch = SpManager.getInstance().get("SHARE_URL_SWITCH", "");
            String titlekeySwitch = SpManager.getInstance().get("SHARE_TITLE_SWITCH", "");
            String desckeySwitch = SpManager.getInstance().get("SHARE_DESC_SWITCH", "");

            // Dynamic posts ignore the switches. A non-empty description is wrapped in a fixed
            // sentence template; an empty one becomes SHARE_DESC, or a single space if that is
            // empty too.
            if (shareInfo.isDynamic == true) {
                if (!TextUtils.isEmpty(shareInfo.description)) {
                    shareInfo.description = "我是" + shareInfo.description + "，发布了一条动态，邀请你来看！";
                } else {
                    shareInfo.description = TextUtils.isEmpty(descSwitch) ? " " : descSwitch;
                }
            } else if (shareInfo.isTopic == true) {
                // A topic's description changes only when the caller left it empty. With the
                // switch at "0" it takes SHARE_DESC exactly as stored, which may itself be empty
                // because no space padding is applied on this path.
                if (TextUtils.isEmpty(shareInfo.description)) {
                    if ("0".equals(desckeySwitch)) {
                        shareInfo.description = descSwitch;
                    } else {
                        String description = shareInfo.description;
                        if (TextUtils.isEmpty(description)) {
                            shareInfo.description = " ";
                        }
                    }
                }
                // For topics, the image is overridden only when the URL switch is "0"; the title
                // is never overridden.
                if (!"0".equals(urlkeySwitch)) {

                } else {
                    shareInfo.imgUrl = TextUtils.isEmpty(urlSwitch) ? " " : urlSwitch;
                }
            } else if (shareInfo.isH5Link == true) {
                // When both title and description are empty, pathUrl is sent as plain text instead
                // of a web card. The return skips the card share and the setSenors analytics call
                // below.
                if (TextUtils.isEmpty(shareInfo.title) && TextUtils.isEmpty(shareInfo.description)) {
                    SHARE_MEDIA share_media = formatSHAREMEDIA(platform);
                    new ShareAction(activity).withText(shareInfo.pathUrl).setPlatform(share_media).setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            if (listener != null) {
                                listener.startShare(formatPlatform(share_media));
                            }

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            if (listener != null) {
                                listener.onSuccess(formatPlatform(share_media));
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            if (listener != null) {
                                listener.onError(formatPlatform(share_media), throwable);
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            if (listener != null) {
                                listener.onCancel(formatPlatform(share_media));
                            }
                        }
                    }).share();
                    return;
                } else {
                    // Otherwise the description and image overrides follow the default case, but
                    // the description override is not padded and the title is left alone.
                    if ("0".equals(desckeySwitch)) {
                        shareInfo.description = descSwitch;
                    } else {
                        String description = shareInfo.description;
                        if (TextUtils.isEmpty(description)) {
                            shareInfo.description = " ";
                        }
                    }
                    if ("0".equals(urlkeySwitch)) {
                        shareInfo.imgUrl = TextUtils.isEmpty(urlSwitch) ? " " : urlSwitch;
                    }
                }
            } else {
                // Example: a SHARE_DESC_SWITCH of "0" with an empty SHARE_DESC gives " "; a switch
                // of "1" with a null caller description also gives " "; a switch of "1" with the
                // caller text "hi" keeps "hi".
                if ("0".equals(desckeySwitch)) {
                    shareInfo.description = TextUtils.isEmpty(descSwitch) ? " " : descSwitch;
                } else {
                    String description = shareInfo.description;
                    if (TextUtils.isEmpty(description)) {
                        shareInfo.description = " ";
                    }
                }
                if ("0".equals(titlekeySwitch)) {
                    shareInfo.title = TextUtils.isEmpty(titleSwitch) ? " " : titleSwitch;
                }
                if ("0".equals(urlkeySwitch)) {
                    shareInfo.imgUrl = TextUtils.isEmpty(urlSwitch) ? " " : urlSwitch;
                }
            }
        }

        UMWeb web = new UMWeb(shareInfo.pathUrl);
        web.setTitle(shareInfo.title);
        // Only a null or zero-length imgUrl picks the bundled app icon; the single space written
        // by the overrides above counts as non-empty and is passed to UMImage as a URL.
        web.setThumb(TextUtils.isEmpty(shareInfo.imgUrl) ? new UMImage(activity, R.mipmap.app_icon) : new UMImage(activity, shareInfo.imgUrl));
        web.setDescription(shareInfo.description);
        SHARE_MEDIA share_media = formatSHAREMEDIA(platform);
        // The analytics event is sent before the SDK starts the share, so a cancelled or failed
        // share is still counted.
        setSenors(platform);
        // Each callback reads the listener field when it fires, not when share() is called. Media
        // outside the four mapped platforms reach the listener as a null platform.
        new ShareAction(activity).withMedia(web).setPlatform(share_media).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.startShare(formatPlatform(share_media));
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.onSuccess(formatPlatform(share_media));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (listener != null) {
                    listener.onError(formatPlatform(share_media), throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.onCancel(formatPlatform(share_media));
                }
            }
        }).share();
    }

    /**
     * Holds the label from the most recent setSenors call; an unmapped platform leaves the
     * previous label in place.
     */
    private String shareType;

    /**
     * Maps the platform to a display label and sends it to the ISensors service. A null platform
     * throws NullPointerException at the switch.
     */
    private void setSenors(IShare.Platform platform) {

        switch (platform) {
            case WECHAT:
                shareType = "微信";
                break;
            case WECHAT_CIRCLE:
                shareType = "朋友圈";
                break;
            case SINA:
                shareType = "微博";
                break;
            case QQ:
                shareType = "QQ";
                break;
        }
        ISensors iSensors = IService.getService(ISensors.class);
        iSensors.share(shareType);
    }

    /**
     * Converts the app's platform enum to the SDK's. Any constant other than the four listed
     * yields null, which ShareAction and getPlatformInfo then receive.
     */
    private SHARE_MEDIA formatSHAREMEDIA(IShare.Platform platform) {
        SHARE_MEDIA share_media = null;
        switch (platform) {
            case WECHAT:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case WECHAT_CIRCLE:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case SINA:
                share_media = SHARE_MEDIA.SINA;
                break;
            case QQ:
                share_media = SHARE_MEDIA.QQ;
                break;
        }
        return share_media;
    }

    /**
     * The reverse of formatSHAREMEDIA, used on SDK callbacks; any other SDK media maps to null.
     */
    private IShare.Platform formatPlatform(SHARE_MEDIA share_media) {
        IShare.Platform platform = null;
        switch (share_media) {
            case WEIXIN:
                platform = IShare.Platform.WECHAT;
                break;
            case WEIXIN_CIRCLE:
                platform = IShare.Platform.WECHAT_CIRCLE;
                break;
            case SINA:
                platform = IShare.Platform.SINA;
                break;
            case QQ:
                platform = IShare.Platform.QQ;
                break;
        }
        return platform;
    }

    /**
     * A single slot on the shared instance: whoever set it last receives the callbacks for every
     * share, including shares started by other callers.
     */
    private ShareListener listener;

    public void setListener(ShareListener shareListener) {
        this.listener = shareListener;
    }

    /**
     * Shared the same way as listener; it is read when each auth callback fires.
     */
    private IThirdLogin.ILoginListener loginListener;

    public void setLoginListener(IThirdLogin.ILoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Asks the SDK for the user's profile on the given platform. The result arrives later through
     * authListener, not as a return value.
     */
    public void login(Activity activity,IShare.Platform platform){
        UMShareAPI.get(activity).getPlatformInfo(activity, formatSHAREMEDIA(platform), authListener);
    }

    /**
     * One listener object serves every login call and forwards results to whatever loginListener
     * holds at callback time.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e(TAG, "授权开始");
            if (loginListener != null) {
                loginListener.start();
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // the map carries access tokens, so only its keys are logged
            Log.e(TAG, "授权结果" + map.keySet().toString());
            String source = share_media.toString();
            // The map keys are read as given, and the uid entry becomes the JSON id.
            String accessToken = map.get("uid");
            String imagePath = map.get("iconurl");
            String name = map.get("name");
            String sex = map.get("gender");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", accessToken);
                // Example: a source that lowercases to "weixin" is reported as "wechat"; any other
                // source is reported as its lowercase string.
                if (source.toLowerCase().equals("weixin")) {
                    jsonObject.put("source", "wechat");
                } else {
                    jsonObject.put("source", source.toLowerCase());
                }
                // Under org.json, putting a null value removes the key, so profile fields missing
                // from the map are absent from the JSON.
                jsonObject.put("name", name);
                jsonObject.put("sex", sex);
                jsonObject.put("iconurl", imagePath);
                if (loginListener != null) {
                    loginListener.onComplete(jsonObject.toString());
                }
            } catch (JSONException e) {
                // A JSON failure is only printed, and loginListener hears nothing for this
                // attempt.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.e(TAG, "授权出错");
            if (loginListener != null) {
                // getMessage may return null, which is passed on unchanged.
                loginListener.error(throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.e(TAG, "授权取消");
            if (loginListener != null) {
                loginListener.onCancel();
            }
        }
    };
}
