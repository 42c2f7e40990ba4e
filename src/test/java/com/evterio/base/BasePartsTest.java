/*
 * Robolectric tests that drive base components directly. They cover the subscriber's error toast,
 * the feed provider's paging cursors, the header/footer wrapper's change events, and the refresh
 * header's margin and finish. The feed test registers its own route on the shared backend from
 * AppHarness. After each test, endOfTest clears LeakCanary's install record and resets the
 * backend.
 */
package com.evterio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.AppHarness;
import com.evterio.backend.BackendServer;
import com.evterio.base.http.retrofit.subscribers.BaseSubscriber;
import com.evterio.base.model.FeedHead;
import com.evterio.base.model.Model;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.page.DataObserver;
import com.evterio.base.ui.page.DataProvider;
import com.evterio.base.ui.page.DataReceiver;
import com.evterio.base.ui.recyclerview.HeaderFooterHelper;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.utils.DPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base parts no screen reaches yet: the Rx subscriber, the feed's data provider, the header/footer
 * list wrapper and the pull-down refresh header.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePartsTest {

    @After
    public void tearDown() {
        // Resetting reloads the backend's sample data and endpoint table and clears recorded
        // requests, so later tests don't see this class's requests.
        AppHarness.endOfTest();
    }

    @Test
    public void subscriberShowsAServerErrorInsteadOfThrowing() {
        // The test passes only if onError shows the given message as a toast and does not throw.
        // The first argument is null.
        new BaseSubscriber<Object>(null, true, "加载失败").onError(new IOException("HTTP 500"));
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedPagesFromTheCursorsOfTheLoadedItems() throws Exception {
        BackendServer backend = AppHarness.backend();
        // Every feed request gets the same two entities (r1/f1 and r2/f2) with hasMore true, so
        // the cursors the provider sends are predictable.
        backend.routes().add("feed", req -> JSON.parseObject("{\"code\":0,\"header\":{\"hasMore\":true},\"entities\":["
                + "{\"templateType\":\"t\",\"recoid\":\"r1\",\"ftime\":\"f1\"},{\"templateType\":\"t\",\"recoid\":\"r2\",\"ftime\":\"f2\"}]}"));
        final List<DataObserver.Operate> loaded = new ArrayList<>();
        DataProvider provider = new DataProvider();
        provider.setUrl(backend.url() + "feed");
        provider.setDataReceiver(new DataReceiver() {
            @Override
            public void onSuccess(DataObserver.Operate op, FeedHead feedHead, List<Model> models) {
                loaded.add(op);
            }

            @Override
            public void onFailed(DataObserver.Operate op, Exception e) {
            }
        });
        // Each request is awaited before the next one, so backend.requests("feed") lists them in
        // call order: REFRESH, ADD, REFRESH.
        provider.request(DataObserver.OpParam.buildOpParam(DataObserver.Operate.REFRESH, true, ""));
        AppHarness.idleUntil(() -> loaded.size() == 1, 5000);
        provider.request(DataObserver.OpParam.buildOpParam(DataObserver.Operate.ADD, false, ""));
        AppHarness.idleUntil(() -> loaded.size() == 2, 5000);
        provider.request(DataObserver.OpParam.buildOpParam(DataObserver.Operate.REFRESH, true, ""));
        AppHarness.idleUntil(() -> loaded.size() == 3, 5000);
        List<com.evterio.backend.RecordedRequest> sent = backend.requests("feed");
        // The ADD request, index 1, is checked for the last loaded item's recoid and ftime
        // (r2/f2).
        assertEquals(Arrays.asList("r2", "f2"), Arrays.asList(sent.get(1).param("recoid"), sent.get(1).param("ftime")));
        // The second REFRESH, index 2, is checked for the first item's recoid and ftime (r1/f1).
        assertEquals(Arrays.asList("r1", "f1"), Arrays.asList(sent.get(2).param("recoid"), sent.get(2).param("ftime")));
    }

    @Test
    public void headerWrapperPassesOnItsOwnAndShiftedItemChanges() {
        // The stub inner adapter has two items and never creates holders. Only its counts and
        // notifications matter here.
        RecyclerView.Adapter<RecyclerView.ViewHolder> items = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        };
        HeaderFooterHelper<RecyclerView.ViewHolder> helper = new HeaderFooterHelper<>(items, view -> null);
        final List<String> seen = new ArrayList<>();
        // Only full changes and insertions are recorded, so the expected list shows exactly those
        // callbacks in order.
        helper.getWrapperAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                seen.add("changed");
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                seen.add("inserted " + positionStart);
            }
        });
        // Adding a header is expected to reach observers as one onChanged.
        helper.setHeader(new View(RuntimeEnvironment.getApplication()));
        items.notifyItemInserted(0);
        // The header occupies wrapper position 0, so an insertion at inner position 0 must arrive
        // as "inserted 1".
        assertEquals(Arrays.asList("changed", "inserted 1"), seen);
    }

    @Test
    public void refreshHeaderAppliesTheTopMarginItIsGiven() {
        DefaultRefreshView header = headerFromAttributesInLayout().second;
        header.setTopMargin(10);
        // setTopMargin takes dp, so the layout params are expected to hold DPUtils.dp2px(10)
        // pixels, with a layout pass requested to apply it.
        assertEquals(DPUtils.dp2px(10), ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin);
        assertTrue(header.isLayoutRequested());
    }

    @Test
    public void refreshHeaderFromAttributesFinishesTheRefreshOfItsLayout() throws Exception {
        android.util.Pair<SmartRefreshLayout, DefaultRefreshView> inLayout = headerFromAttributesInLayout();
        SmartRefreshLayout layout = inLayout.first;
        layout.autoRefresh();
        // autoRefresh starts on the main looper, so the test idles until the layout reports
        // refreshing before finishing it.
        AppHarness.idleUntil(layout::isRefreshing, 5000);
        inLayout.second.setRefreshStopAndShowResult("已更新");
        // One second of looper time is run first, then the test waits up to 5 s for the refresh to
        // end after the result text is shown.
        AppHarness.idleFor(1000);
        AppHarness.idleUntil(() -> !layout.isRefreshing(), 5000);
    }

    /** A refresh header as a layout file declares it, measured and laid out in its refresh layout. */
    private static android.util.Pair<SmartRefreshLayout, DefaultRefreshView> headerFromAttributesInLayout() {
        Context context = RuntimeEnvironment.getApplication();
        SmartRefreshLayout layout = new SmartRefreshLayout(context);
        // The cast selects the (Context, AttributeSet) constructor, the one layout inflation uses.
        DefaultRefreshView header = new DefaultRefreshView(context, (AttributeSet) null);
        layout.setRefreshHeader(header);
        // A content view is added next to the header. The layout is then measured exactly at
        // 720x1280 and laid out, so the header has margin layout params and a size.
        layout.addView(new View(context));
        layout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 720, 1280);
        return android.util.Pair.create(layout, header);
    }
}
