/*
 * Pairs the invitation-code screen's callbacks, which receive raw JSON strings, with the two
 * presenter requests that produce them.
 */
package com.evterio.usercenter.bindcode;

import com.evterio.base.mvp.baseui.BaseView;

public class BindCodeContract {
    interface BindCodeView extends BaseView {
        void controlResult(String result);
        void bindCodeResult(String result);
    }

    interface IBindCodePresenter {
        void queryFansByid();
        void bindCode(String code);
    }
}
