/*
 * Contract pairing the presenter's follow request with the view callback called when it succeeds.
 */
package com.evterio.shortvideo.detail;

import com.evterio.base.mvp.baseui.BaseView;

public class ShortVideoDetailConst {

    interface IShortVideoPresenter {
        void attention(String attentionJson);
    }

    interface ShortVideoDetailView extends BaseView {
        void attentionSuccess();
    }

}
