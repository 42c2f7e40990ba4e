/*
 * Pairs the ranking model, which sends a query with string parameters and returns the raw response
 * through a callback, with the view, which receives the parsed list.
 */
package com.evterio.newtimes_center.page.ranking.contract;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.IntegralInfo;

import java.util.List;
import java.util.Map;

/**
 * 排行榜合约类
 */
public interface RankingContract {
    interface RankingModel {
        void queryList(Map<String, String> params, DefaultHttpCallback<String> callback);
    }

    interface RankingView extends BaseView {
        /**
         * list can be null; the presenter passes null when the response has no data.
         */
        void queryListSuccess(List<IntegralInfo> list);
    }
}
