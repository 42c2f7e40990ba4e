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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.AppHarness;
import com.evterio.backend.BackendServer;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.maanshan_builder.R;
import com.evterio.usercenter.regist.UserAgreementActivity;
import com.evterio.xiyang.ui.activity.HomeActivity;
import com.evterio.xiyang.ui.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's start as its users start it: the launcher activity, then Home with its tabs.
 * Saves a screenshot of each screen under target/screens (the README's start command runs this).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashToHomeTest {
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
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 10000);
        assertFalse(backend.requests("queryConfig").isEmpty());
        assertFalse(SpManager.getInstance().get("SHARE_TITLE", "").isEmpty());
        AppHarness.screenshot(splash.get(), "1_splash");
        // the welcome page shows for its configured time, then Home opens and the splash finishes
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        AppHarness.idleFor(3000);
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void skipOpensHomeAtOnce() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppHarness.idleUntil(() -> !backend.requests("queryConfig").isEmpty(), 10000);
        splash.get().findViewById(R.id.skip).performClick();
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    private static int tabCount(HomeActivity home) {
        ViewGroup menus = home.findViewById(R.id.menusLayout);
        return menus == null ? 0 : menus.getChildCount();
    }

    public static class RefreshCounter {
        final List<RefreshEvent> events = new ArrayList<>();

        @Subscribe
        public void onRefresh(RefreshEvent event) {
            events.add(event);
        }
    }
}
