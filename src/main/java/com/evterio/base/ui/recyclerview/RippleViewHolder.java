/*
 * Holds a CardPresenter whose view becomes the item view. The View-only constructor leaves
 * presenter null, which the adapter checks before use.
 */
package com.evterio.base.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.base.ui.presenter.CardPresenter;

public class RippleViewHolder extends RecyclerView.ViewHolder {
    public CardPresenter presenter;

    public RippleViewHolder(CardPresenter presenter) {
        super(presenter.view);
        this.presenter = presenter;
    }

    public RippleViewHolder(View view) {
        super(view);
    }
}
