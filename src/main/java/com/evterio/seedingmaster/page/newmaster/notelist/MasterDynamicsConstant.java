/*
 * Groups the MVP contracts for the dynamics feed. The view receives loaded dynamics and circle
 * members. The presenter loads members, dynamics and ordered circle dynamics for a company group
 * id.
 */
package com.evterio.seedingmaster.page.newmaster.notelist;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.ArrayList;
import java.util.List;

public class MasterDynamicsConstant {

    public interface MasterDynamicView extends BaseView {
        void queryDynamicsSuccess(ArrayList<DynamicInfo> dynamicList);
        void queryMastersSuccess(List<MemberModel> members);
    }

    public interface IMasterDymicPresenter {
        void listCircleMember(String companyGroupId);
        void getDynamicsByCompanyGroup(String companyGroupId);
        void getDynamicsOfCircleByOrder(String companyGroupId);
    }

}
