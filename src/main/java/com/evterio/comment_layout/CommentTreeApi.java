/*
 * Holds the parameters of a threaded comment query and forwards each result to one
 * CommentListener. Callers set the ids with setId and the paging cursors with setCommentId and
 * setCommentTimeStamp, then call queryCommentList with a page index. These values stay in the
 * object and go with every later query until set again. The response is parsed with fastjson and
 * reported through onSuccess, or through onError when the request itself fails.
 */
package com.evterio.comment_layout;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.CommentTreeResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;

import java.util.List;

public class CommentTreeApi {
    private String sid;//稿件id
    private String pid;
    private boolean isLiveDeatails;//是否为直播评论
    private CommentListener listener;
    /**
     * Paging cursors set by the layouts from the last loaded item. commentId stays null unless
     * setCommentId is called.
     */
    private String commentTimeStamp;
    private String commentId;

    public CommentTreeApi(String sid, boolean isLive) {
        this.sid = sid;
        this.isLiveDeatails = isLive;
    }

    public void setId(String sid, String pid) {
        this.sid = sid;
        this.pid = pid;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentTimeStamp(String commentTimeStamp) {
        this.commentTimeStamp = commentTimeStamp;
    }

    public void queryCommentList(final int currentPageIndex) {
        QueryCommentsUtils.queryTreeComments(sid, pid, commentId, isLiveDeatails, currentPageIndex, commentTimeStamp,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        CommentTreeResult commentResult = JSON.parseObject(response, CommentTreeResult.class);
                        // A usable reply needs a parsed result, non-null data and code 0. Any
                        // other code, missing data or an empty list is passed to onSuccess with a
                        // null list and a total of 0, so the layouts treat it as an empty page,
                        // not an error.
                        if (commentResult != null && commentResult.getData() != null && commentResult.getCode() == 0) {
                            List<CommentInfo> list = commentResult.getData().getResults();
                            if (list != null && list.size() > 0) {
                                // totalRecord is the server's full count for the query, not this
                                // page's size.
                                handleSuccess(currentPageIndex, list, commentResult.getData().getTotalRecord());
                            } else {
                                handleSuccess(currentPageIndex, null, 0);
                            }
                        } else {
                            handleSuccess(currentPageIndex, null, 0);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        // Only request failures reach onError, which carries the same page index
                        // so the layout can tell a first-page failure from a later one.
                        Log.e("TAG", String.valueOf(t.getMessage()));
                        t.printStackTrace();
                        handleError(currentPageIndex);
                    }
                });
    }

    /**
     * Results are dropped if no listener is set. The page index is passed through unchanged.
     */
    private void handleSuccess(int currentPageIndex, List<CommentInfo> list, int commentNum) {
        if (listener != null) {
            listener.onSuccess(currentPageIndex, list, commentNum);
        }
    }

    private void handleError(int currentPageIndex) {
        if (listener != null) {
            listener.onError(currentPageIndex);
        }
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public interface CommentListener {
        /**
         * currentNum is the page index the query was made with.
         */
        void onSuccess(int currentNum, List<CommentInfo> mList, int commentNum);

        void onError(int currentNum);
    }
}
