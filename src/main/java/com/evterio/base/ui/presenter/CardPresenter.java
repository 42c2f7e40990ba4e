/*
 * Binds the model of one card view to a list of BasePresenters, each attached either to the root
 * view or to a child found by its id. bind tags the view with the model and with this presenter
 * through ModelUtils, then binds each presenter in the order it was added. unbind, onShow and
 * onHide pass the call to every presenter. The PageData reference is stored for presenters to
 * reach through getCardPresenter.
 */
package com.evterio.base.ui.presenter;

import android.support.annotation.NonNull;
import android.view.View;

import com.evterio.base.model.Model;
import com.evterio.base.ui.page.PageData;
import com.evterio.base.utils.ModelUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * card view 的presenter
 * 一个card view 可以绑定多个model上的数据
 * <p>
 * 使用方式：
 * // 创建card view 在 RecyclerView.ViewHolder 中设置给 CardPresenter
 * View view = ...
 * CardPresenter presenter = new CardPresenter(view)
 * .add(BasePresenter);
 * <p>
 * // 给card view 绑定数据model
 * presenter.bind(data);
 * <p>
 * // 解除数据绑定
 * presenter.unbind();
 */
public class CardPresenter {
    public final View view;
    /**
     * Insertion order decides the order in which presenters are bound, shown and hidden.
     */
    private final List<BasePresenter> binders;
    private PageData pageData;

    public CardPresenter(View view) {
        this.view = view;
        this.binders = new LinkedList<>();
    }

    /**
     * 绑定数据到card view
     */
    public void bind(Model model) {
        // 给card绑定数据和presenter
        ModelUtils.bindModel(view, model);
        ModelUtils.bindCardPresenter(view, this);

        for (BasePresenter binder : binders) {
            binder.internalBind(model);
        }
    }

    /**
     * bind了data需要调用unbind
     */
    public void unbind() {
        for (BasePresenter binder : binders) {
            binder.internalUnbind();
        }
    }

    public void setPageData(PageData pageData) {
        this.pageData = pageData;
    }

    public PageData getPageData() {
        return pageData;
    }

    public void onShow() {
        for (BasePresenter binder : binders) {
            binder.onShow();
        }
    }

    public void onHide() {
        for (BasePresenter binder : binders) {
            binder.onHide();
        }
    }

    /**
     * 添加presenter，设置view为根view
     */
    public CardPresenter add(BasePresenter presenter) {
        return add(0, presenter);
    }

    /**
     * 添加presenter，设置view为viewId对应的view
     * viewId = 0时，设置为根view
     */
    public CardPresenter add(int viewId, BasePresenter presenter) {
        return set(viewId, presenter, false);
    }

    public CardPresenter replace(int viewId, BasePresenter presenter) {
        return set(viewId, presenter, true);
    }

    /**
     * Unbinds and removes every presenter whose view id equals viewId, not only the first one.
     */
    public CardPresenter remove(int viewId) {
        Iterator<BasePresenter> iter = binders.iterator();
        while (iter.hasNext()) {
            BasePresenter presenter = iter.next();
            if (presenter.view().getId() == viewId) {
                presenter.internalUnbind();
                iter.remove();
            }
        }
        return this;
    }

    private CardPresenter set(int viewId, @NonNull BasePresenter presenter, boolean isReplace) {
        // A replace removes the presenters already on that id first, while add allows several
        // presenters on the same id.
        if (isReplace) {
            remove(viewId);
        }

        // viewId = 0 为根view
        presenter.setView(viewId > 0 ? view.findViewById(viewId) : view);
        binders.add(presenter);
        presenter.setCardPresenter(this);
        return this;
    }

    public BasePresenter get(int viewId) {
        // With exactly one presenter, 0 returns it whatever its view id is. Otherwise the first
        // presenter whose view id equals viewId is returned, so 0 matches only a view whose id is
        // 0.
        if (viewId == 0 && binders.size() == 1) {
            return binders.get(0);
        }

        for (BasePresenter presenter : binders) {
            if (presenter.view().getId() == viewId)
                return presenter;
        }
        return null;
    }
}
