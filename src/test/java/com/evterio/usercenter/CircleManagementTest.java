/*
 * Robolectric tests of circle management as a circle manager: the Mine tab's counts, the list of
 * managed circles, the functions page, moderation of dynamics, comments and members, inviting by
 * search, and accepting an invitation. setUp clears recorded requests, installs host services and,
 * through login(), writes the user ME straight into the user store with no login screen involved.
 * Each action is checked twice: in the screen, through rowView and text, and in the backend's data
 * collections (dynamics, comments, users, circleMembers). Pager pages are reached through list(),
 * which matches a child fragment's "page" argument. rowView forces a layout so that view holders
 * exist before rows are read.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.AppHarness;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.maanshan_builder.R;
import com.evterio.usercenter.circlemanager.CircleManagerActivity;
import com.evterio.usercenter.functions.FunctionsManagerActivity;
import com.evterio.usercenter.functions.subpage.comment.CommentsManagerActivity;
import com.evterio.usercenter.functions.subpage.dynamic.DynamicManagerActivity;
import com.evterio.usercenter.functions.subpage.member.MembersManagerActivity;
import com.evterio.usercenter.functions.subpage.searchmember.SearchMembersActivity;
import com.evterio.usercenter.mynotices.MyNoticesActivity;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.evterio.xiyang.ui.activity.HomeActivity;
import com.evterio.xiyang.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Circle management from the Mine tab (manager of 摄影圈 in backend/data-circles.json) and the
 * circle invitations, logged in as the app's user store holds a user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleManagementTest {
    /**
     * Id saved as the signed-in user; the invitation test finds this user's membership of c_run by
     * it.
     */
    static final String ME = "fans_me";

    @Before
    public void setUp() throws Exception {
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
        login();
    }

    @After
    public void tearDown() {
        AppHarness.endOfTest();
    }

    /** As the login code stores a signed-in user (SaveUserInfoUtils -> UserInfoManager). */
    static void login() {
        // Writes id, nickname and phone directly into UserInfoManager, so the screens see a
        // signed-in user without any backend call.
        UserInfoManager.saveUserId(ME);
        UserInfoManager.saveNickName("测试用户");
        UserInfoManager.savePhone("13900000000");
    }

    /**
     * Any failure of the lookup becomes an AssertionError, an unchecked error, so callers need not
     * declare it.
     */
    static JSONObject find(String collection, String id) {
        try {
            return AppHarness.backend().data().findById(collection, id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mineCircleManagerRowOpensManagedCirclesAndTheirFunctions() throws Exception {
        // This test starts from the splash screen: it stores FIRST_OPEN as false and waits until a
        // non-empty APP_MAIN_COLOR_KEY has been stored. It then skips the splash and builds home
        // from the intent the splash started.
        SpManager.getInstance().set("FIRST_OPEN", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
        splash.findViewById(R.id.skip).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ViewGroup menus = home.findViewById(R.id.menusLayout);
        // The bottom menu is filled asynchronously; mineTab is searched only once at least three
        // tabs exist.
        AppHarness.idleUntil(() -> menus.getChildCount() >= 3, 20000);
        mineTab(menus).performClick();
        View row = home.findViewById(R.id.circleManagerLayout);
        AppHarness.idleUntil(() -> row.getVisibility() == View.VISIBLE, 20000);
        // one invitation waits (跑步圈); 摄影圈 has a pending dynamic and a pending comment
        AppHarness.idleUntil(() -> "1".equals(text(home, R.id.noticeCount)) && "2".equals(text(home, R.id.managersCount)), 20000);
        AppHarness.screenshot(home, "uc_circle_1_mine");
        row.performClick();

        Activity managed = next(home, CircleManagerActivity.class);
        RecyclerView list = managed.findViewById(R.id.recyclerview);
        // A data size of 1 alone is not enough: the row's view holder must also exist before its
        // text is read.
        AppHarness.idleUntil(() -> size(list) == 1 && rowView(list, 0) != null, 20000);
        assertEquals("摄影圈", text(rowView(list, 0), R.id.circleName));
        // The managed circle's count of 2 matches the pending total shown on the Mine tab.
        assertEquals("2", text(rowView(list, 0), R.id.actionCount));
        AppHarness.screenshot(managed, "uc_circle_2_managed");
        rowView(list, 0).performClick();

        Activity functions = next(managed, FunctionsManagerActivity.class);
        RecyclerView rows = functions.findViewById(R.id.recyclerview);
        // The functions page lists dynamics (row 0, 1 pending), comments (row 1, 1 pending) and
        // member management (row 2, no count shown). Opening row 0 must pass circleId c_photo on.
        AppHarness.idleUntil(() -> size(rows) >= 3 && rowView(rows, 2) != null && "1".equals(text(rowView(rows, 0), R.id.actionCount))
                && "1".equals(text(rowView(rows, 1), R.id.actionCount)), 20000);
        assertEquals("成员管理", text(rowView(rows, 2), R.id.functionName));
        assertEquals(View.GONE, rowView(rows, 2).findViewById(R.id.actionCount).getVisibility());
        AppHarness.screenshot(functions, "uc_circle_3_functions");
        rowView(rows, 0).performClick();
        assertEquals("c_photo", next(functions, DynamicManagerActivity.class).getIntent().getStringExtra("circleId"));
    }

    @Test
    public void dynamicsModerationPublishesPinsAndWithdraws() throws Exception {
        Activity functions = functions();
        rowView(functions.findViewById(R.id.recyclerview), 0).performClick();
        Activity dynamics = next(functions, DynamicManagerActivity.class);
        RecyclerView pending = list(dynamics, 0);
        AppHarness.idleUntil(() -> size(pending) >= 1 && rowView(pending, 0) != null, 20000);
        assertEquals("夕阳下的老街（待审核）", text(rowView(pending, 0), R.id.content));
        AppHarness.screenshot(dynamics, "uc_circle_4_dynamics_pending");
        // The right button of a pending dynamic publishes it: the pending list empties and
        // d_photo3 gets isRelease "yes".
        rowView(pending, 0).findViewById(R.id.rightBtnLayout).performClick();
        AppHarness.idleUntil(() -> size(pending) == 0, 20000);
        assertEquals("yes", find("dynamics", "d_photo3").getString("isRelease"));

        ((ViewPager) dynamics.findViewById(R.id.rip2_pager)).setCurrentItem(1);
        RecyclerView published = list(dynamics, 1);
        AppHarness.idleUntil(() -> size(published) >= 2 && rowView(published, 1) != null, 20000);
        // The count is kept so the withdrawal below can be checked to remove exactly one row.
        int shown = size(published);
        AppHarness.screenshot(dynamics, "uc_circle_5_dynamics_published");
        // the pinned one comes first and offers unpinning
        rowView(published, 0).findViewById(R.id.rightBtnLayout).performClick();
        clickInDialog("取消置顶");
        AppHarness.idleUntil(() -> "已取消置顶".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // d_photo2 is the dynamic pinned at the start; after unpinning, its isTop is 0.
        assertEquals(0, find0("d_photo2").getIntValue("isTop"));
        rowView(published, 1).findViewById(R.id.rightBtnLayout).performClick();
        clickInDialog("设为置顶");
        AppHarness.idleUntil(() -> "已置顶".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // docOf reads the id from the adapter's data, not the screen. Row 1 is pinned, then
        // withdrawn, and the withdrawn id is captured before the click because row 1 may hold
        // another dynamic afterwards.
        assertEquals(1, find0(docOf(published, 1)).getIntValue("isTop"));
        String withdrawn = docOf(published, 1);
        rowView(published, 1).findViewById(R.id.rightBtnLayout).performClick();
        clickInDialog("撤回");
        AppHarness.idleUntil(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // A withdrawal sets isRelease to "no", and the published list loses one row.
        assertEquals("no", find0(withdrawn).getString("isRelease"));
        assertEquals(shown - 1, size(published));
    }

    @Test
    public void commentsModerationPublishesWithdrawsAndMutes() throws Exception {
        Activity functions = functions();
        rowView(functions.findViewById(R.id.recyclerview), 1).performClick();
        Activity comments = next(functions, CommentsManagerActivity.class);
        RecyclerView pending = list(comments, 0);
        AppHarness.idleUntil(() -> size(pending) >= 1 && rowView(pending, 0) != null, 20000);
        AppHarness.screenshot(comments, "uc_circle_6_comments_pending");
        // the commented dynamic exists: it opens, and its readers see the released comment, not the pending one
        assertEquals("小明:清晨的江边，薄雾还没散去。", text(rowView(pending, 0), R.id.noteTitle));
        rowView(pending, 0).findViewById(R.id.noteLayout).performClick();
        Activity reader = next(comments, com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity.class);
        AppHarness.idleUntil(() -> textView(reader.getWindow().getDecorView(), "谢谢大家") != null, 20000);
        assertNull(textView(reader.getWindow().getDecorView(), "拍得真好！"));
        rowView(pending, 0).findViewById(R.id.publishOrDeleteBtn).performClick();
        // Publishing a pending comment sets its isCache field to "yes" in the backend;
        // withdrawing, below, sets it to "no".
        AppHarness.idleUntil(() -> "yes".equals(find0c("cc_1").getString("isCache")), 20000);

        ((ViewPager) comments.findViewById(R.id.rip2_pager)).setCurrentItem(1);
        RecyclerView published = list(comments, 1);
        AppHarness.idleUntil(() -> size(published) == 2 && rowView(published, 0) != null, 20000);
        AppHarness.screenshot(comments, "uc_circle_7_comments_published");
        // the commenter's avatar: mute them
        View first = rowView(published, 0);
        // The commenter's id comes from the comment record's pingLunRen object and is read before
        // the mute changes the row.
        String commenter = find0c(commentOf(published, 0)).getJSONObject("pingLunRen").getString("pingLunRen_id");
        first.findViewById(R.id.headThumbnail).performClick();
        clickInDialog("禁言该用户");
        // Muting sets the user's status to "0" in users; lifting the mute sets it back to "1".
        AppHarness.idleUntil(() -> "0".equals(find("users", commenter).getString("status")), 20000);
        // the row shows the mute at once, and its avatar then offers to lift it
        AppHarness.idleUntil(() -> rowView(published, 0).findViewById(R.id.banned).getVisibility() == View.VISIBLE, 20000);
        assertNotEquals("操作失败", ShadowToast.getTextOfLatestToast());
        rowView(published, 0).findViewById(R.id.headThumbnail).performClick();
        clickInDialog("解除禁言");
        AppHarness.idleUntil(() -> "1".equals(find("users", commenter).getString("status"))
                && rowView(published, 0).findViewById(R.id.banned).getVisibility() == View.GONE, 20000);
        // withdraw after the confirmation
        String id = commentOf(published, 0);
        rowView(published, 0).findViewById(R.id.publishOrDeleteBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(textView(confirm.getWindow().getDecorView(), "确定要删除吗？"));
        clickInDialog("确定");
        AppHarness.idleUntil(() -> "no".equals(find0c(id).getString("isCache")), 20000);
        // readers now see the published comment, and no longer the withdrawn one
        Activity again = Robolectric.buildActivity(reader.getClass(), reader.getIntent()).setup().get();
        AppHarness.idleUntil(() -> textView(again.getWindow().getDecorView(), "拍得真好！") != null, 20000);
        assertNull(textView(again.getWindow().getDecorView(), "谢谢大家"));
    }

    @Test
    public void commentsModerationRemovesTheRowsItActedOnOnly() throws Exception {
        // a pending comment with a picture and no text
        JSONObject picture = (JSONObject) find("comments", "cc_1").clone();
        picture.remove("content");
        picture.put("_id", "cc_pic");
        picture.put("commentId", "cc_pic");
        picture.put("images", java.util.Collections.singletonList("{base}files/img_blue.png"));
        AppHarness.backend().data().add("comments", picture);
        Activity functions = functions();
        rowView(functions.findViewById(R.id.recyclerview), 1).performClick();
        Activity comments = next(functions, CommentsManagerActivity.class);
        RecyclerView pending = list(comments, 0);
        AppHarness.idleUntil(() -> size(pending) == 2 && rowView(pending, 1) != null, 20000);
        // The order of the two pending rows is not fixed, so the cc_pic row is picked by its
        // comment id. Its content must end with "查看图片".
        assertTrue(text(rowView(pending, commentOf(pending, 0).equals("cc_pic") ? 0 : 1), R.id.content).endsWith("查看图片"));

        ((ViewPager) comments.findViewById(R.id.rip2_pager)).setCurrentItem(1);
        RecyclerView published = list(comments, 1);
        AppHarness.idleUntil(() -> size(published) == 2 && rowView(published, 1) != null, 20000);
        // the withdrawal fails: the row stays
        String path = "api/xy/toc/v1/updateComment";
        // The current handler is kept and replaced by one that throws. The finally block puts it
        // back, so the later steps in this test use the working route.
        com.evterio.backend.Routes.Handler update = AppHarness.backend().routes().find(path);
        AppHarness.backend().routes().add(path, request -> { throw new IllegalStateException("down"); });
        try {
            rowView(published, 0).findViewById(R.id.publishOrDeleteBtn).performClick();
            clickInDialog("确定");
            AppHarness.idleUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()), 20000);
            // After the failure toast, both published rows must still be there.
            assertEquals(2, size(published));
        } finally {
            AppHarness.backend().routes().add(path, update);
        }
        // two withdrawals, the second asked before the first is answered: each removes its own row
        String first = commentOf(published, 0);
        String second = commentOf(published, 1);
        rowView(published, 0).findViewById(R.id.publishOrDeleteBtn).performClick();
        // Clicks "确定" directly instead of calling clickInDialog, so no idle passes before the
        // second withdrawal. The second request is therefore made before the first is answered.
        textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        rowView(published, 1).findViewById(R.id.publishOrDeleteBtn).performClick();
        textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppHarness.idleUntil(() -> "no".equals(find0c(first).getString("isCache")) && "no".equals(find0c(second).getString("isCache")), 20000);
        // Both records must become "no" and the list must empty, showing that each answer removed
        // its own row rather than whatever row then held its old position.
        AppHarness.idleUntil(() -> size(published) == 0, 20000);
    }

    @Test
    public void membersModerationMutesUnmutesAndRemoves() throws Exception {
        Activity functions = functions();
        rowView(functions.findViewById(R.id.recyclerview), 2).performClick();
        Activity members = next(functions, MembersManagerActivity.class);
        RecyclerView all = list(members, 0);
        AppHarness.idleUntil(() -> size(all) == 3 && rowView(all, 2) != null, 20000);
        // by fans: 小明, 小红 (muted), then the manager, who has no button
        assertEquals("小红", text(rowView(all, 1), R.id.name));
        // The manager's own row (position 2) has no action button.
        assertEquals(View.GONE, rowView(all, 2).findViewById(R.id.rightBtnLayout).getVisibility());
        AppHarness.screenshot(members, "uc_circle_8_members");
        rowView(all, 1).findViewById(R.id.rightBtnLayout).performClick();
        clickInDialog("解除禁言");
        // Unmuting 小红 sets speakStatus to 1 in circleMembers and hides the row's banned mark;
        // muting 小明 below sets 0 and shows it.
        AppHarness.idleUntil(() -> member("fans_b").getIntValue("speakStatus") == 1
                && rowView(all, 1).findViewById(R.id.banned).getVisibility() == View.GONE, 20000);
        rowView(all, 0).findViewById(R.id.rightBtnLayout).performClick();
        clickInDialog("禁言该用户");
        AppHarness.idleUntil(() -> member("fans_a").getIntValue("speakStatus") == 0
                && rowView(all, 0).findViewById(R.id.banned).getVisibility() == View.VISIBLE, 20000);
        rowView(all, 1).findViewById(R.id.rightBtnLayout).performClick();
        clickInDialog("移出圈子");
        // Removal deletes the membership record, so member() returns null, and the list drops to
        // two rows.
        AppHarness.idleUntil(() -> member("fans_b") == null, 20000);
        AppHarness.idleUntil(() -> size(all) == 2, 20000);
    }

    @Test
    public void invitedMemberIsDeletedAfterTheConfirmation() throws Exception {
        // Built directly with circleId c_photo; page 1 of the pager holds the invited members.
        Activity members = Robolectric.buildActivity(MembersManagerActivity.class,
                new Intent().putExtra("circleId", "c_photo")).setup().get();
        ((ViewPager) members.findViewById(R.id.rip2_pager)).setCurrentItem(1);
        RecyclerView invited = list(members, 1);
        AppHarness.idleUntil(() -> size(invited) >= 1 && rowView(invited, 0) != null, 20000);
        rowView(invited, 0).findViewById(R.id.rightBtnLayout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertNotNull(textView(confirm.getWindow().getDecorView(), "确定要删除吗？"));
        int shown = size(invited);
        // The confirmation's leftButton deletes the invitation, so the invited list shrinks by
        // one.
        confirm.findViewById(R.id.leftButton).performClick();
        AppHarness.idleUntil(() -> size(invited) == shown - 1, 20000);
    }

    @Test
    public void searchAndInviteMembers() throws Exception {
        Activity members = Robolectric.buildActivity(MembersManagerActivity.class,
                new Intent().putExtra("circleId", "c_photo")).setup().get();
        members.findViewById(R.id.rightText).performClick();
        Activity search = next(members, SearchMembersActivity.class);
        EditText edit = search.findViewById(R.id.editview);
        // Searching with empty text is refused with a toast before any request is made.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        edit.setText("小");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recyclerview);
        // The search for "小" must return at least four people, each row labelled 邀请, 已邀请 or 已加入 by
        // its state.
        AppHarness.idleUntil(() -> size(found) >= 4 && rowView(found, 3) != null, 20000);
        int gang = indexOf(found, "小刚");
        assertEquals("邀请", text(rowView(found, gang), R.id.inviteAndJoin));
        assertEquals("已邀请", text(rowView(found, indexOf(found, "小丽")), R.id.inviteAndJoin));
        assertEquals("已加入", text(rowView(found, indexOf(found, "小明")), R.id.inviteAndJoin));
        AppHarness.screenshot(search, "uc_circle_9_search_members");
        rowView(found, gang).findViewById(R.id.rightBtnLayout).performClick();
        int g = gang;
        AppHarness.idleUntil(() -> "已邀请".equals(text(rowView(found, g), R.id.inviteAndJoin)), 20000);
        // The new invitation is stored for fans_c with status 0; the invitation test below expects
        // status 1 once an invitation is accepted.
        assertEquals(0, AppHarness.backend().data().select("circleMembers", null).stream()
                .filter(m -> "fans_c".equals(m.getString("memberId"))).findFirst().get().getIntValue("status"));
    }

    @Test
    public void acceptingAnInvitationRemovesItsRow() throws Exception {
        // The notices page lists invitations for ME; one is waiting, from the 跑步圈 circle.
        Activity notices = Robolectric.buildActivity(MyNoticesActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerview);
        AppHarness.idleUntil(() -> size(list) == 1 && rowView(list, 0) != null, 20000);
        assertEquals("小明邀请您加入跑步圈", text(rowView(list, 0), R.id.noticeContent));
        AppHarness.screenshot(notices, "uc_circle_10_notices");
        rowView(list, 0).findViewById(R.id.agreeBtn).performClick();
        AppHarness.idleUntil(() -> size(list) == 0, 20000);
        // Accepting creates or updates ME's membership of c_run with status 1 and removes the
        // notice row.
        JSONObject me = AppHarness.backend().data().select("circleMembers", null).stream()
                .filter(m -> ME.equals(m.getString("memberId")) && "c_run".equals(m.getString("circleId"))).findFirst().get();
        assertEquals(1, me.getIntValue("status"));
    }

    // ------------------------------------------------------------------ helpers

    private static Activity functions() {
        // Opens the functions page directly for c_photo and waits for its three rows. The
        // InterruptedException that idleUntil may throw becomes an AssertionError, so callers need
        // not declare it.
        Intent intent = new Intent().putExtra("circleId", "c_photo").putExtra("circleName", "摄影圈");
        Activity a = Robolectric.buildActivity(FunctionsManagerActivity.class, intent).setup().get();
        try {
            AppHarness.idleUntil(() -> size(a.findViewById(R.id.recyclerview)) >= 3 && rowView(a.findViewById(R.id.recyclerview), 2) != null, 20000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return a;
    }

    public static Activity next(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Unlike AccountTest.next, a missing start fails with a message naming the source activity
        // instead of a NullPointerException.
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list of the pager page (tabs 待审核/已发布 ...). */
    public static RecyclerView list(Activity a, int page) throws InterruptedException {
        ViewPager pager = a.findViewById(R.id.rip2_pager);
        // Waits until the pager has an adapter and more children than the page index. It then
        // looks in each top-level fragment's child fragments for the one whose "page" argument
        // equals the index and whose view exists. The default of -1 keeps fragments without that
        // argument from matching page 0.
        AppHarness.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > page, 20000);
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child.getArguments() != null && child.getArguments().getInt("page", -1) == page && child.getView() != null) {
                    return child.getView().findViewById(R.id.recyclerview);
                }
            }
        }
        throw new AssertionError("no list of page " + page);
    }

    /** Rows of data (a BaseQuickAdapter's empty or loading view aside). */
    /** The bottom tab named 我的 (the Mine page). */
    public static View mineTab(ViewGroup menus) {
        // Returns the first bottom-menu child that has a TextView reading exactly "我的" anywhere
        // inside it.
        for (int i = 0; i < menus.getChildCount(); i++) {
            if (textView(menus.getChildAt(i), "我的") != null) {
                return menus.getChildAt(i);
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    public static int size(RecyclerView list) {
        // For a BaseQuickAdapter, getData() counts only data rows, so the empty or loading view is
        // never counted. Other adapters report getItemCount, and a missing adapter counts as 0.
        if (!(list.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter)) {
            return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        }
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    public static View rowView(RecyclerView list, int position) {
        // lays out the rows where the list stands (a page the pager has not shown gets a screen's size)
        int w = list.getWidth() > 0 ? list.getWidth() : 1080;
        int h = list.getHeight() > 0 ? list.getHeight() : 1920;
        list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + w, list.getTop() + h);
        // The holder is null while that position has no bound view, so callers poll until rowView
        // returns a view.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    public static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is missing.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int indexOf(RecyclerView list, String name) {
        // A linear search by the row's name text, laying out each row in turn; it fails the test
        // when no row matches.
        for (int i = 0; i < size(list); i++) {
            if (name.equals(text(rowView(list, i), R.id.name))) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String docOf(RecyclerView list, int position) {
        // Valid only on lists whose data items are DynamicInfo; it returns the docid used to look
        // up the backend's dynamics.
        return ((com.evterio.base.business.model.DynamicInfo)
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(position)).getDocid();
    }

    private static String commentOf(RecyclerView list, int position) {
        // Valid only on comment lists; it returns the id used as the key of the backend's comments
        // collection.
        return ((com.evterio.usercenter.bean.CommentInfo)
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(position)).getCommentId();
    }

    private static JSONObject find0(String id) {
        return find("dynamics", id);
    }

    private static JSONObject find0c(String id) {
        return find("comments", id);
    }

    private static JSONObject member(String fansId) {
        // Returns the first membership of fansId in c_photo, or null once the membership has been
        // removed.
        try {
            return AppHarness.backend().data().select("circleMembers", null).stream()
                    .filter(m -> fansId.equals(m.getString("memberId")) && "c_photo".equals(m.getString("circleId")))
                    .findFirst().orElse(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void clickInDialog(String label) {
        // Works on the most recently shown dialog and requires an exact text match. The 100 ms
        // idle afterwards lets the click's work run before the test's next step.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View v = textView(dialog.getWindow().getDecorView(), label);
        assertNotNull("no " + label + " in the dialog", v);
        v.performClick();
        AppHarness.idleFor(100);
    }

    public static View textView(View root, String label) {
        // Depth-first, first child first, returning the first exact text match. Unlike
        // AccountTest.find, it ignores hints and prefers the earliest view.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = textView(((ViewGroup) root).getChildAt(i), label);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
