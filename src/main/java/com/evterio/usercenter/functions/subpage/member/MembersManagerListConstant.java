/*
 * Declares the contract between the member-list view and its presenter. Request methods take a
 * ready-made params string, and results come back through the view callbacks. Both interfaces are
 * package-private.
 */
package com.evterio.usercenter.functions.subpage.member;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;

public class MembersManagerListConstant {

    interface MembersManagerListView extends BaseView {
        void queryManagerMembersSuccess(List<MemberModel> data);
        /**
         * Receives the member's new speak status (0 after a mute, 1 after an unmute), and the
         * view applies it to the row it acted on.
         */
        void forbindenStatusUpdate(int position);
        void removeMemberSuccess(boolean isSuccess);
    }

    interface IMembersManagerListPresenter {
        void listCircleMember(String params);
        void forbidenSpeak(String params);
        void relieveForbidenSpeak(String params);

        void removeMember2Circle(String params);
    }
}
