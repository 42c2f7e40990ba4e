/*
 * Maps template strings to integer view types and view types to CardProviders. getViewType turns
 * an item's template into a view type, and build asks the matching provider for a new
 * CardPresenter. The constructor registers a fallback provider that unregistered templates resolve
 * to.
 */
package com.evterio.base.ui.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.R;
import com.evterio.base.utils.DP;
import com.evterio.base.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class CardFactory {
    private static final String TAG = "CardFactory";
    private static final String UNKNOWN_CARD = "RIPPLE_UNKNOWN_CARD";
    /**
     * The hash of the fallback's internal name. The constructor registers the fallback under this
     * type, so build can resolve it.
     */
    public static final int UNKNOWN_VIEW_TYPE = UNKNOWN_CARD.hashCode();
    private Map<String, Integer> templateMap = new HashMap<>();
    private Map<Integer, ProviderInfo> cardProviders = new HashMap<>();

    public CardFactory() {
        addUnknownCardProvider();
    }

    public void addProvider(String template, CardProvider cardProvider) {
        // Null or empty templates and duplicate templates are rejected. The view type is the
        // template's hashCode.
        if (TextUtils.isEmpty(template)) {
            throw new IllegalArgumentException("template must not null");
        }
        if (templateMap.containsKey(template)) {
            throw new IllegalArgumentException("template=" + template + " already exist!");
        }
        Log.d(TAG, "addProvider : " + template);

        int type = template.hashCode();
        templateMap.put(template, type);
        cardProviders.put(type, new ProviderInfo(template, cardProvider));
    }

    public void removeProvider(String template) {
        // Unregistered templates are ignored.
        if (templateMap.containsKey(template)) {
            Log.d(TAG, "removeProvider : " + template);
            int type = templateMap.get(template);
            cardProviders.remove(type);
            templateMap.remove(template);
        }
    }

    public int getViewType(String template) {
        // A null, empty or unregistered template logs an error and returns UNKNOWN_VIEW_TYPE.
        if (!TextUtils.isEmpty(template) && templateMap.containsKey(template)) {
            return templateMap.get(template);
        }
        DP.e(TAG, "getViewType template = " + template + " not found!");
        return UNKNOWN_VIEW_TYPE;
    }

    public CardPresenter build(ViewGroup parent, int viewType) {
        // Returns null for an unregistered view type. Each call builds a new presenter and view.
        if (cardProviders.containsKey(viewType)) {
            return cardProviders.get(viewType).cardProvider.build(parent);
        }
        return null;
    }

    private void addUnknownCardProvider() {
        addProvider(UNKNOWN_CARD, new CardProvider() {
            @Override
            protected View createView(ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.febase_unknown_card);
            }

            @Override
            protected CardPresenter createCardPresenter(View view) {
                return new CardPresenter(view).add(new UnknownCardPresenter());
            }
        });
    }

    private static class ProviderInfo {
        String template;
        CardProvider cardProvider;

        public ProviderInfo(String template, CardProvider cardProvider) {
            this.template = template;
            this.cardProvider = cardProvider;
        }
    }
}
