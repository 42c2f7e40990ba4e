/*
 * Sends follow requests for the short-video detail screen. attention posts the given JSON string
 * to the CommonApi attention URL and tells the view only when the reply succeeds.
 */
package com.evterio.shortvideo.detail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;

public class ShortVideoDetailPresenter extends BasePresenter<BaseModel,
        ShortVideoDetailConst.ShortVideoDetailView> implements ShortVideoDetailConst.IShortVideoPresenter {

    @Override
    public void attention(String attentionJson) {
        final String url = CommonApi.attention();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + attentionJson);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, attentionJson.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + result);
                JSONObject json = JSON.parseObject(result);
                // Success means the reply parses and its code field equals 0; any other code does
                // nothing.
                if (json != null && json.getInteger("code") == 0) {
                    getView().attentionSuccess();
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                // Failures are only logged and the view is not told, so the screen keeps its
                // previous follow state.
                Log.e("TAG", String.valueOf(ex.getMessage()));
                ex.printStackTrace();
            }
        });
    }

}
