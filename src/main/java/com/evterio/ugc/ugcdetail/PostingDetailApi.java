/*
 * Loads one page of comments for a document and wraps each CommentInfo in a DetailItemModel of
 * type 2, then reports the page to a DetailListener. The listener must be set before
 * queryCommentList, or results are dropped.
 */
package com.evterio.ugc.ugcdetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.ugc.model.CommentResult;
import com.evterio.ugc.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

public class PostingDetailApi {


    private String id;
    private String type;
    /**
     * Page size sent with every request, so page 3 asks for comments 21 to 30 if the server counts
     * from page 1.
     */
    private final int pageNum = 10;
    private List<DetailItemModel> detailItemModels;
    private DetailListener listener;

    public PostingDetailApi(String id, String type) {
        this.id = id;
        this.type = type;
        detailItemModels = new ArrayList<>();
    }

    public void queryCommentList(final int pageNo) {
        QueryCommentsUtils.queryComments(id, pageNo, pageNum, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "---- " + result);
                // The same list is cleared on each response and passed to the listener, so a later
                // page empties the list a caller still holds.
                detailItemModels.clear();
                CommentResult commentResult = JSON.parseObject(result, CommentResult.class);
                // A parse failure, a non-zero code or empty data all report success with a null
                // list, so null means nothing to show rather than a request error.
                if (commentResult != null && commentResult.getCode() == 0) {
                    List<CommentInfo> data = commentResult.getData();
                    if (data != null && data.size() > 0) {
                        for (CommentInfo commentInfo : data) {
                            DetailItemModel detailItemModel = new DetailItemModel();
                            detailItemModel.setType(2);
                            detailItemModel.setCommentInfo(commentInfo);
                            detailItemModels.add(detailItemModel);
                        }
                        handleSuccess(pageNo, detailItemModels);
                    }
                    else {
                        handleSuccess(pageNo, null);
                    }
                }
                else {
                    handleSuccess(pageNo, null);
                }




            }

            @Override
            public void onResponseError(Throwable throwable) {
                // String.valueOf keeps the log call working when the exception has no message.
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                handleError(pageNo);
            }
        });
    }



    /**
     * pageNo is passed through so the listener knows whether a first or later page arrived.
     */
    private void handleSuccess(int pageNo, List<DetailItemModel> detailItemModels) {
        if (listener != null) {
            listener.onSuccess(pageNo, detailItemModels);
        }
    }

    private void handleError(int pageNo) {
        if (listener != null) {
            listener.onError(pageNo);
        }
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    public interface DetailListener{
        void onSuccess(int page, List<DetailItemModel> detailItemModels);
        void onError(int page);
    }
}
