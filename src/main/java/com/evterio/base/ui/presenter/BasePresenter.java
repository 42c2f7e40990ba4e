/*
 * Base class for a presenter that binds one Model to one view inside a card. CardPresenter calls
 * setView and setCardPresenter when it adds the presenter, then calls internalBind and
 * internalUnbind around the subclass's bind and unbind. The owning CardPresenter is held through a
 * weak reference.
 */
package com.evterio.base.ui.presenter;

import android.view.View;

import com.evterio.base.RippleApi;
import com.evterio.base.model.Model;

import java.lang.ref.WeakReference;

public abstract class BasePresenter{

    private View view;
    private Model model;
    private boolean hasBind = false;
    /**
     * Weak reference, so the presenter does not keep its card alive. getCardPresenter returns null
     * once the card has been collected.
     */
    private WeakReference<CardPresenter> cardPresenterWeakReference;
    public BasePresenter(){
    }

    public void setView(View view) {
        // A null view is rejected only in debug builds. Release builds accept it.
        if (view == null && RippleApi.getInstance().isDebug()) {
            throw new IllegalArgumentException("BasePresenter view = null");
        }
        this.view = view;
    }

    public void setCardPresenter(CardPresenter cardPresenter) {
        this.cardPresenterWeakReference = new WeakReference<>(cardPresenter);
    }

    public CardPresenter getCardPresenter() {
        return cardPresenterWeakReference != null ? cardPresenterWeakReference.get() : null;
    }

    public View view() {
        return view;
    }

    public final Model model() {
        return model;
    }

    void internalBind(Model model) {
        // Binding again without unbinding first runs internalUnbind, so the previous model is
        // released before the new one is bound.
        if (hasBind) {
            internalUnbind();
            if (hasBind && RippleApi.getInstance().isDebug()) {
                throw new IllegalArgumentException("must call super.unbind() in the method of unbind()");
            }
        }
        // The model is set before bind runs, so model() already returns it inside the subclass's
        // bind.
        this.model = model;
        bind(model);
        hasBind = true;
    }

    void internalUnbind() {
        unbind();
        this.model = null;
        hasBind = false;
    }

    protected abstract void bind(Model model);

    protected void unbind() {

    }

    public void onShow() {
    }

    public void onHide() {
    }
}
