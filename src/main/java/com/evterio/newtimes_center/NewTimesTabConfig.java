/*
 * Fetches the list of channel tabs from the tab endpoint and passes it to a listener supplied by
 * the caller. requestTabs makes one asynchronous request. If the response parses with code 0 and a
 * non-null data list, it stores that list in channelItems and calls success. A transport error
 * calls fail.
 */
package com.evterio.newtimes_center;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;

public class NewTimesTabConfig {
    public interface TabListener {
        public void success(ArrayList<ChannelItem> channelItems);

        public void fail();
    }

    /**
     * Holds the list most recently passed to success. It stays null until a response that carries
     * data arrives.
     */
    ArrayList<ChannelItem> channelItems;

    public void requestTabs(final TabListener tabListener) {
        String url = Api.getNewTimesTabs();
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                TabResult tabResult = JSON.parseObject(data, TabResult.class);
                Log.e("yzp", "success " + tabResult);
                // A response with a non-zero code, or with code 0 and null data, calls neither
                // success nor fail, so the caller's view stays as it was.
                if (tabResult != null && tabResult.getCode() == 0) {
                    if (tabResult.getData() != null) {
                        if (tabResult.getData().size() > 0) {
                            if(channelItems != null){
                                channelItems.clear();
                            }
                            channelItems = tabResult.getData();
                        } else {
                            // An empty data list is replaced by a fresh empty list, so success
                            // still fires and the caller can show its empty state.
                            channelItems = new ArrayList<>();
                        }

                        if (tabListener != null) {
                            tabListener.success(channelItems);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                if (tabListener != null) {
                    tabListener.fail();
                }
            }
        });
    }
}
