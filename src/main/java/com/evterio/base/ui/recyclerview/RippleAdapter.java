/*
 * Base adapter in which each row is a CardPresenter built by the card factory from the item's
 * template. Each holder wraps its presenter and forwards bind, unbind, show and hide to it.
 * Subclasses supply the items through getItem, the count by overriding getItemCount, and the page
 * data handed to presenters. Every bound holder is remembered so that recycleAllViews can unbind
 * them all at once.
 */
package com.evterio.base.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evterio.base.RippleApi;
import com.evterio.base.model.Model;
import com.evterio.base.ui.presenter.CardFactory;
import com.evterio.base.ui.presenter.CardPresenter;
import com.evterio.base.utils.DP;

import java.util.HashSet;
import java.util.Set;

public abstract class RippleAdapter extends RecyclerView.Adapter<RippleViewHolder> {
    /**
     * Gains a holder on every bind and is emptied only by recycleAllViews. A holder bound many
     * times is stored once.
     */
    private final Set<RippleViewHolder> viewHolders = new HashSet<>();

    @Override
    public RippleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RippleViewHolder(onCreateViewPresenter(parent, viewType));
    }

    @Override
    public void onBindViewHolder(RippleViewHolder holder, int position) {
        viewHolders.add(holder);
        Model item = getItem(position);
        // The presenter can be null for holders built from a bare View, so the null case is logged
        // instead of bound.
        if (holder.presenter != null) {
            holder.presenter.bind(item);
        } else {
            DP.e("onBindViewHolder error, presenter is null, position=" + position);
        }
    }

    @Override
    public void onViewRecycled(RippleViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder != null && holder.presenter != null) {
            holder.presenter.unbind();
        } else if (RippleApi.getInstance().isDebug()) {
            DP.e("onViewRecycled error, " + (holder == null ? "holder" : "holder.presenter is null"));
        }
    }

    public void recycleAllViews() {
        for (RippleViewHolder viewHolder : viewHolders) {
            // Each remembered holder is unbound by calling onViewRecycled directly, outside
            // RecyclerView's own recycling.
            onViewRecycled(viewHolder);
        }
        viewHolders.clear();
    }

    @Override
    public void onViewAttachedToWindow(RippleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null && holder.presenter != null) {
            holder.presenter.onShow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RippleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder != null && holder.presenter != null) {
            holder.presenter.onHide();
        }
    }

    @Override
    public int getItemCount() {
        // Defaults to an empty list until a subclass overrides it.
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        Model item = getItem(position);
        if (item != null) {
            return RippleApi.getInstance().getCardFactory().getViewType(item.getTemplate());
        }
        return CardFactory.UNKNOWN_VIEW_TYPE;
    }

    protected CardPresenter onCreateViewPresenter(ViewGroup parent, int viewType) {
        // Page data is attached before the presenter is wrapped in a holder, so it is in place for
        // the first bind.
        CardPresenter presenter = RippleApi.getInstance().getCardFactory().build(parent, viewType);
        setPageData(presenter);
        return presenter;
    }

    public abstract Model getItem(int position);

    public abstract void setPageData(CardPresenter presenter);
}
