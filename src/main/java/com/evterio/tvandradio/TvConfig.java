/*
 * Issues three GET requests to the TV and radio backend and reports each outcome through one of
 * the listener interfaces nested in the class. Each method builds its URL with an Api helper,
 * hands it to the shared DefaultHttpManager with an anonymous callback, parses the returned string
 * with fastjson, and then calls the listener: a transport error, a null parse result or a nonzero
 * code leads to error(), and code 0 with a non-empty list leads to success(list). The class holds
 * no state, so one instance can serve any number of concurrent requests.
 */
package com.evterio.tvandradio;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.LocationModel;
import com.evterio.base.business.model.LiveTvItem;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.ToastUtils;
import com.evterio.tvandradio.model.TvHorListModel;
import com.evterio.tvandradio.model.TvTabResult;
import com.evterio.tvandradio.network.Api;

import java.util.ArrayList;
import java.util.List;

public class TvConfig {

    public TvConfig(){
    }

    /**
     * typeName is not read here. The listener gets either success or error, except when the body
     * is null: then only a toast is shown and no listener method runs, so a caller waiting on the
     * listener gets no callback.
     */
    public void requestVideo(final VideoListener videoListener, String typeName, String id) {
        // The paging parameters are appended with '&', so the Api URL must already carry a query
        // string; page 1 with pageNum 100 means this call asks for no more than the first hundred
        // entries.
        String url = Api.queryHorTv(id) + "&currentPage=1&pageNum=100";
        Log.e(id + "列表", url);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable e) {
                videoListener.error();
            }

            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "data:" + data);
                if (data == null) {
                    ToastUtils.show("未开始，敬请期待");
                    return;
                }
                // A null parse result is treated as a failure, the same as a transport error.
                TvHorListModel model = JSONObject.parseObject(data, TvHorListModel.class);
                if (model == null) {
                    videoListener.error();
                    return;
                }
                if (model.getCode() == 0) {
                    // Code 0 with a null or empty result list is also reported as error(), so
                    // callers cannot tell "no items" apart from a failure.
                    if (model.getData().getResults() != null && model.getData().getResults().size() > 0) {
                        videoListener.success(model.getData().getResults());
                    } else {
                        videoListener.error();
                    }
                } else {
                    Log.e("TAG", "获取栏目横版数据错误：" + model.getMessage());
                    videoListener.error();
                }
            }
        });
    }

    /**
     * Unlike requestVideo, a null body is not caught here and goes straight to parsing. Code 0
     * with a non-empty list gives success; any other outcome gives error().
     */
    public void requestTabs(final TabListener tabListener, String id) {
        String url = Api.queryTv(id) + "&currentPage=1&pageNum=100";
        Log.e("TV", "TV:" + url);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable e) {
                tabListener.error();
            }

            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "data:" + data);
                LocationModel model = JSONObject.parseObject(data, LocationModel.class);
                if (model == null) {
                    tabListener.error();
                    return;
                }
                if (model.getCode() == 0) {
                    if (model.getData() != null && model.getData().size() > 0) {
                        List<LocationModel.DataBean> module = model.getData();
                        tabListener.success(module);
                    } else {
                        tabListener.error();
                    }
                } else {
                    tabListener.error();
                }
            }
        });
    }


    /**
     * The live-tab URL is used as is, with no paging parameters. This is the only request that
     * separates an empty result (empty()) from a failure (error()).
     */
    public void requestLiveTabs(final TabLiveListener tabLiveListener, String id) {
        String url = Api.queryLiveTabs(id);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable e) {
                tabLiveListener.error();
            }

            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "data:" + data);
                TvTabResult result = JSON.parseObject(data, TvTabResult.class);
                if (result == null) {
                    tabLiveListener.error();
                    return;
                }
                if (result.getCode() == 0) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        ArrayList<LiveTvItem> listItems = result.getData();
                        tabLiveListener.success(listItems);
                    } else {
                        // Reached only when the code is 0 and the data list is null or has size 0.
                        tabLiveListener.empty();
                    }
                } else {
                    tabLiveListener.error();
                }
            }
        });
    }

    /**
     * Receives the outcome of requestVideo. success is only ever called with a list that has at
     * least one entry.
     */
    public interface VideoListener {
        void success(List<TvHorListModel.DataBean.ResultsBean> module);

        void error();
    }

    public interface TabListener {
        void success(List<LocationModel.DataBean> module);

        void error();
    }

    /**
     * Receives the outcome of requestLiveTabs. Exactly one of the three methods is called per
     * response.
     */
    public interface TabLiveListener {
        void success(List<LiveTvItem> items);

        void empty();

        void error();
    }


}
