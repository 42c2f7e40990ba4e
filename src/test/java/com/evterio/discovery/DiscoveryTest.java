/*
 * Drives the app from the splash screen into Home's discovery tab under Robolectric. It checks,
 * against the test backend's recorded requests and canned data, what the tab shows and which
 * screens its entries start. setUp gives every test the same starting point: the splash passed,
 * Home built from the splash's next started intent, the third menu tab clicked and the tab's
 * two-row list filled. Each test then clicks a view, reads the intent that click produced through
 * awaitStarted or start, and builds that activity itself, because Robolectric records started
 * activities without launching them. The private helpers search fragment managers and view trees,
 * and tearDown clears the login before AppHarness cleans up.
 */
package com.evterio.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.AppHarness;
import com.evterio.backend.RecordedRequest;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.discovery.page.branch.BranchActivity;
import com.evterio.discovery.page.government.GovernmentActivity;
import com.evterio.discovery.page.noticedetail.NoticeDetailActivity;
import com.evterio.discovery.page.partycommittee.PartyCommitteeActivity;
import com.evterio.discovery.page.partycommitteedetail.PartyCommitteeDetailActivity;
import com.evterio.discovery.page.partycommitteedetail.PartyCommitteeDetailFragment;
import com.evterio.discovery.page.roadcondition.RoadConditionActivity;
import com.evterio.discovery.page.roadcondition.RoadConditionFragment;
import com.evterio.ugc.ugcdetail.PostingDetailActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The discovery tab (便民区) of Home and the screens it opens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoveryTest {
    /**
     * Built in setUp from the splash's started intent; discoveryView and serviceGrid read from it,
     * so they work only after setUp has run.
     */
    private HomeActivity home;
    /**
     * The discovery tab's top-level list. setUp waits for exactly two children: child 0 holds the
     * platform entries (layout1, layout2) and child 1 holds the service grid.
     */
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        // Drops requests recorded by earlier tests, so awaitRequest and requests in this test see
        // only this test's traffic.
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
        SpManager.getInstance().set("FIRST_OPEN", false);
        // Stops echoing log lines to a stream. ShadowLog still keeps them for getLogs, which
        // assertUgcListOpened searches.
        ShadowLog.stream = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash counts as ready once the main colour key holds a non-empty value. The
        // condition is polled with a limit of 20000 ms.
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
        // Skip makes the splash start Home. That intent is then taken from the splash's shadow,
        // because Robolectric does not open it by itself.
        splash.findViewById(R.id.skip).performClick();
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ViewGroup menus = home.findViewById(R.id.menusLayout);
        // Waits for all five menu entries from the backend before clicking by index, so that child
        // 2 exists.
        AppHarness.idleUntil(() -> menus.getChildCount() == 5, 20000);
        // the backend's third menu, code FX, is the discovery tab
        menus.getChildAt(2).performClick();
        // The tab's fragment arrives after the click is processed, so discoveryView is polled
        // until it stops returning null.
        AppHarness.idleUntil(() -> discoveryView() != null, 20000);
        rows = discoveryView().findViewById(R.id.recyclerView);
        AppHarness.idleUntil(() -> rows.getChildCount() == 2, 20000);
    }

    /**
     * Returns the view of the first DiscoveryFragment in Home's support fragment manager whose
     * view has been created. It returns null while there is none, which is why it is used inside
     * idleUntil.
     */
    private View discoveryView() {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoveryFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        // Without this, a login made by logIn would carry into the next test, where the logged-out
        // join button is expected.
        UserInfoManager.clearUserInfo();
        AppHarness.endOfTest();
    }

    @Test
    public void tabShowsHotPlatformsAndTheServiceGridWithFetchedLabels() throws Exception {
        assertEquals("便民区", ((TextView) discoveryView().findViewById(R.id.title)).getText().toString());
        // Waits up to 5000 ms for the labels call. Its conditionParam.moduleName shows which
        // module's labels the grid asked for.
        RecordedRequest labels = AppHarness.backend().awaitRequest("queryModuleLabel4Page", 5000);
        assertEquals("便民服务", labels.jsonObject().getJSONObject("conditionParam").getString("moduleName"));
        RecyclerView grid = serviceGrid();
        // The grid has five cells in a fixed order; serviceGridOpensWhatEachEntryNames clicks them
        // by these same indexes.
        AppHarness.idleUntil(() -> grid.getChildCount() == 5, 5000);
        String[] names = {"报料", "实时路况", "二手交易", "水电缴费", "公积金查询"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.gridItemName)).getText().toString());
        }
        AppHarness.screenshot(home, "discovery_tab");
    }

    @Test
    public void serviceGridOpensWhatEachEntryNames() throws Exception {
        RecyclerView grid = serviceGrid();
        AppHarness.idleUntil(() -> grid.getChildCount() == 5, 5000);
        // a fetched service online: its outer page in the web view
        grid.getChildAt(3).performClick();
        // Takes the next started intent that names a component, here the web page opened for the
        // online service.
        Intent web = awaitStarted(home);
        assertEquals("com.evterio.news.page.htmlcontent.WebViewActivity", web.getComponent().getClassName());
        assertEquals("水电缴费", web.getStringExtra("WEB_TITLE"));
        assertTrue(web.getStringExtra("WEB_URL").endsWith("files/site.html"));
        // a fetched service offline
        grid.getChildAt(4).performClick();
        // The offline entry starts nothing, so the only outcome to wait for is the latest toast
        // text.
        AppHarness.idleUntil(() -> "该服务已下线！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // 实时路况: the road-condition list
        grid.getChildAt(1).performClick();
        // Clicks go in the order 3, 4, 1, 0, 2. Each awaitStarted consumes one queued intent, and
        // the offline click adds none, so this read gets the road-condition intent and not a
        // leftover.
        assertEquals(RoadConditionActivity.class.getName(), awaitStarted(home).getComponent().getClassName());
        // 报料 and 二手交易: the UGC list route with their word type
        assertUgcListOpened(grid.getChildAt(0), "爆料");
        assertUgcListOpened(grid.getChildAt(2), "二手");
    }

    @Test
    public void partyCommitteeNoticesBranchesSearchAndJoin() throws Exception {
        ((ViewGroup) rows.getChildAt(0)).findViewById(R.id.layout1).performClick();
        // start asserts that the intent targets this class, builds the activity and idles 100 ms.
        PartyCommitteeActivity committees = start(PartyCommitteeActivity.class, home);
        RecyclerView grid = firstRecycler(committees.getWindow().getDecorView());
        // rowsWith counts only rows that hold a branchName, so a paging footer is not counted; two
        // committees are expected.
        AppHarness.idleUntil(() -> rowsWith(grid, R.id.branchName) == 2, 10000);
        assertEquals("市直机关党委", ((TextView) grid.getChildAt(0).findViewById(R.id.branchName)).getText().toString());
        AppHarness.screenshot(committees, "discovery_party_committees");

        grid.getChildAt(0).performClick();
        PartyCommitteeDetailActivity detail = start(PartyCommitteeDetailActivity.class, committees);
        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        // Waits for both tabs and for the header name, since the two arrive from separate loads.
        AppHarness.idleUntil(() -> tabs.getTabCount() == 2
                && "市直机关党委".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()), 10000);
        assertEquals("党务公开", tabs.getTabAt(0).getText().toString());
        // logged out: no branch of the user, so the join button
        View join = detail.findViewById(R.id.joinImage);
        AppHarness.idleUntil(() -> join.getVisibility() == View.VISIBLE, 5000);
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // The pager's first child holds the first tab's page, and its notices list is the first
        // RecyclerView found inside it.
        RecyclerView notices = firstRecycler(pager.getChildAt(0));
        AppHarness.idleUntil(() -> rowsWith(notices, R.id.noticeName) == 2, 10000);
        AppHarness.screenshot(detail, "discovery_committee_detail");

        notices.getChildAt(0).performClick();
        // Read from detail's own started queue, since the notice row was clicked inside the detail
        // activity.
        NoticeDetailActivity notice = start(NoticeDetailActivity.class, detail);
        AppHarness.idleUntil(() -> ((TextView) notice.findViewById(R.id.content)).getText().toString().startsWith("关于开展"), 10000);
        assertEquals(View.VISIBLE, notice.findViewById(R.id.nineGrid).getVisibility());
        AppHarness.screenshot(notice, "discovery_notice_detail");

        // detail is still alive after the notice screen was built, so the join click starts
        // BranchActivity from it.
        join.performClick();
        BranchActivity branches = start(BranchActivity.class, detail);
        RecyclerView list = firstRecycler(branches.findViewById(R.id.container));
        AppHarness.idleUntil(() -> rowsWith(list, R.id.branchName) == 3, 10000);
        TextView search = branches.findViewById(R.id.searchText);
        // With nothing typed, the click only shows the 还未输入搜索内容～ toast; no filtering happens.
        search.performClick();
        assertEquals("还未输入搜索内容～", ShadowToast.getTextOfLatestToast());
        search.performClick();
        ((EditText) branches.findViewById(R.id.editText)).setText("第二");
        // With text entered, this click runs the search, and the button then reads 取消.
        search.performClick();
        // The 100 ms idle inside the condition gives the filtered list time to lay out between
        // polls; the wait ends when one branch row is left.
        AppHarness.idleUntil(() -> { AppHarness.idleFor(100); return rowsWith(list, R.id.branchName) == 1; }, 10000);
        assertEquals("取消", search.getText().toString());
        AppHarness.screenshot(branches, "discovery_branch_search");

        // applying needs a login
        View add = list.getChildAt(0).findViewById(R.id.addBranch);
        // Logged out, the click starts the login page instead of applying; that intent is read
        // straight from branches.
        add.performClick();
        assertEquals("com.evterio.usercenter.login.LoginActivity", shadowOf(branches).getNextStartedActivity().getComponent().getClassName());
        // After logIn the same row view is clicked again, now as the logged-in user.
        logIn("u_new");
        add.performClick();
        AppHarness.idleUntil(() -> "待审核".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The application request carries authorityId lab_b2, the id behind the one row left after
        // the 第二 search.
        assertEquals("lab_b2", AppHarness.backend().awaitRequest("applyFansAuthority", 5000).param("authorityId"));
        // the backend refuses a second application, and its message is shown
        add.performClick();
        AppHarness.idleUntil(() -> "已申请过该支部，请勿重复申请".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void aMemberSeesTheBranchChatWhichOpensTheChatRoom() throws Exception {
        // Logs in before the committee screens are built, so the detail screen finds the user's
        // branch and shows the chat entry instead of the join button.
        logIn("u_party");
        ((ViewGroup) rows.getChildAt(0)).findViewById(R.id.layout1).performClick();
        PartyCommitteeActivity committees = start(PartyCommitteeActivity.class, home);
        RecyclerView grid = firstRecycler(committees.getWindow().getDecorView());
        AppHarness.idleUntil(() -> rowsWith(grid, R.id.branchName) == 2, 10000);
        grid.getChildAt(0).performClick();
        PartyCommitteeDetailActivity detail = start(PartyCommitteeDetailActivity.class, committees);
        View chat = detail.findViewById(R.id.toChat);
        AppHarness.idleUntil(() -> chat.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, detail.findViewById(R.id.joinImage).getVisibility());
        chat.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.evterio.chat.ChatActivity", intent.getComponent().getClassName());
        // The intent is checked for chatType 3 and, as userId, the room id of the branch; the 0
        // default makes a missing extra fail.
        assertEquals(3, intent.getIntExtra("chatType", 0));
        assertEquals("room_lab_b1", intent.getStringExtra("userId"));
        // the chat stand-in opens with the branch's room
        Activity room = Robolectric.buildActivity(com.evterio.chat.ChatActivity.class, intent).setup().get();
        java.util.ArrayList<View> shown = new java.util.ArrayList<>();
        // findViewsWithText collects every view whose text matches the room caption; exactly one
        // is expected.
        room.getWindow().getDecorView().findViewsWithText(shown, "聊天室：room_lab_b1", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        AppHarness.screenshot(room, "discovery_branch_chat");
    }

    @Test
    public void governmentAndRoadConditionListsOpenTheirItems() throws Exception {
        ((ViewGroup) rows.getChildAt(0)).findViewById(R.id.layout2).performClick();
        GovernmentActivity government = start(GovernmentActivity.class, home);
        RecyclerView list = firstRecycler(government.getWindow().getDecorView());
        // Three rows that hold a company view are expected, in the backend's order.
        AppHarness.idleUntil(() -> rowsWith(list, R.id.company) == 3, 10000);
        assertEquals("市交通运输局", ((TextView) list.getChildAt(0).findViewById(R.id.company)).getText().toString());
        AppHarness.screenshot(government, "discovery_government");
        list.getChildAt(0).performClick();
        Intent label = shadowOf(government).getNextStartedActivity();
        assertEquals("lab_g1", label.getStringExtra("LABEL_INFO"));
        // The click passes the label id and label type 3 as extras; the 0 default makes a missing
        // type fail.
        assertEquals(3, label.getIntExtra("LABEL_TYPE", 0));

        // Home is still alive, so the service grid is reached again through rows.
        RecyclerView grid = serviceGrid();
        AppHarness.idleUntil(() -> grid.getChildCount() == 5, 5000);
        grid.getChildAt(1).performClick();
        RoadConditionActivity road = start(RoadConditionActivity.class, home);
        RecyclerView posts = firstRecycler(road.getWindow().getDecorView());
        // only the posts the backend has approved (status 1), the pinned one first
        AppHarness.idleUntil(() -> rowsWith(posts, R.id.desc) == 2, 10000);
        assertEquals("拥堵", ((TextView) posts.getChildAt(0).findViewById(R.id.status)).getText().toString());
        // Like counts for the shown posts are asked for in one call, with the ids joined by a
        // comma in list order.
        assertEquals("post_t1,post_t2", AppHarness.backend().awaitRequest("querySupportNumBatch", 5000).param("beCountIds"));
        AppHarness.screenshot(road, "discovery_road_conditions");
        posts.getChildAt(0).performClick();
        Intent post = shadowOf(road).getNextStartedActivity();
        assertEquals("traffic", post.getStringExtra("type"));
        // The post is handed over as a JSON string in the info extra; its docid and likeNum are
        // read back from it.
        assertEquals("post_t1", JSON.parseObject(post.getStringExtra("info")).getString("docid"));
        assertEquals(4, JSON.parseObject(post.getStringExtra("info")).getIntValue("likeNum"));
        // the post detail opens with its text and its author
        PostingDetailActivity page = Robolectric.buildActivity(PostingDetailActivity.class, post).setup().get();
        // A fixed idle lets the detail load. The header is taken as the first child of the page's
        // first RecyclerView.
        AppHarness.idleFor(500);
        View header = firstRecycler(page.getWindow().getDecorView()).getChildAt(0);
        assertEquals("长江路与湖东路交叉口施工，车辆排队约500米，请绕行。", ((TextView) header.findViewById(com.evterio.ugc.R.id.content)).getText().toString());
        assertEquals("交警支队", ((TextView) header.findViewById(com.evterio.ugc.R.id.name)).getText().toString());
        AppHarness.screenshot(page, "discovery_road_condition_post");
    }

    @Test
    public void roadConditionAndCommitteeScreensKeepOneListWhenRecreated() throws Exception {
        RecyclerView grid = serviceGrid();
        AppHarness.idleUntil(() -> grid.getChildCount() == 5, 5000);
        grid.getChildAt(1).performClick();
        // The controller is kept, not just the activity, because recreate is called on it below.
        ActivityController<RoadConditionActivity> road = Robolectric.buildActivity(RoadConditionActivity.class, awaitStarted(home)).setup();
        AppHarness.idleUntil(() -> rowsWith(firstRecycler(road.get().findViewById(R.id.container)), R.id.desc) == 2, 10000);
        // a rotation: the screen is built again from its saved state
        road.recreate();
        AppHarness.idleUntil(() -> rowsWith(firstRecycler(road.get().findViewById(R.id.container)), R.id.desc) == 2, 10000);
        // After recreation exactly one RoadConditionFragment must be in the manager, meaning no
        // second copy was added beside the restored one.
        assertEquals(1, fragmentsOf(road.get(), RoadConditionFragment.class));

        ((ViewGroup) rows.getChildAt(0)).findViewById(R.id.layout1).performClick();
        PartyCommitteeActivity committees = start(PartyCommitteeActivity.class, home);
        RecyclerView branches = firstRecycler(committees.getWindow().getDecorView());
        AppHarness.idleUntil(() -> rowsWith(branches, R.id.branchName) == 2, 10000);
        branches.getChildAt(0).performClick();
        ActivityController<PartyCommitteeDetailActivity> detail = Robolectric.buildActivity(PartyCommitteeDetailActivity.class, awaitStarted(committees)).setup();
        AppHarness.idleUntil(() -> ((TabLayout) detail.get().findViewById(R.id.tabLayout)).getTabCount() == 2, 10000);
        detail.recreate();
        AppHarness.idleUntil(() -> ((TabLayout) detail.get().findViewById(R.id.tabLayout)).getTabCount() == 2, 10000);
        // As with the road screen, the recreated detail must hold exactly one
        // PartyCommitteeDetailFragment.
        assertEquals(1, fragmentsOf(detail.get(), PartyCommitteeDetailFragment.class));
    }

    /**
     * Counts the fragments of the given type in the activity's support fragment manager. Child
     * managers are not searched.
     */
    private static int fragmentsOf(android.support.v4.app.FragmentActivity activity, Class<?> type) {
        int n = 0;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            n += type.isInstance(f) ? 1 : 0;
        }
        return n;
    }

    /** ARouter started the UGC list of that word type, or (its host not yet in the build) logged the missing route. */
    private static void assertUgcListOpened(View entry, String wordType) {
        // Started activities are tracked here at application level. The loop drains that queue so
        // the next intent read belongs to this click only.
        android.app.Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the test already looked at
        }
        entry.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // A null intent means no screen started, so the route-missing log line is checked instead.
        if (started != null) {
            assertEquals(wordType, started.getStringExtra("WORD_TYPE"));
        } else {
            assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("[/ugc/UgcCommonActivity]")));
        }
    }

    /** Logs in the way the login page does: the user as the backend answers it, kept by SaveUserInfoUtils. */
    private static void logIn(String userId) {
        // Parses a backend-shaped reply, holding only _id and name, into UserInfo and saves it as
        // the login page would.
        SaveUserInfoUtils.saveUserInfo(JSON.parseObject(
                "{\"code\":0,\"message\":\"处理成功\",\"data\":{\"_id\":\"" + userId + "\",\"name\":\"党员\"}}", UserInfo.class));
    }

    private RecyclerView serviceGrid() {
        // The grid is the RecyclerView inside the tab list's second row.
        return ((ViewGroup) rows.getChildAt(1)).findViewById(R.id.recyclerView);
    }

    private static Intent awaitStarted(Activity from) throws InterruptedException {
        // A one-element array because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        // screens are told apart by their class (intents without one, e.g. a system page, are passed over)
        AppHarness.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent() != null, 10000);
        return started[0];
    }

    /**
     * Combines awaitStarted, a class check and building the activity. The 100 ms idle lets the new
     * screen begin its first load.
     */
    private static <T extends Activity> T start(Class<T> type, Activity from) throws Exception {
        Intent intent = awaitStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHarness.idleFor(100);
        return activity;
    }

    /** Rows of a list holding a view of that id (a paged list has a footer besides). */
    private static int rowsWith(RecyclerView list, int id) {
        // Counts only attached children, that is the laid-out rows, not every adapter item.
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            n += list.getChildAt(i).findViewById(id) != null ? 1 : 0;
        }
        return n;
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView reached, or null when
     * the tree holds none.
     */
    private static RecyclerView firstRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView r = firstRecycler(((ViewGroup) view).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
