/*
 * Loads one page of comments for a post id through QueryCommentsUtils and wraps each CommentInfo
 * in a DetailItemModel of type 2, which NoteDetailAdapter renders as a comment row. Results go to
 * the DetailListener set with setListener. Each report carries the page index that was requested
 * so the caller can match replies to requests. A single list object is reused across all calls.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.seedingmaster.model.CommentResult;
import com.evterio.seedingmaster.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailApi {

    private String id;
    private DetailListener listener;
    private List<DetailItemModel> detailItemModels;
    /**
     * A fixed value sent with every query alongside the page index.
     */
    private final int pageNum = 10;

    public NoteDetailApi(String id) {
        this.id = id;
        detailItemModels = new ArrayList<>();
    }

    public void queryCommentList(final int page) {
        QueryCommentsUtils.queryComments(id, page, pageNum, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(final String result) {
                Log.d("TAG", "---- " + result);
                // The shared list is cleared at the start of every response, so a listener keeping
                // the reference sees its contents replaced by the next page.
                detailItemModels.clear();
                CommentResult t = JSON.parseObject(result, CommentResult.class);
                // A non-zero code, an unparsable body or an empty page all report null instead of
                // a list.
                if (t != null && t.getCode() == 0) {
                    List<CommentInfo> datas = t.getData();
                    if (datas != null && datas.size() > 0) {
                        for (CommentInfo model : datas) {
                            DetailItemModel detailItemModel = new DetailItemModel();
                            detailItemModel.setType(2);
                            detailItemModel.setCommentInfo(model);
                            detailItemModels.add(detailItemModel);
                        }
                        handleSuccess(page, detailItemModels);
                    } else {
                        handleSuccess(page, null);
                    }
                } else {
                    handleSuccess(page, null);
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                // A failed request reports through onError with the requested page index.
                Log.e("TAG", String.valueOf(ex.getMessage()));
                ex.printStackTrace();
                handleError(page);
            }
        });
    }

    private void handleError(int page) {
        if (listener != null)
            listener.onError(page);
    }

    /**
     * Nothing is reported when no listener is set.
     */
    private void handleSuccess(int page, List<DetailItemModel> ret) {
        if (listener != null)
            listener.onSuccess(page, ret);
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    public interface DetailListener {
        void onSuccess(int page, List<DetailItemModel> ret);

        void onError(int page);
    }

}
