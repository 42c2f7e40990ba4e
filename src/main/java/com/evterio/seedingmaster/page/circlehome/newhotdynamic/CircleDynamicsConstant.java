/*
 * MVP contract for a circle's feed screen. The presenter interface issues requests keyed by a
 * circle id, and the view interface receives each result through a matching success callback.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.ArrayList;
import java.util.List;

public class CircleDynamicsConstant {


    public interface CircleDynamicView extends BaseView {
        void queryDynamicsSuccess(ArrayList<DynamicInfo> list);

        void queryMastersSuccess(List<MemberModel> list);

        /**
         * The apply and exit results arrive as raw HTTP status codes.
         */
        void queryApplyCircleMemberSuccess(int httpCode);

        void queryCircleDetailsSuccess(CircleListInfo circleListInfo);

        /**
         * Delivers speaking permission, membership and the mute value together in one callback.
         */
        void querySpeakStatusSuccess(boolean isSpeak, boolean isCircleMember, int isMute);

        /* 退出圈子 */
        void exitCircleMemberSuccess(int httpCode);

    }

    /**
     * Each request here pairs with one success callback on CircleDynamicView.
     */
    public interface ICircleDymicPresenter {
        void getDynamicsOfCircleByOrder(String circleId);

        void listCircleMember(String circleId);

        void applyCircleMember(String circleId);

        void getCircleDetails(String circleId);

        void querySpeakStatus(String circleId);

        void exitCircleMember(String circleId);

    }
}
