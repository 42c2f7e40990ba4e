/*
 * Implements the detail presenter by posting each request through DefaultHttpManager and handing
 * the parsed result to the view from BasePresenter. Requests are independent and keep no state of
 * their own, and the view decides the order of calls. Most failures, whether a non-zero code, an
 * unparsable body or a network error, are reported through the same success callbacks with null, 0
 * or false, so the view must treat those values as failure. Only the detail query has a separate
 * failure callback, and addPv reports nothing to the view.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.CommentTreeResult;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.model.CircleDetails;
import com.evterio.seedingmaster.model.CommentResult;
import com.evterio.seedingmaster.network.Api;

public class DynamicDetailPresenterImpl extends BasePresenter<BaseModel, DynamicDetailConstant.DynamicDetailView> implements DynamicDetailConstant.IDynamicDetailPresenter {


    @Override
    public void getCircleDetails(String id) {
        // The body is a JSON object with a single id field, for example {"id":"42"}.
        String url = Api.getCircleById();
        JSONObject object = new JSONObject();
        object.put("id", id);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // A body that parses to null gives null to the view, the same value as a network
                // error, so the view cannot tell the two apart.
                CircleDetails list = JSON.parseObject(data, CircleDetails.class);
                if (list != null) {
                    getView().queryCircleDetailsSuccess(list.getData());
                }else {
                    getView().queryCircleDetailsSuccess( null);
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().queryCircleDetailsSuccess( null);
            }
        });
    }

    @Override
    public void queryTreeComments(String params) {
        String url = CommonApi.queryTreeComments();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                CommentTreeResult result = JSON.parseObject(data, CommentTreeResult.class);
                // Success needs a parsed result with code 0, and then the page's results and
                // totalRecord are passed on; anything else gives null and 0.
                if(result != null && result.getCode() == 0) {
                    getView().queryCommentsSuccess(result.getData().getResults(), result.getData().getTotalRecord());
                } else {
                    getView().queryCommentsSuccess(null , 0);
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().queryCommentsSuccess(null, 0);
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void queryComments(String params) {
        String url = CommonApi.queryComments();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        // This callback is typed to CommentResult, so the body arrives already parsed, unlike the
        // tree query, which parses a String itself.
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<CommentResult>() {
            @Override
            public void handleResponse(CommentResult data) {
                if (data != null && data.getCode() == 0) {
                    // This result carries no total, so 0 is always passed as totalRecord.
                    getView().queryCommentsSuccess(data.getData(), 0);
                } else {
                    getView().queryCommentsSuccess(null, 0);
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().queryCommentsSuccess(null, 0);
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void queryContentByDocId(String docId) {
        String url = Api.queryContentByDocId();
        // The docId argument is handed over as the request body string as it is, with no JSON
        // wrapping here.
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, docId, new DefaultHttpCallback<ContentDetailResult>() {
            public void handleResponse(ContentDetailResult data) {
                if (data != null) {
                    // Code 0 delivers the model; any other code passes the server message to
                    // queryDetailFailed, and a null result passes a fixed message.
                    if (data.getCode() == 0) {
                        getView().queryDetailSuccess(data.getData());
                    } else {
                        getView().queryDetailFailed(data.getMessage());
                    }
                } else {
                    getView().queryDetailFailed("查询详情失败");
                }

            }

            public void onResponseError(Throwable throwable) {
                Log.e("yzp","----" + throwable.getMessage());
                // The throwable's message, which may be null, is passed to the view.
                getView().queryDetailFailed(throwable.getMessage());
            }
        });
    }

    @Override
    public void addComment(String info) {
        String url = CommonApi.createComment();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, info, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // Parsed as a generic JSONObject so the optional publishStatus field in data can
                // be checked by key.
                JSONObject root = JSON.parseObject(data);
                if (root != null) {
                    String code = root.getString("code");
                    String msg = root.getString("message");
                    //判断状态码 审核状态
                    if (code.equals("0")) {
                        JSONObject object = root.getJSONObject("data");
                        // With code 0, a present publishStatus is passed on as a string with true;
                        // a missing data object or key gives null with true.
                        boolean publishStatus = object != null && object.containsKey("publishStatus");
                        if (publishStatus) {
                            String publish =   object.getString("publishStatus");
                            getView().addCommentSuccess(publish ,true);
                        } else {
                            getView().addCommentSuccess(null ,true);
                        }
                    } else if ("10103".equals(code)) {
                        ToastUtils.show("您输入的内容涉及敏感词");
                    } else {
                        getView().addCommentSuccess(null ,false);
                    }
                }else {
                    getView().addCommentSuccess(null ,false);
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().addCommentSuccess(null,false);
                throwable.printStackTrace();
            }
        });

    }

    @Override
    public void addPv(String id, String name, String userId) {
        // The view is recorded with type content through the IInteract service; errors are ignored
        // and a successful count is only logged.
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = id;
        pvInfo.name = name;
        pvInfo.userId = userId;
        pvInfo.type = "content";
        IService.getService(IInteract.class).addPvNew(pvInfo, new PvCallback() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onSuccess(int count) {
                Log.d("TAG", "dynamic view count :" + count);
            }
        });
    }
}
