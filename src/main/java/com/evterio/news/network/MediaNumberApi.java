/*
 * Follows or unfollows one media account for the current user and reports the outcome to an
 * optional DataListener. The constructor fixes the media account id and company id; each call
 * posts a JSON body with the user id from IUserData, that company id and the account id as
 * attentionFansId. Set the listener before calling, since every notification is skipped while it
 * is null.
 */
package com.evterio.news.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

public class MediaNumberApi {
    private String companyId; // 公司id
    private DataListener dataListener;
    private String mediaNumId;

    public MediaNumberApi(String mediaNumId, String companyId) {
        this.mediaNumId = mediaNumId;
        this.companyId = companyId;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Null-safe wrapper used only on success paths; the failure paths call focusFail or
     * cancelFocusFail directly with their own null checks.
     */
    private void updateFocusStatus(boolean hasFocus, boolean result) {
        if (dataListener != null) {
            dataListener.focusStatus(hasFocus, result);
        }
    }

    /**
     * 关注
     */
    public void addFocus() {
        String url = CommonApi.attention();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", companyId);
        params.put("attentionFansId", mediaNumId);

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String dataBean) {
                JSONObject jsonObject = JSON.parseObject(dataBean);
                // Success needs a parsed body whose code is 0, and then reports hasFocus true and
                // result true; any other code, or a body that parses to null, calls focusFail.
                if (jsonObject != null && jsonObject.getInteger("code").intValue() == 0) {
                    updateFocusStatus(true, true);
                } else {
                    if (dataListener != null) {
                        dataListener.focusFail();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Transport errors are printed and then reported the same way as a non-zero code.
                e.printStackTrace();
                if (dataListener != null) {
                    dataListener.focusFail();
                }
            }
        });
    }

    public void cancelFocus() {
        // 取消关注
        String url = CommonApi.unsubscribe();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", companyId);
        params.put("attentionFansId", mediaNumId);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String dataBean) {
                JSONObject jsonObject = JSON.parseObject(dataBean);
                if (jsonObject != null && jsonObject.getInteger("code").intValue() == 0) {
                    // Cancelling succeeds only when code is 0 and data is 1, which calls
                    // focusStatus with hasFocus true and result false; code 0 with other data, a
                    // non-zero code or a transport error each call cancelFocusFail.
                    if (jsonObject.getInteger("data").intValue() == 1) {
                        updateFocusStatus(true, false);
                    } else {
                        if (dataListener != null) {
                            dataListener.cancelFocusFail();
                        }
                    }
                } else {
                    if (dataListener != null) {
                        dataListener.cancelFocusFail();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                if (dataListener != null) {
                    dataListener.cancelFocusFail();
                }
            }
        });
    }

    /**
     * Callback contract: focusStatus on success of either call, focusFail for a failed follow,
     * cancelFocusFail for a failed unfollow.
     */
    public interface DataListener {

        void focusStatus(boolean hasFocus, boolean result);

        void focusFail();

        void cancelFocusFail();

    }
}
