/*
 * Runs SplashActivity the way it is launched and follows it into HomeActivity. The tests check the
 * config the splash stores, how long the welcome page shows, the link it passes, and how the
 * splash copes with a failed, mistyped, non-object or incomplete config. Tests that replace the
 * queryConfig route save the handler and restore it in finally. exitScheduled uses reflection to
 * see whether the splash's exit runnable is queued on HandlerUtils' handler. This lets the
 * two-second timing checks count from when the answer arrives, not from when the splash starts.
 */
package com.evterio.xiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.AppHarness;
import com.evterio.backend.BackendServer;
import com.evterio.backend.Routes;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.maanshan_builder.R;
import com.evterio.xiyang.ui.activity.HomeActivity;
import com.evterio.xiyang.ui.activity.SplashActivity;
import com.evterio.xiyang.ui.fragment.HomeCommonFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start as its users start it: the launcher activity, then Home with its tabs.
 * Saves a screenshot of each screen under target/screens (the README's start command runs this).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashToHomeTest {
    /**
     * Set in setUp from AppHarness and used by every test for requests, routes and config data.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHarness.backend();
        backend.clearRequests();
        AppHarness.hostServices();
    }

    @After
    public void tearDown() {
        AppHarness.endOfTest();
    }

    @Test
    public void splashStoresConfigThenOpensHome() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The config's arrival shows as APP_MAIN_COLOR_KEY becoming non-empty. After that, the
        // config request must have been recorded and the share title stored too.
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
        assertFalse(backend.requests("queryConfig").isEmpty());
        assertFalse(SpManager.getInstance().get("SHARE_TITLE", "").isEmpty());
        AppHarness.screenshot(splash.get(), "1_splash");
        // the welcome page shows for its configured time, then Home opens and the splash finishes
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        // Idling 3000 ms lets the welcome page's display time pass, after which Home has been
        // started and the splash is finishing.
        AppHarness.idleFor(3000);
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // go on into Home as the app does by itself
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Home is ready for its screenshot once menusLayout holds five tabs.
        AppHarness.idleUntil(() -> HomeActivityTest.tabCount(homeActivity) == 5, 10000);
        AppHarness.idleFor(1000);
        AppHarness.screenshot(homeActivity, "2_home");
    }

    @Test
    public void tappingTheWelcomeImageOpensHomeWithItsLink() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The welcome image is tapped only after the skip button becomes visible.
        AppHarness.idleUntil(() -> splash.get().findViewById(R.id.skip).getVisibility() == View.VISIBLE, 10000);
        splash.get().findViewById(R.id.adImage).performClick();
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // TYPE 0 and a LINK_URL containing docid= carry the welcome image's link into Home.
        assertEquals(0, home.getIntExtra("TYPE", -1));
        assertTrue(home.getStringExtra("LINK_URL").contains("docid="));
    }

    @Test
    public void aFailedConfigShowsTheBundledWelcomeForTwoSeconds() throws Exception {
        Routes.Handler config = backend.routes().find("/api/xy/toc/v1/queryConfig");
        // A code 1 answer makes the config request fail.
        backend.routes().add("/api/xy/toc/v1/queryConfig", request -> new JSONObject().fluentPut("code", 1));
        try {
            // The color key is cleared so the later check can show that the failed answer stored
            // no color.
            SpManager.getInstance().set("APP_MAIN_COLOR_KEY", "");
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            // the failed answer sets the splash's exit for 2 s later: the 2 s count from there
            AppHarness.idleUntil(() -> exitScheduled(splash.get()), 20000);
            // Half a second into the two seconds nothing has been started yet; two more seconds
            // later, Home has been started.
            AppHarness.idleFor(500);
            assertEquals("", SpManager.getInstance().get("APP_MAIN_COLOR_KEY", ""));
            assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
            AppHarness.idleFor(2000);
            Intent home = shadowOf(splash.get()).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        } finally {
            backend.routes().add("/api/xy/toc/v1/queryConfig", config);
        }
    }

    @Test
    public void aMistypedConfigColorFallsBackToTheBundledColor() throws Exception {
        JSONObject config = backend.data().object("config");
        // "#D23A3A3" has seven hex digits, which is not a valid color string; the wait below sees
        // it stored unchanged under APP_TAB_SELECTED_COLOR_KEY.
        config.put("color", "#D23A3A3");
        config.getJSONObject("navigationBar").put("color", "#D23A3A3");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppHarness.idleUntil(() -> "#D23A3A3".equals(SpManager.getInstance().get("APP_TAB_SELECTED_COLOR_KEY", "")), 20000);
        // The splash is given 3000 ms to finish its welcome page and start Home.
        AppHarness.idleFor(3000);
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The service page's tabs exist only once its fragment has a view, so the test waits until
        // commonTabs stops returning null.
        AppHarness.idleUntil(() -> commonTabs(homeActivity) != null, 10000);
        // the selected channel tab of the 服务 page takes the bundled main color
        assertEquals(homeActivity.getResources().getColor(R.color.maincolor), commonTabs(homeActivity).getTabTextColors()
                .getColorForState(new int[] {android.R.attr.state_selected}, 0));
    }

    @Test
    public void anUnreadableOrIncompleteConfigStillOpensHome() throws Exception {
        // an answer that is not a config object: the splash falls back to its bundled welcome
        Routes.Handler config = backend.routes().find("/api/xy/toc/v1/queryConfig");
        // A JSON array is returned where a config object is expected.
        backend.routes().add("/api/xy/toc/v1/queryConfig", request -> new com.alibaba.fastjson.JSONArray());
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            AppHarness.idleUntil(() -> exitScheduled(splash.get()), 20000);
            AppHarness.idleFor(2000);
            assertEquals(HomeActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            backend.routes().add("/api/xy/toc/v1/queryConfig", config);
        }

        // a welcome page to show without its display time
        backend.data().object("config").getJSONObject("welcomePage").remove("displayTime");
        // Even with displayTime removed, the splash must still schedule its exit and open Home two
        // seconds later.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppHarness.idleUntil(() -> exitScheduled(splash.get()), 20000);
        AppHarness.idleFor(2000);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The channel tabs of Home's first HomeCommonFragment page, once its view is there. */
    private static TabLayout commonTabs(HomeActivity home) {
        // Only the first HomeCommonFragment that has a view counts; null means none is ready yet.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeCommonFragment && page.getView() != null) {
                return page.getView().findViewById(R.id.tabLayout);
            }
        }
        return null;
    }

    /** The splash's exit (its runnable, on the app's main-thread handler) waits to run. */
    private static boolean exitScheduled(SplashActivity splash) {
        try {
            // HANDLER is read as a static field, using a null target, while runnable is read from
            // this splash instance.
            java.lang.reflect.Field handler = com.evterio.base.utils.HandlerUtils.class.getDeclaredField("HANDLER");
            java.lang.reflect.Field exit = SplashActivity.class.getDeclaredField("runnable");
            handler.setAccessible(true);
            exit.setAccessible(true);
            // hasCallbacks is true while that exact runnable is queued and has not yet run, which
            // is why the instance itself is fetched.
            return ((android.os.Handler) handler.get(null)).hasCallbacks((Runnable) exit.get(splash));
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of quietly reading as false.
            throw new AssertionError(e);
        }
    }
}
