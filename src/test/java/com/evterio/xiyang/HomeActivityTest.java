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
import android.widget.TextView;

import com.evterio.AppHarness;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Home with its bottom tabs from the backend, and the first-run privacy dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
    }

    @After
    public void tearDown() {
        AppHarness.endOfTest();
    }

    @Test
    public void homeShowsServerTabsAndRetapPostsRefresh() throws Exception {
        SpManager.getInstance().set("FIRST_OPEN", false);
        HomeActivity home = startHomeFromSplash();
        AppHarness.idleUntil(() -> tabCount(home) == 3, 20000);
        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());

        ViewGroup menus = home.findViewById(R.id.menusLayout);
        menus.getChildAt(2).performClick();
        AppHarness.idleFor(100);
        assertEquals(2, pager.getCurrentItem());

        RefreshCounter counter = new RefreshCounter();
        EventBus.getDefault().register(counter);
        try {
            menus.getChildAt(2).performClick();
            assertEquals(1, counter.events.size());
            assertEquals(0, counter.events.get(0).refresh);
        } finally {
            EventBus.getDefault().unregister(counter);
        }
    }

    @Test
    public void firstStartShowsPrivacyDialogWhoseLinksOpenTheAgreement() throws Exception {
        HomeActivity home = startHomeFromSplash();
        AppHarness.idleFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        TextView jump = dialog.findViewById(R.id.jumpText);
        ClickableSpan[] links = ((Spanned) jump.getText()).getSpans(0, jump.getText().length(), ClickableSpan.class);
        assertTrue(links.length >= 2);
        links[0].onClick(jump);
        Intent agreement = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        int page = agreement.getIntExtra("page", -1);
        assertTrue(page == 1 || page == 2);

        dialog.findViewById(R.id.rightButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(SpManager.getInstance().get("FIRST_OPEN", true));
        assertTrue(SpManager.getInstance().get("USER_AGREEMENT_KEY", false));
    }

    /** As the app starts: the splash stores the backend's config, its skip button opens Home. */
    static HomeActivity startHomeFromSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
        splash.findViewById(R.id.skip).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    static int tabCount(HomeActivity home) {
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
