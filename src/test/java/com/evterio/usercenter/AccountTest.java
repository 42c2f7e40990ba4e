/*
 * Robolectric tests that drive the account screens against the in-process backend that AppHarness
 * provides. They cover a third-party login that leads to binding a phone, registration and
 * password reset with SMS codes, profile edits followed by logout, a profile rebuilt by rotation,
 * the update check, font size, cache clearing and the about pages. The static helpers are shared
 * by the tests: find locates views by text or hint, next consumes and builds the activity a screen
 * started, and started only peeks at it. smsCode waits for the backend and the screen before
 * reading a code, and kept reads a fragment's field by reflection. Tests wait for asynchronous
 * answers with AppHarness.idleUntil and a 20000 limit.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.AppHarness;
import com.evterio.backend.BackendServer;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.maanshan_builder.R;
import com.evterio.usercenter.aboutUs.AboutUsActivity;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.modify.ModifyUserInfoActivity;
import com.evterio.usercenter.regist.RegistActivity;
import com.evterio.usercenter.regist.UserAgreementActivity;
import com.evterio.usercenter.settings.SettingsActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.evterio.xiyang.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Third-party login, registration, the profile, settings and the about pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * Runs before every test: it clears the backend's recorded requests, installs the host
     * services, and stores FIRST_OPEN as false, so each test starts from the same stored flag.
     */
    @Before
    public void setUp() throws Exception {
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
        SpManager.getInstance().set("FIRST_OPEN", false);
    }

    @After
    public void tearDown() {
        // As an @After method this runs after every test, whether it passed or failed.
        AppHarness.endOfTest();
    }

    /** The last view under root whose text (or hint) is the given one (a button after a same-named title). */
    static View find(View root, String text) {
        // Children are walked from last to first and the walk stops at the first hit, so the match
        // latest in layout order wins. The root is tested only when no descendant matched. For
        // example, a title "注册" followed by a button "注册" yields the button.
        View found = null;
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0 && found == null; i--) {
                found = find(((ViewGroup) root).getChildAt(i), text);
            }
        }
        if (found == null && root instanceof TextView) {
            TextView t = (TextView) root;
            // Matching the hint as well lets an empty EditText be found by its placeholder, such
            // as "请输入手机号".
            if (text.equals(t.getText().toString()) || (t.getHint() != null && text.equals(t.getHint().toString()))) {
                return root;
            }
        }
        return found;
    }

    /**
     * Searches the whole decor view and fails the test with the text as its message when nothing
     * matches, so callers never receive null.
     */
    static View find(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        return v;
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so a second call sees the
     * next start. The same intent is used to build the activity, which keeps its extras. If
     * nothing was started, the intent is null and the call throws.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the given one started last is of that type (a screen's own permission request has no class). */
    static boolean started(Activity from, Class<? extends Activity> type) {
        // Peeking does not consume the intent, so it can be polled inside idleUntil and a later
        // next() still finds it. The null-component check skips starts that name no class.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
    }

    /** The SMS code the backend sent to the phone last, once the screen that asked for it has the answer. */
    static String smsCode(Activity screen, String phone) throws Exception {
        BackendServer backend = AppHarness.backend();
        // The code is read only after two waits: first until the backend has stored any code for
        // the phone, then until the screen holds its codeKey. Taking the last entry returns the
        // newest code when one phone asked more than once, as in registration followed by reset.
        AppHarness.idleUntil(() -> !backend.data().select("smsCodes", java.util.Collections.singletonMap("phone", phone)).isEmpty(), 20000);
        // the screen keeps the codeKey of the answer (sent back with the code), which reaches it after the backend stored the code
        AppHarness.idleUntil(() -> !kept(screen, "codeKey").isEmpty(), 20000);
        List<JSONObject> codes = backend.data().select("smsCodes", java.util.Collections.singletonMap("phone", phone));
        return codes.get(codes.size() - 1).getString("code");
    }

    /** A value the screen's fragment keeps from a backend answer (a code request's codeKey, an upload's address). */
    static String kept(Activity screen, String field) {
        // Returns the value from the first fragment whose own class declares the field;
        // getDeclaredField does not look at superclasses. Returns "" when no fragment has the
        // field, which the callers' waits read as "not yet arrived".
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            try {
                java.lang.reflect.Field value = f.getClass().getDeclaredField(field);
                value.setAccessible(true);
                return (String) value.get(f);
            } catch (ReflectiveOperationException e) {
                // another fragment of the screen
            }
        }
        return "";
    }

    @Test
    public void unknownThirdPartyUserBindsAPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wechat).performClick();
        // the backend's answer (no such user) starts the binding screen
        AppHarness.idleUntil(() -> started(login, BindActivity.class), 20000);
        BindActivity bind = next(login, BindActivity.class);
        AppHarness.screenshot(bind, "usercenter_bind_phone");

        String phone = "13900000009";
        ((EditText) bind.findViewById(R.id.user_name)).setText(phone);
        bind.findViewById(R.id.get_yzm).performClick();
        ((EditText) bind.findViewById(R.id.user_password)).setText(smsCode(bind, phone));
        bind.findViewById(R.id.login).performClick();
        // The first tap happens before the agreement is ticked and must be refused with this
        // toast; only after agreeLayout is tapped does the second tap bind.
        assertEquals("尚未同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.agreeLayout).performClick();
        bind.findViewById(R.id.login).performClick();
        // A non-empty stored user id marks a completed binding; after that the bind screen is
        // expected to have started LoginActivity.
        AppHarness.idleUntil(() -> !UserInfoManager.getUserId().isEmpty(), 20000);
        assertEquals(phone, IService.getService(IUserData.class).getPhoneNum());
        assertEquals(LoginActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerThenResetThePasswordAndLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.regist).performClick();
        RegistActivity regist = next(login, RegistActivity.class);
        AppHarness.screenshot(regist, "usercenter_regist");
        String phone = "13900000008";
        ((EditText) find(regist, "请输入手机号")).setText(phone);
        find(regist, "获取验证码").performClick();
        String code = smsCode(regist, phone);
        ((EditText) find(regist, "请输入验证码")).setText("000000".equals(code) ? "111111" : "000000");
        ((EditText) find(regist, "请设置密码（不少于6位）")).setText("abcdef");
        ((android.widget.CheckBox) ((ViewGroup) find(regist, "我已阅读并同意").getParent()).getChildAt(0)).setChecked(true);
        find(regist, "注册").performClick();
        assertEquals("验证码错误", LoginTest.awaitToast());
        ((EditText) find(regist, "请输入验证码")).setText(code);
        find(regist, "注册").performClick();
        // The registration screen finishing is the signal that registration succeeded; the stored
        // phone is then checked.
        AppHarness.idleUntil(regist::isFinishing, 20000);
        assertEquals(phone, UserInfoManager.getPhone());

        // switch_type on the login screen opens RegistActivity again, this time as the reset page
        // with a new-password field and a "确定" button.
        login.findViewById(R.id.switch_type).performClick();
        RegistActivity reset = next(login, RegistActivity.class);
        ((EditText) find(reset, "请输入手机号")).setText(phone);
        find(reset, "获取验证码").performClick();
        // the reset's own code: its answer (codeKey) reaches the page before the code is typed
        ((EditText) find(reset, "请输入验证码")).setText(smsCode(reset, phone));
        ((EditText) find(reset, "请输入新密码（不少于6位）")).setText("newpass");
        find(reset, "确定").performClick();
        assertEquals("密码修改成功，请登录", LoginTest.awaitToast());
        // Clearing the stored user makes the next step a full login, which succeeds only with the
        // new password.
        UserInfoManager.clearUserInfo();
        LoginTest.logIn(phone, "newpass");
        assertEquals(phone, IService.getService(IUserData.class).getPhoneNum());
    }

    @Test
    public void profileEditsAvatarNicknameSexAndBirthdayThenLogsOut() throws Exception {
        LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD);
        ActivityController<HomeActivity> home = LoginTest.startHomeOnMineTab();
        home.get().findViewById(R.id.userinfo_layout).performClick();
        UserInfoActivity info = next(home.get(), UserInfoActivity.class);
        // the page's check of the user (queryFansById) stores the user anew when it arrives: before the edits
        AppHarness.idleUntil(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.startsWith("/queryFansById success")), 20000);
        assertEquals(LoginTest.NAME, ((TextView) info.findViewById(R.id.nickname)).getText().toString());
        assertEquals(LoginTest.PHONE, ((TextView) info.findViewById(R.id.phone)).getText().toString());
        AppHarness.screenshot(info, "usercenter_userinfo");

        // avatar: the picker hands back a file, which is uploaded
        info.findViewById(R.id.headLayout).performClick();
        // The avatar row starts a picker for a result. The test answers it itself with a file Uri
        // pointing to a freshly written 8x8 PNG.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // the page keeps the uploaded file's address from the answer, and saves it with the nickname
        AppHarness.idleUntil(() -> !kept(info, "modifyHead").isEmpty(), 20000);

        // nickname: 2-11 characters, returned to the profile, saved with the avatar
        info.findViewById(R.id.nickname_layout).performClick();
        Intent modifyIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        ModifyUserInfoActivity modify = Robolectric.buildActivity(ModifyUserInfoActivity.class, modifyIntent).setup().get();
        AppHarness.screenshot(modify, "usercenter_modify_nickname");
        EditText field = modify.findViewById(R.id.modify);
        field.setText("明");
        modify.findViewById(R.id.ok).performClick();
        // A one-character nickname is refused with a toast and the page stays open; the
        // four-character one is accepted and finishes the page.
        assertEquals("输入昵称不能小于2个字符", ShadowToast.getTextOfLatestToast());
        field.setText("小明同学");
        modify.findViewById(R.id.ok).performClick();
        assertTrue(modify.isFinishing());
        // The modify page was built separately, so the test passes its result intent to the
        // profile itself.
        shadowOf(info).receiveResult(modifyIntent, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        assertEquals("小明同学", ((TextView) info.findViewById(R.id.nickname)).getText().toString());
        info.findViewById(R.id.save).performClick();
        AppHarness.idleUntil(() -> "小明同学".equals(UserInfoManager.getNickName()), 20000);
        // Reads the stored user fans001 after the save: its name, its thumbnail under
        // /files/upload/, and the same thumbnail in the local store.
        JSONObject user = AppHarness.backend().data().select("users", java.util.Collections.singletonMap("_id", "fans001")).get(0);
        assertEquals("小明同学", user.getString("name"));
        assertTrue(user.getString("thumbnail").contains("/files/upload/"));
        assertEquals(user.getString("thumbnail"), UserInfoManager.getHeadpic());

        // sex goes to the backend at once, and shows on the profile on return
        info.findViewById(R.id.sex_layout).performClick();
        Intent sexIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        ModifyUserInfoActivity sex = Robolectric.buildActivity(ModifyUserInfoActivity.class, sexIntent).setup().get();
        sex.findViewById(R.id.nv_layout).performClick();
        sex.findViewById(R.id.ok).performClick();
        AppHarness.idleUntil(() -> "女".equals(UserInfoManager.getSex()), 20000);
        // After the local store shows the new sex, the test waits another half second before
        // reading the backend record.
        AppHarness.idleFor(500);
        assertEquals("女", user.getString("sex"));
        shadowOf(info).receiveResult(sexIntent, Activity.RESULT_OK, shadowOf(sex).getResultIntent());
        assertEquals("女", ((TextView) info.findViewById(R.id.sex)).getText().toString());

        // birthday: the picker the page opens with hands back the date alone
        info.findViewById(R.id.birthday_layout).performClick();
        Intent birthdayIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        ModifyUserInfoActivity birthday = Robolectric.buildActivity(ModifyUserInfoActivity.class, birthdayIntent).setup().get();
        // The birthday page opens a date dialog as soon as it starts, and accepting it keeps the
        // dialog's initial date. The expected result, checked below, is 1950-01-01.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppHarness.screenshot(birthday, "usercenter_modify_birthday");
        birthday.findViewById(R.id.ok).performClick();
        AppHarness.idleUntil(() -> UserInfoManager.getBirthday().startsWith("1950"), 20000);
        AppHarness.idleFor(500);
        assertEquals("1950-01-01", user.getString("birthday"));
        shadowOf(info).receiveResult(birthdayIntent, Activity.RESULT_OK, shadowOf(birthday).getResultIntent());
        assertEquals("1950-01-01", ((TextView) info.findViewById(R.id.birthday)).getText().toString());

        // Logging off finishes the profile and clears the logged-in state. Pausing and resuming
        // home makes the Mine tab show "请登录" again.
        info.findViewById(R.id.loginoff).performClick();
        assertTrue(info.isFinishing());
        assertFalse(IService.getService(IUserData.class).isLogined());
        home.pause().resume();
        assertEquals("请登录", ((TextView) home.get().findViewById(R.id.logintxt)).getText().toString());
        // Puts LoginTest.NAME back into the user record read above, replacing the nickname saved
        // in this test.
        user.put("name", LoginTest.NAME);
    }

    @Test
    public void profileRecreatedByARotationTakesTheEditedNickname() throws Exception {
        LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD);
        ActivityController<HomeActivity> home = LoginTest.startHomeOnMineTab();
        home.get().findViewById(R.id.userinfo_layout).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // recreate() destroys the profile and builds a new instance; controller.get() afterwards
        // returns that new instance.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
        controller.recreate();
        UserInfoActivity info = controller.get();
        // each shown page checks the user (queryFansById) and shows the answer: before the edit
        AppHarness.idleUntil(() -> ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.startsWith("/queryFansById success")).count() >= 2, 20000);

        info.findViewById(R.id.nickname_layout).performClick();
        Intent modifyIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        ModifyUserInfoActivity modify = Robolectric.buildActivity(ModifyUserInfoActivity.class, modifyIntent).setup().get();
        ((EditText) modify.findViewById(R.id.modify)).setText("小明同学");
        modify.findViewById(R.id.ok).performClick();
        // The nickname result goes to the recreated instance, which must show it.
        shadowOf(info).receiveResult(modifyIntent, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        assertEquals("小明同学", ((TextView) info.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void updateCheckSettingsFontSizeCacheAndAboutPages() throws Exception {
        // Runs without logging in; the update check and settings are reachable from the Mine tab
        // without a user.
        ActivityController<HomeActivity> home = LoginTest.startHomeOnMineTab();
        // 检查更新: the backend's newest version is the installed one, then a newer one
        home.get().findViewById(R.id.update_layout).performClick();
        assertEquals("当前已是最新版本", LoginTest.awaitToast());
        // Raises the backend's version to versionCode 2 and name 1.1.0, so the second check finds
        // a newer version and opens a dialog titled with that name.
        AppHarness.backend().data().object("version").fluentPut("versionCode", 2).put("versionName", "1.1.0");
        home.get().findViewById(R.id.update_layout).performClick();
        AppHarness.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
        assertEquals("发现新版本 1.1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        home.get().findViewById(R.id.settingsLayout).performClick();
        SettingsActivity settings = next(home.get(), SettingsActivity.class);
        AppHarness.screenshot(settings, "usercenter_settings");

        settings.findViewById(R.id.fontLayout).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        find(menu.getWindow().getDecorView(), "特大").performClick();
        // Choosing "特大" sets the font size to 21 in RippleApi and in preferences under
        // TITLE_FONT_SIZE_KEY, and the settings row shows the label.
        assertEquals(21, RippleApi.getInstance().getCurrentFontSize());
        assertEquals(21, SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 0));
        assertEquals("特大", ((TextView) settings.findViewById(R.id.fontSize)).getText().toString());

        // Writes a 4096-byte file into the cache directory. Confirming the clear dialog with its
        // leftButton must delete it.
        File cached = new File(settings.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        settings.findViewById(R.id.clearLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();
        assertFalse(cached.exists());

        settings.findViewById(R.id.aboutusLayout).performClick();
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        AppHarness.screenshot(about, "usercenter_about");
        about.findViewById(R.id.agreement).performClick();
        // The agreement page is started through the application, not the activity, so the
        // application's shadow is asked. The "page" extra tells the pages apart: 1 for the
        // agreement, 2 for the privacy page. The default of 0 makes a missing extra fail.
        Intent agreement = shadowOf(about.getApplication()).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(1, agreement.getIntExtra("page", 0));
        about.findViewById(R.id.secret).performClick();
        assertEquals(2, shadowOf(about.getApplication()).getNextStartedActivity().getIntExtra("page", 0));
    }
}
