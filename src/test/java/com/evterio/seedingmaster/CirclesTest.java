/*
 * Robolectric tests of the circle and master screens, run against the harness's backend. Each test
 * seeds or changes records in the backend's data store. It then opens a screen in one of two ways:
 * as a newly subscribed home channel (openChannel, which goes through startHome and newsChannels),
 * or directly with Robolectric.buildActivity. It idles the main looper until lists hold the
 * expected rows, then checks texts, toasts, recorded requests and stored records. answered and
 * settle wait on the backend's answered requests and on wall-clock time. openChannel snapshots the
 * channels and subscriptions into saved, and restoreChannels writes them back after the test.
 * openChannel also sets home, which tests use for screenshots and started activities, so
 * openChannel must run before any use of home.
 */
package com.evterio.seedingmaster;

import static com.evterio.usercenter.CircleManagementTest.clickInDialog;
import static com.evterio.usercenter.CircleManagementTest.next;
import static com.evterio.usercenter.CircleManagementTest.rowView;
import static com.evterio.usercenter.CircleManagementTest.size;
import static com.evterio.usercenter.CircleManagementTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.AppHarness;
import com.evterio.backend.DataStore;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.maanshan_builder.R;
import com.evterio.news.HomeFragment;
import com.evterio.news.HomeMainFragment;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsFragment;
import com.evterio.seedingmaster.page.circlehome.searchcircle.SearchOrMineCircleActivity;
import com.evterio.usercenter.CircleManagementTest;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.evterio.xiyang.ui.activity.HomeActivity;
import com.evterio.xiyang.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Circle feeds (backend/data-circles.json): as a home channel of type "circle", and found by search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CirclesTest {

    @Before
    public void setUp() throws Exception {
        // Clearing recorded requests first means answered, requests(...) and the currentPage
        // checks count only this test's traffic.
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
    }

    @After
    public void tearDown() {
        // a like or a master opened marks a feed row for refresh in app-wide singletons the next test would inherit
        com.evterio.base.business.ViewCountApi.getInstance().setRefreshItem(false);
        com.evterio.base.business.FocusCountApi.getInstance().setRefreshItem(false);
        AppHarness.endOfTest();
    }

    /**
     * Stores the given id as the current user id and also as the nickname, plus a fixed phone.
     * Tests that want a user other than the one LoginTest logs in call this instead of a login
     * flow.
     */
    static void login(String userId) {
        UserInfoManager.saveUserId(userId);
        UserInfoManager.saveNickName(userId);
        UserInfoManager.savePhone("13900000003");
    }

    @Test
    public void circleChannelShowsItsFeedJoinsPublishesAndLeaves() throws Exception {
        // Logs in through LoginTest rather than login(), because the published dynamic is later
        // checked to carry LoginTest.NAME as its author.
        com.evterio.usercenter.LoginTest.logIn(com.evterio.usercenter.LoginTest.PHONE, com.evterio.usercenter.LoginTest.PASSWORD);
        // openChannel gives every channel circleId c_photo, so this circle-type channel shows that
        // circle's feed.
        CircleDetailsDynamicsFragment page = (CircleDetailsDynamicsFragment) openChannel("circle", "摄影圈");
        View root = page.getView();
        RecyclerView feed = root.findViewById(R.id.recyclerview);
        TextView join = root.findViewById(R.id.tv_apply_circle);
        // released dynamics only, the pinned one first
        AppHarness.idleUntil(() -> size(feed) == 2 && rowView(feed, 0) != null, 20000);
        assertEquals("圈子活动：周六一起去老城区扫街，欢迎报名！", text(rowView(feed, 0), R.id.content));
        AppHarness.idleUntil(() -> "加入圈子".equals(join.getText().toString()), 20000);
        // The publish button stays hidden for a non-member. It appears only after joining, as the
        // wait after the join checks.
        assertEquals(View.GONE, root.findViewById(R.id.publishIcon).getVisibility());
        AppHarness.screenshot(home, "sm_circle_1_channel");

        join.performClick();
        AppHarness.idleUntil(() -> "已加入".equals(join.getText().toString()), 20000);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // Joining writes a circleMembers record with status 1. Leaving, at the end of the test,
        // deletes the record instead of changing its status.
        assertEquals(1, member("c_photo", "fans001").getIntValue("status"));
        AppHarness.idleUntil(() -> root.findViewById(R.id.publishIcon).getVisibility() == View.VISIBLE, 20000);
        AppHarness.screenshot(home, "sm_circle_1_joined");

        // a member publishes a text with a picture: it waits in the dynamics moderation, and once released shows in the feed
        root.findViewById(R.id.publishIcon).performClick();
        Activity form = next(home, com.evterio.ugc.createugc.UgcCreateActivity.class);
        ((EditText) form.findViewById(R.id.contentEdit)).setText("江边的晚霞");
        RecyclerView pictures = form.findViewById(R.id.recyclerView);
        // The picture grid starts with a single add tile. Its addmore button opens the choice
        // dialog where "图片" is picked.
        AppHarness.idleUntil(() -> pictures.getChildCount() == 1, 20000);
        pictures.getChildAt(0).findViewById(R.id.addmore).performClick();
        clickInDialog("图片");
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // Stands in for the picker: the form receives RESULT_OK with a file Uri of UgcTest's
        // picture.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(com.evterio.ugc.UgcTest.picture(form))));
        form.findViewById(R.id.rightText).performClick();
        AppHarness.idleUntil(() -> "发布成功,后台正在审核...".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // Keeps the current first item so the wait below can tell rows the backend sent again from
        // the old ones by object identity. The count stays 2 because the new dynamic is still
        // unreleased.
        Object shown = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) feed.getAdapter()).getItem(0);
        AppHarness.idleFor(1000); // the feed reloads a second after a publish (the app's timer), still without it
        AppHarness.idleUntil(() -> size(feed) == 2
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) feed.getAdapter()).getItem(0) != shown, 20000); // rows the backend sent anew
        // Opens moderation for c_photo directly. Its first tab lists pending dynamics, which are
        // two here once the new one arrives.
        Activity moderation = Robolectric.buildActivity(com.evterio.usercenter.functions.subpage.dynamic.DynamicManagerActivity.class,
                new Intent().putExtra("circleId", "c_photo")).setup().get();
        RecyclerView pending = CircleManagementTest.list(moderation, 0);
        AppHarness.idleUntil(() -> size(pending) == 2 && rowView(pending, 1) != null, 20000);
        assertEquals(com.evterio.usercenter.LoginTest.NAME, text(row(pending, "江边的晚霞"), R.id.name));
        // rightBtnLayout on the new row releases it. It leaves the pending list, so the count
        // drops from 2 to 1.
        row(pending, "江边的晚霞").findViewById(R.id.rightBtnLayout).performClick();
        AppHarness.idleUntil(() -> size(pending) == 1, 20000);
        // A fresh circle screen loads the feed again. Three released rows: the pinned one, the new
        // one, then the older one.
        Activity circle = Robolectric.buildActivity(CircleDetailsDynamicsActivity.class, new Intent().putExtra("CIRCLE_NAME", "摄影圈")
                .putExtra("CIRCLE_ID", "c_photo").putExtra("CIRCLE_COMPANYID", "comp_1")).setup().get();
        RecyclerView released = circle.findViewById(R.id.recyclerview);
        AppHarness.idleUntil(() -> size(released) == 3 && rowView(released, 1) != null, 20000);
        View published = rowView(released, 1); // after the pinned one, the newest
        assertEquals("江边的晚霞", text(published, R.id.content));
        assertEquals(com.evterio.usercenter.LoginTest.NAME, text(published, R.id.name));
        // oneImage is visible because the dynamic carries exactly the one picture attached above.
        assertEquals(View.VISIBLE, published.findViewById(R.id.oneImage).getVisibility());
        AppHarness.screenshot(circle, "sm_circle_6_published");

        // Tapping the button of a joined user opens a dialog rather than leaving at once. "退出圈子"
        // in that dialog confirms.
        join.performClick();
        clickInDialog("退出圈子");
        AppHarness.idleUntil(() -> "加入圈子".equals(join.getText().toString()), 20000);
        assertNull(member("c_photo", "fans001"));
    }

    @Test
    public void circlesHomeShowsCirclesAndTheLatestDynamics() throws Exception {
        // No login here, so the circle home is shown to a visitor. The tap on "my circles" below
        // is expected to start the login screen instead.
        View root = openChannel("circleHome", "圈子").getView();
        RecyclerView circles = root.findViewById(R.id.rv_recomend_masters);
        // Waits for all four circles to be bound. Row 3 must exist before row 0's name is read and
        // row 0 is clicked.
        AppHarness.idleUntil(() -> size(circles) == 4 && rowView(circles, 3) != null, 20000);
        assertEquals("摄影圈", text(rowView(circles, 0), R.id.item_name));
        RecyclerView latest = root.findViewById(R.id.recyclerview);
        // released dynamics of every circle
        AppHarness.idleUntil(() -> size(latest) == 5 && rowView(latest, 0) != null, 20000);
        AppHarness.screenshot(home, "sm_circle_5_home");
        // my circles need a login
        root.findViewById(R.id.tv_mine_masters).performClick();
        assertEquals("com.evterio.usercenter.login.LoginActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.search_layout).performClick();
        // The search entry passes "搜索圈子" as NAME_PINYIN. The same activity shows "my circles" when
        // given "我的圈子" instead.
        assertEquals("搜索圈子", next(home, SearchOrMineCircleActivity.class).getIntent().getStringExtra("NAME_PINYIN"));
        rowView(circles, 0).performClick();
        // Tapping the first circle row opens its dynamics screen with its id.
        assertEquals("c_photo", next(home, CircleDetailsDynamicsActivity.class).getIntent().getStringExtra("CIRCLE_ID"));
    }

    @Test
    public void masterChannelShowsTheCircleFeedAndTheRanking() throws Exception {
        login("fans_me");
        // 21 members: the strip shows 20 and a "全部" tile
        for (int i = 0; i < 19; i++) {
            AppHarness.backend().data().add("circleMembers", JSONObject.parseObject("{\"circleId\":\"" + MASTER_CIRCLE
                    + "\",\"memberId\":\"fans_x" + i + "\",\"memberName\":\"成员" + i + "\",\"fanCount\":" + i + ",\"status\":1}"));
        }
        View root = openChannel("master", "主播").getView();
        ViewPager tabs = root.findViewById(R.id.rip2_pager);
        // The master channel's page holds its own two-tab pager: the dynamics tab and the ranking
        // tab.
        AppHarness.idleUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2, 20000);
        assertEquals("动态", tabs.getAdapter().getPageTitle(0));
        assertEquals("主播", tabs.getAdapter().getPageTitle(1));
        RecyclerView feed = list(tabs, 0);
        // The feed's adapter holds one dynamic, but position 0 is the member strip header, so the
        // dynamic is bound at position 1.
        AppHarness.idleUntil(() -> size(feed) == 1 && rowView(feed, 1) != null, 20000);
        assertEquals("今晚八点直播，不见不散！", text(rowView(feed, 1), R.id.content));
        // the member strip above the feed, the most followed first
        ViewGroup strip = rowView(feed, 0).findViewById(R.id.horiPicsContent);
        // 21 members but only 20 shown, plus the closing tile: 21 children. Member fanCount values
        // run from 0 to 18, so an existing member leads the strip.
        assertEquals(21, strip.getChildCount());
        assertEquals("小明", text(strip.getChildAt(0), R.id.item_name));
        assertEquals("全部", text(strip.getChildAt(20), R.id.item_name));
        AppHarness.screenshot(home, "sm_master_1_feed");
        // "全部": the member ranking, where one follows a member
        strip.getChildAt(20).performClick();
        Activity all = next(home, com.evterio.seedingmaster.page.newmaster.allmaster.mvplist.NewAllMasterListActivity.class);
        // The ranking gets MASTER_CIRCLE, not the c_photo id that openChannel put on the channel.
        assertEquals(MASTER_CIRCLE, all.getIntent().getStringExtra("circleId"));
        RecyclerView members = all.findViewById(R.id.recyclerview);
        AppHarness.idleUntil(() -> size(members) == 10 && rowView(members, 0) != null, 20000);
        assertEquals("小明", text(rowView(members, 0), R.id.item_name));
        rowView(members, 0).findViewById(R.id.item_follow_status).performClick();
        AppHarness.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        AppHarness.idleUntil(() -> "已关注".equals(text(rowView(members, 0), R.id.item_follow_status)), 20000);
        // The follow is stored under attentionFansId fans_a, the id of the first-ranked member.
        // Unfollowing in the profile below removes this same record.
        assertEquals(1, AppHarness.backend().data().select("attentions", java.util.Collections.singletonMap("attentionFansId", "fans_a")).size());
        AppHarness.screenshot(all, "sm_master_6_all");
        // the author's profile: their released dynamics of every circle; followed, and unfollowed there
        rowView(feed, 1).findViewById(R.id.thumbnail).performClick();
        Activity profile = next(home, com.evterio.seedingmaster.page.newmaster.masterdetail.NewMasterDetailActivity.class);
        // publishCount 4 counts the author's released dynamics across all circles, not just this
        // feed's one.
        AppHarness.idleUntil(() -> "小明".equals(text(profile, R.id.name)) && "4".equals(text(profile, R.id.publishCount)), 20000);
        RecyclerView posts = profile.findViewById(R.id.recyclerView);
        AppHarness.idleUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() >= 4, 20000);
        // Without any tap, the profile reads the follow made in the ranking, because both screens
        // read the backend.
        AppHarness.idleUntil(() -> "已关注".equals(text(profile, R.id.focus)), 20000);
        AppHarness.screenshot(profile, "sm_master_3_profile");
        profile.findViewById(R.id.focus).performClick();
        AppHarness.idleUntil(() -> "关注".equals(text(profile, R.id.focus)), 20000);
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppHarness.backend().data().select("attentions", java.util.Collections.singletonMap("attentionFansId", "fans_a")).size());
        // idleFor gives the pager time to create the second tab's fragment before list() asks
        // current() for it.
        tabs.setCurrentItem(1);
        AppHarness.idleFor(500);
        RecyclerView ranking = list(tabs, 1);
        AppHarness.idleUntil(() -> size(ranking) == 10 && rowView(ranking, 1) != null, 20000);
        assertEquals("小明", text(rowView(ranking, 0), R.id.item_name));
        AppHarness.screenshot(home, "sm_master_2_ranking");
    }

    @Test
    public void masterFeedLikesTheTappedDynamicAndEmptiesWhenItsDynamicsAreGone() throws Exception {
        login("fans_me");
        // a second released dynamic in the circle, older than the first
        JSONObject second = JSONObject.parseObject(AppHarness.backend().data().findById("dynamics", "d_zb1").toJSONString());
        second.put("_id", "d_zb2");
        second.put("docid", "d_zb2");
        second.put("srcontent", "明天下午加播一场");
        second.put("content", "明天下午加播一场");
        // An earlier pushtime than d_zb1 puts this dynamic second in the feed.
        second.put("pushtime", "2026-12-12 20:00:00");
        AppHarness.backend().data().add("dynamics", second);
        View root = openChannel("master", "主播").getView();
        ViewPager tabs = root.findViewById(R.id.rip2_pager);
        AppHarness.idleUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2, 20000);
        RecyclerView feed = list(tabs, 0);
        // Two dynamics at positions 1 and 2 after the strip header. Adapter items 0 and 1 map to
        // those positions.
        AppHarness.idleUntil(() -> size(feed) == 2 && rowView(feed, 2) != null, 20000);
        @SuppressWarnings("unchecked")
        com.chad.library.adapter.base.BaseQuickAdapter<com.evterio.base.business.model.DynamicInfo, ?> rows =
                (com.chad.library.adapter.base.BaseQuickAdapter<com.evterio.base.business.model.DynamicInfo, ?>) feed.getAdapter();
        // a like on the first, then the second's share before the like is answered: the like is the first's
        rowView(feed, 1).findViewById(R.id.likeLayout).performClick();
        rowView(feed, 2).findViewById(R.id.shareLayout).performClick();
        AppHarness.idleUntil(() -> rows.getItem(0).isCheckFlag() || rows.getItem(1).isCheckFlag(), 20000);
        // Only item 0 may carry the like: the share on item 1 must not redirect the pending like's
        // result.
        assertTrue(rows.getItem(0).isCheckFlag());
        assertEquals(false, rows.getItem(1).isCheckFlag());
        // both taken back from release: the pulled feed shows none
        AppHarness.backend().data().findById("dynamics", "d_zb1").put("isRelease", "no");
        AppHarness.backend().data().findById("dynamics", "d_zb2").put("isRelease", "no");
        // The answer count is taken before the pull, so the wait below ends on this refresh's own
        // answer and not on an earlier one.
        int asked = answered("getDynamicsOfCircleByOrder");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) current(tabs, 0).getView().findViewById(R.id.smartRefresh)).autoRefresh();
        AppHarness.idleUntil(() -> answered("getDynamicsOfCircleByOrder") > asked, 20000);
        // settle lets the list apply the empty answer after the request is marked answered.
        settle(500);
        assertEquals(0, size(feed));
    }

    /**
     * Circle id that the master screens are opened with and that seeded members are added to; the
     * tests' member counts depend on the backend's existing records for it.
     */
    static final String MASTER_CIRCLE = "5f1a39f25b8bb70008aa6569";

    @Test
    public void rankingAsksEachPageOnceWhenItsLastRowIsShownAgain() throws Exception {
        login("fans_me");
        // No fanCount is given here, so the order of these members is left to the backend.
        for (int i = 0; i < 19; i++) { // 21 members: pages of 10, 10 and 1
            AppHarness.backend().data().add("circleMembers", JSONObject.parseObject("{\"circleId\":\"" + MASTER_CIRCLE
                    + "\",\"memberId\":\"fans_x" + i + "\",\"memberName\":\"成员" + i + "\",\"status\":1}"));
        }
        Activity all = Robolectric.buildActivity(com.evterio.seedingmaster.page.newmaster.allmaster.mvplist.NewAllMasterListActivity.class,
                new Intent().putExtra("circleId", MASTER_CIRCLE)).setup().get();
        RecyclerView members = all.findViewById(R.id.recyclerview);
        // The first page of ten is bound, so row 0 exists before scrolling.
        AppHarness.idleUntil(() -> size(members) == 10 && rowView(members, 0) != null, 20000);
        // the last row shown asks for the second page; shown again (a data refresh) before the answer
        members.scrollToPosition(9);
        rowView(members, 9);
        members.getAdapter().notifyDataSetChanged();
        rowView(members, 9);
        AppHarness.idleUntil(() -> size(members) >= 20, 20000);
        // Gives a duplicate request time to be sent and answered before the recorded pages are
        // compared. The third page of one is never reached because no scroll follows.
        settle(1000);
        // Exactly pages "1" and "2", in that order: a second ask for page 2 would add another "2".
        assertEquals(java.util.Arrays.asList("1", "2"), AppHarness.backend().requests("listCircleMember").stream()
                .map(r -> r.param("currentPage")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void rankingRowShowsAFollowMadeInTheMembersProfile() throws Exception {
        login("fans_me");
        org.robolectric.android.controller.ActivityController<com.evterio.seedingmaster.page.newmaster.allmaster.mvplist.NewAllMasterListActivity> controller =
                Robolectric.buildActivity(com.evterio.seedingmaster.page.newmaster.allmaster.mvplist.NewAllMasterListActivity.class,
                        new Intent().putExtra("circleId", MASTER_CIRCLE)).setup();
        RecyclerView members = controller.get().findViewById(R.id.recyclerview);
        // Without seeded members the ranking holds two rows.
        AppHarness.idleUntil(() -> size(members) == 2 && rowView(members, 0) != null, 20000);
        rowView(members, 0).performClick();
        Activity profile = next(controller.get(), com.evterio.seedingmaster.page.newmaster.masterdetail.NewMasterDetailActivity.class);
        AppHarness.idleUntil(() -> "小明".equals(text(profile, R.id.name)) && "关注".equals(text(profile, R.id.focus)), 20000);
        profile.findViewById(R.id.focus).performClick();
        AppHarness.idleUntil(() -> "已关注".equals(text(profile, R.id.focus)), 20000);
        // pause().resume() on the ranking controller stands in for going back from the profile.
        // The row must show the follow made there, read again from the backend.
        controller.pause().resume(); // back to the ranking
        AppHarness.idleUntil(() -> "已关注".equals(text(rowView(members, 0), R.id.item_follow_status)), 20000);
        assertEquals("粉丝：31人", text(rowView(members, 0), R.id.item_fans_num));
    }

    @Test
    public void searchAllAndMyCircles() throws Exception {
        login("fans_me");
        Activity search = Robolectric.buildActivity(SearchOrMineCircleActivity.class,
                new Intent().putExtra("NAME_PINYIN", "搜索圈子")).setup().get();
        EditText edit = search.findViewById(R.id.editText);
        TextView side = search.findViewById(R.id.searchText);
        // With an empty box the side button reads "取消". A search action with no text only shows
        // the toast and sends nothing.
        assertEquals("取消", side.getText().toString());
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
        edit.setText("潜水");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "潜水" matches no circle, so the empty-result text appears somewhere in the window.
        AppHarness.idleUntil(() -> CircleManagementTestText.has(search, "没有搜索到相关的圈子～"), 20000);
        edit.setText("摄影");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recyclerview);
        AppHarness.idleUntil(() -> size(found) == 1 && rowView(found, 0) != null, 20000);
        assertEquals("摄影圈", text(rowView(found, 0), R.id.item_circle_name));
        AppHarness.screenshot(search, "sm_circle_2_search");
        rowView(found, 0).performClick();
        Activity circle = next(search, CircleDetailsDynamicsActivity.class);
        assertEquals("c_photo", circle.getIntent().getStringExtra("CIRCLE_ID"));
        RecyclerView feed = circle.findViewById(R.id.recyclerview);
        // The opened circle shows its two released dynamics.
        AppHarness.idleUntil(() -> size(feed) == 2, 20000);
        TextView title = circle.findViewById(R.id.title);
        assertEquals("摄影圈", title.getText().toString());
        // fans_me is already a member of c_photo in the seeded data, so the button reads as
        // joined.
        AppHarness.idleUntil(() -> "已加入".equals(text(circle, R.id.tv_apply_circle)), 20000);
        AppHarness.screenshot(circle, "sm_circle_3_activity");

        Activity mine = Robolectric.buildActivity(SearchOrMineCircleActivity.class,
                new Intent().putExtra("NAME_PINYIN", "我的圈子")).setup().get();
        RecyclerView my = mine.findViewById(R.id.recyclerview);
        // "My circles" for fans_me lists two circles, with "美食圈" first.
        AppHarness.idleUntil(() -> size(my) == 2 && rowView(my, 1) != null, 20000);
        assertEquals("美食圈", text(rowView(my, 0), R.id.item_circle_name));
        AppHarness.screenshot(mine, "sm_circle_4_mine");
    }

    @Test
    public void dynamicDetailShowsThePost() throws Exception {
        login("fans_me");
        Intent intent = new Intent().putExtra("CIRCLE_NAME", "摄影圈").putExtra("CIRCLE_ID", "c_photo").putExtra("CIRCLE_COMPANYID", "comp_1");
        Activity circle = Robolectric.buildActivity(CircleDetailsDynamicsActivity.class, intent).setup().get();
        RecyclerView feed = circle.findViewById(R.id.recyclerview);
        AppHarness.idleUntil(() -> size(feed) == 2 && rowView(feed, 1) != null, 20000);
        rowView(feed, 1).performClick();
        Activity detail = next(circle, com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity.class);
        // The row passes the dynamic's id to the detail screen as docId.
        assertEquals("d_photo1", detail.getIntent().getStringExtra("docId"));
        AppHarness.idleUntil(() -> CircleManagementTestText.has(detail, "清晨的江边，薄雾还没散去。"), 20000);
        assertTrue(CircleManagementTestText.has(detail, "小明"));
        AppHarness.screenshot(detail, "sm_dynamic_1_detail");
        // like, then a comment of one's own, which one may delete
        JSONObject db = AppHarness.backend().data().root();
        detail.findViewById(R.id.like_layout).performClick();
        // A like shows up as the dynamic's id in the store's "likes" array. The array may not
        // exist until the first like, hence the null check.
        AppHarness.idleUntil(() -> db.getJSONArray("likes") != null && db.getJSONArray("likes").contains("d_photo1"), 20000);
        detail.findViewById(R.id.commentContent).performClick();
        // idleFor lets the comment dialog fragment be committed before it is looked up by its
        // "COMMENT" tag in the page's child manager.
        AppHarness.idleFor(200);
        Fragment page = ((FragmentActivity) detail).getSupportFragmentManager().getFragments().get(0);
        com.evterio.add_comment.CommentDialog dialog = (com.evterio.add_comment.CommentDialog)
                page.getChildFragmentManager().findFragmentByTag("COMMENT");
        View sheet = dialog.getDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.editview2)).setText("雾里的江真好看");
        sheet.findViewById(R.id.commentSend).performClick();
        RecyclerView comments = detail.findViewById(R.id.recyclerview);
        AppHarness.idleUntil(() -> CircleManagementTestText.has(detail, "雾里的江真好看"), 20000);
        AppHarness.screenshot(detail, "sm_dynamic_2_commented");
        // a tap on a comment opens its replies; the input bar then answers it, but not one's own
        CommentTreeListLayout tree = detail.findViewById(R.id.comment_tree_layout);
        // Tapping one's own comment opens its reply tree. The input bar then refuses, with a
        // toast, to reply to one's own comment.
        row(comments, "雾里的江真好看").performClick();
        detail.findViewById(R.id.commentContent).performClick();
        assertEquals("不能回复自己~", ShadowToast.getTextOfLatestToast());
        tree.findViewById(R.id.close).performClick();
        row(comments, "谢谢大家").performClick();
        detail.findViewById(R.id.commentContent).performClick();
        AppHarness.idleFor(200);
        // The dialog is looked up again because the one found earlier may have been replaced by a
        // new instance.
        dialog = (com.evterio.add_comment.CommentDialog) page.getChildFragmentManager().findFragmentByTag("COMMENT");
        sheet = dialog.getDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.editview2)).setText("同意楼上");
        sheet.findViewById(R.id.commentSend).performClick();
        AppHarness.idleUntil(() -> CircleManagementTest.textView(tree, "同意楼上") != null, 20000);
        JSONObject reply = AppHarness.backend().data().select("comments", java.util.Collections.singletonMap("content", "同意楼上")).get(0);
        assertEquals("fans_a", reply.getString("beCommentedId"));
        // The reply's pid equals its scid, which places it directly under the first-level comment
        // it answers; beCommentedId is that comment's author.
        assertEquals(reply.getString("scid"), reply.getString("pid")); // under the first-level comment
        AppHarness.screenshot(detail, "sm_dynamic_3_reply");
        tree.findViewById(R.id.close).performClick();
        AppHarness.idleUntil(() -> CircleManagementTestText.has(detail, "1条回复"), 20000);
        View mine = CircleManagementTest.textView(comments, "雾里的江真好看");
        // Climbs from the comment's text to the nearest ancestor that holds a delete button, the
        // item of that comment.
        while (mine.findViewById(R.id.delete) == null) {
            mine = (View) mine.getParent();
        }
        mine.findViewById(R.id.delete).performClick();
        clickInDialog("确定");
        AppHarness.idleUntil(() -> !CircleManagementTestText.has(detail, "雾里的江真好看"), 20000);
        // another's dynamic: the share sheet offers a report
        detail.findViewById(R.id.rightButton).performClick();
        // Searches the latest dialog's window for the report label, then climbs to the ancestor
        // that has the click listener.
        View report = CircleManagementTest.textView(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报");
        while (!report.hasOnClickListeners()) {
            report = (View) report.getParent();
        }
        report.performClick();
        RecyclerView reasons = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.report_recyclerView);
        AppHarness.idleFor(100);
        reasons.getChildAt(0).performClick();
        // The toast appears synchronously on the reason tap. The report record arrives later,
        // hence the wait below.
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        AppHarness.idleUntil(() -> db.getJSONArray("reports") != null && db.getJSONArray("reports").size() == 1, 20000);
        assertEquals("d_photo1", db.getJSONArray("reports").getJSONObject(0).getString("contentId"));
    }

    @Test
    public void mastersGridOpensAMasterToFollowAndItsPosts() throws Exception {
        login("fans_me");
        // The seedingMaster channel also has two tabs. The masters grid is the second one.
        ViewPager tabs = openChannel("seedingMaster", "种草达人").getView().findViewById(R.id.rip2_pager);
        AppHarness.idleUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2, 20000);
        tabs.setCurrentItem(1);
        AppHarness.idleFor(500);
        View page = current(tabs, 1).getView();
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        // two masters of the module, ordered, above the list's footer
        AppHarness.idleUntil(() -> size(grid) == 3 && rowView(grid, 1) != null, 20000);
        assertEquals("美食达人阿强", text(rowView(grid, 0), R.id.masterName));
        AppHarness.screenshot(home, "sm_master_4_grid");
        rowView(grid, 0).performClick();
        Activity master = next(home, com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity.class);
        // the header and the released posts of the label
        AppHarness.idleUntil(() -> "美食达人阿强".equals(text(master, R.id.name)) && "1".equals(text(master, R.id.publishCount)), 20000);
        RecyclerView posts = master.findViewById(R.id.recyclerView);
        AppHarness.idleUntil(() -> size(posts) == 2 && rowView(posts, 0) != null, 20000); // the one released post, the footer
        master.findViewById(R.id.focus).performClick();
        AppHarness.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // The follow is stored in "follows" under the master's label id, lab_m1, not in
        // "attentions" like the circle members' follows.
        assertEquals(1, AppHarness.backend().data().select("follows", java.util.Collections.singletonMap("beFollowedId", "lab_m1")).size());
        AppHarness.screenshot(master, "sm_master_5_label");
    }

    @Test
    public void aCircleFeedKeepsItsSecondPageOnceWhenShownAgain() throws Exception {
        login("fans_me");
        // 11 released dynamics in the circle: two pages of ten
        JSONObject first = AppHarness.backend().data().select("dynamics", java.util.Collections.singletonMap("_id", "d_photo1")).get(0);
        for (int i = 0; i < 9; i++) {
            JSONObject more = JSONObject.parseObject(first.toJSONString());
            more.put("_id", "d_more" + i);
            more.put("docid", "d_more" + i);
            more.put("content", "江边" + i);
            more.put("srcontent", "江边" + i);
            AppHarness.backend().data().add("dynamics", more);
        }
        org.robolectric.android.controller.ActivityController<CircleDetailsDynamicsActivity> controller = Robolectric.buildActivity(CircleDetailsDynamicsActivity.class,
                new Intent().putExtra("CIRCLE_NAME", "摄影圈").putExtra("CIRCLE_ID", "c_photo").putExtra("CIRCLE_COMPANYID", "comp_1")).setup();
        Activity circle = controller.get();
        RecyclerView feed = circle.findViewById(R.id.recyclerview);
        // Waits for the first page of ten and for at least two answered member-status requests,
        // then settles so that nothing from the start arrives later.
        AppHarness.idleUntil(() -> size(feed) == 10 && answered("listCircleMember") >= 2, 20000);
        settle(1000);
        // the second page fails once: the next pull asks for that page again
        String dynamicsPath = "api/xy/circle/v1/getDynamicsOfCircleByOrder";
        // The original handler is kept so the finally block can put it back whether or not the
        // wait succeeds.
        com.evterio.backend.Routes.Handler dynamics = AppHarness.backend().routes().find(dynamicsPath);
        AppHarness.backend().routes().add(dynamicsPath, request -> { throw new IllegalStateException("down"); });
        try {
            int asked = answered("getDynamicsOfCircleByOrder");
            // autoLoadMore must return true, meaning the load-more was actually started and not
            // refused.
            assertTrue(((com.scwang.smartrefresh.layout.SmartRefreshLayout) circle.findViewById(R.id.smartRefresh)).autoLoadMore());
            // Waits for both the network-error toast and a new recorded answer, so the failure
            // came from this load-more request.
            AppHarness.idleUntil(() -> circle.getString(R.string.toast_net_error).equals(ShadowToast.getTextOfLatestToast())
                    && answered("getDynamicsOfCircleByOrder") > asked, 20000);
        } finally {
            AppHarness.backend().routes().add(dynamicsPath, dynamics);
        }
        // A second load-more tried while the failure footer is still showing could be ignored, so
        // this waits it out.
        AppHarness.idleFor(3000); // the footer's failure shows, then closes
        assertTrue(((com.scwang.smartrefresh.layout.SmartRefreshLayout) circle.findViewById(R.id.smartRefresh)).autoLoadMore());
        AppHarness.idleUntil(() -> size(feed) == 11, 20000);
        java.util.List<com.evterio.backend.RecordedRequest> pages = AppHarness.backend().requests("getDynamicsOfCircleByOrder");
        // After the failed attempt the next pull asks for page 2 again, not page 3: the failure
        // did not advance the page counter.
        assertEquals("2", pages.get(pages.size() - 1).param("currentPage"));
        // back from a post's detail: the screen asks again for the member's status, the second page stays once
        int members = answered("listCircleMember");
        // pause().resume() stands in for coming back from a post's detail. The member status is
        // asked again, and the feed must not append page 2 a second time, so it stays at 11.
        controller.pause().resume();
        AppHarness.idleUntil(() -> answered("listCircleMember") > members, 20000);
        settle(1500);
        assertEquals(11, size(feed));
    }

    @Test
    public void recreatedCircleAndMasterScreensShowTheirPageOnce() throws Exception {
        login("fans_me");
        // Each entry: the activity class, its starting intent, and the id of the container that
        // should hold exactly one page fragment.
        Object[][] screens = {
                {CircleDetailsDynamicsActivity.class, new Intent().putExtra("CIRCLE_NAME", "摄影圈").putExtra("CIRCLE_ID", "c_photo").putExtra("CIRCLE_COMPANYID", "comp_1"), R.id.container},
                {SearchOrMineCircleActivity.class, new Intent().putExtra("NAME_PINYIN", "我的圈子"), R.id.container},
                {com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity.class,
                        new Intent().putExtra("docId", "d_photo1").putExtra("circleId", "c_photo").putExtra("userId", "fans_a"), R.id.container},
                {com.evterio.seedingmaster.page.newmaster.masterdetail.NewMasterDetailActivity.class, new Intent().putExtra("LABEL_INFO", "fans_a").putExtra("circleId", MASTER_CIRCLE), R.id.contentContainer},
                {com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity.class,
                        new Intent().putExtra("LABEL_INFO", "lab_m2").putExtra("LABEL_TYPE", 1).putExtra("NAME_PINYIN", "zhongcao"), R.id.contentContainer},
                {com.evterio.seedingmaster.page.newmaster.allmaster.mvplist.NewAllMasterListActivity.class, new Intent().putExtra("circleId", MASTER_CIRCLE), R.id.container},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) screen[0];
            int container = (Integer) screen[2];
            // turned: the activity is made anew from its saved state
            org.robolectric.android.controller.ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(type, (Intent) screen[1]).setup();
            // Lets each screen finish loading before recreate() saves and restores its state.
            settle(1500);
            FragmentActivity again = controller.recreate().get();
            AppHarness.idleUntil(() -> ((ViewGroup) again.findViewById(container)).getChildCount() > 0, 20000);
            int pages = 0;
            // Counts the restored fragments placed in the container. A screen that adds its page
            // again on recreation would count 2.
            for (Fragment f : again.getSupportFragmentManager().getFragments()) {
                pages += f.getId() == container ? 1 : 0;
            }
            // The message is the screen's class name, so a failure names the screen at fault.
            assertEquals(type.getSimpleName(), 1, pages);
        }
    }

    /** Answered requests to the endpoint. */
    static int answered(String endpoint) {
        try {
            // Counts recorded requests with a nonzero status. Checked exceptions become
            // AssertionError so the lambdas passed to idleUntil can call this.
            return (int) AppHarness.backend().requests(endpoint).stream().filter(r -> r.status() != 0).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for a while of real time, so that answers on their way come in. */
    static void settle(long millis) throws InterruptedException {
        // A wall-clock deadline. settle(500) idles until 500 ms of real time have passed; its
        // timeout of 20500 ms cannot end the wait first.
        long end = System.currentTimeMillis() + millis;
        AppHarness.idleUntil(() -> System.currentTimeMillis() > end, millis + 20000);
    }

    // ------------------------------------------------------------------ helpers

    private JSONObject saved;

    /** The backend's channels and subscriptions as they were before the test (the app may replace them). */
    @After
    public void restoreChannels() throws Exception {
        // saved is set only by openChannel, so tests that never open a channel leave the store as
        // it is.
        if (saved != null) {
            DataStore db = AppHarness.backend().data();
            // Takes the same lock on the store that openChannel takes while reading and changing
            // these two entries.
            synchronized (db) {
                db.root().put("channels", saved.get("channels"));
                db.root().put("subscriptions", saved.get("subscriptions"));
            }
        }
    }

    /**
     * Set by openChannel and read by tests for screenshots and for the activities it starts.
     */
    private HomeActivity home;

    /** A news channel of the given type (as the backend's channel data names it), subscribed, then shown. */
    Fragment openChannel(String type, String name) throws Exception {
        DataStore db = AppHarness.backend().data();
        JSONObject channel = new JSONObject();
        channel.put("_id", "ch_" + type);
        channel.put("name", name);
        channel.put("type", type);
        // Every channel gets circleId c_photo and pageId page_ plus its type, whatever its type
        // is.
        channel.put("circleId", "c_photo");
        channel.put("pageId", "page_" + type);
        channel.put("remark", "");
        channel.put("mode", "");
        // Puts the channel under menu_news as subscribable. The page id is added below to that
        // menu's subscription list.
        channel.put("server", JSONObject.parseObject("{\"menuId\":\"menu_news\",\"subscribable\":true}"));
        synchronized (db) {
            // The snapshot is taken under the lock before anything is added. Subscriptions are
            // deep-copied through JSON, and channels are kept as a clone of the array.
            saved = new JSONObject();
            saved.put("channels", db.root().getJSONArray("channels").clone());
            saved.put("subscriptions", JSONObject.parseObject(db.root().getJSONObject("subscriptions").toJSONString()));
            db.add("channels", channel);
            db.object("subscriptions").getJSONArray("menu_news").add("page_" + type);
        }
        home = startHome();
        ViewPager channels = newsChannels(home);
        // The news pager has 7 tabs once the new channel is subscribed, and the new channel is the
        // last one, at index 6. This depends on the seeded subscriptions of menu_news.
        AppHarness.idleUntil(() -> channels.getAdapter().getCount() == 7, 20000);
        assertEquals(name, channels.getAdapter().getPageTitle(6));
        channels.setCurrentItem(6);
        // Gives the pager time to create the page at index 6 before current() reads it.
        AppHarness.idleFor(500);
        return current(channels, 6);
    }

    /** The list of a tab page (the fragment the pager shows at that position). */
    static RecyclerView list(ViewPager tabs, int position) {
        // Waits for the fragment's view, since the pager may not have created it yet. An interrupt
        // becomes AssertionError so callers need not declare it.
        Fragment page = current(tabs, position);
        try {
            AppHarness.idleUntil(() -> page.getView() != null, 20000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        View v = page.getView();
        return v.findViewById(R.id.recyclerview);
    }

    static HomeActivity startHome() throws Exception {
        // FIRST_OPEN is stored as false before the splash is built.
        SpManager.getInstance().set("FIRST_OPEN", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the splash has stored the app's main colour. Only then is skip tapped.
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
        splash.findViewById(R.id.skip).performClick();
        // HomeActivity is built from the intent the splash started, so it gets the same extras the
        // app would pass.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ViewGroup menus = home.findViewById(R.id.menusLayout);
        // At least three menu tabs show the home screen has laid out its menus.
        AppHarness.idleUntil(() -> menus.getChildCount() >= 3, 20000);
        return home;
    }

    static ViewPager newsChannels(HomeActivity home) throws InterruptedException {
        // Looks two levels down: the HomeMainFragment among the activity's fragments, then the
        // HomeFragment among its children. It returns that fragment's pager, or throws
        // AssertionError if none is found.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMainFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof HomeFragment) {
                        return child.getView().findViewById(R.id.rip2_pager);
                    }
                }
            }
        }
        throw new AssertionError("no news.HomeFragment");
    }

    static Fragment current(ViewPager pager, int position) {
        // instantiateItem returns the fragment already made for that position, or creates it. The
        // cast requires the pager's adapter to be a FragmentStatePagerAdapter.
        return (Fragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, position);
    }

    /** The row of a list that shows the text. */
    static View row(RecyclerView list, String text) {
        // Climbs from the view that shows the text to the list's direct child, which is the row
        // itself.
        View v = CircleManagementTest.textView(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    static JSONObject member(String circleId, String memberId) {
        try {
            // Scans every circleMembers record, since the select has no filter, and returns the
            // first match for both ids, or null if there is none.
            return AppHarness.backend().data().select("circleMembers", null).stream()
                    .filter(m -> circleId.equals(m.getString("circleId")) && memberId.equals(m.getString("memberId")))
                    .findFirst().orElse(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static final class CircleManagementTestText {
        static boolean has(Activity a, String text) {
            // Searches the whole window of the activity, not one list, so a text anywhere on
            // screen counts.
            return com.evterio.usercenter.CircleManagementTest.textView(a.getWindow().getDecorView(), text) != null;
        }
    }
}
