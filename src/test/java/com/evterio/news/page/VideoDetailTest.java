/*
 * Robolectric tests of the video detail screen opened through Router.launchVideodetailActivity
 * with a DOC_ID. The first test, as a reader, follows, likes and collects v01, checks that no
 * toast was shown, and posts a comment that must appear in the screen's pager. The second logs in
 * as the publishing account to see a delete button on another user's comment, then as a reader
 * follows once and checks that resuming the screen, which asks the content counts again, does not
 * log the follow a second time. openVideo returns the controller so a test can pause and resume
 * the screen.
 */
package com.evterio.news.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.AppHarness;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.maanshan_builder.R;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.evterio.xiyang.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The video detail as other screens open it (Router.launchVideodetailActivity with DOC_ID). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoDetailTest {

    @Before
    public void setUp() throws Exception {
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
    public void videoDetailShowsTheVideoAndFollowsLikesCollects() throws Exception {
        ArticleDetailTest.login("u_reader", "读者小王");
        HomeActivity home = ArticleDetailTest.startHome();
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", "v01");
        // The screen is built from the intent the router started rather than through openVideo, so
        // the title wait follows here.
        Router.launchVideodetailActivity(home, bundle, false);
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AppHarness.idleUntil(() -> "航拍：雨后的城市绿道".equals(ArticleDetailTest.text(video, R.id.videoTitle)), 10000);
        // The follow button's text is searched over the whole window, so it must be shown
        // somewhere.
        AppHarness.idleUntil(() -> ArticleDetailTest.findText(video.getWindow().getDecorView(), "关注") != null, 10000);
        com.evterio.backend.DataStore data = AppHarness.backend().data();
        JSONObject db = data.root();

        video.findViewById(R.id.focus).performClick();
        AppHarness.idleUntil(() -> "已关注".equals(ArticleDetailTest.text(video, R.id.focus)), 10000);
        video.findViewById(R.id.likePic).performClick();
        // The likes and follows arrays may not exist before the first write, hence the null
        // checks.
        AppHarness.idleUntil(() -> db.getJSONArray("likes") != null && db.getJSONArray("likes").contains("v01"), 10000);
        video.findViewById(R.id.focusPic).performClick();
        AppHarness.idleUntil(() -> db.getJSONArray("follows") != null && !data.select("follows", java.util.Collections.singletonMap("beFollowedId", "v01")).isEmpty(), 10000);
        // No toast at all may have been shown so far, including none from follow, like or collect.
        assertEquals(0, org.robolectric.shadows.ShadowToast.shownToastCount()); // no analytics SDK toast over the screen

        // a comment appears under "全部评论"
        video.findViewById(R.id.editview1).performClick();
        AppHarness.idleFor(200);
        // The video screen keeps the comment dialog in its own fragment manager under COMMENT.
        com.evterio.add_comment.CommentDialog dialog = (com.evterio.add_comment.CommentDialog)
                video.getSupportFragmentManager().findFragmentByTag("COMMENT");
        android.view.View sheet = dialog.getDialog().getWindow().getDecorView();
        ((android.widget.EditText) sheet.findViewById(R.id.editview2)).setText("拍得真美");
        sheet.findViewById(R.id.commentSend).performClick();
        ViewGroup pager = video.findViewById(R.id.viewPager);
        // The new comment is searched within the view pager, where the comment list lives.
        AppHarness.idleUntil(() -> ArticleDetailTest.findText(pager, "拍得真美") != null, 10000);
        AppHarness.screenshot(video, "video_detail");
    }

    @Test
    public void ownVideosCommentsAreDeletableAndAFollowIsLoggedOnce() throws Exception {
        // the media number that published v01 sees a delete button on another's comment
        ArticleDetailTest.login("mn01", "市融媒体中心");
        com.evterio.backend.DataStore data = AppHarness.backend().data();
        data.add("comments", com.alibaba.fastjson.JSON.parseObject("{\"_id\":\"c_v01\",\"commentId\":\"c_v01\",\"sid\":\"v01\",\"pid\":\"v01\","
                + "\"content\":\"画面很清晰\",\"doCommentId\":\"u_li\",\"doCommentName\":\"晨跑的小李\",\"ctime\":\"2024-06-11 08:00:00\"}"));
        // Only the activity is kept; this screen is not paused or resumed.
        VideoDetailActivity own = openVideo(ArticleDetailTest.startHome(), "v01").get();
        ViewGroup ownPager = own.findViewById(R.id.viewPager);
        AppHarness.idleUntil(() -> ArticleDetailTest.findText(ownPager, "画面很清晰") != null, 10000);
        assertEquals(android.view.View.VISIBLE,
                ArticleDetailTest.row(ArticleDetailTest.findText(ownPager, "画面很清晰")).findViewById(R.id.delete).getVisibility());

        // a reader's follow is logged once, not again when the screen comes back and asks the status anew
        ArticleDetailTest.login("u_reader", "读者小王");
        // The controller is kept so this screen can be paused and resumed after the follow.
        org.robolectric.android.controller.ActivityController<VideoDetailActivity> screen = openVideo(ArticleDetailTest.startHome(), "v01");
        VideoDetailActivity video = screen.get();
        AppHarness.idleUntil(() -> "关注".equals(ArticleDetailTest.text(video, R.id.focus)), 10000);
        com.evterio.backend.BackendServer backend = AppHarness.backend();
        video.findViewById(R.id.focus).performClick();
        AppHarness.idleUntil(() -> "已关注".equals(ArticleDetailTest.text(video, R.id.focus)), 10000);
        AppHarness.idleUntil(() -> backend.requests("addActionLogByAttention").size() == 1, 10000);
        // The content-count requests made so far form the baseline; resuming must send at least
        // one more.
        int asked = backend.requests("queryContentNum").size();
        screen.pause().resume();
        AppHarness.idleUntil(() -> backend.requests("queryContentNum").size() > asked, 10000);
        // The wait ends on a second follow log or after 1.5 s of wall clock, whichever comes
        // first; the 10000 ms limit is longer, so the deadline normally ends it, and exactly one
        // log must remain.
        long settled = System.currentTimeMillis() + 1500; // the status answer handled, and what it would log sent
        AppHarness.idleUntil(() -> backend.requests("addActionLogByAttention").size() > 1 || System.currentTimeMillis() > settled, 10000);
        assertEquals(1, backend.requests("addActionLogByAttention").size());
    }

    private static org.robolectric.android.controller.ActivityController<VideoDetailActivity> openVideo(HomeActivity home, String docId) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", docId);
        Router.launchVideodetailActivity(home, bundle, false);
        org.robolectric.android.controller.ActivityController<VideoDetailActivity> screen =
                Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Returns only once the video title is non-empty, so callers find the detail loaded.
        AppHarness.idleUntil(() -> ArticleDetailTest.text(screen.get(), R.id.videoTitle).length() > 0, 10000);
        return screen;
    }
}
