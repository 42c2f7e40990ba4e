/*
 * Keeps a paged list of Model items and runs its loading through an IDataProvider. refresh and
 * loadMore check the loading flag and their own trigger rules, then loadData tells observers that
 * loading has started and asks the provider for data. The provider answers through the
 * DataReceiver that initDataProvider attaches. A REFRESH result replaces the list and an ADD
 * result appends to it; both renumber item positions and notify every observer. Providers must be
 * swapped with setDataProvider so the receiver is attached to the new one.
 */
package com.evterio.base.ui.page;

import com.evterio.base.model.FeedHead;
import com.evterio.base.model.Model;
import com.evterio.base.utils.CollectionUtils;
import com.evterio.base.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageData {
    /**
     * Time in milliseconds of the last refresh that was allowed, starting at 0. A refresh the user
     * did not trigger goes ahead only when TimeUtils.isTimesAvaiable accepts the current time
     * against this value.
     */
    private long preLoadTime = 0;
    /**
     * A copy-on-write list, so the notify loops iterate over a snapshot and an observer can add or
     * remove observers during a callback.
     */
    protected List<DataObserver> dataObservers = new CopyOnWriteArrayList<>();
    /**
     * 是否正在加载, 同一时刻只允许一个数据请求任务
     */
    protected boolean loading = false;
    /**
     * 数据集合
     */
    protected List<Model> items = new ArrayList<>();
    /**
     * 数据提供者
     */
    protected IDataProvider dataProvider;


    /**
     * Installs the default DataProvider and attaches the receiver to it.
     */
    public PageData() {
        dataProvider = new DataProvider();
        initDataProvider();
    }

    /**
     * Returns null when a custom IDataProvider that is not a DataProvider has been set.
     */
    public DataProvider getDataProvider() {
        return (dataProvider instanceof DataProvider) ? (DataProvider) dataProvider : null;
    }

    /**
     * The provider must not be null, because initDataProvider calls it right away.
     */
    public void setDataProvider(IDataProvider dataProvider) {
        this.dataProvider = dataProvider;
        initDataProvider();
    }

    private void initDataProvider() {
        // A successful result with an operate other than REFRESH or ADD is ignored. Failures for
        // any operate go to onRequestFailed.
        dataProvider.setDataReceiver(new DataReceiver() {
            @Override
            public void onSuccess(DataObserver.Operate operate, FeedHead head, List<Model> items) {
                switch (operate) {
                    case REFRESH:
                        onRefreshSuccess(head, items);
                        break;
                    case ADD:
                        onAddSuccess(head, items);
                        break;
                }
            }

            @Override
            public void onFailed(DataObserver.Operate operate, Exception e) {
                onRequestFailed(operate, e);
            }
        });
    }

    /**
     * The list is cleared before the new items are added, so the old items are gone even when the
     * result is empty. For example, 20 returned items get positions 0 to 19 and the observers
     * receive a count of 20.
     */
    protected void onRefreshSuccess(FeedHead head, List<Model> items) {
        this.items.clear();
        this.items.addAll(items);
        setNativeModelSuccess(items);
        resetPositionAfter(0);
        resetFeedsVideoPos(this.items);
        notifyLoadingSuccess(DataObserver.OpParam.buildRefreshParam(head, items.size()));
    }

    protected void onAddSuccess(FeedHead head, List<Model> items) {
        // The old size is taken before appending. With 20 existing items and 10 new ones,
        // startIndex is 20, only positions 20 to 29 are renumbered, and the observers receive the
        // pair (20, 10).
        int startIndex = this.items.size();
        this.items.addAll(items);
        resetPositionAfter(startIndex);
        resetFeedsVideoPos(this.items);
        notifyLoadingSuccess(DataObserver.OpParam.buildAddParam(head, startIndex, items.size()));
    }

    protected void onRequestFailed(DataObserver.Operate operate, Exception e) {
        notifyLoadingError(DataObserver.OpParam.buildErrorParam(operate, e));
    }

    /**
     * The position must be a valid index, or ArrayList.remove throws. Every item after it shifts
     * down, so the whole list is renumbered; removing index 3 from 10 items turns old positions 4
     * to 9 into 3 to 8. An empty list does nothing.
     */
    public void removeCurrentItem(int position) {
        if (!CollectionUtils.isEmpty(items)) {
            items.remove(position);
            resetPositionAfter(0);
            resetFeedsVideoPos(this.items);
            notifyLoadingSuccess(DataObserver.OpParam.buildRemoveParam(position));
        }
    }

    public final void addObserver(DataObserver observer) {
        // Null and duplicate observers are ignored.
        if (observer != null && !dataObservers.contains(observer)) {
            dataObservers.add(observer);
        }
    }

    public final void removeObserver(DataObserver observer) {
        if (dataObservers.contains(observer)) {
            dataObservers.remove(observer);
        }
    }

    private final void notifyLoadingStart(DataObserver.OpParam param) {
        // The flag is changed before the observers run, so an observer that calls isLoading sees
        // the new state. The same holds in the success and error notifiers.
        loading = true;
        for (DataObserver observer : dataObservers) {
            observer.onLoadingStart(param);
        }
    }

    private final void notifyLoadingSuccess(DataObserver.OpParam param) {
        loading = false;
        for (DataObserver observer : dataObservers) {
            observer.onLoadingSuccess(param);
        }
    }

    private final void notifyLoadingError(DataObserver.OpParam param) {
        loading = false;
        for (DataObserver observer : dataObservers) {
            observer.onLoadingError(param);
        }
    }

    private final void notifyLoadMore(boolean isUserTrigger, String template) {
        for (DataObserver observer : dataObservers) {
            observer.onLoadMore(isUserTrigger, template);
        }
    }

    private final void notifyRefresh(boolean isUserTrigger, String template) {
        for (DataObserver observer : dataObservers) {
            observer.onRefresh(isUserTrigger, template);
        }
    }

    public final void loadMore(boolean isUserTrigger, String template) {
        // Nothing happens while a request is in flight. A load the user did not trigger also needs
        // hasMore to be true, while a user trigger skips that check.
        if (!isLoading() && (isUserTrigger || hasMore())) {
            loading = true;
            loadData(DataObserver.OpParam.buildOpParam(DataObserver.Operate.ADD, isUserTrigger, template));
            notifyLoadMore(isUserTrigger, template);
        }
    }

    public final void refresh(boolean isUserTrigger, String template) {
        // The timestamp is stored before the request. loadData sends onLoadingStart before
        // notifyRefresh sends onRefresh.
        if (!isLoading() && (isUserTrigger || TimeUtils.isTimesAvaiable(System.currentTimeMillis(), preLoadTime))) {
            preLoadTime = System.currentTimeMillis();
            loadData(DataObserver.OpParam.buildOpParam(DataObserver.Operate.REFRESH, isUserTrigger, template));
            notifyRefresh(isUserTrigger, template);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(items);
    }


    private void loadData(DataObserver.OpParam param) {
        // With no provider, no start notification is sent and no request is made.
        if (dataProvider != null) {
            notifyLoadingStart(param);
            dataProvider.request(param);
        }
    }

    public boolean hasMore() {
        return dataProvider != null && dataProvider.hasMore();
    }

    public int getCount() {
        return items.size();
    }

    public Model getItem(int index) {
        // Returns null for any index outside the list.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    protected void resetPositionAfter(int index) {
        // Sets each model's position to its index, starting at the given index.
        for (int i = index; i < items.size(); i ++) {
            items.get(i).setPosition(i);
        }
    }

    /**
     * Empty hooks for subclasses. resetFeedsVideoPos receives the whole list, while
     * setNativeModelSuccess receives only the refreshed items.
     */
    protected void resetFeedsVideoPos(List<Model> items){

    }

    protected void setNativeModelSuccess(List<Model> items){

    }

    /**
     * Returns the live list, so changes made through it skip renumbering and notifications.
     */
    public List<Model> getItems() {
        return items;
    }

}
