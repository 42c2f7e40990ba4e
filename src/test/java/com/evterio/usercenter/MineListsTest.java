/*
 * Robolectric tests for the Mine tab rows of a logged-in user: each opens an activity from a row
 * and checks its list, edits or codes against the harness backend's data. setUp clears recorded
 * requests, sets up host services, logs in through LoginTest.logIn, then opens Home on the Mine
 * tab and keeps that activity in home. openRow turns a row tap into a built activity, awaitRows
 * polls a RecyclerView until enough data rows are bound, and dataRows counts data while ignoring
 * footer or loading rows. Backend tables such as contentViews and attentions are read to confirm
 * the server side of each change.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evterio.AppHarness;
import com.evterio.backend.BackendServer;
import com.evterio.maanshan_builder.R;
import com.evterio.xiyang.ui.activity.HomeActivity;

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

/** The Mine tab's lists of a logged-in user: collection, history, focus, fans, invitation codes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineListsTest {
    /**
     * The Home activity that setUp leaves on the Mine tab; openRow and the permission test tap its
     * rows.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
        // Logging in before Home is started means the Mine tab is built for a stored user.
        LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD);
        ActivityController<HomeActivity> controller = LoginTest.startHomeOnMineTab();
        home = controller.get();
    }

    @After
    public void tearDown() {
        AppHarness.endOfTest();
    }

    /** Taps a row of the Mine tab and starts the activity it opens. */
    private <T extends Activity> T openRow(int rowId, Class<T> type) {
        home.findViewById(rowId).performClick();
        // The tap only records the intent; the assertion checks that it targets type before the
        // activity is built and set up from it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static RecyclerView awaitRows(Activity activity, int listId, int rows) throws Exception {
        AppHarness.idleUntil(() -> {
            RecyclerView list = activity.findViewById(listId);
            // Idles 50 inside the predicate so adapter updates and layout can progress between
            // checks; the list is looked up each time because it may not exist yet.
            AppHarness.idleFor(50);
            // Both counts must reach rows: data entries for the content, and child views so that
            // getChildAt up to rows - 1 returns a bound row.
            return list != null && dataRows(list) >= rows && list.getChildCount() >= rows;
        }, 20000);
        return activity.findViewById(listId);
    }

    /** Rows of data: a paged list's footer and a list's loading (empty) view show as rows before the data arrives. */
    public static int dataRows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        try {
            // Some lists wrap their adapter in another that adds a footer and keeps the real
            // adapter in a field named inner; getDeclaredField looks only at the wrapper's own
            // class, and a NoSuchFieldException leaves adapter unchanged.
            java.lang.reflect.Field inner = adapter == null ? null : adapter.getClass().getDeclaredField("inner");
            if (inner != null) {
                inner.setAccessible(true);
                adapter = (RecyclerView.Adapter<?>) inner.get(adapter);
            }
        } catch (ReflectiveOperationException e) {
            // a list without the footer's wrapper
        }
        // For a BaseQuickAdapter the data list size is used, because getItemCount also counts its
        // empty or loading view: a list that is still loading can report one item while its data
        // is empty, which gives 0 here.
        if (adapter instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
            return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) adapter).getData().size();
        }
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches from the decor view, so views anywhere in the window are found.
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void collectionListsTheUsersItemsAndATapOpensIt() throws Exception {
        Activity collection = openRow(R.id.mycollection_layout, com.evterio.usercenter.collection.CollectionActivity.class);
        RecyclerView list = awaitRows(collection, R.id.recycler_view, 2);
        assertEquals("市政府召开常务会议 部署下半年重点工作", text(list.getChildAt(0), R.id.title));
        AppHarness.screenshot(collection, "usercenter_collection");
        // Row 0 is a news item and opens the news detail with its DOC_ID; row 1 is a live item and
        // carries LIVE_ID instead.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(collection).getNextStartedActivity();
        assertEquals("com.evterio.news.page.newsdetail.CommonNewsDetailActivity", detail.getComponent().getClassName());
        assertEquals("a01", detail.getStringExtra("DOC_ID"));
        list.getChildAt(1).performClick();
        assertEquals("l01", shadowOf(collection).getNextStartedActivity().getStringExtra("LIVE_ID"));
    }

    @Test
    public void historyEditModeDeletesChosenRowsThenAll() throws Exception {
        Activity history = openRow(R.id.mHistory, com.evterio.usercenter.history.HistoryActivity.class);
        RecyclerView list = awaitRows(history, R.id.recycler_view, 3);
        // Read from the adapter once, so the waits below can count down from the starting size.
        int rows = list.getAdapter().getItemCount();
        TextView edit = history.findViewById(R.id.rightText);
        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        // Idles so the edit-mode rebind shows each row's checkbox before one is checked.
        AppHarness.idleFor(100);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.checkbox).getVisibility());
        // With nothing chosen, the delete tap only shows a toast, synchronously, and opens no
        // dialog.
        history.findViewById(R.id.delete).performClick();
        assertEquals("请选择要删除的记录", ShadowToast.getTextOfLatestToast());

        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        AppHarness.screenshot(history, "usercenter_history_edit");
        history.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除1条历史记录吗？", text(confirm.findViewById(android.R.id.content), R.id.tipMessage));
        // rightButton confirms the delete; the adapter shrinks asynchronously, hence the wait on
        // rows - 1.
        confirm.findViewById(R.id.rightButton).performClick();
        BackendServer backend = AppHarness.backend();
        AppHarness.idleUntil(() -> list.getAdapter().getItemCount() == rows - 1, 20000);
        // The backend's contentViews table must hold 2 records after one is deleted.
        assertEquals(2, backend.data().select("contentViews", null).size());

        history.findViewById(R.id.oneKeyClear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        // Clearing everything hides the list altogether and empties the backend table.
        AppHarness.idleUntil(() -> list.getVisibility() == View.GONE, 20000);
        assertEquals(0, backend.data().select("contentViews", null).size());
    }

    @Test
    public void aSecondHistoryDeleteRemovesTheRowChosenAfterTheFirst() throws Exception {
        Activity history = openRow(R.id.mHistory, com.evterio.usercenter.history.HistoryActivity.class);
        RecyclerView list = awaitRows(history, R.id.recycler_view, 3);
        int rows = list.getAdapter().getItemCount();
        // Titles are read by position before any delete, so they name the second and third
        // records.
        String second = text(list.getChildAt(1), R.id.title);
        String third = text(list.getChildAt(2), R.id.title);
        history.findViewById(R.id.rightText).performClick();
        AppHarness.idleFor(100);

        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        deleteChosen(history);
        AppHarness.idleUntil(() -> list.getAdapter().getItemCount() == rows - 1, 20000);
        // The extra idle lets the list rebind after the removal, so positions and checkboxes match
        // the smaller data.
        AppHarness.idleFor(1000);

        // the last row now (the third record) is chosen and deleted: the second record stays
        View last = null;
        // The third record is found by title rather than position because the first delete moved
        // every row up; children without a title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.title) != null && third.equals(text(list.getChildAt(i), R.id.title))) {
                last = list.getChildAt(i);
            }
        }
        ((CheckBox) last.findViewById(R.id.checkbox)).setChecked(true);
        deleteChosen(history);
        AppHarness.idleUntil(() -> list.getAdapter().getItemCount() == rows - 2, 20000);
        AppHarness.idleFor(1000);
        // With the first and third records gone, the second is the only row left and the backend
        // keeps one record.
        assertEquals(second, text(list.getChildAt(0), R.id.title));
        assertEquals(1, AppHarness.backend().data().select("contentViews", null).size());
    }

    /**
     * Taps delete and confirms the dialog at once; callers wait on their own for the list to
     * shrink.
     */
    private static void deleteChosen(Activity history) {
        history.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
    }

    @Test
    public void focusListFollowsAndUnfollowsAMediaNumberAndShowsTheMasters() throws Exception {
        Activity focus = openRow(R.id.myFocus_layout, com.evterio.usercenter.focus.MyFocusActivity.class);
        RecyclerView list = awaitRows(focus, R.id.recyclerView, 1);
        View row = list.getChildAt(0);
        assertEquals("市融媒体中心", text(row, R.id.mediaNumName));
        assertEquals("已关注", text(row, R.id.focusBtn));
        AppHarness.screenshot(focus, "usercenter_focus");
        // Each focusBtn tap changes the follow state on the server: the label flips between 已关注
        // and 关注, and the attentions table goes from empty back to one entry.
        row.findViewById(R.id.focusBtn).performClick();
        AppHarness.idleUntil(() -> "关注".equals(text(row, R.id.focusBtn)), 20000);
        assertTrue(AppHarness.backend().data().select("attentions", null).isEmpty());
        row.findViewById(R.id.focusBtn).performClick();
        AppHarness.idleUntil(() -> "已关注".equals(text(row, R.id.focusBtn)), 20000);
        assertEquals(1, AppHarness.backend().data().select("attentions", null).size());
        // the 主播 tab: the masters the user follows
        android.support.v4.view.ViewPager pager = focus.findViewById(R.id.rip2_pager);
        // Page 1 of rip2_pager is the masters tab; its items load after the switch, hence the wait
        // on the name.
        pager.setCurrentItem(1);
        AppHarness.idleUntil(() -> AccountTest.find(pager, "旅行达人小雨") != null, 20000);
        AppHarness.idleFor(500);
        View master = AccountTest.find(pager, "旅行达人小雨");
        // Climbs from the found name view up to its MastItemView, so the label lookup and the tap
        // act on the whole item.
        while (!(master instanceof com.evterio.usercenter.focus.subfragment.MastItemView)) {
            master = (View) master.getParent();
        }
        assertEquals("已关注", text(master, R.id.focusBtn));
        AppHarness.screenshot(focus, "usercenter_focus_masters");
        // a tap opens that master's page
        master.performClick();
        // The start is read from the application's shadow, not the focus activity's, and must
        // carry the master's label lab_m2 in LABEL_INFO.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("lab_m2", open.getStringExtra("LABEL_INFO"));
        Activity page = Robolectric.buildActivity(com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity.class, open).setup().get();
        AppHarness.idleUntil(() -> "旅行达人小雨".equals(text(page, R.id.name)), 20000);
        AppHarness.screenshot(page, "usercenter_focus_master_page");
    }

    @Test
    public void myPostsAndLiveRowsOpenWhatTheySay() throws Exception {
        // Ties the 我的报料 label to mytask_layout, so the row tapped next is the one that shows that
        // label.
        assertEquals(home.findViewById(R.id.mytask_layout), AccountTest.find(home, "我的报料").getParent());
        Activity posts = openRow(R.id.mytask_layout, com.evterio.ugc.myugc.MyUgcActivity.class);
        assertEquals("我的报料", text(posts, R.id.title));
        // 我要直播, camera and microphone granted: the live stand-in, for the logged-in user
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Activity live = openRow(R.id.liveLayout, com.evterio.live.StartLiveActivity.class);
        AccountTest.find(live, "主播：" + LoginTest.NAME);
        AppHarness.screenshot(live, "usercenter_start_live");
    }

    @Test
    public void liveRowWithTheMicrophoneRefusedStartsNoLive() throws Exception {
        // 我要直播 asks for camera and microphone; the user allows the camera only
        home.findViewById(R.id.liveLayout).performClick();
        // The tap asks for permissions instead of starting anything; the request is captured so it
        // can be answered by hand below.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Drains every started activity recorded so far, so the null check at the end sees only
        // starts caused by the answer.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the permission request itself, and what Home asked for before
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Answers follow the requested order: CAMERA is granted and anything else is denied, e.g.
        // [CAMERA, RECORD_AUDIO] gives [GRANTED, DENIED].
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = android.Manifest.permission.CAMERA.equals(asked.requestedPermissions[i])
                    ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED;
        }
        // Robolectric does not answer permission requests, so Home's handler is called directly
        // with the captured request code.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        AppHarness.idleFor(100);
        // A refused microphone ends in the 没有相关权限 toast and no started activity.
        assertEquals("没有相关权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void fansListShowsWhoFollowsTheUser() throws Exception {
        Activity fans = openRow(R.id.myFansLayout, com.evterio.usercenter.myfans.MyFansActivity.class);
        RecyclerView list = awaitRows(fans, R.id.recyclerview, 1);
        assertEquals("李华", text(list.getChildAt(0), R.id.fansName));
        AppHarness.screenshot(fans, "usercenter_fans");
    }

    @Test
    public void recommendShowsTheCodeAndBindCodeChecksIt() throws Exception {
        Activity recommend = openRow(R.id.recommendLayout, com.evterio.usercenter.recommend.RecommendActivity.class);
        // Waits for the user's invitation code to load before copy is tapped, so 100001 is what
        // lands on the clipboard.
        AppHarness.idleUntil(() -> text(recommend, R.id.recommendCode).equals("100001"), 20000);
        recommend.findViewById(R.id.copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        AppHarness.screenshot(recommend, "usercenter_recommend");

        Activity bind = openRow(R.id.inviteCodeLayout, com.evterio.usercenter.bindcode.BindCodeActivity.class);
        AppHarness.idleUntil(() -> bind.findViewById(R.id.toBindLayout).getVisibility() == View.VISIBLE, 20000);
        EditText code = bind.findViewById(R.id.codeContent);
        // Blank input gets its toast synchronously, so the toast is read at once; 999999 needs
        // awaitToast because its answer arrives later.
        code.setText("  ");
        bind.findViewById(R.id.makeSure).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        code.setText("999999");
        bind.findViewById(R.id.makeSure).performClick();
        assertEquals("邀请码无效", LoginTest.awaitToast());
        // A valid code switches the page from toBindLayout to bindedLayout, which shows the bound
        // code.
        code.setText("200002");
        bind.findViewById(R.id.makeSure).performClick();
        AppHarness.idleUntil(() -> bind.findViewById(R.id.bindedLayout).getVisibility() == View.VISIBLE, 20000);
        assertEquals("200002", text(bind, R.id.bindedCode));
        assertFalse(bind.findViewById(R.id.toBindLayout).getVisibility() == View.VISIBLE);
        AppHarness.screenshot(bind, "usercenter_bindcode");
    }
}
