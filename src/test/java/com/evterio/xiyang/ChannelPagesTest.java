package com.evterio.xiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.AppHarness;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.maanshan_builder.R;
import com.evterio.news.HomeFragment;
import com.evterio.news.HomeMainFragment;
import com.evterio.news.HomePagerAdapter;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.news.page.list.CommonListFragment;
import com.evterio.tvandradio.LiveTvFragment;
import com.evterio.xiyang.ui.activity.HomeActivity;
import com.evterio.xiyang.ui.fragment.HomeCommonFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The channel pages the home tabs show: the strips come from the backend's channels and each
 * channel's page is the one news.HomePagerAdapter chooses for its type.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelPagesTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
        SpManager.getInstance().set("FIRST_OPEN", false);
        home = HomeActivityTest.startHomeFromSplash();
        AppHarness.idleUntil(() -> HomeActivityTest.tabCount(home) == 5, 20000);
    }

    @After
    public void tearDown() {
        AppHarness.endOfTest();
    }

    @Test
    public void newsTabShowsTheBackendChannelsEachWithItsPage() throws Exception {
        ViewPager channels = newsChannelPager();
        // the menu's five channels, then the channel the user subscribed to
        AppHarness.idleUntil(() -> channels.getAdapter().getCount() == 6, 20000);
        HomePagerAdapter adapter = (HomePagerAdapter) channels.getAdapter();
        assertEquals("推荐", adapter.getPageTitle(0));
        assertTrue(adapter.getItem(0) instanceof CommonListFragment);
        assertTrue(adapter.getItem(3) instanceof WebViewFragment);
        // the TV channel's page is tvandradio's live TV page
        assertTrue(adapter.getItem(4) instanceof LiveTvFragment);
        assertEquals("体育", adapter.getPageTitle(5));

        // the first channel's list is filled from the backend
        AppHarness.idleUntil(() -> itemCount(channels) > 0, 20000);
        assertFalse(AppHarness.backend().requests("queryDatas").isEmpty());
        AppHarness.screenshot(home, "3_news_channel");

        channels.setCurrentItem(4);
        AppHarness.idleFor(1000);
        assertEquals(4, channels.getCurrentItem());
        AppHarness.screenshot(home, "4_tv_channel");
    }

    @Test
    public void commonTabShowsItsChannelTabs() throws Exception {
        ((android.view.ViewGroup) home.findViewById(R.id.menusLayout)).getChildAt(1).performClick();
        HomeCommonFragment common = fragment(HomeCommonFragment.class);
        TabLayout tabs = common.getView().findViewById(R.id.tabLayout);
        AppHarness.idleUntil(() -> tabs.getTabCount() == 2, 20000);
        assertEquals("政务", tabs.getTabAt(0).getText().toString());
        assertEquals("广播", tabs.getTabAt(1).getText().toString());
        // WeightTabLayout gives each tab an equal share of the strip
        View tabView = ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        assertEquals(1f, ((android.widget.LinearLayout.LayoutParams) tabView.getLayoutParams()).weight, 0f);
        AppHarness.idleFor(1000);
        AppHarness.screenshot(home, "5_common_tab");
    }

    private ViewPager newsChannelPager() {
        HomeMainFragment main = fragment(HomeMainFragment.class);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView().findViewById(R.id.rip2_pager);
            }
        }
        throw new AssertionError("no news.HomeFragment");
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Items in the lists the channel pager shows (the first channel's page is the one laid out). */
    private static int itemCount(View view) {
        if (view instanceof RecyclerView) {
            // a paged list's footer shows before the first page arrives: the list's own items
            return com.evterio.usercenter.MineListsTest.dataRows((RecyclerView) view);
        }
        int count = 0;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += itemCount(group.getChildAt(i));
            }
        }
        return count;
    }
}
