/*
 * Exercises the civilisation practice centre screens through Robolectric. The centre is reached
 * either as a channel in Home's news strip or by routing a link through WebViewActivity.launch.
 * Each test then taps tags, follows the started intents with next, and checks shown text, toasts,
 * and the requests or records the harness backend holds. Every activity built through start is
 * kept in started, so tearDown can pause, stop and destroy them newest first after letting pending
 * answers land. Sign-in is set by writing user info directly and cleared in both setUp and
 * tearDown.
 */
package com.evterio.newtimes_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.AppHarness;
import com.evterio.backend.DataStore;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.news.HomeFragment;
import com.evterio.news.HomeMainFragment;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.newtimes_center.page.culturephoto.CulturePhotoActivity;
import com.evterio.newtimes_center.page.home.NewTimesHomeActivity;
import com.evterio.newtimes_center.page.home.NewTimesHomeFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The new-times civilisation practice centre against the backend stand-in: reached from a home
 * channel and from a web link, then its tags (teams, activities, ranking, needs orders, personal
 * centre, knowledge lecture).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewTimesCenterTest {
    /** The centre's link as the backend's home channel carries it. */
    private static final String CENTRE_URL = "http://127.0.0.1/files/site.html?companyName=西阳"
            + "&companyId=company_nt&productId=product_nt&type=sjzx&sourceId=src_nt";

    /**
     * Read when the class loads, before any test runs, so tearDown can restore the page source id
     * and name that the centre overwrites.
     */
    private static final String SOURCE_ID = WordKeyTypeManger.PAGE_SOUCEID;
    private static final String SOURCE_NAME = WordKeyTypeManger.PAGE_SOUCENAME;
    /**
     * Set in setUp from AppHarness. db is its data store, whose records the tests read and in some
     * cases edit.
     */
    private com.evterio.backend.BackendServer backend;
    private DataStore db;
    /** Activities started by a test, closed at its end as Android closes a finished task. */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = AppHarness.backend();
        db = backend.data();
        // Clearing recorded requests makes requests(...) and awaitRequest in a test see only that
        // test's calls.
        backend.clearRequests();
        SpManager.getInstance().set("FIRST_OPEN", false);
        // Each test starts signed out; tests that need a user call login themselves.
        logout();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way reach the pages before these close
        for (int i = 0; i < 3; i++) {
            // Alternates real time and looper idling three times, so answers that arrive in real
            // time are also delivered to the pages.
            Thread.sleep(200);
            AppHarness.idleFor(100);
        }
        // Closed in reverse order of opening, as a back stack unwinds; each controller goes
        // through pause, stop and destroy.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        logout();
        // a phone would start the next run in a new process: the statics the centre sets go back
        com.evterio.base.RippleApi.getInstance().setTabPosition(0);
        com.evterio.base.router.Router.NEW_TIMES_PAGE = false;
        // Restored to the values captured in SOURCE_ID and SOURCE_NAME when the class loaded.
        WordKeyTypeManger.PAGE_SOUCEID = SOURCE_ID;
        WordKeyTypeManger.PAGE_SOUCENAME = SOURCE_NAME;
        AppHarness.endOfTest();
    }

    @Test
    public void homeChannelOpensTheCentreWithItsTagsAndTabs() throws Exception {
        // subscriptions is the backend's object, so the put below changes the channels Home loads.
        // The earlier menu_news value is kept and put back in finally.
        JSONObject subscriptions = db.object("subscriptions");
        Object before = subscriptions.get("menu_news");
        // the user has added the centre's channel to the news strip
        subscriptions.put("menu_news", JSON.parseArray("[\"page_ty\",\"page_sjzx\"]"));
        // Splash and Home are both built through start, so tearDown closes them along with the
        // rest.
        try {
            AppHarness.hostServices();
            SplashActivity splash = start(SplashActivity.class);
            // The skip is tapped only once APP_MAIN_COLOR_KEY has a value, so Home is built after
            // that setting exists.
            AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
            splash.findViewById(com.evterio.maanshan_builder.R.id.skip).performClick();
            HomeActivity home = start(HomeActivity.class,
                    shadowOf(splash).getNextStartedActivity());
            ViewPager channels = newsChannels(home);
            // With page_sjzx added to the subscription, the strip must hold seven pages with 文明实践
            // at index 6.
            AppHarness.idleUntil(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 7, 20000);
            assertEquals("文明实践", channels.getAdapter().getPageTitle(6));
            // Moving to index 6 builds the centre fragment; 文明动态 showing on screen marks it as
            // built.
            channels.setCurrentItem(6);
            AppHarness.idleUntil(() -> findText(home.getWindow().getDecorView(), "文明动态") != null, 20000);

            assertTrue(findFragment(home.getSupportFragmentManager().getFragments(), NewTimesHomeFragment.class));
            // The channel stores company_nt as the centre's company id in SpManager, the same
            // companyId that CENTRE_URL carries.
            assertEquals("company_nt", SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", ""));
            View root = home.getWindow().getDecorView();
            // findText only matches shown views, so every tag must be visible on screen, not just
            // present in the tree.
            for (String tag : new String[]{"志愿团队", "活动招募", "排行榜", "需求点单", "文明随拍", "积分兑换", "知识大讲堂", "个人中心"}) {
                assertNotNull(tag, findText(root, tag));
            }
            // PAGE_SOUCENAME reaches the centre's name only after loading, so the wait comes
            // before the top image's visibility check.
            AppHarness.idleUntil(() -> "西阳新时代文明实践中心".equals(WordKeyTypeManger.PAGE_SOUCENAME), 20000);
            assertEquals(View.VISIBLE, root.findViewById(R.id.iv_new_times_top).getVisibility());
            // awaitRequest waits up to 5000 ms for a queryPages request, whose companyId must be
            // company_nt.
            assertEquals("company_nt", backend.awaitRequest("queryPages", 5000).param("companyId"));
            AppHarness.idleUntil(() -> findText(root, "西阳新时代文明实践中心揭牌") != null, 20000);
            AppHarness.idleFor(1000);
            AppHarness.screenshot(home, "newtimes_1_home_channel");
        } finally {
            subscriptions.put("menu_news", before);
        }
    }

    @Test
    public void webLinkOpensTheCentreActivity() throws Exception {
        // openCentre has already routed the link, so the link's productId is readable from
        // SpManager right after.
        Activity centre = openCentre();
        assertEquals("西阳新时代文明实践中心", ((TextView) centre.findViewById(R.id.title)).getText().toString());
        assertEquals("product_nt", SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", ""));
        // This first 文明随拍 tap is only checked for the activity it starts; the intent is taken and
        // not built.
        tapTag(centre, "文明随拍");
        assertTrue(shadowOf(centre).getNextStartedActivity().getComponent().getClassName().endsWith("CulturePhotoActivity"));
        tapTag(centre, "积分兑换");
        // showedToast looks through every toast shown in the test, not only the latest one.
        assertTrue("敬请期待", ShadowToast.showedToast("敬请期待"));
        // the knowledge lecture is a WeChat mini program; this device has no WeChat
        tapTag(centre, "知识大讲堂");
        assertTrue("请先安装微信", ShadowToast.showedToast("请先安装微信"));
        AppHarness.idleUntil(() -> findText(centre.getWindow().getDecorView(), "西阳新时代文明实践中心揭牌") != null, 20000);
        AppHarness.idleFor(500);
        AppHarness.screenshot(centre, "newtimes_2_centre_activity");
        // 文明随拍 lists the posts of the centre's source
        AppHarness.idleUntil(() -> "西阳新时代文明实践中心".equals(WordKeyTypeManger.PAGE_SOUCENAME), 20000);
        tapTag(centre, "文明随拍");
        // This intent is built into a CulturePhotoActivity directly rather than through next, so
        // it is not added to started.
        Activity photos = Robolectric.buildActivity(CulturePhotoActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        AppHarness.idleUntil(() -> findText(photos.getWindow().getDecorView(), "志愿者清扫街道") != null, 20000);
        AppHarness.screenshot(photos, "newtimes_3_culture_photos");
    }

    @Test
    public void teamsListSearchAndDetail() throws Exception {
        Activity centre = openCentre();
        tapTag(centre, "志愿团队");
        // next takes the intent the tag started and builds that activity.
        Activity teams = next(centre);
        View root = teams.getWindow().getDecorView();
        AppHarness.idleUntil(() -> findText(root, "敬老助残志愿服务队") != null, 20000);
        assertEquals(3, listCount(teams));   // the other centre's team is not listed
        AppHarness.screenshot(teams, "newtimes_3_teams");

        // Opens the search screen from the team list; next builds it below.
        teams.findViewById(R.id.tv_search_wish).performClick();
        Activity search = next(teams);
        EditText field = search.findViewById(R.id.et_search_wish);
        field.setText("交通");
        field.onEditorAction(0);   // IME action without a key event does not search
        // A down and up ENTER pair is dispatched to the field, and the search result of one team
        // is awaited after it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppHarness.idleUntil(() -> listCount(search) == 1, 20000);
        // The last queryVolunteerTeam request is the search, so its keyValue must be the typed 交通.
        List<com.evterio.backend.RecordedRequest> queries = backend.requests("queryVolunteerTeam");
        assertEquals("交通", queries.get(queries.size() - 1).param("keyValue"));

        clickText(search, "文明交通志愿服务队");
        Activity detail = next(search);
        // The detail is ready once the member count line shows; 86分 is then looked up on the same
        // page.
        AppHarness.idleUntil(() -> findText(detail.getWindow().getDecorView(), "团队成员（1人）") != null, 20000);
        assertNotNull(findText(detail.getWindow().getDecorView(), "86分"));
        AppHarness.screenshot(detail, "newtimes_4_team_detail");
    }

    @Test
    public void joiningAndQuittingATeamFollowItsStatus() throws Exception {
        Activity detail = teamDetail("team1");
        // signed out: the button asks for a login
        detail.findViewById(R.id.iv_apply_add).performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));

        // a user who is no volunteer is sent to the volunteer application (code 1005)
        login("fans_x", "游客");
        // A new detail page is built after login so it loads for the new user; the earlier page
        // stays in started.
        detail = teamDetail("team1");
        detail.findViewById(R.id.iv_apply_add).performClick();
        // A final copy of detail for the lambdas below, since detail itself is reassigned.
        Activity d1 = detail;
        // peekNextStartedActivity waits without taking the intent, so getNextStartedActivity below
        // still returns it.
        AppHarness.idleUntil(() -> shadowOf(d1).peekNextStartedActivity() != null, 20000);
        assertTrue(shadowOf(d1).getNextStartedActivity().getComponent().getClassName().endsWith("ApplyVolunteerActivity"));

        // a member quits through the bottom menu, joins again and then waits for the review
        login("fans_v3", "刘洋");
        Activity d2 = teamDetail("team1");
        // The count goes from two to one when fans_v3 leaves; this is checked both on screen and
        // in the teamMembers records.
        AppHarness.idleUntil(() -> findText(d2.getWindow().getDecorView(), "团队成员（2人）") != null, 20000);
        d2.findViewById(R.id.iv_apply_add).performClick();
        // For a member the button opens a bottom menu dialog rather than starting an activity.
        Dialog menu = ShadowDialog.getLatestDialog();
        clickText(menu.getWindow().getDecorView(), "退出组织");
        AppHarness.idleUntil(() -> findText(d2.getWindow().getDecorView(), "团队成员（1人）") != null, 20000);
        assertEquals(0, db.select("teamMembers", java.util.Collections.singletonMap("fansId", "fans_v3")).size());

        // Tapped again as a non-member, the user joins, so the backend holds exactly one
        // teamMembers record for fans_v3.
        d2.findViewById(R.id.iv_apply_add).performClick();
        AppHarness.idleUntil(() -> db.select("teamMembers", java.util.Collections.singletonMap("fansId", "fans_v3")).size() == 1, 20000);
        // the page takes the answer (status: under review) before the next tap: it enables the button again
        AppHarness.idleUntil(() -> d2.findViewById(R.id.iv_apply_add).isEnabled(), 20000);
        // With the status now under review, the tap only shows the 后台正在审核中 toast.
        d2.findViewById(R.id.iv_apply_add).performClick();
        assertTrue("后台正在审核中", ShadowToast.showedToast("后台正在审核中"));
    }

    @Test
    public void recruitmentListOpensTheActivityPage() throws Exception {
        Activity centre = openCentre();
        tapTag(centre, "活动招募");
        Activity recruit = next(centre);
        // Three activities must be listed, with 已招募：18/30人 shown on a row.
        AppHarness.idleUntil(() -> listCount(recruit) == 3, 20000);
        assertNotNull(findText(recruit.getWindow().getDecorView(), "已招募：18/30人"));
        AppHarness.screenshot(recruit, "newtimes_5_recruit");

        clickText(recruit, "社区环境清洁行动");
        // The WEB_URL ends with a query of appCode, companyId and the activity id, and the title
        // extra is the row's name.
        Intent page = shadowOf(recruit).getNextStartedActivity();
        assertTrue(page.getStringExtra("WEB_URL").endsWith("files/activity.html?appCode=xiyang&companyId=company_nt&id=act1"));
        assertEquals("社区环境清洁行动", page.getStringExtra("WEB_TITLE"));
        // an activity with its own link gets the query added to it
        clickText(recruit, "关爱老人走访慰问");
        // act2 has an activityLink of its own, yet the link must end with the same query form as
        // act1.
        String link = shadowOf(recruit).getNextStartedActivity().getStringExtra("WEB_URL");
        assertTrue(link, link.endsWith("files/activity.html?appCode=xiyang&companyId=company_nt&id=act2"));
        // The first row's intent is also built into ActionWebViewActivity, which must still be
        // open after 500 ms of idle.
        Activity web = start(
                com.evterio.newtimes_center.page.recruit.ui.ActionWebViewActivity.class, page);
        AppHarness.idleFor(500);
        assertFalse(web.isFinishing());
        AppHarness.screenshot(web, "newtimes_7_activity_page");
    }

    @Test
    public void activityPageOpensOtherSitesOutsideTheApp() throws Exception {
        // A hand-built intent with an empty title is enough to open the page.
        Intent intent = new Intent().putExtra("WEB_URL", "http://127.0.0.1/files/activity.html?id=act1").putExtra("WEB_TITLE", "");
        Activity page = start(com.evterio.newtimes_center.page.recruit.ui.ActionWebViewActivity.class, intent);
        // The view with id x5WebView is the SDK's WebView; getView returns the
        // android.webkit.WebView under it, whose client the shadow exposes.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.x5WebView)).getView();
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/files/site.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/"));
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://example.com/", out.getDataString());
    }

    @Test
    public void activityLinkWithItsOwnQueryGetsTheParametersAdded() throws Exception {
        JSONObject act2 = db.findById("volunteerActivities", "act2");
        // act2's record gets a query of its own. For example, the link becomes
        // activity.html?from=app, and the app must then add its parameters with & after from=app,
        // as the expected ending shows.
        act2.put("activityLink", act2.getString("activityLink") + "?from=app");
        Activity centre = openCentre();
        tapTag(centre, "活动招募");
        Activity recruit = next(centre);
        AppHarness.idleUntil(() -> listCount(recruit) == 3, 20000);
        clickText(recruit, "关爱老人走访慰问");
        String link = shadowOf(recruit).getNextStartedActivity().getStringExtra("WEB_URL");
        assertTrue(link, link.endsWith("files/activity.html?from=app&appCode=xiyang&companyId=company_nt&id=act2"));
    }

    @Test
    public void aTurnedCentrePageKeepsOneScreen() throws Exception {
        Activity centre = openCentre();
        tapTag(centre, "需求点单");
        // The returned activity is not used; next is called so the order screen's controller lands
        // in started.
        next(centre);
        // The newest entry in started is the order screen just built.
        ActivityController<? extends Activity> order = started.get(started.size() - 1);
        order.recreate();   // the phone turned
        AppHarness.idleFor(200);
        int screens = 0;
        // Counts fragments attached to R.id.container after the rebuild. A restored one plus a
        // newly added one would make two.
        for (Fragment f : ((android.support.v4.app.FragmentActivity) order.get()).getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container) {
                screens++;
            }
        }
        assertEquals(1, screens);
    }

    @Test
    public void rankingListsTeamsAndVolunteersByScore() throws Exception {
        Activity centre = openCentre();
        tapTag(centre, "排行榜");
        Activity ranking = next(centre);
        View root = ranking.getWindow().getDecorView();
        // Both a team name and a volunteer name must show, since the page ranks both.
        AppHarness.idleUntil(() -> findText(root, "西阳青年志愿服务队") != null && findText(root, "赵强") != null, 20000);
        assertNotNull(findText(root, "320分"));
        assertNotNull(findText(root, "120分"));
        // 320分 and 120分 must be shown, and 外区志愿服务队 must not appear at all.
        assertEquals(null, findText(root, "外区志愿服务队"));
        AppHarness.screenshot(ranking, "newtimes_6_ranking");
        clickText(ranking, "西阳青年志愿服务队");
        // The tapped team row opens its detail with team1 as the teamId extra.
        assertEquals("team1", shadowOf(ranking).getNextStartedActivity().getStringExtra("teamId"));
    }

    @Test
    public void onlineOrderChecksEachFieldThenSubmits() throws Exception {
        Activity centre = openCentre();
        tapTag(centre, "需求点单");
        Activity order = next(centre);
        // 点单人：陈先生 showing marks the page as loaded.
        AppHarness.idleUntil(() -> findText(order.getWindow().getDecorView(), "点单人：陈先生") != null, 20000);
        View submit = order.findViewById(R.id.iv_submit_order);
        submit.performClick();   // signed out
        assertTrue(shadowOf(order).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));

        // login writes user info without any request, so the same page sees the user on its next
        // tap.
        login("fans_v1", "王芳");
        // Each tap stops at the first empty field and shows its toast. Fields are filled in the
        // order checked (name, phone, area, address, type, needs), so each check is hit once.
        submit.performClick();
        assertTrue("请填写姓名", ShadowToast.showedToast("请填写姓名"));
        ((EditText) order.findViewById(R.id.et_dispatch_name)).setText("王芳");
        submit.performClick();
        assertTrue("请填写联系电话", ShadowToast.showedToast("请填写联系电话"));
        ((EditText) order.findViewById(R.id.et_dispatch_phone)).setText("13800000002");
        submit.performClick();
        assertTrue("请选择所在地区", ShadowToast.showedToast("请选择所在地区"));
        order.findViewById(R.id.tv_dispatch_area).performClick();
        // confirmPicker accepts the picker's preset choice, which for the area must read 云南昆明呈贡区.
        confirmPicker();
        assertEquals("云南昆明呈贡区", ((TextView) order.findViewById(R.id.tv_dispatch_area)).getText().toString());
        submit.performClick();
        assertTrue("请填写详细地址", ShadowToast.showedToast("请填写详细地址"));
        ((EditText) order.findViewById(R.id.et_dispatch_address)).setText("幸福社区5栋");
        submit.performClick();
        assertTrue("请选择服务类型", ShadowToast.showedToast("请选择服务类型"));
        order.findViewById(R.id.tv_dispatch_type).performClick();
        confirmPicker();
        // The type picker's preset choice must read 助老服务.
        assertEquals("助老服务", ((TextView) order.findViewById(R.id.tv_dispatch_type)).getText().toString());
        submit.performClick();
        assertTrue("请填写详细需求", ShadowToast.showedToast("请填写详细需求"));
        ((EditText) order.findViewById(R.id.et_dispatch_needs)).setText("陪老人散步");
        AppHarness.screenshot(order, "newtimes_7_online_order");
        submit.performClick();
        // The page finishes once the submit succeeds, and the success toast is checked after that.
        AppHarness.idleUntil(order::isFinishing, 20000);
        assertTrue("提交成功，等待后台审核", ShadowToast.showedToast("提交成功，等待后台审核"));
        // The insertDemands body is parsed as JSON; the chosen type is sent as serveId s1 and the
        // area as locality.
        JSONObject stored = backend.awaitRequest("insertDemands", 5000).jsonObject();
        assertEquals("s1", stored.getString("serveId"));
        assertEquals("云南昆明呈贡区", stored.getString("locality"));
    }

    @Test
    public void personalCentreShowsTheUsersRecords() throws Exception {
        Activity centre = openCentre();
        tapTag(centre, "个人中心");   // signed out
        assertTrue(shadowOf(centre).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));

        // After login the same centre tag opens the personal page instead of LoginActivity.
        login("fans_v1", "王芳");
        tapTag(centre, "个人中心");
        Activity personal = next(centre);
        // 86分 in personal_integral marks the profile as loaded; the 12小时 service time is checked
        // after it.
        AppHarness.idleUntil(() -> "86分".equals(text(personal, R.id.personal_integral)), 20000);
        assertEquals("12小时", text(personal, R.id.personal_service_time));
        // For fans_v1 the apply entry is hidden and the volunteer badge shown. For fans_new, the
        // application test below expects the entry visible.
        assertEquals(View.GONE, personal.findViewById(R.id.rl_personal_wish).getVisibility());
        assertEquals(View.VISIBLE, personal.findViewById(R.id.iv_is_volunteer).getVisibility());
        AppHarness.screenshot(personal, "newtimes_8_personal");

        // Each entry is tapped from the same personal page, and next builds the activity it
        // started.
        personal.findViewById(R.id.rl_personal_order).performClick();
        Activity orders = next(personal);
        AppHarness.idleUntil(() -> findText(orders.getWindow().getDecorView(), "文化宣传") != null, 20000);
        assertNotNull(findText(orders.getWindow().getDecorView(), "已派单"));

        personal.findViewById(R.id.rl_personal_action).performClick();
        Activity actions = next(personal);
        AppHarness.idleUntil(() -> findText(actions.getWindow().getDecorView(), "活动名称：关爱老人走访慰问") != null, 20000);
        assertNotNull(findText(actions.getWindow().getDecorView(), "待审核"));
        AppHarness.screenshot(actions, "newtimes_9_my_actions");

        personal.findViewById(R.id.rl_personal_organize).performClick();
        Activity organize = next(personal);
        AppHarness.idleUntil(() -> findText(organize.getWindow().getDecorView(), "文明交通志愿服务队") != null, 20000);
        assertNotNull(findText(organize.getWindow().getDecorView(), "已加入"));
    }

    @Test
    public void volunteerApplicationChecksEachFieldThenSubmits() throws Exception {
        // Signed in before the centre opens, so the personal page loads for fans_new, for whom the
        // apply entry shows.
        login("fans_new", "新用户");
        Activity centre = openCentre();
        tapTag(centre, "个人中心");
        Activity personal = next(centre);
        // Also waits for exactly one queryFansById request, so the page has its answer before the
        // entry is tapped.
        AppHarness.idleUntil(() -> personal.findViewById(R.id.rl_personal_wish).getVisibility() == View.VISIBLE
                && backend.requests("queryFansById").size() == 1, 20000);
        personal.findViewById(R.id.rl_personal_wish).performClick();
        Activity apply = next(personal);
        View submit = apply.findViewById(R.id.iv_submit_apply);
        // Each row holds the toast expected while that field is empty, the field's view id, and
        // the value the field must end up with.
        Object[][] steps = {
                {"请填写姓名", R.id.et_apply_name, "新用户"},
                {"请填写民族", R.id.et_apply_nation, "汉族"},
                {"请选择出生日期", R.id.tv_apply_birthday, "1980-10-10"},
                {"请选择政治面貌", R.id.tv_apply_identity, "党员"},
                {"请选择文化程度", R.id.tv_apply_culture, "小学"},
                {"请填写职业", R.id.et_apply_work, "教师"},
                {"请填写单位/学校", R.id.et_apply_school, "西阳一中"},
                {"请选择所在地区", R.id.tv_apply_area, "云南昆明呈贡区"},
                {"请填写详细地址", R.id.et_apply_address, "学府路1号"},
                {"请选择个人技能", R.id.tv_apply_skill, "医疗护理"},
                {"请选择服务类别", R.id.tv_apply_service_type, "助老服务"},
        };
        // Each pass taps submit while the current field and all later ones are empty, so that
        // field's toast must show. EditText fields are typed into; other fields open a picker
        // whose preset choice must equal the expected value. For example, the first pass shows
        // 请填写姓名 and types 新用户.
        for (Object[] step : steps) {
            submit.performClick();
            assertTrue((String) step[0], ShadowToast.showedToast((String) step[0]));
            View field = apply.findViewById((Integer) step[1]);
            if (field instanceof EditText) {
                ((EditText) field).setText((String) step[2]);
            } else {
                field.performClick();
                confirmPicker();
                assertEquals(step[2], ((TextView) field).getText().toString());
            }
        }
        AppHarness.screenshot(apply, "newtimes_10_apply_volunteer");
        submit.performClick();
        AppHarness.idleUntil(apply::isFinishing, 20000);
        // The applyVolunteer body carries the user, the centre's company and the chosen skill as a
        // nested personalSkill object.
        JSONObject stored = backend.awaitRequest("applyVolunteer", 5000).jsonObject();
        assertEquals("fans_new", stored.getString("fansId"));
        assertEquals("company_nt", stored.getString("companyId"));
        assertEquals("医疗护理", stored.getJSONObject("personalSkill").getString("skillName"));

        // opened again, the page shows that the application is under review
        Activity again = start(apply.getClass());
        AppHarness.idleUntil(() -> again.findViewById(R.id.ll_check_status).getVisibility() == View.VISIBLE, 20000);
    }

    // ---------------------------------------------------------------- helpers

    /** As the app does from a web link: WebViewActivity.launch routes a sjzx link to the centre. */
    private Activity openCentre() throws Exception {
        AppHarness.backend();
        // launch is given the application context, so the started intent is read from the
        // application's shadow.
        WebViewActivity.launch(RuntimeEnvironment.getApplication(), CENTRE_URL, "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity centre = start(NewTimesHomeActivity.class, intent);
        // The 个人中心 tag showing marks the centre as built.
        AppHarness.idleUntil(() -> findText(centre.getWindow().getDecorView(), "个人中心") != null, 20000);
        return centre;
    }

    private Activity teamDetail(String teamId) throws Exception {
        // Opens the detail page directly with a teamId extra, without going through the team list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.evterio.newtimes_center.page.wishteam.WishTeamDetailsActivity.class).putExtra("teamId", teamId);
        Activity detail = start(com.evterio.newtimes_center.page.wishteam.WishTeamDetailsActivity.class, intent);
        AppHarness.idleUntil(() -> findText(detail.getWindow().getDecorView(), "团队负责人") != null, 20000);
        return detail;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible. Keeping the controller lets
        // tearDown close the activity later.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private <T extends Activity> T start(Class<T> type) {
        // With a null intent, buildActivity makes a default intent for the class.
        return start(type, null);
    }

    private static void login(String userId, String name) {
        // Builds the JSON shape a user-info answer has (code 0, with data holding _id and name)
        // and saves it as the signed-in user. The id and name are pasted in unescaped, so they
        // must not contain quotes.
        UserInfo info = JSON.parseObject("{\"code\":0,\"data\":{\"_id\":\"" + userId + "\",\"name\":\"" + name + "\"}}", UserInfo.class);
        SaveUserInfoUtils.saveUserInfo(info);
    }

    private static void logout() {
        UserInfoManager.saveUserId("");
    }

    private static void tapTag(Activity centre, String tag) {
        // Tags are matched by their shown text through clickText.
        clickText(centre, tag);
    }

    /** Builds the activity the given one started, as Android would. */
    @SuppressWarnings("unchecked")
    private Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The class is loaded from the intent's component name. The cast is unchecked, so a class
        // that is not an activity fails only when it is built.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = start(type, intent);
        // 200 ms of idle lets the new screen run the work it posted while starting.
        AppHarness.idleFor(200);
        return activity;
    }

    /** Presses 确定 on the picker dialog that is showing (the address picker loads first). */
    private static void confirmPicker() throws InterruptedException {
        // Waits up to 20000 ms for a showing dialog, since the address picker takes time to load,
        // then taps 确定 on the latest dialog.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppHarness.idleFor(100);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the text's nearest clickable ancestor (a list row, a grid cell). */
    private static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view with text " + text, view);
        // Walks up from the text view until a clickable view is found. If none is, it stops at the
        // root view and clicks that.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHarness.idleFor(100);
    }

    private static View findText(View view, String text) {
        // Depth-first search of the view tree. Only shown TextViews whose whole text equals the
        // given text match, and the first match in child order wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Rows of the list the activity shows. */
    private static int listCount(Activity activity) {
        // A missing list or adapter counts as zero rows, so idleUntil can poll before the list
        // exists.
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static ViewPager newsChannels(HomeActivity home) throws InterruptedException {
        // Waits until Home has fragments, then returns rip2_pager from the HomeFragment nested one
        // level inside HomeMainFragment. If none is found, an AssertionError is thrown.
        AppHarness.idleUntil(() -> home.getSupportFragmentManager().getFragments().size() > 0, 20000);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMainFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof HomeFragment) {
                        return child.getView().findViewById(com.evterio.maanshan_builder.R.id.rip2_pager);
                    }
                }
            }
        }
        throw new AssertionError("no news.HomeFragment");
    }

    private static boolean findFragment(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            // Recurses through child fragment managers, so a fragment nested at any depth counts.
            if (type.isInstance(f) || findFragment(f.getChildFragmentManager().getFragments(), type)) {
                return true;
            }
        }
        return false;
    }
}
