/*
 * Robolectric tests cover user posts ("ugc"): the post form, the post list, 我的报料 and a post's
 * detail page. Home is started through MediaNumberTest.startHome, and each activity is built from
 * the intent that a click recorded. Tests check both the screens and the requests the AppHarness
 * backend recorded (createCatalogue, uploadFile, queryContentList, queryTreeComments). Some tests
 * swap a backend route for an empty or failing handler inside try/finally and put the original
 * back so later tests see it. Static helpers make a picked picture, count list rows, find a view
 * by exact text and find a top-level fragment.
 */
package com.evterio.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.evterio.AppHarness;
import com.evterio.backend.BackendServer;
import com.evterio.backend.RecordedRequest;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.medianumber.MediaNumberTest;
import com.evterio.ugc.createugc.UgcCreateActivity;
import com.evterio.ugc.list.UgcListFragment;
import com.evterio.ugc.myugc.MyUgcActivity;
import com.evterio.ugc.ugcdetail.PostingDetailActivity;
import com.evterio.usercenter.MineFragment;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.xiyang.ui.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * User posts: the news home's 报料 button opens the form (/ugc/UgcCommonActivity), whose post goes
 * through IUpload and IPublish to the backend and then shows in 我的报料 (Mine tab); a post opens
 * its detail page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UgcTest {
    /**
     * Set in setUp for each test from the shared harness backend.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHarness.backend();
        // Clearing here lets requests(...).get(0) below mean this test's first request.
        backend.clearRequests();
        AppHarness.hostServices();
        SpManager.getInstance().set("FIRST_OPEN", false);
    }

    @After
    public void tearDown() {
        AppHarness.endOfTest();
    }

    @Test
    public void postFromHomeWithAPictureAppearsInMyPosts() throws Exception {
        HomeActivity home = MediaNumberTest.startHome();
        AppHarness.idleUntil(() -> home.findViewById(com.evterio.news.R.id.brokeNews) != null, 20000); // Home's tabs come from the backend
        home.findViewById(com.evterio.news.R.id.brokeNews).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UgcCreateActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("报料", open.getStringExtra("WORD_TYPE"));
        UgcCreateActivity form = Robolectric.buildActivity(UgcCreateActivity.class, open).setup().get();
        // the kind's toB user comes from the backend
        AppHarness.idleUntil(() -> "tob_报料".equals(OnAirConsts.UGC_USER_ID), 20000);
        TextView submit = form.findViewById(R.id.rightText);
        assertEquals("提交", submit.getText().toString());

        // logged out, 提交 opens the login page; logged in, an empty text is refused
        submit.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        MediaNumberTest.logIn("u_i13_poster", "报料人");
        submit.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // text, and a picture from the picker
        ((EditText) form.findViewById(R.id.contentEdit)).setText("小区门口的井盖丢了");
        // The counter reads characters typed out of 300; the text has 9 characters, so "9/300".
        assertEquals("9/300", ((TextView) form.findViewById(R.id.contentLength)).getText().toString());
        RecyclerView pictures = form.findViewById(R.id.recyclerView);
        // The picture grid starts with one cell, the add button.
        AppHarness.idleUntil(() -> pictures.getChildCount() == 1, 20000);
        pictures.getChildAt(0).findViewById(R.id.addmore).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // findText throws if the text is missing, so this line asserts that the menu also offers
        // 短视频.
        findText(menu.getWindow().getDecorView(), "短视频");
        findText(menu.getWindow().getDecorView(), "图片").performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // The picker's result is fed back as a file URI to a PNG the test wrote.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(form))));
        // Two cells now: the picked picture plus the add button.
        AppHarness.idleUntil(() -> pictures.getChildCount() == 2, 20000);
        AppHarness.screenshot(form, "ugc_create_form");

        submit.performClick();
        // The form finishes at once on submit; the upload and publish go on, and their toast is
        // awaited next.
        assertTrue(form.isFinishing());
        AppHarness.idleUntil(() -> "发布成功, 稍后可见！！".equals(ShadowToast.getTextOfLatestToast()), 20000);
        RecordedRequest post = backend.requests("createCatalogue").get(0);
        // One picture means exactly one uploadFile request.
        assertEquals(1, backend.requests("uploadFile").size());
        JSONObject body = post.jsonObject();
        assertEquals("报料", body.getString("src"));
        assertEquals("u_i13_poster", body.getString("fansId"));
        assertEquals("小区门口的井盖丢了", body.getJSONObject("cDetail").getString("contentHtml"));
        // The post's media entry is the path the upload returned, which contains /files/upload/.
        assertTrue(body.getJSONArray("medias").getString(0).contains("/files/upload/"));
        assertEquals("tob_报料", post.param("userId"));

        // 我的报料 from the Mine tab shows the post (still under review, so not in the public list)
        ((ViewGroup) home.findViewById(com.evterio.maanshan_builder.R.id.menusLayout)).getChildAt(2).performClick();
        AppHarness.idleFor(500);
        fragment(home, MineFragment.class).getView().findViewById(com.evterio.usercenter.R.id.mytask_layout).performClick();
        Intent mine = shadowOf(home).getNextStartedActivity();
        MyUgcActivity myUgc = Robolectric.buildActivity(MyUgcActivity.class, mine).setup().get();
        UgcListFragment list = fragment(myUgc, UgcListFragment.class);
        // Only this test's post is expected, so exactly one row.
        AppHarness.idleUntil(() -> rows(list) == 1, 20000);
        AppHarness.idleFor(500);
        findText(list.getView(), "小区门口的井盖丢了");
        AppHarness.screenshot(myUgc, "ugc_my_posts");

        // the post opens its detail page
        RecyclerView rv = list.getView().findViewById(com.evterio.base.R.id.recycler_view);
        rv.getChildAt(0).performClick();
        Intent detail = shadowOf(myUgc).getNextStartedActivity();
        assertEquals(PostingDetailActivity.class.getName(), detail.getComponent().getClassName());
        PostingDetailActivity page = Robolectric.buildActivity(PostingDetailActivity.class, detail).setup().get();
        AppHarness.idleFor(1000);
        findText(page.getWindow().getDecorView(), "小区门口的井盖丢了");
        AppHarness.screenshot(page, "ugc_post_detail");
    }

    @Test
    public void ugcListPagesAndItsPostNeedsLoginToLikeOrComment() throws Exception {
        MediaNumberTest.startHome();
        // the list as its route builds it for a host page (PAGE_TYPE = the kind)
        Fragment routed = (Fragment) ARouter.getInstance().build("/ugc/list/UgcListFragment").withString("PAGE_TYPE", "报料").navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists before the waits.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, routed).commitNow();
        UgcListFragment list = (UgcListFragment) routed;
        // The first page gives 10 rows.
        AppHarness.idleUntil(() -> rows(list) == 10, 20000);
        // The kind given as PAGE_TYPE is sent as the workMark param.
        assertEquals("报料", backend.requests("queryContentList").get(0).param("workMark"));
        findText(list.getView(), "报料");
        list.requestNextPageData(2);
        // The second page adds 2 rows, for 12 in all.
        AppHarness.idleUntil(() -> rows(list) == 12, 20000);
        AppHarness.screenshot(host, "ugc_list");

        // the newest post opens its detail page; logged out, like and comment ask for login
        RecyclerView rv = list.getView().findViewById(com.evterio.base.R.id.recycler_view);
        // Scrolling to the top makes child 0 the newest post.
        rv.scrollToPosition(0);
        AppHarness.idleFor(200);
        rv.getChildAt(0).performClick();
        PostingDetailActivity page = Robolectric.buildActivity(PostingDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppHarness.idleFor(1000);
        findText(page.getWindow().getDecorView(), "市民报料第1条：路口的路灯坏了，请尽快修理。");
        page.findViewById(R.id.like_layout).performClick();
        // Logged out, a like opens the login page.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.commentContent).performClick();
        // The comment box also opens the login page when logged out.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ugcPostsShowWhenTheirLikeCountsOrCommentsCantBeHad() throws Exception {
        MediaNumberTest.startHome();
        // the like counts come back without the posts' entries
        String counts = "api/statistic/v1/querySupportNumBatch";
        com.evterio.backend.Routes.Handler countsRoute = backend.routes().find(counts);
        // The replacement answers code 0 with an empty data object, so the like counts have no
        // entries for any post.
        backend.routes().add(counts, request -> new JSONObject().fluentPut("code", 0).fluentPut("data", new JSONObject()));
        UgcListFragment list;
        FragmentActivity host;
        try {
            Fragment routed = (Fragment) ARouter.getInstance().build("/ugc/list/UgcListFragment").withString("PAGE_TYPE", "报料").navigation();
            host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, routed).commitNow();
            list = (UgcListFragment) routed;
            // Posts still list, all 10, without their counts; the original route is restored once
            // they have loaded.
            AppHarness.idleUntil(() -> rows(list) == 10, 20000);
        } finally {
            backend.routes().add(counts, countsRoute);
        }
        // the comments of a post can't be had: the post still shows, the loading view closes
        String comments = "api/comment/v1/queryTreeComments";
        com.evterio.backend.Routes.Handler commentsRoute = backend.routes().find(comments);
        // Comment requests now fail on the backend.
        backend.routes().add(comments, request -> { throw new IllegalStateException("down"); });
        try {
            RecyclerView rv = list.getView().findViewById(com.evterio.base.R.id.recycler_view);
            rv.scrollToPosition(0);
            AppHarness.idleFor(200);
            rv.getChildAt(0).performClick();
            PostingDetailActivity page = Robolectric.buildActivity(PostingDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            // The wait ends once a recorded queryTreeComments request has a non-zero status,
            // meaning the failure has happened.
            AppHarness.idleUntil(() -> backend.requests("queryTreeComments").stream().anyMatch(r -> r.status() != 0), 20000);
            AppHarness.idleFor(500);
            findText(page.getWindow().getDecorView(), "市民报料第1条：路口的路灯坏了，请尽快修理。");
            // The loading view is gone even though the comments failed.
            assertEquals(View.GONE, page.findViewById(com.evterio.base.R.id.rip2_loading_layout).getVisibility());
        } finally {
            backend.routes().add(comments, commentsRoute);
        }
    }

    @Test
    public void aLikeMadeWhileTheListReloadsToFewerPostsChangesNoRow() throws Exception {
        MediaNumberTest.startHome();
        Fragment routed = (Fragment) ARouter.getInstance().build("/ugc/list/UgcListFragment").withString("PAGE_TYPE", "报料").navigation();
        // The controller is kept so the host can be paused and resumed later.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, routed).commitNow();
        UgcListFragment list = (UgcListFragment) routed;
        AppHarness.idleUntil(() -> rows(list) == 10, 20000);
        list.requestNextPageData(2);
        AppHarness.idleUntil(() -> rows(list) == 12, 20000);
        // the last post opens and is liked
        RecyclerView rv = list.getView().findViewById(com.evterio.base.R.id.recycler_view);
        // Row 11 is the last of 12; scrolling binds it so its view holder exists.
        rv.scrollToPosition(11);
        AppHarness.idleFor(200);
        rv.findViewHolderForAdapterPosition(11).itemView.performClick();
        PostingDetailActivity page = Robolectric.buildActivity(PostingDetailActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup().get();
        // Logging in after the page opens lets the like go through.
        MediaNumberTest.logIn("u_i33_liker", "点赞人");
        page.findViewById(R.id.like_layout).performClick();
        // isRefreshItem turns true once the like has marked an item for refresh.
        AppHarness.idleUntil(() -> ViewCountApi.getInstance().isRefreshItem(), 20000);
        // meanwhile a finished publish reloads the list's first page
        EventBus.getDefault().post(new RefreshEvent());
        // After the reload the list holds 10 rows, indices 0 to 9, so the liked row's position 11
        // no longer exists.
        AppHarness.idleUntil(() -> rows(list) == 10, 20000);
        // The pause and resume run the list's resume handling while the like's refresh is still
        // pending.
        host.pause().resume();
        assertEquals(10, rows(list));
        // ViewCountApi is a singleton, so its state is reset for later tests.
        ViewCountApi.getInstance().reset();
    }

    /**
     * Writes a 40×40 single-colour PNG named pick.png into the cache dir, replacing it on every
     * call. PNG is lossless, so the quality argument has no effect.
     */
    public static File picture(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "pick.png");
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3388DD);
        try (OutputStream os = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }

    /**
     * Counts only items whose view type is above Integer.MIN_VALUE / 4 (-536870912). For example,
     * type 0 counts and type Integer.MIN_VALUE does not. A missing adapter gives 0.
     */
    static int rows(Fragment list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.getView().findViewById(com.evterio.base.R.id.recycler_view)).getAdapter();
        int rows = 0;
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            rows += adapter.getItemViewType(i) > Integer.MIN_VALUE / 4 ? 1 : 0;
        }
        return rows;
    }

    /**
     * Throwing instead of returning null lets a bare call serve as an assertion that the text is
     * shown.
     */
    static View findText(View view, String text) {
        View found = search(view, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        return found;
    }

    /**
     * Searches depth-first in child order for a TextView whose whole text equals the given text
     * exactly.
     */
    private static View search(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = search(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Looks only at the activity's top-level fragments and does not require a view; it throws if
     * none is of the type.
     */
    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
