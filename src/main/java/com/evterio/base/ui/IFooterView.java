/*
 * Contract for a list footer that switches between loading, end-of-list and retry-on-failure
 * states.
 */
package com.evterio.base.ui;

import android.view.View;

public interface IFooterView {
    View getView();
    void setOnRetryClickLisetner(View.OnClickListener listener);
    void setChangeEndLoadingLayout();
    void setHiddlenLoadingEndLayout();
    void setChangeLoadingLayout();
    void setChangeLoadingRefreshFailLayout();
}
