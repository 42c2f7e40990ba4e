/*
 * Sends the ranking query as an HTTP GET to Api.queryRanking() with the given parameters and
 * passes the caller's callback through unchanged. It receives the raw response string; parsing is
 * left to the presenter.
 */
package com.evterio.newtimes_center.page.ranking.model;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.ranking.contract.RankingContract;
import com.evterio.newtimes_center.page.utils.Api;

import java.util.Map;

public class RankingModelImpl extends BaseModel implements RankingContract.RankingModel {

    @Override
    public void queryList(Map<String, String> params, DefaultHttpCallback<String> callback) {
        String url = Api.queryRanking();
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, params, callback);
    }
}
