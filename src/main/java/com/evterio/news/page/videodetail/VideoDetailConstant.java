/*
 * Collects the two contracts of the video detail screen as package-private interfaces.
 * IVideoDetailPresenter lists the requests the screen can make: content lookup, page-view
 * counting, likes, collections, content counts, ban checks, following and posting comments.
 * VideoDetailView lists the callbacks through which those results come back to the screen,
 * including the generic failure callback requestFailed.
 */
package com.evterio.news.page.videodetail;

import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.news.model.StatisticsModel;

public class VideoDetailConstant {
    interface IVideoDetailPresenter {
        void queryContentByDocId(String id);

        void addPv(String fileName, String id, String column);

        void queryLikeStatus(String id);

        void addLike(SupportInfo info);

        void cancelLike(SupportInfo info);

        void queryCollectStatus(String id);

        void addCollect(String name, String id);

        void cancelCollect(String id);

        void queryContentNum(String userId);

        void checkBanned(String id);

        void attention(String id);

        void unsubscribe(String id);

        void addComment(String content);
    }

    interface VideoDetailView extends BaseView {

        void addPvSuccess(int position);

        void showSuccessLikeAnim();

        /**
         * Reports the like state together with a level value.
         */
        void updateLikepicStatus(boolean selected, int level);

        void updateCollPicStatus(boolean selected);


        /**
         * Enables or disables comment input.
         */
        void updateCommentEdit(boolean commentEnable);

        void updateFansCount(int count);

        void updateFocusStatus(boolean selected);

        void commentSuccess(String comment);

        void queryDetailSuccess(ContentDetailModel model);

        void showSuccessCollectAnim();

        void queryVedioStatisticsSuccess(StatisticsModel statisticsModel);

        void requestFailed(String msg);
    }
}
