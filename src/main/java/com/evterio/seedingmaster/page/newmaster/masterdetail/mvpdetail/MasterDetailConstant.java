/*
 * Groups the view and presenter contracts for the master detail screen; neither adds methods.
 */
package com.evterio.seedingmaster.page.newmaster.masterdetail.mvpdetail;

import com.evterio.base.mvp.baseui.BaseView;

public class MasterDetailConstant {
    interface MasterDetailView extends BaseView{

    }

    interface IMasterDetailPresenter{

    }
}
