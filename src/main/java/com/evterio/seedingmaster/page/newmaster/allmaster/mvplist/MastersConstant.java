/*
 * Defines the contract between the masters list view and its presenter. The presenter lists a
 * circle's members, records a view and toggles follow. The view gets the list, and for a follow
 * either the new state with the row position or a failure.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;

public class MastersConstant {
    interface MastersView extends BaseView {
        void queryMastersSuccess(List<MemberModel> models);
        void addOrCancelFocusFail(boolean b);
        void addOrCancelFocusSuccess(boolean isFollow,int position);
    }
    interface IMasterDymicPresenter {
        void addPv(String id, String name);
        void listCircleMember(String circleId);
        void addOrCancelFocus(String memberId,boolean isFocus,int position);
    }
}
