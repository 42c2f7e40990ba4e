/*
 * Robolectric tests that drive the article detail screen end to end against the AppHarness
 * backend. Each test may save a logged-in user, boots the splash and home screens, launches the
 * detail through the router, then clicks views and waits with AppHarness.idleUntil until the
 * screen, the backend's recorded requests or its data store reach the expected state. The static
 * helpers at the bottom (startHome, homeController, openArticle, login, text, findText, row) are
 * also called by CommentDetailTest and VideoDetailTest. Every wait has a timeout, so a screen that
 * never reaches the state fails the test instead of hanging it.
 */
package com.evterio.news.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.AppHarness;
import com.evterio.add_comment.CommentDialog;
import com.evterio.backend.RecordedRequest;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.router.Router;
import com.evterio.maanshan_builder.R;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;
import com.evterio.xiyang.ui.activity.HomeActivity;
import com.evterio.xiyang.ui.activity.SplashActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The article detail as a feed item opens it (Router.launchMediaNumNewsActivity with DOC_ID):
 * header, web body, related list, comments, like / collect / follow, share and listen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleDetailTest {

    /**
     * Runs before every test, so no earlier test's recorded requests or first-open flag can leak
     * into the one that follows.
     */
    @Before
    public void setUp() throws Exception {
        // Assertions that count requests, such as exactly one uploadFile or addActionLogByLike's
        // first entry, count from this reset.
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
        SpManager.getInstance().set("FIRST_OPEN", false);
    }

    @After
    public void tearDown() {
        // what this test's screens still have queued runs now, while its settings are in place
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHarness.endOfTest();
    }

    @Test
    public void articleFromTheFeedShowsItsDetail() throws Exception {
        // a01 is opened without a login; openArticle has already waited for the title, so the
        // source and time in the header can be read at once.
        CommonNewsDetailActivity detail = openArticle(startHome(), "a01");
        assertEquals("融媒体中心", text(detail, R.id.tv_media_source));
        assertTrue(text(detail, R.id.tv_news_time).length() > 0);
        // The view count is polled only after pageFinished has delivered the load-finished
        // callback, since Robolectric's WebView never reports it by itself.
        pageFinished(detail);
        AppHarness.idleUntil(() -> text(detail, R.id.viewCount).length() > 0, 10000);
        assertEquals("1521", text(detail, R.id.viewCount));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_news_pv).getVisibility());
        // related articles under a "为您推荐" header once the body is loaded
        RecyclerView related = detail.findViewById(R.id.recyclerView);
        // The count must exceed one, not just be nonzero, so that more than the recommendation
        // header row is present.
        AppHarness.idleUntil(() -> related.getAdapter().getItemCount() > 1, 10000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.voiceBtn).getVisibility());
        assertEquals(detail.getString(R.string.comment_hint), ((TextView) detail.findViewById(R.id.editview1)).getHint().toString());
        AppHarness.screenshot(detail, "article_detail");

        // a media number's article: its header with follow button
        CommonNewsDetailActivity media = openArticle(startHome(), "a19");
        // The company name is polled rather than asserted because it comes with a later answer
        // than the title that openArticle waited for.
        AppHarness.idleUntil(() -> "市融媒体中心".equals(text(media, R.id.companyName)), 10000);
        assertEquals(View.VISIBLE, media.findViewById(R.id.mediaInfoLayout).getVisibility());
        assertEquals("关注", text(media, R.id.focus));
        AppHarness.screenshot(media, "article_detail_media_number");

        // comments closed
        CommonNewsDetailActivity closed = openArticle(startHome(), "a03");
        TextView input = closed.findViewById(R.id.editview1);
        // a03 is the article with comments closed; its hint and disabled input are checked once
        // the hint has changed.
        AppHarness.idleUntil(() -> "评论已关闭".equals(String.valueOf(input.getHint())), 10000);
        assertFalse(input.isEnabled());
    }

    @Test
    public void writeACommentAfterLoginAndSeeItInTheTree() throws Exception {
        // With no user saved yet, tapping the input must start LoginActivity;
        // getNextStartedActivity only reads that intent, it does not run the screen.
        CommonNewsDetailActivity detail = openArticle(startHome(), "a02");
        detail.findViewById(R.id.editview1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // a silenced user cannot write
        login("u_silent", "禁言用户");
        // A fresh detail screen is opened after each login so the input state is computed for the
        // new user.
        CommonNewsDetailActivity silenced = openArticle(startHome(), "a02");
        TextView silencedInput = silenced.findViewById(R.id.editview1);
        AppHarness.idleUntil(() -> silenced.getString(R.string.cannot_speak).equals(String.valueOf(silencedInput.getHint())), 10000);
        assertFalse(silencedInput.isEnabled());

        login("u_reader", "读者小王");
        detail = openArticle(startHome(), "a02");
        // The copy is needed because detail is reassigned and a lambda may only capture an
        // effectively final variable.
        CommonNewsDetailActivity screen = detail;
        AppHarness.idleUntil(() -> "写评论...".equals(String.valueOf(((TextView) screen.findViewById(R.id.editview1)).getHint())), 10000);
        detail.findViewById(R.id.editview1).performClick();
        // The 200 ms idle lets the comment dialog fragment attach before commentDialog searches
        // for it.
        AppHarness.idleFor(200);
        CommentDialog dialog = commentDialog(detail);
        View sheet = dialog.getDialog().getWindow().getDecorView();
        // Sending with neither text nor picture must be refused with a toast and no request.
        sheet.findViewById(R.id.commentSend).performClick();
        assertEquals("未添加评论内容", ShadowToast.getTextOfLatestToast());

        // one picture from the gallery goes up with the text
        sheet.findViewById(R.id.picsSelect).performClick();
        // The picture is a 40 by 30 PNG written to the cache directory; the gallery is not run,
        // and its result is delivered straight to the dialog's onActivityResult with
        // CHOOSE_REQUEST and RESULT_OK, as the picker would return it.
        java.io.File picture = new java.io.File(detail.getCacheDir(), "bus.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        dialog.onActivityResult(com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.picLayout).getVisibility());
        ((EditText) sheet.findViewById(R.id.editview2)).setText("公交线路开得好");
        sheet.findViewById(R.id.commentSend).performClick();
        com.evterio.backend.BackendServer backend = AppHarness.backend();
        // The comment request is awaited first; by then the one picture must have gone through
        // exactly one uploadFile, and its result must be the single entry in the posted images
        // array.
        AppHarness.idleUntil(() -> !backend.requests("createComment").isEmpty(), 10000);
        assertEquals(1, backend.requests("uploadFile").size());
        RecordedRequest posted = backend.requests("createComment").get(0);
        // sid carries the article id and doCommentId the logged-in user's id.
        assertEquals("a02", posted.param("sid"));
        assertEquals("u_reader", posted.param("doCommentId"));
        assertEquals(1, posted.jsonObject().getJSONArray("images").size());
        AppHarness.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // the comment panel slides up with the new comment
        ViewGroup panel = detail.findViewById(R.id.commentLayout);
        // The new comment is looked up in the panel only among shown views, so it must be visible,
        // not just present in the adapter.
        AppHarness.idleUntil(() -> findText(panel, "公交线路开得好") != null, 10000);
        // Every tree query sent so far, however many reloads there were, must ask for this
        // article.
        for (RecordedRequest r : backend.requests("queryTreeComments")) {
            assertEquals("a02", r.param("sid"));
        }
        AppHarness.idleUntil(() -> findText(panel, "共1条评论") != null, 10000);
        AppHarness.screenshot(detail, "article_comment_panel");

        // a tap opens its replies; replying to one's own comment is refused
        View item = findText(panel, "公交线路开得好");
        // The same climb as row(): it walks up from the text to the item view that is a direct
        // child of the RecyclerView.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        AppHarness.idleFor(500);
        detail.findViewById(R.id.editview1).performClick();
        // After the tap the reply target is the user's own comment, so the input refuses with a
        // toast instead of opening the dialog.
        assertEquals("不能回复自己~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeCollectFollowAndShareAnArticle() throws Exception {
        login("u_reader", "读者小王");
        CommonNewsDetailActivity detail = openArticle(startHome(), "a05");
        // The fans text is awaited before parsing: "12粉丝" gives 12, which the follow checks below
        // compare against as 13 and back to 12.
        AppHarness.idleUntil(() -> text(detail, R.id.timeTop).endsWith("粉丝"), 10000);
        AppHarness.idleUntil(() -> "市文旅局".equals(text(detail, R.id.companyName)), 10000); // the media number's answer, with its fans
        int fans = Integer.parseInt(text(detail, R.id.timeTop).replace("粉丝", ""));
        // The root is the backend's live JSON, so the lambdas below see each change as soon as the
        // backend applies it.
        com.alibaba.fastjson.JSONObject db = AppHarness.backend().data().root();

        // like / unlike: the count follows
        long tapped = System.currentTimeMillis();
        detail.findViewById(R.id.like_layout).performClick();
        // The likes array may not exist before the first like, hence the null check before
        // contains.
        AppHarness.idleUntil(() -> db.getJSONArray("likes") != null && db.getJSONArray("likes").contains("a05"), 10000);
        // the answer enables the button again; it takes another tap 500 ms (wall clock) after the last
        AppHarness.idleUntil(() -> detail.findViewById(R.id.like_layout).isEnabled() && System.currentTimeMillis() - tapped >= 500, 10000);
        detail.findViewById(R.id.like_layout).performClick();
        AppHarness.idleUntil(() -> !db.getJSONArray("likes").contains("a05"), 10000);

        // collect / uncollect
        com.evterio.backend.DataStore data = AppHarness.backend().data();
        // A collection is stored in the follows table with beFollowedId set to the article id; the
        // supplier re-queries on each call so the waits see fresh rows.
        java.util.function.Supplier<java.util.List<com.alibaba.fastjson.JSONObject>> collected = () -> data.select("follows", java.util.Collections.singletonMap("beFollowedId", "a05"));
        detail.findViewById(R.id.focusPic).performClick();
        AppHarness.idleUntil(() -> collected.get().size() == 1, 10000);
        assertEquals("collection", collected.get().get(0).getString("beFollowedType"));
        android.widget.ImageView collect = detail.findViewById(R.id.focusPic);
        // The icon is checked through Robolectric's record of which drawable resource the image
        // was created from.
        AppHarness.idleUntil(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.news_icon_collection_s, 10000);
        detail.findViewById(R.id.focusPic).performClick();
        AppHarness.idleUntil(() -> collected.get().isEmpty(), 10000);

        // follow / unfollow the media number: button and fans count
        detail.findViewById(R.id.focus).performClick();
        AppHarness.idleUntil(() -> "已关注".equals(text(detail, R.id.focus)), 10000);
        // Following raises the fans count by exactly one, for example 12 to "13粉丝", and
        // unfollowing restores the parsed value.
        assertEquals((fans + 1) + "粉丝", text(detail, R.id.timeTop));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount()); // the app's own toast, none of the analytics SDK's
        detail.findViewById(R.id.focus).performClick();
        AppHarness.idleUntil(() -> "关注".equals(text(detail, R.id.focus)), 10000);
        assertEquals(fans + "粉丝", text(detail, R.id.timeTop));

        // share sheet: a platform answers through the stand-in (no platform SDK here), copy link
        detail.findViewById(R.id.sharePic).performClick();
        // The short idle lets the share dialog show before it is fetched as the latest dialog.
        AppHarness.idleFor(100);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(findText(sheet.getWindow().getDecorView(), "微信"));
        AppHarness.screenshot(detail, "article_share_sheet");
        sheet.findViewById(R.id.wxLayout).performClick();
        AppHarness.idleUntil(() -> "分享失败！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The sheet is opened again because the platform tap above ends with the failure toast;
        // the latest dialog is then the new sheet.
        detail.findViewById(R.id.sharePic).performClick();
        AppHarness.idleFor(100);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.copyLayout).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        android.content.ClipboardManager clip = (android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied text must contain the article's share path with docId a05.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("h5/medianum.html?docId=a05&isNew=yes"));
    }

    @Test
    public void likeOfAnArticleWithoutContentTypeIsLoggedAsNormal() throws Exception {
        login("u_reader", "读者小王");
        // The stored document is changed in place before the screen is opened, so the detail
        // answer for a01 lacks contentType and the like log must then send source "normal".
        AppHarness.backend().data().findById("docs", "a01").remove("contentType");
        CommonNewsDetailActivity detail = openArticle(startHome(), "a01");
        com.evterio.backend.BackendServer backend = AppHarness.backend();
        detail.findViewById(R.id.like_layout).performClick();
        AppHarness.idleUntil(() -> !backend.requests("addActionLogByLike").isEmpty(), 10000);
        assertEquals("normal", backend.requests("addActionLogByLike").get(0).param("source"));
    }

    @Test
    public void listenToAnArticleAndReopenItFromTheAudioBar() throws Exception {
        // The home controller is kept so the home screen can be paused and resumed after playback
        // starts.
        org.robolectric.android.controller.ActivityController<HomeActivity> home = homeController();
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", "a01");
        Router.launchMediaNumNewsActivity(home.get(), bundle, false);
        CommonNewsDetailActivity detail = Robolectric.buildActivity(CommonNewsDetailActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        View voice = detail.findViewById(R.id.voiceBtn);
        AppHarness.idleUntil(() -> voice.getVisibility() == View.VISIBLE, 10000);
        // The media info is registered for the exact URL the app plays, with 60000 ms duration and
        // no preparation delay; Robolectric's media player cannot prepare an unregistered source.
        String url = AppHarness.backend().url() + "files/voice_a01.mp3";
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        voice.performClick();
        AppHarness.idleFor(100);
        // The play service is read from the RippleApi singleton; the playing item's id must be the
        // article id.
        com.evterio.base.musicplay.PlayService service = com.evterio.base.RippleApi.getInstance().getPlayService();
        assertTrue(service.isPlaying());
        assertEquals("a01", service.getPlayingMusic().getId());

        // Pausing and resuming the home screen runs its resume path while a track plays; the 600
        // ms idle lets the audio bar appear.
        home.pause().resume();
        AppHarness.idleFor(600);
        View bar = home.get().findViewById(R.id.newPlayLayout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(text(detail, R.id.newsTitle), ((TextView) bar.findViewById(R.id.newsTitle)).getText().toString());
        bar.performClick();
        // Tapping the bar must start the detail screen again with the playing article's DOC_ID.
        Intent again = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CommonNewsDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("a01", again.getStringExtra("DOC_ID"));
    }

    @Test
    public void commentPanelOpensRepliesReportsOthersAndDeletesOwn() throws Exception {
        login("u_reader", "读者小王");
        com.evterio.backend.DataStore data = AppHarness.backend().data();
        // The seeded comment carries the reader's id as doCommentId, which makes it the user's own
        // and so deletable.
        data.add("comments", JSON.parseObject("{\"_id\":\"c_own\",\"commentId\":\"c_own\",\"sid\":\"a01\",\"pid\":\"a01\","
                + "\"content\":\"我的评论\",\"doCommentId\":\"u_reader\",\"doCommentName\":\"读者小王\",\"ctime\":\"2024-06-11 08:00:00\"}"));
        CommonNewsDetailActivity detail = openArticle(startHome(), "a01");
        detail.findViewById(R.id.comment_layout).performClick();
        ViewGroup panel = detail.findViewById(R.id.commentLayout);
        // Both the seeded comment and the reply count of an existing comment must be shown before
        // any row is used.
        AppHarness.idleUntil(() -> findText(panel, "我的评论") != null && findText(panel, "1条回复") != null, 10000);

        // another's comment can be reported (four reasons), one's own deleted
        View other = row(findText(panel, "会议内容很实在，期待落实。"));
        assertEquals(View.GONE, other.findViewById(R.id.delete).getVisibility());
        other.findViewById(R.id.comment_report).performClick();
        android.app.Dialog report = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView reasons = report.findViewById(R.id.report_recyclerView);
        AppHarness.idleFor(100);
        // The reasons list is filled after the short idle; it must hold exactly four reasons, and
        // tapping the first reports at once.
        assertEquals(4, reasons.getAdapter().getItemCount());
        reasons.getChildAt(0).performClick();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        AppHarness.idleUntil(() -> data.list("reports").size() == 1, 10000);
        // contentId c01 is the id of the other comment whose report button was tapped.
        assertEquals("c01", data.list("reports").getJSONObject(0).getString("contentId"));

        View own = row(findText(panel, "我的评论"));
        own.findViewById(R.id.delete).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗？", ((TextView) confirm.findViewById(R.id.tipMessage)).getText().toString());
        // In this confirm dialog the left button confirms deletion; the comment must leave both
        // the panel and the data store.
        confirm.findViewById(R.id.leftButton).performClick();
        AppHarness.idleUntil(() -> findText(panel, "我的评论") == null, 10000);
        assertTrue(data.findById("comments", "c_own") == null);

        // a tap opens the replies
        row(findText(panel, "会议内容很实在，期待落实。")).performClick();
        AppHarness.idleUntil(() -> findText(panel, "同感！") != null, 10000);
        AppHarness.screenshot(detail, "article_comment_replies");
    }

    /**
     * Climbs from a view to the item view directly under a RecyclerView; the view must sit inside
     * one, because above the window's root the parent is not a View and the cast fails.
     */
    static View row(View inRow) {
        View item = inRow;
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        return item;
    }

    // ------------------------------------------------------------------ helpers

    static HomeActivity startHome() throws Exception {
        // The controller is dropped; tests that need to pause and resume the home screen call
        // homeController instead.
        return homeController().get();
    }

    /**
     * Waits up to 20 s until the splash has stored a non-empty APP_MAIN_COLOR_KEY, then taps skip
     * and builds the home screen from the intent the splash started.
     */
    static org.robolectric.android.controller.ActivityController<HomeActivity> homeController() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
        splash.findViewById(R.id.skip).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** As a feed item opens an article (JumpUtils.jumpDetailNew). */
    static CommonNewsDetailActivity openArticle(HomeActivity home, String docId) throws Exception {
        // The detail is built from the intent the router started, and returned only once its title
        // is non-empty, so callers can read the header at once.
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", docId);
        Router.launchMediaNumNewsActivity(home, bundle, false);
        Intent intent = shadowOf(home).getNextStartedActivity();
        CommonNewsDetailActivity detail = Robolectric.buildActivity(CommonNewsDetailActivity.class, intent).setup().get();
        AppHarness.idleUntil(() -> text(detail, R.id.newsTitle).length() > 0, 10000);
        return detail;
    }

    /** What the login screen does with the backend's user answer. */
    static void login(String id, String name) {
        // The user JSON is built by concatenation, so id and name must not contain quotes or
        // backslashes; the saved user is what screens opened afterwards read.
        SaveUserInfoUtils.saveUserInfo(JSON.parseObject("{\"code\":0,\"data\":{\"_id\":\"" + id + "\",\"name\":\"" + name
                + "\",\"thumbnail\":\"\",\"phone\":\"13800000001\"}}", UserInfo.class));
    }

    /** The web body finished loading (what the WebView reports on a phone). */
    static void pageFinished(CommonNewsDetailActivity detail) {
        // The X5 view wraps a platform WebView; Robolectric's shadow of that inner view holds the
        // WebViewClient and the last loaded URL, which are used to report the page finished,
        // followed by an 1100 ms idle.
        WebView x5 = detail.findViewById(R.id.x5WebView);
        android.webkit.WebView web = (android.webkit.WebView) x5.getView();
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        AppHarness.idleFor(1100);
    }

    static CommentDialog commentDialog(CommonNewsDetailActivity detail) {
        // The article detail hosts the comment dialog in a child fragment manager, so each
        // top-level fragment's children are searched for the COMMENT tag; with none found the test
        // fails.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            Fragment d = f.getChildFragmentManager().findFragmentByTag("COMMENT");
            if (d != null) {
                return (CommentDialog) d;
            }
        }
        throw new AssertionError("no comment dialog");
    }

    static String text(android.app.Activity a, int id) {
        // A missing or non-text view gives "", so waits can call length() or equals on the result
        // without a null check.
        View v = a.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    static View findText(View root, String text) {
        // Searches depth first in child order and returns the first shown TextView whose text
        // matches exactly; hidden matches are skipped, so a removed or collapsed row reads as
        // absent.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
