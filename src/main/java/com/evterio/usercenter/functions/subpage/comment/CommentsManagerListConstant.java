/*
 * Declares the contract between the comment list view and its presenter. The presenter queries a
 * page of comments, updates a comment and updates a fan by id and status, and each result comes
 * back through the matching view callback.
 */
package com.evterio.usercenter.functions.subpage.comment;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.CommentInfo;

import java.util.List;

public class CommentsManagerListConstant {

    interface CommentsManagerListView extends BaseView {
        void queryCommentsSuccess(List<CommentInfo> comments);
        void updateCommentsSuccess(boolean isSuccess, CommentInfo item);
        /**
         * Receives the outcome of updateFansById together with a status value.
         */
        void updateFansSuccess(boolean isSuccess,int status, CommentInfo item);
    }

    interface ICommentsManagerListPresenter {
        void queryComments4Page(String parms);
        void updateComment(String parms, CommentInfo item);
        void updateFansById(String id, int status, CommentInfo item);
    }

}
