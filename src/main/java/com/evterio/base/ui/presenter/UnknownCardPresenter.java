/*
 * Fallback presenter that writes the model's template, or a null-model notice, into the card's
 * title view.
 */
package com.evterio.base.ui.presenter;

import com.evterio.base.R;
import com.evterio.base.model.Model;
import com.evterio.base.utils.ViewUtils;

/**
 * 未知的card view
 */
public class UnknownCardPresenter extends BasePresenter {
    @Override
    protected void bind(Model model) {
        String template = model == null ? "mode = null" : "template = " + model.getTemplate();
        ViewUtils.setText(view(), R.id.title, template);
    }
}
