package com.evterio.usercenter.functions.subpage.comment;

import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.CommentsResult;
import com.evterio.usercenter.network.Api;

public class CommentsManagerListPresenterImpl extends BasePresenter<BaseModel, CommentsManagerListConstant.CommentsManagerListView> implements CommentsManagerListConstant.ICommentsManagerListPresenter {
    @Override
    public void queryComments4Page(String content) {
        String url = Api.queryComments4Page();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + content);
        DefaultHttpManager.getInstance().postJsonStringForData(2,url, content, new DefaultHttpCallback<CommentsResult>() {
            @Override
            public void handleResponse(CommentsResult commentsResult) {
                if(commentsResult != null){
                    if(commentsResult.getCode() == 0 && commentsResult.getData() != null){
                        getView().queryCommentsSuccess(commentsResult.getData().getResults());
                    }else{
                        getView().showToast(commentsResult.getMessage());
                        getView().queryCommentsSuccess(null);
                    }
                }else{
                    getView().showToast("操作失败");
                    getView().queryCommentsSuccess(null);
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
                getView().showToast("操作失败");
                getView().queryCommentsSuccess(null);
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void updateFansById(String content, final int newStatus) {
        String url = Api.updateFansById();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + content);
        DefaultHttpManager.getInstance().postJsonStringForData(2,url, content, new DefaultHttpCallback<CommentsResult>() {
            @Override
            public void handleResponse(CommentsResult commentsResult) {
                if(commentsResult != null){
                    if(commentsResult.getCode() == 0 && commentsResult.getData() != null){
                        getView().updateFansSuccess(true, newStatus);
                    }else{
                        getView().updateFansSuccess(false, newStatus);
                    }
                }else{
                    getView().updateFansSuccess(false, newStatus);
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
                getView().updateFansSuccess(true, newStatus);
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void updateComment(String content) {
        String url = Api.updateComment();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + content);
        DefaultHttpManager.getInstance().postJsonStringForData(2,url, content, new DefaultHttpCallback<CommentsResult>() {
            @Override
            public void handleResponse(CommentsResult commentsResult) {
                if(commentsResult != null){
                    if(commentsResult.getCode() == 0){
                        getView().updateCommentsSuccess(true);
                    }else{
                        getView().updateCommentsSuccess(false);
                    }
                }else{
                    getView().updateCommentsSuccess(false);
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
                getView().updateCommentsSuccess(true);
                throwable.printStackTrace();
            }
        });
    }
}
