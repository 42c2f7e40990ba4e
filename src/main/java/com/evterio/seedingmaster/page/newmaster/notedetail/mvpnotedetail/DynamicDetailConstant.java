/*
 * Pairs the presenter and view contracts for the dynamic detail screen. The presenter interface
 * lists the requests the screen can make, and the view interface lists the callbacks that carry
 * their results back; failed comment and circle requests arrive as null or false through the same
 * success methods.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.List;

public class DynamicDetailConstant {

    interface IDynamicDetailPresenter  {

        void queryContentByDocId(String docId);

        void addComment(String info);

        void queryComments(String params);

        void queryTreeComments(String params);

        void addPv(String id, String name, String userId);

        void getCircleDetails(String id);
    }

    interface DynamicDetailView extends BaseView {

        void queryDetailSuccess(ContentDetailModel model);

        void queryDetailFailed(String message);

        void addCommentSuccess(String info ,boolean success);

        /**
         * totalRecord may be 0 when the source gives no total.
         */
        void queryCommentsSuccess(List<CommentInfo> comments, int totalRecord);

        void queryCircleDetailsSuccess(CircleListInfo circleListInfo);
    }
}
