/*
 * Declares the empty view and presenter contracts used by the detail-tab activity and presenter.
 */
package com.evterio.shortvideo.detailtab;

import com.evterio.base.mvp.baseui.BaseView;

public class ShortVideoDetailTabConstant {
    public interface ShortVideoDetailTabView extends BaseView {

    }

    public interface IShortVideoDetailTabPresenter {

    }
}
