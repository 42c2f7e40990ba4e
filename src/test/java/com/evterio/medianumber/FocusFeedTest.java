/*
 * Runs the news home with the 关注 channel added to the reader's subscribed menu. It checks that the
 * channel is empty before any follow, then lists the followed author's content after a follow made
 * on the author's page. setUp edits the backend's canned data by appending page_gz to
 * subscriptions.menu_news; tearDown puts the original array back and clears the attentions list,
 * so the follow cannot reach other tests. The FocusFragment is found by walking three fragment
 * managers in turn: Home's, HomeMainFragment's and the news HomeFragment's. Login and item
 * counting reuse static helpers of MediaNumberTest.
 */
package com.evterio.medianumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evterio.AppHarness;
import com.evterio.backend.BackendServer;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.medianumber.focus.FocusFragment;
import com.evterio.news.HomeFragment;
import com.evterio.news.HomeMainFragment;
import com.evterio.xiyang.ui.activity.HomeActivity;
import com.evterio.xiyang.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The news channel 关注 (/medianum/FocusFragment): empty while the user follows nobody; after a
 * follow on an author's page it shows the followed authors and their content, paged.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FocusFeedTest {
    private BackendServer backend;
    /**
     * The original menu_news array, left unchanged here so tearDown can put it back.
     */
    private JSONArray subscribed;

    @Before
    public void setUp() throws Exception {
        backend = AppHarness.backend();
        backend.clearRequests();
        AppHarness.hostServices();
        SpManager.getInstance().set("FIRST_OPEN", false);
        // the user has added the channel 关注 to the news menu
        subscribed = backend.data().root().getJSONObject("subscriptions").getJSONArray("menu_news");
        // Works on a copy, so the saved original keeps the menu without page_gz.
        JSONArray withFocus = new JSONArray(subscribed);
        withFocus.add("page_gz");
        backend.data().root().getJSONObject("subscriptions").put("menu_news", withFocus);
    }

    @After
    public void tearDown() throws Exception {
        backend.data().root().getJSONObject("subscriptions").put("menu_news", subscribed);
        // Removes the follow the test recorded, so the next test starts with the reader following
        // nobody.
        backend.data().list("attentions").clear();
        AppHarness.endOfTest();
    }

    @Test
    public void focusChannelIsEmptyThenShowsTheFollowedAuthorsContent() throws Exception {
        // Logs in before the splash is built, so the Home created next loads for this reader.
        MediaNumberTest.logIn("u_i13_reader", "读者");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
        splash.findViewById(com.evterio.maanshan_builder.R.id.skip).performClick();
        ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        HomeActivity home = controller.get();

        ViewPager channels = newsChannelPager(home);
        // Seven channels are expected, the added 关注 being the last at index 6.
        AppHarness.idleUntil(() -> channels.getAdapter().getCount() == 7, 20000);
        assertEquals("关注", channels.getAdapter().getPageTitle(6));
        // Switches the page at once without the scroll animation, so the fragment is created
        // without waiting out a scroll.
        channels.setCurrentItem(6, false);
        // The fragment and its view appear only after the page switch is processed, so both are
        // polled.
        AppHarness.idleUntil(() -> focusFragment(home) != null && focusFragment(home).getView() != null, 20000);
        FocusFragment focus = focusFragment(home);
        View empty = focus.getView().findViewById(com.evterio.base.R.id.empty_follow_view);
        AppHarness.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 20000);
        AppHarness.screenshot(home, "mn_focus_empty");

        // follow 市融媒体中心 on its page, come back: the channel refreshes
        Bundle bundle = new Bundle();
        bundle.putString("MEDIA_NUM_ID", "mn01");
        bundle.putString("FANS_ID", "mn01");
        // The author page is opened through Router. Its intent is read from Home's shadow and the
        // activity is built by hand.
        Router.launchUserMediaNumDetailActivity(home, bundle);
        Intent intent = shadowOf(home).getNextStartedActivity();
        UserMediaNumberDetailActivity page = Robolectric.buildActivity(UserMediaNumberDetailActivity.class, intent).setup().get();
        TextView follow = page.findViewById(R.id.focus);
        // Waiting for 关注 means the page has loaded and shows the author as not yet followed.
        AppHarness.idleUntil(() -> "关注".equals(follow.getText().toString()), 20000);
        follow.performClick();
        AppHarness.idleUntil(() -> "已关注".equals(follow.getText().toString()), 20000);
        page.finish();
        // Home is paused and resumed as it would be when the author page closes; the channel's
        // reload is expected to follow from that resume.
        controller.pause().resume();

        // the authors strip, then 10 of the author's 12 items; the next page adds the other 2
        AppHarness.idleUntil(() -> MediaNumberTest.items(focus) == 11, 20000);
        assertEquals(View.GONE, empty.getVisibility());
        // The first queryAttentionBloggerList call must carry the logged-in reader as fansId.
        assertEquals("u_i13_reader", backend.requests("queryAttentionBloggerList").get(0).jsonObject()
                .getJSONObject("conditionParam").getString("fansId"));
        AppHarness.screenshot(home, "mn_focus_feed");
        // Asks for page 2 directly, without scrolling the list.
        focus.requestNextPageData(2);
        AppHarness.idleUntil(() -> MediaNumberTest.items(focus) == 13, 20000);
        // At least two content calls are expected, one for each page.
        assertTrue(backend.requests("getContentByUserId").size() >= 2);
    }

    /**
     * Returns the news channel pager inside the news HomeFragment. It throws AssertionError when
     * no HomeMainFragment holds one.
     */
    private static ViewPager newsChannelPager(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMainFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof HomeFragment) {
                        return c.getView().findViewById(com.evterio.maanshan_builder.R.id.rip2_pager);
                    }
                }
            }
        }
        throw new AssertionError("no news.HomeFragment");
    }

    /**
     * Returns null until the focus page's fragment is attached, so callers poll it.
     */
    private static FocusFragment focusFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMainFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof HomeFragment) {
                        for (Fragment p : c.getChildFragmentManager().getFragments()) {
                            if (p instanceof FocusFragment) {
                                return (FocusFragment) p;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}
