package com.evterio.newtimes_center.page.recruit.mvp.model;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.recruit.mvp.contract.RecruitPersonsContract;
import com.evterio.newtimes_center.page.utils.Api;

import java.util.Map;

public class RecruitPersonsModelImpl extends BaseModel implements RecruitPersonsContract.RecruitPersonsModel {

    @Override
    public void queryActivitysList(Map<String, String> params, DefaultHttpCallback<String> callback) {
        String url = Api.queryActivity4Page();
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, params, callback);
    }
}
