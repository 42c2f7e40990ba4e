/*
 * Wraps the paged live-channel query. queryLive4page sends the given parameters to the Api URL
 * through DefaultHttpManager, parses the reply into TvListResult and reports to the single
 * GetTvListListener. A listener must be set with setListListener before replies arrive; each call
 * checks it for null, so with no listener the results are dropped without notice. pageNo is passed
 * through unchanged, so the listener can tell which page answered.
 */
package com.evterio.tvandradio;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.tvandradio.model.TvItemModel;
import com.evterio.tvandradio.model.TvListResult;
import com.evterio.tvandradio.network.Api;

import java.util.List;
import java.util.Map;

public class TvListApi {

    private GetTvListListener listListener;

    /**
     * params must be non-null because toString is called on it for the log.
     */
    public void queryLive4page(Map<String, String> params, final int pageNo) {
        String url = Api.queryLive4Page();
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String data) {
                TvListResult tvListResult = JSON.parseObject(data, TvListResult.class);
                if (tvListResult.getCode() == 0) {
                    // A non-null but empty results list still counts as success here; the listener
                    // decides what an empty page means.
                    if (null != tvListResult.getData() && tvListResult.getData().getResults() != null) {
                        if (null != listListener) {
                            listListener.loadSucceess(pageNo, tvListResult.getData().getResults());
                        }
                    } else {
                        if (null != listListener) {
                            listListener.loadFailed(pageNo);
                        }
                    }
                } else {
                    if (null != listListener) {
                        listListener.loadFailed(pageNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Network errors report the same pageNo as a bad response code, so the listener
                // handles both the same way.
                if (null != listListener) listListener.loadFailed(pageNo);
            }
        });
    }


    public void setListListener(GetTvListListener listListener) {
        this.listListener = listListener;
    }

    /**
     * Exactly one of the two methods is called per request, provided a listener is set.
     */
    public interface GetTvListListener {
        void loadSucceess(int pageNo, List<TvItemModel> items);

        void loadFailed(int pageNo);
    }
}
