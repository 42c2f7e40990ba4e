package com.evterio.medianumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evterio.AppHarness;
import com.evterio.backend.BackendServer;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.router.Router;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.evterio.xiyang.ui.activity.HomeActivity;
import com.evterio.xiyang.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The media-number (author) page as Router.launchUserMediaNumDetailActivity opens it from Home:
 * the profile from the backend, the content tabs with paging, follow and unfollow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaNumberTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHarness.backend();
        backend.clearRequests();
        AppHarness.hostServices();
        SpManager.getInstance().set("FIRST_OPEN", false);
    }

    @After
    public void tearDown() {
        AppHarness.endOfTest();
    }

    @Test
    public void authorPageShowsProfileTabsPagesAndFollows() throws Exception {
        HomeActivity home = startHome();
        logIn("u_i13_fan", "小读者");
        org.robolectric.android.controller.ActivityController<UserMediaNumberDetailActivity> author = openAuthor(home, "mn01");
        UserMediaNumberDetailActivity page = author.get();
        TextView name = page.findViewById(R.id.name);
        TextView fans = page.findViewById(R.id.fansCount);
        TextView focus = page.findViewById(R.id.focus);
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        // the page asks for its profile when created and again when resumed: only the first query's answer makes the tabs
        AppHarness.idleUntil(() -> "市融媒体中心".equals(name.getText().toString()) && tabs.getTabCount() > 0, 20000);
        assertEquals("6", fans.getText().toString()); // 5 and the user centre's sample follower fans001
        assertEquals(6, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());

        // the 全部 tab: the author's 12 items, 10 a page
        MediaNumberListFragment all = listFragment(page, 0);
        AppHarness.idleUntil(() -> items(all) == 10, 20000);
        assertEquals("mn01", backend.requests("getContentOfficial4Page").get(0).param("userIds"));
        all.requestNextPageData(2);
        AppHarness.idleUntil(() -> items(all) == 12, 20000);
        AppHarness.screenshot(page, "mn_author_page");

        // follow, then unfollow: the fans count follows the backend
        AppHarness.idleUntil(() -> "关注".equals(focus.getText().toString()), 20000);
        focus.performClick();
        AppHarness.idleUntil(() -> "已关注".equals(focus.getText().toString()), 20000);
        assertEquals("7", fans.getText().toString());
        assertEquals("u_i13_fan", backend.requests("attention").get(0).param("fansId"));
        AppHarness.screenshot(page, "mn_author_followed");
        focus.performClick();
        AppHarness.idleUntil(() -> "关注".equals(focus.getText().toString()), 20000);
        assertEquals("6", fans.getText().toString());

        // a dynamic of the list, liked: another author's page opened meanwhile does not read the list's position,
        // and back on this page the list gets its count back
        android.view.View row = null;
        RecyclerView rows = all.getView().findViewById(com.evterio.base.R.id.recycler_view);
        for (int i = 0; row == null; i++) {
            row = rows.getChildAt(i) instanceof com.evterio.base.business.ui.NoteItemView ? rows.getChildAt(i) : null;
        }
        TextView likes = row.findViewById(R.id.like);
        String before = likes.getText().toString();
        row.performClick();
        android.app.Activity detail = Robolectric.buildActivity(com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        AppHarness.idleUntil(() -> detail.findViewById(com.evterio.seedingmaster.R.id.dynamics_state_layout)
                .findViewById(com.evterio.base.R.id.state_loading_layout).getVisibility() == android.view.View.GONE, 20000); // the dynamic, which the like needs
        detail.findViewById(R.id.like_layout).performClick();
        AppHarness.idleUntil(() -> com.evterio.base.business.ViewCountApi.getInstance().isRefreshItem(), 20000);
        listFragment(openAuthor(home, "mn02").get(), 0); // its lists, made with its profile from the backend, have resumed
        author.pause().resume();
        AppHarness.idleUntil(() -> !before.equals(likes.getText().toString()), 20000);

        // the back icon closes the page
        page.findViewById(R.id.leftButton).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void anAuthorsOwnPageHasNoFollowButtonAndItsTabsFilterByKind() throws Exception {
        HomeActivity home = startHome();
        logIn("mn01", "市融媒体中心");
        UserMediaNumberDetailActivity page = openAuthor(home, "mn01").get();
        TextView name = page.findViewById(R.id.name);
        AppHarness.idleUntil(() -> "市融媒体中心".equals(name.getText().toString())
                && ((android.support.v4.view.ViewPager) page.findViewById(R.id.viewPager)).getAdapter() != null, 20000); // the tabs, as above
        assertEquals(android.view.View.GONE, page.findViewById(R.id.focus).getVisibility());

        // 动态 = articleType 0: 4 of the author's items
        ((android.support.v4.view.ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1);
        MediaNumberListFragment dynamics = listFragment(page, 1);
        AppHarness.idleUntil(() -> items(dynamics) == 4, 20000);
        AppHarness.screenshot(page, "mn_author_dynamics");
    }

    // ------------------------------------------------------------------ helpers (used by the ugc tests too)

    /** As the app starts: the splash stores the backend's config, its skip button opens Home. */
    public static HomeActivity startHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
        splash.findViewById(com.evterio.maanshan_builder.R.id.skip).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** Logs in as the login code does: the user's record goes to the app's user storage. */
    public static void logIn(String userId, String name) {
        UserInfo info = new UserInfo();
        UserInfo.DataBean user = new UserInfo.DataBean();
        user.set_id(userId);
        user.setName(name);
        info.setData(user);
        SaveUserInfoUtils.saveUserInfo(info);
        assertEquals(userId, UserInfoManager.getUserId());
    }

    private static org.robolectric.android.controller.ActivityController<UserMediaNumberDetailActivity> openAuthor(HomeActivity home, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("MEDIA_NUM_ID", id);
        bundle.putString("FANS_ID", id);
        Router.launchUserMediaNumDetailActivity(home, bundle);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(UserMediaNumberDetailActivity.class, intent).setup();
    }

    private static MediaNumberListFragment listFragment(UserMediaNumberDetailActivity page, int tab) throws Exception {
        AppHarness.idleUntil(() -> tabFragment(page, tab) != null, 20000);
        return tabFragment(page, tab);
    }

    private static MediaNumberListFragment tabFragment(UserMediaNumberDetailActivity page, int tab) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserMediaNumberDetailFragment) {
                android.support.v4.view.ViewPager pager = f.getView().findViewById(R.id.viewPager);
                if (pager.getAdapter() == null) {
                    return null;
                }
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof MediaNumberListFragment && child.getView() != null
                            && ((MediaNumberListFragment) child).getArguments() != null
                            && pager.getAdapter().getPageTitle(tab).equals(child.getArguments().getString("PAGE_TYPE"))) {
                        return (MediaNumberListFragment) child;
                    }
                }
            }
        }
        return null;
    }

    /** Rows of a list page (the header and footer rows of its recycler wrapper not counted). */
    static int items(Fragment list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.getView().findViewById(com.evterio.base.R.id.recycler_view)).getAdapter();
        int rows = 0;
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            rows += adapter.getItemViewType(i) > Integer.MIN_VALUE / 4 ? 1 : 0;
        }
        return rows;
    }
}
