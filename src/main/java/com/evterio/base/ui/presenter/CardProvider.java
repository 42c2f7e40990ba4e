/*
 * Builds a card by inflating a view with createView and wrapping it in the presenter from
 * createCardPresenter.
 */
package com.evterio.base.ui.presenter;

import android.view.View;
import android.view.ViewGroup;

public abstract class CardProvider {
    public CardPresenter build(ViewGroup parent) {
        return createCardPresenter(createView(parent));
    }

    protected abstract View createView(ViewGroup parent);

    protected abstract CardPresenter createCardPresenter(View view);

}
