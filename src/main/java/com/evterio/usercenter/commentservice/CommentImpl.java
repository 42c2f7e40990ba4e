/*
 * Sends a comment-deletion request by posting the caller's JSON string to the delete-comment
 * endpoint, then reports one boolean through the supplied callback. The reply is read as an
 * InfluenceNumResult. Only a non-null result with code 0 counts as success. A null result, a
 * nonzero code or a request error all report onDelete(false). A null callback is tolerated, and
 * the outcome is then only logged.
 */
package com.evterio.usercenter.commentservice;

import android.util.Log;

import com.evterio.base.business.model.InfluenceNumResult;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IComment;
import com.evterio.usercenter.network.Api;

/**
 * @description:    删除评论接口
 **/
public class CommentImpl implements IComment {
    @Override
    public void deleteComment(String body, final CommentDeleteCallback callback) {
        String url = Api.deleteComment();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + body);
        DefaultHttpManager.getInstance().postJsonStringForData(
                HttpConsts.HTTP_POST, url, body,
                new DefaultHttpCallback<InfluenceNumResult>() {
                    @Override
                    public void handleResponse(InfluenceNumResult response) {
                        if (response != null) {
                            Log.d("yzp", "---- data:" + response.getCode() + ", message:" + response.getMessage());
                            // Code 0 is the only success value; any other code, for example 1,
                            // reports onDelete(false).
                            if (response.getCode() == 0) {
                                if (callback != null) {
                                    callback.onDelete(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onDelete(false);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onDelete(false);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // The error is printed and logged before the callback, and the caller
                        // still receives false.
                        e.printStackTrace();
                        Log.e("yzp", "" + e.getMessage());
                        if (callback != null) {
                            callback.onDelete(false);
                        }
                    }
                });
    }
}
