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
        AppHarness.endOfTest();
    }

    @Test
    public void subscriberShowsAServerErrorInsteadOfThrowing() {
        new BaseSubscriber<Object>(null, true, "加载失败").onError(new IOException("HTTP 500"));
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }
}
