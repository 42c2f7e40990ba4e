/*
 * Sends the comment screen's three requests and turns each reply into one view callback. Every
 * method logs the URL and JSON body, posts the body with DefaultHttpManager, and parses the reply
 * as CommentsResult. Both success and failure paths call the view (a null reply, a nonzero code or
 * a network error all count as failure), so the fragment can close its spinner or show an error.
 * newStatus and item pass through untouched so the view can tell which request finished.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.util.Log;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.CommentInfo;
import com.evterio.usercenter.bean.CommentsResult;
import com.evterio.usercenter.network.Api;

public class CommentsManagerListPresenterImpl extends BasePresenter<BaseModel, CommentsManagerListConstant.CommentsManagerListView> implements CommentsManagerListConstant.ICommentsManagerListPresenter {
    @Override
    public void queryComments4Page(String content) {
        String url = Api.queryComments4Page();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + content);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,url, content, new DefaultHttpCallback<CommentsResult>() {
            @Override
            public void handleResponse(CommentsResult commentsResult) {
                if(commentsResult != null){
                    // A page counts as loaded only with code 0 and a data object; otherwise the
                    // server message is toasted and null is passed, which the fragment treats as a
                    // failed load.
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
    public void updateFansById(String content, final int newStatus, final CommentInfo item) {
        String url = Api.updateFansById();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + content);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,url, content, new DefaultHttpCallback<CommentsResult>() {
            @Override
            public void handleResponse(CommentsResult commentsResult) {
                if(commentsResult != null){
                    // Mute and unmute also need a data object, unlike updateComment below, which
                    // needs only code 0.
                    if(commentsResult.getCode() == 0 && commentsResult.getData() != null){
                        getView().updateFansSuccess(true, newStatus, item);
                    }else{
                        getView().updateFansSuccess(false, newStatus, item);
                    }
                }else{
                    getView().updateFansSuccess(false, newStatus, item);
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
                getView().updateFansSuccess(false, newStatus, item);
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void updateComment(String content, final CommentInfo item) {
        String url = Api.updateComment();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + content);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,url, content, new DefaultHttpCallback<CommentsResult>() {
            @Override
            public void handleResponse(CommentsResult commentsResult) {
                if(commentsResult != null){
                    if(commentsResult.getCode() == 0){
                        getView().updateCommentsSuccess(true, item);
                    }else{
                        getView().updateCommentsSuccess(false, item);
                    }
                }else{
                    getView().updateCommentsSuccess(false, item);
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
                getView().updateCommentsSuccess(false, item);
                throwable.printStackTrace();
            }
        });
    }
}
