/*
 * Robolectric tests that start the app at its splash screen, go into Home's short-video tab, and
 * from there exercise the lists, the recorder, publishing and the vertical player. Each test
 * checks the screen and also the requests and stored data of the in-process AppHarness backend.
 * setUp builds the splash and then Home, and leaves the tab fragment in the `home` and `tab`
 * fields for every test. The helpers below open the player, the recorder, the publish page and an
 * author's profile, and search fragment managers and view trees for the lists being checked. Tests
 * that replace a backend route keep the old handler and put it back in a finally block.
 */
package com.evterio.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.evterio.add_comment.NoPicCommentDialog;
import com.evterio.medianumber.MediaNumberListFragment;
import com.evterio.medianumber.UserMediaNumberDetailActivity;
import com.evterio.medianumber.UserMediaNumberDetailFragment;
import com.evterio.share.view.ShareNormalDialog;
import com.evterio.shortvideo.ownpublishlist.MyOwnPublishShortVideoListFragment;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.AppHarness;
import com.evterio.backend.RecordedRequest;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.recorder.publish.PublishActivity;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;
import com.evterio.recorder.record.RecordVideoActivity;
import com.evterio.shortvideo.widget.EmptyControlVideo;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.evterio.xiyang.ui.activity.HomeActivity;
import com.evterio.xiyang.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/**
 * The short-video tab of Home (关注 / 广场 and the camera), recording and publishing a short video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortVideoTest {
    /**
     * Built in setUp from the intent the splash started; helpers read the intents it starts
     * through shadowOf(home).
     */
    private HomeActivity home;
    /**
     * A field rather than a local because setUp assigns it from inside an idleUntil lambda, which
     * cannot assign a local variable.
     */
    private ShortVideoTabFragment tab;

    @Before
    public void setUp() throws Exception {
        // Recorded requests are cleared first, so awaitRequest and requests(...) in a test only
        // see calls made from this setup onward.
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
        // Stored before the splash is built, so the splash reads it while it is being created.
        SpManager.getInstance().set("FIRST_OPEN", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls for up to 20 s until the splash has stored a non-empty main colour; the skip
        // button is pressed only after that.
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
        splash.findViewById(R.id.skip).performClick();
        // Home is built from the splash's own started intent, so it gets the extras the splash
        // passes.
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        android.view.ViewGroup menus = home.findViewById(R.id.menusLayout);
        // The menu bar fills in asynchronously; index 3 below is only meaningful once all five
        // entries exist.
        AppHarness.idleUntil(() -> menus.getChildCount() == 5, 20000);
        // the backend's fourth menu, code XSP, is the short-video tab
        menus.getChildAt(3).performClick();
        // The assignment inside the condition stores the fragment in the field; the wait also
        // needs its view, because every test looks views up through tab.getView().
        AppHarness.idleUntil(() -> (tab = shortVideoTab()) != null && tab.getView() != null, 20000);
    }

    @After
    public void tearDown() {
        // Clears any user stored by logIn, so a login does not carry over into the next test.
        UserInfoManager.clearUserInfo();
        AppHarness.endOfTest();
    }

    @Test
    public void tabShowsFocusAndSquareListsAndGatesTheCamera() throws Exception {
        ViewPager pager = tab.getView().findViewById(R.id.rip2_pager);
        // The pager's adapter appears later, so the titles are read only once both pages exist.
        AppHarness.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 10000);
        assertEquals("关注", pager.getAdapter().getPageTitle(0).toString().trim());
        assertEquals("广场", pager.getAdapter().getPageTitle(1).toString().trim());
        // the focus list asks for the short videos (articleType 4) of the followed authors
        RecordedRequest focus = AppHarness.backend().awaitRequest("getContentByUserId", 10000);
        assertEquals("4", focus.param("articleType"));
        AppHarness.screenshot(home, "shortvideo_tab");
        // the square: the short videos of all authors, page 1
        pager.setCurrentItem(1);
        RecordedRequest square = AppHarness.backend().awaitRequest("getContentOfficial4Page", 10000);
        assertEquals("4", square.param("articleType"));
        assertEquals("1", square.param("currentPage"));

        // the camera: login first
        tab.getView().findViewById(R.id.channelControl).performClick();
        assertEquals("com.evterio.usercenter.login.LoginActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        logIn("u_sv");
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the second tap, so the tap starts the recorder
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tab.getView().findViewById(R.id.channelControl).performClick();
        // The started intent is read from the application's shadow this time, not from Home's.
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), record.getComponent().getClassName());
    }

    @Test
    public void recordThenPublishCreatesTheClipOrShowsTheBackendRefusal() throws Exception {
        logIn("u_sv");
        RecordVideoActivity recorder = openRecorder();
        AppHarness.screenshot(recorder, "recorder_record");

        // record() taps the record button and builds the publish page with faked metadata for the
        // recorded file.
        PublishActivity publish = record(recorder);
        ((EditText) publish.findViewById(R.id.titleEdit)).setText("湖边的早晨");
        AppHarness.screenshot(publish, "recorder_publish");
        // The complete button publishes the clip.
        publish.findViewById(R.id.tidal_pat_record_voice_complete_btn).performClick();
        // the recorder is told to close, and the upload runs in the background
        Intent close = shadowOf(publish).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), close.getComponent().getClassName());
        assertTrue(close.getBooleanExtra("close", false));
        // Up to 20 s, because the upload finishes in the background after the recorder is told to
        // close.
        AppHarness.idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        RecordedRequest created = AppHarness.backend().awaitRequest("createVideoClips", 5000);
        JSONObject body = created.jsonObject();
        assertEquals("湖边的早晨", body.getString("title"));
        // The 15000 ms duration that record() puts into the file's metadata arrives here as "15",
        // that is, in seconds.
        assertEquals("15", body.getString("duration"));
        assertTrue(body.getString("videourl").contains("files/upload/"));
        // Reads the backend's stored dynamics; articleType 4 marks a short video, the same value
        // the list requests use.
        List<JSONObject> clips = AppHarness.backend().data().list("dynamics").toJavaList(JSONObject.class);
        assertTrue(clips.stream().anyMatch(c -> "湖边的早晨".equals(c.getString("title")) && c.getIntValue("articleType") == 4));

        // a title the backend refuses
        PublishActivity second = record(recorder);
        ((EditText) second.findViewById(R.id.titleEdit)).setText("网络赌博曝光");
        second.findViewById(R.id.tidal_pat_record_voice_complete_btn).performClick();
        // The refusal only shows up as a toast, so the test waits for that text.
        AppHarness.idleUntil(() -> "标题包含敏感词".equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    @Test
    public void tappingASquareVideoOpensThePlayerWhereLikeNeedsLogin() throws Exception {
        ShortVideoDetailTabActivity player = openPlayerFromSquare("公园里的太极拳");
        RecyclerView videos = player.findViewById(R.id.recyclerview);
        AppHarness.screenshot(player, "shortvideo_player");
        // like: login first, then the backend counts it
        videos.getChildAt(0).findViewById(R.id.unLikeView).performClick();
        assertEquals("com.evterio.usercenter.login.LoginActivity", shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        logIn("u_sv");
        Thread.sleep(1100); // the player takes one tap a second (wall clock)
        android.widget.TextView likes = videos.getChildAt(0).findViewById(R.id.likeCount);
        // The current count is read as text so the +1 can be checked afterwards.
        String before = likes.getText().toString();
        videos.getChildAt(0).findViewById(R.id.unLikeView).performClick();
        RecordedRequest like = AppHarness.backend().awaitRequest("addLike", 10000);
        AppHarness.idleUntil(() -> !before.equals(likes.getText().toString()), 10000);
        // For example, a count shown as "12" before the tap must read "13"; parseInt assumes the
        // view holds a plain number.
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), likes.getText().toString());
        // The liked marker is shown once the backend's answer is handled.
        assertEquals(android.view.View.VISIBLE, videos.getChildAt(0).findViewById(R.id.addLikeView).getVisibility());
        AppHarness.screenshot(player, "shortvideo_player_liked");
    }

    @Test
    public void aLikeAnsweredAfterSwipingOnCountsOnTheLikedVideo() throws Exception {
        ShortVideoDetailTabActivity player = openPlayerFromSquare("公园里的太极拳");
        RecyclerView videos = player.findViewById(R.id.recyclerview);
        logIn("u_sv");
        // The adapter's data is in list order: index 0 is the opened clip and index 1 the one a
        // swipe shows next.
        List<?> shown = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) videos.getAdapter()).getData();
        com.evterio.base.business.model.DynamicInfo liked = (com.evterio.base.business.model.DynamicInfo) shown.get(0);
        com.evterio.base.business.model.DynamicInfo next = (com.evterio.base.business.model.DynamicInfo) shown.get(1);
        // Counts are kept from the model objects themselves, which the player updates in place.
        int likedBefore = liked.getLikeNum(), nextBefore = next.getLikeNum();
        // the backend answers the like only once the user has swiped on to the next video
        String path = "api/statistic/v2/addLike";
        // The current handler is kept so the replacement can delegate to it and the finally block
        // can restore it.
        com.evterio.backend.Routes.Handler like = AppHarness.backend().routes().find(path);
        java.util.concurrent.CountDownLatch swiped = new java.util.concurrent.CountDownLatch(1);
        // The replacement holds back each like answer until the latch opens, waiting at most 10 s,
        // and then answers as before.
        AppHarness.backend().routes().add(path, request -> {
            swiped.await(10, java.util.concurrent.TimeUnit.SECONDS);
            return like.handle(request);
        });
        try {
            // The like request goes out while the first page is on screen; its answer stays
            // blocked until after the swipe.
            videos.getChildAt(0).findViewById(R.id.unLikeView).performClick();
            swipeUp(videos);
            // Releasing the latch only after swipeUp returns makes the answer arrive while the
            // second video is current.
            swiped.countDown();
            // The wait accepts either clip being marked, so the assertions below can tell which
            // one got the like instead of just timing out.
            AppHarness.idleUntil(() -> "yes".equals(liked.getIsPushUp()) || "yes".equals(next.getIsPushUp()), 10000);
        } finally {
            // Restored in finally, so a failed assertion does not leave the blocking handler for
            // later requests.
            AppHarness.backend().routes().add(path, like);
        }
        // The like counts on the clip that was tapped (before + 1), while the next clip's count
        // and marker stay unchanged.
        assertEquals(likedBefore + 1, liked.getLikeNum());
        assertEquals(nextBefore, next.getLikeNum());
        assertEquals("no", next.getIsPushUp());
        // Also checks the on-screen count of position 1, not just its model.
        TextView shownCount = videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.likeCount);
        assertEquals(String.valueOf(nextBefore), shownCount.getText().toString());
    }

    @Test
    public void swipingUpPlaysTheNextVideoAndATapPausesAndResumesIt() throws Exception {
        ShortVideoDetailTabActivity player = openPlayerFromSquare("公园里的太极拳");
        RecyclerView videos = player.findViewById(R.id.recyclerview);
        EmptyControlVideo first = videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videoPlayer);
        // The first video must really be playing, or the check below that it was released would
        // prove nothing.
        AppHarness.idleUntil(() -> first.getCurrentState() == EmptyControlVideo.CURRENT_STATE_PLAYING, 5000);
        swipeUp(videos);
        View next = videos.findViewHolderForAdapterPosition(1).itemView;
        // A top of 0 means the swipe snapped the second page fully into view.
        assertEquals(0, next.getTop());
        assertEquals("老街的早点铺", ((TextView) next.findViewById(R.id.title)).getText().toString());
        EmptyControlVideo video = next.findViewById(R.id.videoPlayer);
        // The newly shown page starts playing without any further action.
        assertEquals(EmptyControlVideo.CURRENT_STATE_PLAYING, video.getCurrentState());
        assertEquals(EmptyControlVideo.CURRENT_STATE_NORMAL, first.getCurrentState()); // released
        AppHarness.screenshot(player, "shortvideo_player_next");
        // a tap on the picture pauses, the next one plays on
        tap(next.findViewById(R.id.loveView));
        assertEquals(EmptyControlVideo.CURRENT_STATE_PAUSE, video.getCurrentState());
        tap(next.findViewById(R.id.loveView));
        assertEquals(EmptyControlVideo.CURRENT_STATE_PLAYING, video.getCurrentState());
    }

    @Test
    public void followCommentAndShareFromThePlayer() throws Exception {
        ShortVideoDetailTabActivity player = openPlayerFromSquare("公园里的太极拳");
        RecyclerView videos = player.findViewById(R.id.recyclerview);
        View page = videos.getChildAt(0);
        // While the author is not followed, this image shows the + sign.
        ImageView follow = page.findViewById(R.id.focusButton);
        // follow: login first, then the backend stores it and the + goes away
        follow.performClick();
        assertEquals("com.evterio.usercenter.login.LoginActivity", shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        logIn("u_sv");
        follow.performClick();
        RecordedRequest attention = AppHarness.backend().awaitRequest("attention", 10000);
        // mn02 is the author of the square's clips; openAuthorProfile opens the same id.
        assertEquals("mn02", attention.param("attentionFansId"));
        AppHarness.idleUntil(() -> follow.getAnimation() != null, 10000); // the backend's answer sets the + turning
        AppHarness.screenshot(player, "shortvideo_player_followed"); // the + turns round (drawn frames) and goes
        // Two 400 ms steps let the turning animation run to its end, after which the image is
        // removed.
        AppHarness.idleFor(400);
        AppHarness.screenshot(player, "shortvideo_player_followed");
        AppHarness.idleFor(400);
        assertEquals(null, follow.getDrawable());
        // unfollow on the author's page (the avatar opens it): its button says 已关注
        page.findViewById(R.id.userHeaderImage).performClick();
        ViewPager tabs = player.findViewById(R.id.mViewPager);
        assertEquals(1, tabs.getCurrentItem());
        TextView authorFollow = player.findViewById(R.id.focus);
        // The author page loads its follow state from the backend and must show 已关注 after the
        // follow above.
        AppHarness.idleUntil(() -> "已关注".equals(authorFollow.getText().toString()), 10000);
        AppHarness.idleFor(1000);
        AppHarness.screenshot(player, "shortvideo_author_page");
        authorFollow.performClick();
        AppHarness.idleUntil(() -> "关注".equals(authorFollow.getText().toString()), 10000);
        // The filter selects u_sv's follow of mn02; an empty result means the unfollow deleted the
        // stored row.
        assertTrue(AppHarness.backend().data().select("attentions", JSON.parseObject("{\"fansId\":\"u_sv\",\"attentionFansId\":\"mn02\"}")).isEmpty());
        // Unfollowing on the author page restores the + on the player page.
        assertTrue(follow.getDrawable() != null);
        // Back on the author page returns to page 0 of the pager instead of closing the player.
        player.onBackPressed();
        assertEquals(0, tabs.getCurrentItem());

        // a comment: the comment sheet, its input opens NoPicCommentDialog; stored by the backend, counted on the page
        page.findViewById(R.id.commentsIV).performClick();
        AppHarness.idleFor(500);
        player.findViewById(R.id.commentHint).performClick();
        AppHarness.idleFor(200);
        Fragment detail = player.getSupportFragmentManager().getFragments().get(0);
        // The dialog is a child of the player's first fragment, tagged COMMENT.
        NoPicCommentDialog dialog = (NoPicCommentDialog) detail.getChildFragmentManager().findFragmentByTag("COMMENT");
        ((EditText) dialog.getView().findViewById(R.id.editview2)).setText("晚霞真好看");
        dialog.getView().findViewById(R.id.commentSend).performClick();
        RecordedRequest comment = AppHarness.backend().awaitRequest("createComment", 10000);
        // The comment is sent with stype mthContent.
        assertEquals("mthContent", comment.jsonObject().getString("stype"));
        TextView count = page.findViewById(R.id.commentsCount);
        // The wait expects exactly 1, so svd03 starts with no comments in the backend's data.
        AppHarness.idleUntil(() -> "1".equals(count.getText().toString()), 10000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> stored = AppHarness.backend().data().list("comments").toJavaList(JSONObject.class);
        // svd03 is the tai chi clip, the same id that appears in the share link below.
        assertTrue(stored.stream().anyMatch(c -> "晚霞真好看".equals(c.getString("content")) && "svd03".equals(c.getString("sid"))));
        AppHarness.idleFor(500);
        AppHarness.screenshot(player, "shortvideo_player_comments");

        // share: the share sheet opens
        player.onBackPressed();
        page.findViewById(R.id.shareIV).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareNormalDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // WeChat: the clip's page and title go to the platform
        ShadowDialog.getLatestDialog().findViewById(R.id.wxLayout).performClick();
        // The share is logged under the UMShare tag; the last entry is the one just made.
        List<org.robolectric.shadows.ShadowLog.LogItem> shares = org.robolectric.shadows.ShadowLog.getLogsForTag("UMShare");
        String shared = shares.get(shares.size() - 1).msg;
        // The logged text is passed as the assertion message, so a failure prints what was
        // actually shared.
        assertTrue(shared, shared.contains("h5/medianum.html?docId=svd03&isNew=yes&downloadTips=true, title=公园里的太极拳"));
    }

    @Test
    public void aPublishedClipShowsInItsAuthorsShortVideoTab() throws Exception {
        // Logs in with LoginTest's helper and its phone and password, not the local logIn record,
        // so the clip is created for that user.
        com.evterio.usercenter.LoginTest.logIn(com.evterio.usercenter.LoginTest.PHONE, com.evterio.usercenter.LoginTest.PASSWORD);
        RecordVideoActivity recorder = openRecorder();
        PublishActivity publish = record(recorder);
        ((EditText) publish.findViewById(R.id.titleEdit)).setText("我的第一条小视频");
        publish.findViewById(R.id.tidal_pat_record_voice_complete_btn).performClick();
        AppHarness.idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 20000);

        // the square, pulled down, lists the clip; its author's avatar opens the author's 小视频 tab
        ViewPager pager = tab.getView().findViewById(R.id.rip2_pager);
        pager.setCurrentItem(1);
        // A one-element array lets the polling lambda hand the grid out.
        RecyclerView[] grid = new RecyclerView[1];
        AppHarness.idleUntil(() -> (grid[0] = filledGrid(pager)) != null, 10000);
        // Walks up from the grid until it reaches the enclosing SmartRefreshLayout.
        android.view.ViewParent refresh = grid[0].getParent();
        while (!(refresh instanceof com.scwang.smartrefresh.layout.SmartRefreshLayout)) {
            refresh = refresh.getParent();
        }
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) refresh).autoRefresh();
        // After the reload the grid is expected to hold four items, one of them the new clip.
        AppHarness.idleUntil(() -> grid[0].getAdapter().getItemCount() == 4, 10000);
        // the whole grid is redrawn: its first cell is the new clip
        assertEquals("我的第一条小视频", ((TextView) com.evterio.usercenter.CircleManagementTest.rowView(grid[0], 0).findViewById(R.id.videoTitle)).getText().toString());
        ShortVideoDetailTabActivity player = openPlayerFromSquare("我的第一条小视频");
        View page = ((RecyclerView) player.findViewById(R.id.recyclerview)).getChildAt(0);
        assertEquals("我的第一条小视频", ((TextView) page.findViewById(R.id.title)).getText().toString());
        page.findViewById(R.id.userHeaderImage).performClick();
        assertEquals(1, ((ViewPager) player.findViewById(R.id.mViewPager)).getCurrentItem());
        // Same array trick as above, for the author page's list.
        RecyclerView[] mine = new RecyclerView[1];
        // its data rows (before they come, the list counts and shows its loading view)
        AppHarness.idleUntil(() -> (mine[0] = ownList(player)) != null
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) mine[0].getAdapter()).getData().size() > 0
                && mine[0].getChildCount() > 0, 20000);
        // reduce keeps the last getContentOfficial4Page request; its userIds must be the logged-in
        // user, meaning the author page asks for that user's own clips.
        assertEquals(UserInfoManager.getUserId(), AppHarness.backend().requests("getContentOfficial4Page").stream()
                .reduce((x, y) -> y).get().param("userIds"));
        // This user has exactly one clip, the one just published.
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) mine[0].getAdapter()).getData().size());
        assertEquals("我的第一条小视频", ((TextView) mine[0].getChildAt(0).findViewById(R.id.videoTitle)).getText().toString());
        AppHarness.idleFor(1000);
        AppHarness.screenshot(player, "shortvideo_my_clips");
    }

    @Test
    public void anAuthorsShortVideoRowOpensThePlayer() throws Exception {
        UserMediaNumberDetailActivity profile = openAuthorProfile();
        // the 全部 tab: the second of the author's short videos
        RecyclerView[] rows = new RecyclerView[1];
        // Waits for more than one row, because row 1 is the one tapped.
        AppHarness.idleUntil(() -> (rows[0] = allTab(profile)) != null && rows[0].getAdapter().getItemCount() > 1, 20000);
        // Scrolling first makes sure a view holder exists for position 1 before it is clicked.
        rows[0].scrollToPosition(1);
        AppHarness.idleUntil(() -> rows[0].findViewHolderForAdapterPosition(1) != null, 5000);
        rows[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        // The profile was started outside Home, so its intents are read from the application's
        // shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShortVideoDetailTabActivity.class.getName(), open.getComponent().getClassName());
        ShortVideoDetailTabActivity player = Robolectric.buildActivity(ShortVideoDetailTabActivity.class, open).setup().get();
        RecyclerView videos = player.findViewById(R.id.recyclerview);
        AppHarness.idleUntil(() -> videos.getChildCount() > 0, 10000);
        // The player gets only the tapped clip, not the author's whole list.
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals("老街的早点铺", ((TextView) videos.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anAuthorsClipServedWithoutAVideoStillListsInTheShortVideoTab() throws Exception {
        // Clears svd02's videos in the backend's data before the profile loads it.
        AppHarness.backend().data().findById("dynamics", "svd02").put("videos", new com.alibaba.fastjson.JSONArray());
        UserMediaNumberDetailActivity profile = openAuthorProfile();
        ViewPager tabs = profile.findViewById(R.id.viewPager);
        // Six tabs are expected; index 5 is the one set below.
        AppHarness.idleUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 6, 20000);
        tabs.setCurrentItem(5); // 小视频
        RecyclerView[] clips = new RecyclerView[1];
        // Requires three data items and three laid-out rows, so the loop below can read every row.
        AppHarness.idleUntil(() -> (clips[0] = ownList(profile)) != null
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) clips[0].getAdapter()).getData().size() == 3
                && clips[0].getChildCount() == 3, 20000);
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++) {
            TextView title = clips[0].getChildAt(i).findViewById(R.id.videoTitle);
            // A row without a videoTitle adds null, and the set would then no longer equal the
            // three titles.
            titles.add(title == null ? null : title.getText().toString());
        }
        // svd02 still lists alongside the other two clips even though it has no video.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("江边的晚霞", "老街的早点铺", "公园里的太极拳")), titles);
    }

    /** A finger drags the page up by two thirds of its height in a third of a second and lifts. */
    private static void swipeUp(RecyclerView list) {
        long down = android.os.SystemClock.uptimeMillis();
        // For a height of 1000 px the finger starts at y=800 and dy is about 66.7, so ten moves
        // end near y=133, two thirds of the height higher.
        float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f, dy = list.getHeight() * 2f / 3 / 10;
        // Twelve events: DOWN, then ten MOVEs, then an UP where the last move ended, since min(i,
        // 10) stops at 10.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            // Every event shares the same down time and carries the current uptime, and each is
            // dispatched to the list as a whole.
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y - Math.min(i, 10) * dy, 0));
            // Eleven 30 ms pauses make up the gesture's third of a second.
            AppHarness.idleFor(30);
        }
        // Two seconds let the snap finish and the next video start playing.
        AppHarness.idleFor(2000);
    }

    /** A finger taps the view; the love view tells a single tap 400 ms after it. */
    private static void tap(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // DOWN and UP share a down time, are 50 ms apart and land at (10, 10) inside the view.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        AppHarness.idleFor(500);
    }

    /** The 小视频 list on the player's author page, once it has its adapter. */
    private static RecyclerView ownList(android.support.v4.app.FragmentActivity player) {
        Fragment own = ownFragment(player);
        // Returns null while the fragment or its view is missing, so callers can poll until it
        // appears.
        return own == null || own.getView() == null ? null : own.getView().findViewById(R.id.recyclerview);
    }

    /**
     * Only searches the children of a UserMediaNumberDetailFragment; returns null if none matches.
     */
    private static Fragment ownFragment(android.support.v4.app.FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserMediaNumberDetailFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    // Only a visible child counts, so the list is found only while its tab is the
                    // one on screen.
                    if (child instanceof MyOwnPublishShortVideoListFragment && child.isVisible()) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /** The rows of the 全部 tab of an author's page. */
    private static RecyclerView allTab(UserMediaNumberDetailActivity profile) {
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserMediaNumberDetailFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    // Picks the child list by its PAGE_TYPE argument; a child without a view yet
                    // is passed over.
                    if (child instanceof MediaNumberListFragment && child.getView() != null
                            && "全部".equals(child.getArguments().getString("PAGE_TYPE"))) {
                        return firstOf(child.getView(), RecyclerView.class);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Depth-first, in pre-order: the view itself is tested first, then each child subtree in
     * order; returns null if nothing matches.
     */
    private static <T extends View> T firstOf(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = firstOf(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 广场 grid → tap the video of this title: the vertical player as the grid starts it. */
    private ShortVideoDetailTabActivity openPlayerFromSquare(String title) throws Exception {
        // Every media player created from now on reports a 15000 ms duration with no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        ViewPager pager = tab.getView().findViewById(R.id.rip2_pager);
        AppHarness.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 10000);
        pager.setCurrentItem(1);
        // A short idle lets the page switch settle before the grid is searched.
        AppHarness.idleFor(200);
        RecyclerView[] grid = new RecyclerView[1];
        AppHarness.idleUntil(() -> (grid[0] = filledGrid(pager)) != null, 10000);
        List<?> shown = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid[0].getAdapter()).getData();
        // Linear search by title; a title that is not in the data ends in
        // IndexOutOfBoundsException.
        int position = 0;
        while (!title.equals(((com.evterio.base.business.model.DynamicInfo) shown.get(position)).getTitle())) {
            position++;
        }
        // Scrolling first makes sure a view holder exists for that position before the click.
        grid[0].scrollToPosition(position);
        AppHarness.idleFor(100);
        grid[0].findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Intents without a component are skipped until the player's intent comes up.
        while (open != null && open.getComponent() == null) {
            open = shadowOf(home).getNextStartedActivity(); // Home's permission request
        }
        assertEquals(ShortVideoDetailTabActivity.class.getName(), open.getComponent().getClassName());
        // The player is built from the intent the grid started, so it gets the grid's extras.
        ShortVideoDetailTabActivity player = Robolectric.buildActivity(ShortVideoDetailTabActivity.class, open).setup().get();
        RecyclerView videos = player.findViewById(R.id.recyclerview);
        // Returns only once the player's list has at least one page laid out.
        AppHarness.idleUntil(() -> videos.getChildCount() > 0, 10000);
        return player;
    }

    /** Taps 拍摄 and opens the publish page it starts (the recorded file's metadata as a phone reads it). */
    private static PublishActivity record(Activity recorder) throws Exception {
        recorder.findViewById(R.id.recordButton).performClick();
        Intent intent = shadowOf(recorder).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), intent.getComponent().getClassName());
        // The metadata is keyed by the path from the videoPath extra, the same file the publish
        // page reads.
        DataSource source = DataSource.toDataSource(recorder, Uri.parse(intent.getStringExtra("videoPath")));
        // 15000 ms here is the duration that is later sent as "15".
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // The metadata is added before the activity is built, so its setup already sees it.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        AppHarness.idleFor(100);
        return publish;
    }

    /** The grid among the pager's pages that shows videos. */
    private static RecyclerView filledGrid(ViewPager pager) {
        // The pager's child views are its pages; the first whose grid has a laid-out first row and
        // non-empty data is returned, otherwise null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView grid = pager.getChildAt(i).findViewById(R.id.recyclerview);
            if (grid != null && grid.findViewHolderForAdapterPosition(0) != null
                    && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size() > 0) {
                return grid;
            }
        }
        return null;
    }

    private ShortVideoTabFragment shortVideoTab() {
        // Returns the first ShortVideoTabFragment among Home's fragments, or null while it is not
        // attached yet.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShortVideoTabFragment) {
                return (ShortVideoTabFragment) f;
            }
        }
        return null;
    }

    private static void logIn(String userId) {
        // Stores a user parsed from a success-shaped response with only an id and a name; no
        // backend request is made here.
        SaveUserInfoUtils.saveUserInfo(JSON.parseObject(
                "{\"code\":0,\"message\":\"处理成功\",\"data\":{\"_id\":\"" + userId + "\",\"name\":\"拍客\"}}", UserInfo.class));
    }

    /** Opens the recorder from the tab's camera button, with camera and microphone allowed. */
    private RecordVideoActivity openRecorder() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both permissions before the tap, so the recorder is started without a permission
        // step.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tab.getView().findViewById(R.id.channelControl).performClick();
        return Robolectric.buildActivity(RecordVideoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Opens the profile of the short videos' author mn02 from Home, as a tap on the author does. */
    private UserMediaNumberDetailActivity openAuthorProfile() {
        // Both the media-number id and the fans id are mn02, the author of the square's short
        // videos.
        Bundle author = new Bundle();
        author.putString("MEDIA_NUM_ID", "mn02");
        author.putString("FANS_ID", "mn02");
        com.evterio.base.router.Router.launchUserMediaNumDetailActivity(home, author);
        // Builds the profile from the intent the router started on Home.
        return Robolectric.buildActivity(UserMediaNumberDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aClipWhoseVideoUploadKeepsFailingIsRetriedWithItsUploadedCover() throws Exception {
        logIn("u_sv");
        RecordVideoActivity recorder = openRecorder();
        // the video's first four uploads fail, so the clip goes back to the queue once
        String upload = "api/upload/v1/uploadFile";
        // The original handler is kept for delegating and for restoring it afterwards.
        com.evterio.backend.Routes.Handler uploadRoute = AppHarness.backend().routes().find(upload);
        int[] videoUploads = {0};
        // Because of the && short-circuit, only requests carrying an .mp4 file advance the
        // counter; the first four get code 1, and every later request goes to the real handler.
        AppHarness.backend().routes().add(upload, r -> r.files().stream().anyMatch(f -> f.fileName().endsWith(".mp4"))
                && ++videoUploads[0] <= 4 ? new JSONObject().fluentPut("code", 1).fluentPut("message", "down") : uploadRoute.handle(r));
        try {
            PublishActivity publish = record(recorder);
            ((EditText) publish.findViewById(R.id.titleEdit)).setText("雨后的街道");
            publish.findViewById(R.id.tidal_pat_record_voice_complete_btn).performClick();
            AppHarness.idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        } finally {
            // Restored in finally, so the failing handler never outlives the test body.
            AppHarness.backend().routes().add(upload, uploadRoute);
        }
        // Six uploadFile requests: four failed video uploads, one that succeeds and one cover
        // upload, so the cover is not uploaded again when the clip is retried.
        assertEquals(6, AppHarness.backend().requests("uploadFile").size());
    }
}
