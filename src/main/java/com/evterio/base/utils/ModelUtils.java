/*
 * Stores a card's Model and CardPresenter on its View under two resource-id tag keys, so they do
 * not clash with each other or with the plain view tag.
 */
package com.evterio.base.utils;

import android.view.View;

import com.evterio.base.R;
import com.evterio.base.model.Model;
import com.evterio.base.ui.presenter.CardPresenter;

/**
 * 卡片 View 上绑定的数据和 presenter
 */
public class ModelUtils {

    public static void bindModel(View view, Model model) {
        view.setTag(R.id.base_tag_model, model);
    }

    public static void bindCardPresenter(View view, CardPresenter presenter) {
        view.setTag(R.id.base_tag_card_presenter, presenter);
    }

    public static Model getModel(View view) {
        Object tag = view.getTag(R.id.base_tag_model);
        // The instanceof check also covers a missing tag, so the getters return null rather than
        // throwing when nothing of the right type was bound.
        return tag instanceof Model ? (Model) tag : null;
    }

    public static CardPresenter getCardPresenter(View view) {
        Object tag = view.getTag(R.id.base_tag_card_presenter);
        return tag instanceof CardPresenter ? (CardPresenter) tag : null;
    }
}
