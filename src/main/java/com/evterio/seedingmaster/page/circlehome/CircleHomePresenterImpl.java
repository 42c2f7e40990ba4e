/*
 * Fetches circle lists for the circle home view and hands them back through queryCircleSuccess.
 * One request sends the caller's map as GET parameters; the other builds a JSON POST body for the
 * logged-in user's memberships. Both parse the reply string into CircleListResult and turn a
 * failed parse, a nonzero code or missing data into a null list. Transport errors go to showError.
 */
package com.evterio.seedingmaster.page.circlehome;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.seedingmaster.model.CircleListResult;
import com.evterio.seedingmaster.network.Api;

import java.util.Map;

public class CircleHomePresenterImpl extends BasePresenter<BaseModel, CircleHomeConstant.CircleHomeView> implements CircleHomeConstant.ICircleHomePresenter {

    @Override
    public void listAllOrSearchCircle(Map<String, String> queryMap) {
        String url = Api.queryAllCircle();
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, queryMap, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // A null parse result, a code other than 0 or a null data block all lead to
                // queryCircleSuccess(null).
                CircleListResult detailResult = JSON.parseObject(data,CircleListResult.class);
                if(detailResult != null){
                    if(detailResult.getCode() == 0 && detailResult.getData() != null){
                        getView().queryCircleSuccess(detailResult.getData().getResults());
                    }else{
                        getView().queryCircleSuccess(null);
                    }
                }else {
                    getView().queryCircleSuccess(null);
                }
            }
            @Override
            public void onResponseError(Throwable e) {
                // Network or transport failures reach the view with an empty message.
                getView().showError("");
            }
        });
    }

    @Override
    public void mineCircleList(Map<String, String> queryMap) {
        String url = Api.getCirclesByFansId();
        // The body holds currentPage and pageNum copied from the map, conditionParam with status
        // "1" and the current user's id as memberId, and sort with joinTime set to -1.
        JSONObject object = new JSONObject();
        object.put("currentPage",queryMap.get("currentPage"));
        object.put("pageNum",queryMap.get("pageNum"));
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("status", "1");
        conditionParam.put("memberId", IService.getService(IUserData.class).getUserId());
        object.put("conditionParam",conditionParam);
        JSONObject sort = new JSONObject();
        sort.put("joinTime", -1);
        object.put("sort",sort);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // Same handling as the GET request: only code 0 with non-null data yields a list.
                CircleListResult detailResult = JSON.parseObject(data,CircleListResult.class);
                if(detailResult != null){
                    if(detailResult.getCode() == 0 && detailResult.getData() != null){
                        getView().queryCircleSuccess(detailResult.getData().getResults());
                    }else{
                        getView().queryCircleSuccess(null);
                    }
                }else {
                    getView().queryCircleSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                getView().showError("");
            }
        });
    }
}
