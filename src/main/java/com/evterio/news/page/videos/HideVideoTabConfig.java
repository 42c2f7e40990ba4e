/*
 * Fetches the channel list with a GET to queryHidePage and parses it into TabResult. It keeps only
 * items whose name equals one of four fixed channel names and reports the result through
 * TabListener. Transport errors, a non-zero code and null or empty data all end in error(). A null
 * listener is tolerated on every path.
 */
package com.evterio.news.page.videos;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.List;

public class HideVideoTabConfig {

    /**
     * Receives the result of requestTabs: either the filtered channel list or a bare error signal.
     */
    public interface TabListener {
        void success(List<ChannelItem> mChannelItems);

        void error();
    }

    /**
     * Asynchronous: the listener is called from the HTTP callback, not before this method returns.
     */
    public void requestTabs(final TabListener listener) {
        String url = Api.queryHidePage();
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                TabResult tabResult = JSON.parseObject(data, TabResult.class);
                Log.e("yzp","success " + tabResult);
                if (tabResult != null && tabResult.getCode() == 0) {
                    if (tabResult.getData() != null && tabResult.getData().size() > 0) {
                        List<ChannelItem> mChannelItems = tabResult.getData();
                        List<ChannelItem> channelItems = new ArrayList<ChannelItem>();
                        if (mChannelItems != null && mChannelItems.size() > 0) {
                            // Each item is checked against the four names in turn, so the kept
                            // items follow the server's order. For example, a list holding an
                            // unlisted name, then "短视频", then "淳安新闻" yields just the last two, in
                            // that order.
                            for (ChannelItem item : mChannelItems) {
                                // 短视频，淳安新闻，社教专题，淳安影视，过滤掉其他tab
                                if ("短视频".equals(item.getName())) {
                                    channelItems.add(item);
                                }
                                if ("淳安新闻".equals(item.getName())) {
                                    channelItems.add(item);
                                }
                                if ("社教专题".equals(item.getName())) {
                                    channelItems.add(item);
                                }
                                if ("淳安影视".equals(item.getName())) {
                                    channelItems.add(item);
                                }
                            }
                            if (listener != null) {
                                // If no name matches, success is called with an empty list rather
                                // than error.
                                listener.success(channelItems);
                            }
                        } else {
                            if (listener != null) {
                                listener.error();
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.error();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.error();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                if (listener != null) {
                    listener.error();
                }
            }
        });
    }
}
