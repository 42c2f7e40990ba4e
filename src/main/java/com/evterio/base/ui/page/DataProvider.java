/*
 * Loads a paged feed with HTTP GET and passes filtered models to a DataReceiver. request stores
 * the OpParam, builds query parameters from cursor state left by earlier responses, and sends. The
 * shared callback reads that same stored OpParam, so if a second request starts before the first
 * replies, both replies are reported under the newer operation. Each response updates the feed
 * head, which drives hasMore and the next history parameters, and the first and last recoid and
 * ftime cursors, then runs the filter chain. setUrl must be called first.
 */
package com.evterio.base.ui.page;

import android.text.TextUtils;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.Entity;
import com.evterio.base.model.FeedHead;
import com.evterio.base.model.FeedResponse;
import com.evterio.base.model.Model;
import com.evterio.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataProvider implements IDataProvider {

    private static final String KEY_METHOD = "method";
    private static final String KEY_RECOID = "recoid";
    private static final String KEY_FTIME = "ftime";
    private static final String KEY_IS_AUTO = "is_auto";
    private static final String KEY_IS_AUTO_REASON = "is_auto_reason";

    /**
     * Refresh requests send the first-item cursors, and only refresh responses update them;
     * history requests send the last-item cursors, which any response with a model updates. All
     * four stay empty until then.
     */
    private String lastRecoid = "";
    private String firstRecoid = "";
    private String lastFTime = "";
    private String firstFTime = "";

    private DataObserver.OpParam opParam;
    protected DataReceiver dataReceiver;
    private DataFilter dataFilter;
    protected String url;
    /**
     * Optional hook that may rewrite the url, and sees the params, just before each send.
     */
    protected RequestInterceptor interceptor;
    private FeedHead feedHead;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setInterceptor(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void setDataReceiver(DataReceiver dataReceiver) {
        this.dataReceiver = dataReceiver;
    }

    @Override
    public boolean hasMore() {
        // Stays false until a response carrying a header with hasMore set has arrived.
        return feedHead != null && feedHead.isHasMore();
    }

    @Override
    public void request(DataObserver.OpParam param) {
        this.opParam = param;
        Map<String, String> params = buildRequestParams(opParam);
        // A null or empty url skips the request without any receiver callback.
        if (!TextUtils.isEmpty(url)) {
            sendRequest(url,params);
        }
    }

    private static boolean isMtopRequest(String url) {
        return !url.toLowerCase().startsWith("http");
    }


    private void sendRequest(String url, Map<String, String> params) {
        if (interceptor != null) {
            // The rewritten url applies to this call only, because the parameter shadows the
            // field.
            url = interceptor.intercept(url, params);
        }
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, params, responseCallback);
    }


    /**
     * Turns "a=1&b=2" into {a=1, b=2}; pieces without exactly one '=' such as "c" or "d=1=2" are
     * dropped, and a repeated key keeps its last value.
     */
    private static Map<String, String> parseKvParams(String str) {
        Map<String, String> params = new HashMap<>();
        String[] paramPairs = str.split("&");
        if (paramPairs.length > 0) {
            for (String pair : paramPairs) {
                String[] kv = pair.split("=");
                if (kv.length == 2) {
                    params.put(kv[0], kv[1]);
                }
            }
        } else {
            String[] kv = str.split("=");
            if (kv.length == 2) {
                params.put(kv[0], kv[1]);
            }
        }
        return params;
    }


    private static Map<String, String> getNextParams(FeedHead feedHead) {
        Map<String, String> params = new HashMap<>();
        if (feedHead != null) {
            String nextParams = feedHead.getNextParams();
            if (!TextUtils.isEmpty(nextParams)) {
                params = parseKvParams(nextParams);
            }
        }
        return params;
    }

    /**
     * One instance serves every request, so failures are reported with the operation of the latest
     * request.
     */
    private DefaultHttpCallback<FeedResponse> responseCallback = new DefaultHttpCallback<FeedResponse>() {
        @Override
        public void handleResponse(FeedResponse feedResponse) {
            // A null response triggers no receiver callback at all.
            if (feedResponse != null) {
                DataProvider.this.handleResponse(feedResponse);
            }
        }

        @Override
        public void onResponseError(Throwable error) {
            if (dataReceiver != null) {
                dataReceiver.onFailed(opParam.op, (Exception) error);
            }
        }
    };

    private void handleResponse(FeedResponse feedResponse) {
        // The header is stored before code is checked, so a nonzero code still updates hasMore and
        // the next-page parameters.
        this.feedHead = feedResponse.header;
        List<Model> models = buildModels(feedResponse);
        if (models == null) {
            models = new ArrayList<>();
        }
        // E.g. a REFRESH returning [A, B, C] takes the first cursors from A and the last from C;
        // an ADD response changes only the last cursors.
        Model first = opParam.op == DataObserver.Operate.REFRESH ? getFirstVideoModel(models) : null;
        if (first != null) {
            firstRecoid = first.getEntity().recoid;
            firstFTime = first.getEntity().ftime;
        }
        Model last = getLastVideoModel(models);
        if (last != null) {
            lastRecoid = last.getEntity().recoid;
            lastFTime = last.getEntity().ftime;
        }
        // The cursors were taken from the unfiltered models, so a filter that drops items never
        // shifts the paging position.
        if (dataFilter != null) {
            models = dataFilter.generate(models);
        }
        // Only code 0 counts as success; any other code reports failure with a null exception,
        // even when models were built.
        if (dataReceiver != null && feedResponse.code == 0) {
            dataReceiver.onSuccess(opParam.op, feedResponse.header, models);
        } else if (dataReceiver != null) {
            dataReceiver.onFailed(opParam.op, null);
        }
    }

    private Map<String, String> buildRequestParams(DataObserver.OpParam opParam) {
        Map<String, String> params = new HashMap<>();
        // REMOVE gets an empty map, and that request is still sent.
        switch (opParam.op) {
            case REFRESH:
                params.put(KEY_METHOD, "new");
                params.put(KEY_RECOID, firstRecoid);
                params.put(KEY_FTIME, firstFTime);
                params.put(KEY_IS_AUTO, opParam.manual ? "1" : "0");
                params.put(KEY_IS_AUTO_REASON, opParam.reason);
                break;
            case ADD:
                params.put(KEY_METHOD, "his");
                params.put(KEY_RECOID, lastRecoid);
                params.put(KEY_FTIME, lastFTime);
                // Server-supplied parameters are merged last, so a key such as recoid there
                // overrides the cursor value put above.
                Map<String, String> nextParams = getNextParams(feedHead);
                if (!CollectionUtils.isEmpty(nextParams)) {
                    params.putAll(nextParams);
                }
                break;
            default:
                break;
        }
        return params;
    }


    /**
     * Returns the first non-null element, or null for a null, empty or all-null list.
     */
    private static Model getFirstVideoModel(List<Model> models) {
        if (!CollectionUtils.isEmpty(models)) {
            for (Model model : models) {
                if (model != null) {
                    return model;
                }
            }
        }
        return null;
    }


    /**
     * Scans from the end and returns the last non-null element, or null if there is none.
     */
    private static Model getLastVideoModel(List<Model> models) {
        if (!CollectionUtils.isEmpty(models)) {
            for (int i = models.size() - 1; i >= 0; i--) {
                Model model = models.get(i);
                if (model != null) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * A new filter runs after the ones already added; adding F1, F2 and F3 gives
     * connect(connect(F1, F2), F3).
     */
    public void addFilter(DataFilter dataFilter) {
        if (this.dataFilter == null) {
            this.dataFilter = dataFilter;
        } else {
            this.dataFilter = DataFilters.connect(this.dataFilter, dataFilter);
        }
    }

    /**
     * Returns null when entities is null, which the caller turns into an empty list; invalid
     * entries are skipped, and every kept model gets the same timestamp, taken when the response
     * is parsed.
     */
    private static List<Model> buildModels(FeedResponse feedResponse) {
        if (feedResponse.entities == null) {
            return null;
        }
        List<Model> models = new ArrayList<>(feedResponse.entities.size());
        long feedRequestTime = System.currentTimeMillis();
        for (Entity entity : feedResponse.entities) {
            if (validityCheck(entity)) {
                Model model = new Model(entity);
                model.setFeedRequestTime(feedRequestTime);
                models.add(model);
            }
        }
        return models;
    }

    /**
     * An entity is kept only if it is non-null and has a non-empty templateType.
     */
    private static boolean validityCheck(Entity feedItem) {
        return feedItem != null && !TextUtils.isEmpty(feedItem.templateType);
    }


}
