package com.evterio.news;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.SubsribedResult;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a home channel list from two GET requests for one menu id, run one after the other: first
 * the page list, then subscribed columns appended to it. The second request is sent whether the
 * first succeeded or failed, and compareChannels runs after it either way. The listener is
 * therefore called only after both requests finish, whatever their outcome. The merged list lives
 * in a field shared by the chained callbacks and is wrapped in a JSON envelope with code 0 before
 * delivery.
 */
public class TabConfig {

    /**
     * The result under construction. It is reset at the start of each first-request callback, so a
     * reused instance does not carry old channels.
     */
    ArrayList<ChannelItem> channelItems;

    public void requestTabs( final String menuId, final TabListener tabListener) {
        String url = Api.queryPageByMenuId();
        Map<String, String> params = new HashMap<>();
        params.put("menuId", menuId);

        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            public void handleResponse(String responseString) {
                TabResult tabResult = JSON.parseObject(responseString, TabResult.class);
                Log.e("TabConfig", "success " + tabResult);
                channelItems = null;
                // Only code 0 with a non-empty data list seeds the result. Otherwise the result
                // stays null and the subscribed columns alone form the list.
                if (tabResult != null && tabResult.getCode() == 0) {
                    if (tabResult.getData() != null && tabResult.getData().size() > 0) {
                        if (channelItems != null) {
                            channelItems.clear();
                        }

                        channelItems = tabResult.getData();
                    }
                }

                queryBackChannels(menuId, tabListener);
            }

            public void onResponseError(Throwable error) {
                error.printStackTrace();
                channelItems = null;
                queryBackChannels(menuId, tabListener);
            }
        });

    }

    private void queryBackChannels( final String menuId, final TabListener tabListener) {
        String url = Api.querySubscribeMenuColumn();
        Map<String, String> params = new HashMap<>();
        params.put("menuId", menuId);

        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            public void handleResponse(String response) {
                Log.d("TAG", "/querySubscribersByOpenId: " + response);
                SubsribedResult subsribedResult = JSON.parseObject(response, SubsribedResult.class);
                if (subsribedResult != null && subsribedResult.getCode() == 0) {
                    ArrayList<ChannelItem> subsribedChannels = subsribedResult.getData();
                    if (subsribedChannels != null && subsribedChannels.size() > 0) {
                        // Creates the list when the first request gave nothing, so subscribed
                        // columns still reach the listener.
                        if (channelItems == null) {
                            channelItems = new ArrayList<>();
                        }
                        channelItems.addAll(subsribedChannels);
                    }
                }

                compareChannels(tabListener);
            }

            public void onResponseError(Throwable error) {
                // A failed second request keeps whatever the first request produced.
                compareChannels(tabListener);
            }
        });
    }

    private void compareChannels( TabListener tabListener) {
        JSONObject jSONObject = new JSONObject();
        // If neither request yielded channels, data is null and the listener also receives a null
        // list; the code is 0 regardless.
        jSONObject.put("data", channelItems);
        jSONObject.put("code", 0);
        jSONObject.put("message", "处理成功");

        String str = jSONObject.toString();
        if(tabListener != null){
            tabListener.success(str,channelItems);
        }
    }

    public interface TabListener{
        /**
         * res is the JSON envelope text, which HomeFragment keeps for the channel editor;
         * channelItems is the same list that res serializes.
         */
        void success(String res, ArrayList<ChannelItem> channelItems);
    }
}
