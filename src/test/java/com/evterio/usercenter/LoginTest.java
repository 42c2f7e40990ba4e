/*
 * Robolectric tests that drive the login screen and Home's Mine tab against the harness backend,
 * plus helpers that other tests reuse. Each test starts with the backend's recorded requests
 * cleared and host services set up, and ends through AppHarness.endOfTest. logIn builds a
 * LoginActivity, submits it and waits for a stored user id. startHomeOnMineTab goes from splash
 * through skip to Home and taps the fifth tab. The test goes from the logged-out Mine tab to the
 * login form, checks rejected input, then logs in and checks the stored user and the Mine tab.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evterio.AppHarness;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.maanshan_builder.R;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in with phone and password from the Mine tab (LoginActivity / LoginFragment against the
 * backend stand-in's users), the form's checks, and the Mine tab of a logged-in user.
 * Other tests log a user in with {@link #logIn(String, String)}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
    /** Users of backend/data-usercenter.json (phone, password). */
    public static final String PHONE = "13800000011", PASSWORD = "123456", NAME = "张小明";

    @Before
    public void setUp() throws Exception {
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
        // Set before any activity is built, so code that reads FIRST_OPEN during the test gets
        // false.
        SpManager.getInstance().set("FIRST_OPEN", false);
    }

    @After
    public void tearDown() {
        AppHarness.endOfTest();
    }

    /**
     * Logs a user in through the app's own login screen: fills LoginFragment's phone and password,
     * taps 登录 and waits until the user is stored (UserInfoManager). Returns the login activity.
     */
    public static LoginActivity logIn(String phone, String password) throws Exception {
        AppHarness.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, phone, password);
        // The login reply is handled asynchronously, so this polls until UserInfoManager reports a
        // non-empty user id, within the 20000 limit passed here; callers can then rely on a
        // logged-in user.
        AppHarness.idleUntil(() -> !UserInfoManager.getUserId().isEmpty(), 20000);
        return login;
    }

    static void submit(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.user_name)).setText(phone);
        ((EditText) login.findViewById(R.id.user_password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    static String awaitToast() throws InterruptedException {
        // Cleared first so a toast left from an earlier step cannot end the wait; this works
        // because the awaited toast comes while idling, not during the caller's click.
        ShadowToast.reset();
        AppHarness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** As the app starts: splash, then Home; the Mine page is Home's last (fifth) tab. */
    static ActivityController<HomeActivity> startHomeOnMineTab() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The skip tap happens only after SpManager holds a non-empty APP_MAIN_COLOR_KEY.
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
        splash.findViewById(R.id.skip).performClick();
        // Robolectric records started activities instead of launching them, so Home is built from
        // the intent the skip tap produced.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // Polls until menusLayout has its five tab children, so getChildAt(4) below is the last
        // (Mine) tab.
        AppHarness.idleUntil(() -> {
            ViewGroup menus = home.get().findViewById(R.id.menusLayout);
            return menus != null && menus.getChildCount() == 5;
        }, 20000);
        ((ViewGroup) home.get().findViewById(R.id.menusLayout)).getChildAt(4).performClick();
        AppHarness.idleFor(100);
        return home;
    }

    @Test
    public void loginFromMineTabChecksTheFormAndShowsTheUser() throws Exception {
        ActivityController<HomeActivity> home = startHomeOnMineTab();
        home.get().findViewById(R.id.userinfo_layout).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        AppHarness.screenshot(login, "usercenter_login");

        // A too-short phone or password gets its toast synchronously: the toast is checked
        // straight after the click, with no idling.
        submit(login, "1380000", PASSWORD);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        submit(login, PHONE, "12345");
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // This submit and the next reach the server and record the first two fanLoginByApp
        // requests; the barred user also makes the login activity finish, so a new one is built
        // below from the same intent.
        submit(login, PHONE, "999999");
        assertEquals("密码错误", awaitToast());
        submit(login, "13800000003", PASSWORD);
        assertEquals("该用户已被禁止登录", awaitToast());
        assertTrue(login.isFinishing());

        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        submit(login, PHONE, PASSWORD);
        AppHarness.idleUntil(login::isFinishing, 20000);
        IUserData user = IService.getService(IUserData.class);
        assertEquals("fans001", user.getUserId());
        assertEquals(NAME, user.getNickName());
        // Index 2 is the third fanLoginByApp request since setUp, after the wrong-password and
        // barred-user attempts; its mmMd5 field must equal the plain PASSWORD.
        assertEquals(PASSWORD, AppHarness.backend().requests("fanLoginByApp").get(2).jsonObject().getString("mmMd5"));

        // Pausing and resuming Home makes the Mine tab show the newly stored user.
        home.pause().resume();
        AppHarness.idleFor(300);
        assertEquals(NAME, ((TextView) home.get().findViewById(R.id.logintxt)).getText().toString());
        assertEquals("当前版本1.0.0", ((TextView) home.get().findViewById(R.id.version)).getText().toString());
        View rows = home.get().findViewById(R.id.settingsLayout);
        // Each settings row must be at least 40 dp tall: with density 2.0 that is 80 px.
        assertTrue(rows.getHeight() >= 40 * rows.getResources().getDisplayMetrics().density);
        AppHarness.screenshot(home.get(), "usercenter_mine_logged_in");
    }
}
