/*
 * Drives the app's Home screen under Robolectric against the harness backend, whose routes some
 * tests swap for failing handlers and put back in finally blocks so later steps and tests get the
 * normal answers. Most tests set FIRST_OPEN to false so the first-run privacy dialog stays away,
 * then reach Home through startHomeFromSplash, which runs the splash until it has stored the
 * backend's config and then follows its skip intent. tabCount, serviceTabs and listTitle read the
 * view tree. playNewsAudio registers a media duration with ShadowMediaPlayer before asking
 * PlayService to play. RefreshCounter collects the RefreshEvents posted on the default EventBus.
 */
package com.evterio.xiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.AppHarness;
import com.evterio.backend.Routes;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.maanshan_builder.R;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.regist.UserAgreementActivity;
import com.evterio.xiyang.ui.activity.HomeActivity;
import com.evterio.xiyang.ui.activity.SplashActivity;
import com.evterio.xiyang.ui.fragment.HomeCommonFragment;
import com.evterio.xiyang.ui.widget.PlayPauseView;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Home with its bottom tabs from the backend, the first-run privacy dialog and the agreement pages
 * it opens, and the audio bar over the tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        // Recorded requests are cleared so that request checks in a test see only that test's
        // calls.
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
    }

    @After
    public void tearDown() {
        AppHarness.endOfTest();
    }

    @Test
    public void homeShowsServerTabsAndRetapPostsRefresh() throws Exception {
        // With FIRST_OPEN false, the privacy dialog checked by
        // firstStartShowsPrivacyDialogWhoseLinksOpenTheAgreement does not open over Home.
        SpManager.getInstance().set("FIRST_OPEN", false);
        HomeActivity home = startHomeFromSplash();
        // The bottom tabs come from the menus request some time after Home starts, so the test
        // waits for menusLayout to hold five children before reading the pager's adapter.
        AppHarness.idleUntil(() -> tabCount(home) == 5, 20000);
        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());

        ViewGroup menus = home.findViewById(R.id.menusLayout);
        // This taps the fifth tab (index 4), and after a short idle the pager must be on the same
        // index.
        menus.getChildAt(4).performClick();
        AppHarness.idleFor(100);
        assertEquals(4, pager.getCurrentItem());
        // the "WD" tab is the Mine page, logged out
        assertEquals("请登录", ((TextView) home.findViewById(R.id.logintxt)).getText().toString());
        // While logged out, tapping the user area starts LoginActivity; shadowOf records the
        // intent instead of launching the activity.
        home.findViewById(R.id.userinfo_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The counter is registered only now, so the first tap on this tab is not counted. Tapping
        // the tab that is already selected must then post exactly one RefreshEvent, and its
        // refresh field must be 0.
        RefreshCounter counter = new RefreshCounter();
        EventBus.getDefault().register(counter);
        try {
            menus.getChildAt(4).performClick();
            assertEquals(1, counter.events.size());
            assertEquals(0, counter.events.get(0).refresh);
        } finally {
            // The default EventBus outlives the test, so unregistering in finally keeps this
            // subscriber from lingering even when an assertion fails.
            EventBus.getDefault().unregister(counter);
        }
    }

    @Test
    public void aFailedMenuLoadShowsTheEmptyViewWhichRetries() throws Exception {
        SpManager.getInstance().set("FIRST_OPEN", false);
        String path = "/api/xy/toc/v1/queryMenusBaseInfoByProductId";
        // The normal handler is saved first so that finally can restore it. Until then, the menus
        // route answers with code 1, which leaves Home with no tabs and the empty view shown.
        Routes.Handler menus = AppHarness.backend().routes().find(path);
        AppHarness.backend().routes().add(path, request -> new JSONObject().fluentPut("code", 1));
        HomeActivity home;
        View empty;
        try {
            home = startHomeFromSplash();
            empty = home.findViewById(R.id.emptyView);
            // The test waits for the empty view instead of idling a fixed time, then checks that
            // no tab was built from the failed answer.
            AppHarness.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 20000);
            assertEquals(0, tabCount(home));
        } finally {
            // The route is restored before the tap, so the retry reaches the normal handler.
            AppHarness.backend().routes().add(path, menus);
        }
        // Tapping the empty view requests the menus again; once the five tabs arrive, the empty
        // view is gone.
        empty.performClick();
        AppHarness.idleUntil(() -> tabCount(home) == 5, 20000);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void firstStartShowsPrivacyDialogWhoseLinksOpenTheAgreement() throws Exception {
        // Unlike the other Home tests, this one does not set FIRST_OPEN beforehand, and it expects
        // the privacy dialog to show.
        HomeActivity home = startHomeFromSplash();
        AppHarness.idleFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        TextView jump = dialog.findViewById(R.id.jumpText);
        // The agreement links are ClickableSpans in jumpText's Spanned text. At least two are
        // expected, and calling onClick on the first acts as a tap on that link.
        ClickableSpan[] links = ((Spanned) jump.getText()).getSpans(0, jump.getText().length(), ClickableSpan.class);
        assertTrue(links.length >= 2);
        links[0].onClick(jump);
        Intent agreement = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The test does not fix which agreement the first link opens: page 1 is the user agreement
        // and page 2 is the privacy policy, as agreementPagesFillInTheCompanyAndAppName shows.
        int page = agreement.getIntExtra("page", -1);
        assertTrue(page == 1 || page == 2);

        // The right button accepts the dialog. It closes it, stores FIRST_OPEN as false and sets
        // USER_AGREEMENT_KEY to true.
        dialog.findViewById(R.id.rightButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(SpManager.getInstance().get("FIRST_OPEN", true));
        assertTrue(SpManager.getInstance().get("USER_AGREEMENT_KEY", false));
    }

    @Test
    public void agreementPagesFillInTheCompanyAndAppName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAgreementActivity.class).putExtra("page", 1);
        // The activity is built straight from an intent without the splash; page 1 picks the
        // user-agreement title and the userAgreement.html asset.
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.title)).getText().toString());
        WebView x5 = agreement.findViewById(R.id.x5WebView);
        // The x5 WebView wraps a platform WebView. getView exposes it so that Robolectric's shadow
        // can report the last URL it loaded.
        android.webkit.WebView web = (android.webkit.WebView) x5.getView();
        assertEquals("file:///android_asset/userAgreement.html", shadowOf(web).getLastLoadedUrl());

        // onPageFinished is called by hand on a new MyWebViewClient. It loads a javascript: URL
        // that calls ownerReplace, so the last loaded URL becomes that script, which carries the
        // company name and the app name.
        new UserAgreementActivity.MyWebViewClient().onPageFinished(x5, "file:///android_asset/userAgreement.html");
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js.startsWith("javascript:ownerReplace("));
        assertTrue(js.contains(OnAirConsts.COMPANY_NAME));
        assertTrue(js.contains(agreement.getString(R.string.app_name)));

        // Page 2 switches to the privacy-policy title and the index.html asset.
        Intent privacy = new Intent(RuntimeEnvironment.getApplication(), UserAgreementActivity.class).putExtra("page", 2);
        UserAgreementActivity policy = Robolectric.buildActivity(UserAgreementActivity.class, privacy).setup().get();
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.title)).getText().toString());
        WebView policyWeb = policy.findViewById(R.id.x5WebView);
        assertEquals("file:///android_asset/index.html",
                shadowOf((android.webkit.WebView) policyWeb.getView()).getLastLoadedUrl());
    }

    @Test
    public void audioBarShowsThePlayingNewsAndCloses() throws Exception {
        SpManager.getInstance().set("FIRST_OPEN", false);
        // The controller is kept so that Home can be paused and resumed later in the test.
        ActivityController<HomeActivity> controller = startHomeControllerFromSplash();
        HomeActivity home = controller.get();
        // The play service comes from RippleApi and must exist before anything is played.
        PlayService service = RippleApi.getInstance().getPlayService();
        assertNotNull(service);

        playNewsAudio(service);
        AppHarness.idleFor(100);
        assertTrue(service.isPlaying());

        // The audio bar is checked only after a pause/resume cycle of Home followed by a 600 ms
        // idle.
        controller.pause().resume();
        AppHarness.idleFor(600);
        View bar = home.findViewById(R.id.newPlayLayout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("新闻播报", ((TextView) bar.findViewById(R.id.newsTitle)).getText().toString());

        // Close both hides the bar and stops playback.
        bar.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(service.isPlaying());
    }

    @Test
    public void audioBarButtonFollowsPlaybackPausedElsewhere() throws Exception {
        SpManager.getInstance().set("FIRST_OPEN", false);
        ActivityController<HomeActivity> controller = startHomeControllerFromSplash();
        PlayService service = RippleApi.getInstance().getPlayService();
        playNewsAudio(service);
        AppHarness.idleFor(100);
        controller.pause().resume();
        AppHarness.idleFor(600);
        // The PlayPauseView inside the audio bar must reflect the service's playing state.
        PlayPauseView button = controller.get().findViewById(R.id.newPlayLayout).findViewById(R.id.audioPlayOrPause);
        assertTrue(button.isPlaying());

        // paused by another screen (an article's 听新闻), then the bar's button resumes and pauses again
        service.pause();
        // The service is paused directly, not through the button, and the button must still
        // change, so the button follows the service rather than counting its own clicks.
        assertFalse(button.isPlaying());
        // Each click toggles the service, first play and then pause, and the button follows each
        // change.
        button.performClick();
        assertTrue(service.isPlaying());
        assertTrue(button.isPlaying());
        button.performClick();
        assertFalse(service.isPlaying());
        assertFalse(button.isPlaying());
    }

    @Test
    public void aFailedChannelLoadOfTheServiceTabIsRetriedWhenTheTabIsShownAgain() throws Exception {
        SpManager.getInstance().set("FIRST_OPEN", false);
        String path = "/api/xy/toc/v1/queryPageByMenuId";
        Routes.Handler channels = AppHarness.backend().routes().find(path);
        // An AtomicInteger lets the lambda count, because a captured local must be effectively
        // final.
        java.util.concurrent.atomic.AtomicInteger failed = new java.util.concurrent.atomic.AtomicInteger();
        // Every channel request throws, but only those with menuId menu_service are counted, so
        // the wait below tracks the service page's own request.
        AppHarness.backend().routes().add(path, request -> {
            if ("menu_service".equals(request.query().get("menuId"))) {
                failed.incrementAndGet();
            }
            throw new IllegalStateException("no channels");
        });
        HomeActivity home;
        ViewGroup menus;
        try {
            home = startHomeFromSplash();
            AppHarness.idleUntil(() -> tabCount(home) == 5, 20000);
            menus = home.findViewById(R.id.menusLayout);
            // The second bottom tab opens the service page, which requests its channels.
            menus.getChildAt(1).performClick();
            // the page's failed answer reaches it
            AppHarness.idleUntil(() -> failed.get() >= 1, 20000);
            // After the request is counted, the failed answer still has to reach the page, so the
            // test lets about one more second of wall-clock time pass before checking that no
            // channel tab was built.
            long answered = System.currentTimeMillis() + 1000;
            AppHarness.idleUntil(() -> System.currentTimeMillis() > answered, 5000);
            assertEquals(0, serviceTabs(home).getTabCount());
        } finally {
            // The normal channel handler goes back in place before the page is shown again.
            AppHarness.backend().routes().add(path, channels);
        }
        // Switching to the first tab and back shows the service page again; with the route
        // restored, its retried load builds two channel tabs.
        menus.getChildAt(0).performClick();
        menus.getChildAt(1).performClick();
        AppHarness.idleUntil(() -> serviceTabs(home).getTabCount() == 2, 20000);
    }

    /** The channel tabs of the 服务 page (Home's HomeCommonFragment). */
    private static android.support.design.widget.TabLayout serviceTabs(HomeActivity home) {
        // Only a HomeCommonFragment whose view exists is used, since a page without a view has no
        // tab layout to return.
        for (android.support.v4.app.Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeCommonFragment && page.getView() != null) {
                return page.getView().findViewById(R.id.tabLayout);
            }
        }
        throw new AssertionError("no HomeCommonFragment");
    }

    @Test
    public void onlyArticlesReadTodayShowGreyTitles() throws Exception {
        SpManager.getInstance().set("FIRST_OPEN", false);
        // read earlier today: a051 (whose id contains a05) and a08
        SpManager.getInstance().set("NEW_SCAN_IDS_KEY", "a051,a08,");
        // The stored ids form a comma-terminated list. The last scan time is set 3600000 ms (one
        // hour) after now, which the test expects to count as today.
        SpManager.getInstance().set("NEW_LAST_SCAN_TIME_KEY", System.currentTimeMillis() + 3600000L);
        HomeActivity home = startHomeFromSplash();
        String a05 = "第十届文化旅游节开幕";
        String a08 = "新建图书馆正式对外开放";
        // Both titles must be found before any color is read; each search walks the whole decor
        // view.
        AppHarness.idleUntil(() -> listTitle(home.getWindow().getDecorView(), a05) != null
                && listTitle(home.getWindow().getDecorView(), a08) != null, 20000);
        // news_title_color / click_gray_color
        assertEquals(0xFF222222, listTitle(home.getWindow().getDecorView(), a05).getCurrentTextColor());
        // a08 is in the stored ids and turns grey. a05 keeps the normal color even though "a051"
        // contains it, so a read must match the whole id.
        assertEquals(0xFF999999, listTitle(home.getWindow().getDecorView(), a08).getCurrentTextColor());
    }

    /** The title of a news list row showing the given text. */
    private static TextView listTitle(View view, String text) {
        // A match needs the title id, a view that is shown, and exactly equal text, so hidden
        // views and other text views are skipped.
        if (view instanceof TextView && view.getId() == R.id.title && view.isShown()
                && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The search is depth-first and returns the first match in child order, or null when
        // nothing matches.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = listTitle(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** As the app starts: the splash stores the backend's config, its skip button opens Home. */
    static HomeActivity startHomeFromSplash() throws Exception {
        return startHomeControllerFromSplash().get();
    }

    static ActivityController<HomeActivity> startHomeControllerFromSplash() throws Exception {
        // setup takes the splash through create, start and resume, which sends the config request;
        // the wait ends once APP_MAIN_COLOR_KEY is stored and non-empty.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
        // Skip starts Home at once. The intent it recorded is used to build HomeActivity, so Home
        // receives the same extras the splash sent.
        splash.findViewById(R.id.skip).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    static int tabCount(HomeActivity home) {
        ViewGroup menus = home.findViewById(R.id.menusLayout);
        // Returns zero while menusLayout is not in the layout, so polling this cannot throw on a
        // null view.
        return menus == null ? 0 : menus.getChildCount();
    }

    public static class RefreshCounter {
        final List<RefreshEvent> events = new ArrayList<>();

        @Subscribe
        public void onRefresh(RefreshEvent event) {
            events.add(event);
        }
    }

    /** Plays the stand-in's one-minute news audio ("新闻播报") through the app's service. */
    private static void playNewsAudio(PlayService service) throws Exception {
        // The URL points at the harness backend. ShadowMediaPlayer is given a duration of 60000 ms
        // and no preparation delay for it, so the service can play it.
        String url = AppHarness.backend().url() + "files/news_audio.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Music music = new Music();
        // The NEWS type and this title are what the audio bar is expected to show.
        music.setType(Music.Type.NEWS);
        music.setId("a01");
        music.setTitle("新闻播报");
        music.setPath(url);
        service.play(music);
    }
}
