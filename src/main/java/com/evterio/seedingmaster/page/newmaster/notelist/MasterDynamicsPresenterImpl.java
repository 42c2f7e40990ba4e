/*
 * Presenter for the circle post list, which posts JSON strings built by the view and passes the
 * parsed results back to it. A member list goes to queryMastersSuccess, and a code other than 0 or
 * missing data sends null instead. A member request that fails at the network level is only
 * printed, so the view is not called and the posts chained from queryMastersSuccess are never
 * requested. Both post queries share one handling: the results go to queryDynamicsSuccess, and
 * missing data or a network error calls showError with an empty message.
 */
package com.evterio.seedingmaster.page.newmaster.notelist;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.seedingmaster.model.DynamicModel;
import com.evterio.seedingmaster.model.DynamicResult;
import com.evterio.seedingmaster.model.MembersManagerModel;
import com.evterio.seedingmaster.model.MembersManagerResult;
import com.evterio.seedingmaster.network.Api;

public class MasterDynamicsPresenterImpl extends BasePresenter<BaseModel, MasterDynamicsConstant.MasterDynamicView> implements MasterDynamicsConstant.IMasterDymicPresenter {

    @Override
    public void listCircleMember(String jsonParams) {
        String url = Api.listCircleMember();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonParams, new DefaultHttpCallback<MembersManagerResult>() {
            @Override
            public void handleResponse(MembersManagerResult result) {
                if (result != null) {
                    // A member list counts as valid only with code 0 and a data object; the
                    // results inside may still be null, which the view treats as empty.
                    if (result.getCode() == 0 && result.getData() != null) {
                        MembersManagerModel model = result.getData();
                        getView().queryMastersSuccess(model.getResults());
                    } else {
                        getView().queryMastersSuccess(null);
                    }
                } else {
                    getView().queryMastersSuccess(null);
                }
            }

            // No view callback happens here, so the view does not learn of the failure.
            @Override
            public void onResponseError(Throwable exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * 通过圈子的ID获取所有的动态
     *
     * @param jsonParams
     */
    @Override
    public void getDynamicsOfCircleByOrder(String jsonParams) {
        String url = Api.getDynamicsOfCircleByOrder();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonParams, new DefaultHttpCallback<DynamicResult>() {
            @Override
            public void handleResponse(DynamicResult result) {
                // Unlike the member request, the result code is not checked; any reply with a data
                // object is passed on as posts.
                if (result != null && result.getData() != null) {
                    DynamicModel model = result.getData();
                    getView().queryDynamicsSuccess(model.getResults());
                } else {
                    getView().showError("");
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                exception.printStackTrace();
                getView().showError("");
            }
        });
    }

    /**
     * 按公司分组获取动态
     *
     * @param jsonParams
     */
    @Override
    public void getDynamicsByCompanyGroup(String jsonParams) {
        // Same request body handling and callbacks as getDynamicsOfCircleByOrder, against the
        // company-group endpoint.
        String url = Api.getDynamicsByCompanyGroup();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonParams, new DefaultHttpCallback<DynamicResult>() {
            @Override
            public void handleResponse(DynamicResult result) {
                if (result != null && result.getData() != null) {
                    DynamicModel model = result.getData();
                    getView().queryDynamicsSuccess(model.getResults());
                } else {
                    getView().showError("");
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                exception.printStackTrace();
                getView().showError("");
            }
        });
    }
}
