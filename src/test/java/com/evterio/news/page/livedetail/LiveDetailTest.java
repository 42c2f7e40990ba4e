/*
 * Drives the live-room screens through Robolectric. Each test starts from a Home activity reached
 * through Splash, launches a room by id and waits on the UI with the AppHarness idling helpers. It
 * then checks tabs, status text, the data sources handed to the player and the requests the
 * backend recorded. The MediaPlayer info provider installed in setUp records every source the
 * shadow players receive, so lastPlayed tells which stream a step started. Tests that edit the
 * backend's room record save the original fields first and put them back in finally blocks.
 */
package com.evterio.news.page.livedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.AppHarness;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.mediaplayer.TimeShiftingVideoView;
import com.evterio.maanshan_builder.R;
import com.evterio.news.page.hotsell.HotSellFragment;
import com.evterio.news.page.imgtext.ImageTextFragment;
import com.evterio.news.page.imgtext.ImageTextOverFragment;
import com.evterio.news.page.preview.PreviewFragment;
import com.evterio.tvandradio.WatchTvTest;
import com.evterio.usercenter.login.LoginActivity;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The live rooms a feed item opens (LIVE_ID): the video live with its camera strip, status and
 * tabs, and the image-text live.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveDetailTest {
    /**
     * Built fresh in setUp for each test. Rooms are launched from it, so its next started intent
     * is the one carrying the LIVE_ID extra.
     */
    private HomeActivity home;
    /** What the players handed to Android's MediaPlayer, in order. */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clearing recorded requests first makes requests(...).get(0) in the tests refer to this
        // test's first call rather than one left from an earlier test.
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
        SpManager.getInstance().set("FIRST_OPEN", false);
        home = startHome();
        // Cleared after startHome, so sources the home screen hands to a player are not counted
        // and lastPlayed only sees what the room played.
        played.clear();
        // Every MediaPlayer the shadows create asks this provider for its media info, which is how
        // the tests see what was played. The info gives a 600000 ms (ten minute) duration and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
    }

    /**
     * With nothing played yet this calls get(-1), which throws IndexOutOfBoundsException and fails
     * the test at that point.
     */
    private DataSource lastPlayed() {
        return played.get(played.size() - 1);
    }

    @After
    public void tearDown() {
        AppHarness.endOfTest();
    }

    /** Splash, then Home, as the launcher starts the app. */
    public static HomeActivity startHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The skip is tapped only once APP_MAIN_COLOR_KEY holds a non-empty value, waiting up to
        // 20000 ms, so Home is built after that setting is in place.
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
        splash.findViewById(R.id.skip).performClick();
        // The intent Splash asked to start after the skip; building Home from it gives Home the
        // same extras the app passes.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private LiveDetailActivity openVideoLive(String liveId) throws Exception {
        // launch only asks home to start the activity. Nothing is built until buildActivity is
        // called with the recorded intent.
        LiveDetailActivity.launch(home, liveId);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Checks that the id arrives under the LIVE_ID extra before the room is built from that
        // intent.
        assertEquals(liveId, intent.getStringExtra("LIVE_ID"));
        return Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
    }

    @Test
    public void videoLiveShowsItsCamerasAndTabs() throws Exception {
        LiveDetailActivity live = openVideoLive("l03");
        TabLayout tabs = live.findViewById(R.id.tab);
        // Four tabs appear only after the room's details arrive, so this wait marks the room as
        // loaded before any other check.
        AppHarness.idleUntil(() -> tabs.getTabCount() == 4, 20000);
        assertEquals("看现场", tabs.getTabAt(0).getText().toString());
        assertEquals("热门评论", tabs.getTabAt(1).getText().toString());
        assertEquals("精彩回顾", tabs.getTabAt(2).getText().toString());
        assertEquals("热卖", tabs.getTabAt(3).getText().toString());
        // on air: no status text over the player, which plays the first camera's stream
        assertEquals(View.GONE, live.findViewById(R.id.livestate).getVisibility());
        // The expected stream is read from the first camera entry in the backend's l03 record at
        // test time, so the check follows whatever data is seeded.
        String stream = AppHarness.backend().data().findById("lives", "l03").getJSONArray("lives").getJSONObject(0).getString("stream");
        TimeShiftingVideoView player = live.findViewById(R.id.jz_video);
        // One second of idle gives the player time to prepare. With no preparation delay in the
        // media info, it should reach the playing state within that time.
        AppHarness.idleFor(1000);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentPlayer().getCurrentState());
        assertEquals(DataSource.toDataSource(stream), lastPlayed());

        // time shift: dragging back 10 minutes plays the stream from then, 回到直播 returns to live
        SeekBar seek = player.findViewById(R.id.progress);
        // A progress of max minus 600 must produce the stream with ?mvtm=600 appended, so the
        // distance from the end of the bar becomes the mvtm query value.
        seek.setProgress(seek.getMax() - 600);
        // setProgress does not end a touch, so the player's stop-tracking handler is called
        // directly, acting as the user letting go of the thumb.
        player.onStopTrackingTouch(seek);
        AppHarness.idleFor(1000);
        assertEquals(DataSource.toDataSource(stream + "?mvtm=600"), lastPlayed());
        View backLive = player.findViewById(R.id.backLive);
        assertEquals(View.VISIBLE, backLive.getVisibility());
        // Tapping backLive must hide it again and hand the plain stream, without mvtm, to the
        // player.
        backLive.performClick();
        AppHarness.idleFor(1000);
        assertEquals(View.GONE, backLive.getVisibility());
        assertEquals(DataSource.toDataSource(stream), lastPlayed());

        // the camera strip opens with both positions
        TextView openRoom = live.findViewById(R.id.open_room);
        openRoom.performClick();
        assertEquals("收起多通道", openRoom.getText().toString());
        // The label changes as soon as the click is handled, but the camera rows fill in later,
        // hence the wait for two children.
        RecyclerView cameras = live.findViewById(R.id.recyclerView);
        AppHarness.idleUntil(() -> cameras.getChildCount() == 2, 5000);

        // 看现场: the room's image-text posts, newest first
        AppHarness.idleUntil(() -> list(live, ImageTextFragment.class) > 0, 20000);
        // Exactly three posts are expected for l03, and the first queryPictext4Page request must
        // carry l03 as its pid.
        assertEquals(3, list(live, ImageTextFragment.class));
        assertEquals("l03", AppHarness.backend().requests("queryPictext4Page").get(0).param("pid"));
        // A short idle lets images and layout settle before the screenshot is taken.
        AppHarness.idleFor(500);
        AppHarness.screenshot(live, "live_1_video");

        // 精彩回顾: a replay switches the player to its video
        ViewPager pager = live.findViewById(R.id.viewPager);
        // Page index 2 is 精彩回顾 in the tab order asserted above. Its list must hold at least two
        // rows before the first one is tapped.
        pager.setCurrentItem(2);
        AppHarness.idleUntil(() -> list(live, PreviewFragment.class) >= 2, 20000);
        assertEquals("l03", AppHarness.backend().requests("queryMaterialByRoomId").get(0).param("liveRoomId"));
        // Tapping the first replay row must make the player's latest source the vh5url of material
        // m01.
        firstRow(live, PreviewFragment.class).performClick();
        AppHarness.idleFor(1000);
        String replay = AppHarness.backend().data().findById("liveMaterials", "m01").getString("vh5url");
        assertEquals(DataSource.toDataSource(replay), lastPlayed());

        // 热卖: a commodity opens its shop address
        pager.setCurrentItem(3);
        // Index 3 is 热卖. As with the replays, at least two rows are awaited before tapping.
        AppHarness.idleUntil(() -> list(live, HotSellFragment.class) >= 2, 20000);
        firstRow(live, HotSellFragment.class).performClick();
        // The shop page opens outside the app as an ACTION_VIEW intent whose data ends with
        // files/site.html.
        Intent shop = shadowOf(live).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertTrue(shop.getDataString().endsWith("files/site.html"));

        // share: a platform (none here) answers with nothing shown in the room; 复制链接 copies its page
        live.findViewById(R.id.share_pic).performClick();
        AppHarness.idleFor(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.wxLayout).performClick();
        AppHarness.idleFor(1000);
        // getTextOfLatestToast is null only if no toast has been shown at all in this test, so
        // this also covers every earlier step.
        assertNull(ShadowToast.getTextOfLatestToast());
        Thread.sleep(800); // the share manager opens one sheet in 750 ms at most
        // The second sheet is opened only after that pause, and getLatestDialog then returns this
        // new sheet for the 复制链接 tap.
        live.findViewById(R.id.share_pic).performClick();
        AppHarness.idleFor(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.copyLayout).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The copied text is read back from the system clipboard and must mention the room id l03.
        android.content.ClipboardManager clip = (android.content.ClipboardManager) live.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("l03"));

        // collect needs a login
        live.findViewById(R.id.save_pic).performClick();
        // No user is signed in by this test, so collecting starts LoginActivity instead of saving.
        assertEquals(LoginActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveStatusFollowsItsTimes() throws Exception {
        // Changes made with put are what the room loads next. That is why the original start and
        // end times are saved here and restored in finally, even when an assertion fails.
        JSONObject room = AppHarness.backend().data().findById("lives", "l03");
        String start = room.getString("startTime");
        String end = room.getString("endTime");
        try {
            // A start time far in the future makes the room show the not-started text.
            room.put("startTime", "2099-01-01 00:00:00");
            LiveDetailActivity before = openVideoLive("l03");
            TextView state = before.findViewById(R.id.livestate);
            AppHarness.idleUntil(() -> state.getVisibility() == View.VISIBLE, 20000);
            assertEquals("直播未开始，敬请期待", state.getText().toString());

            room.put("startTime", start);
            // With the start put back and the end in the past, the same room must report that it
            // has ended.
            room.put("endTime", "2020-01-01 00:00:00");
            LiveDetailActivity after = openVideoLive("l03");
            TextView over = after.findViewById(R.id.livestate);
            AppHarness.idleUntil(() -> over.getVisibility() == View.VISIBLE, 20000);
            assertEquals("直播已经结束", over.getText().toString());
            // an ended live's posts run oldest first
            AppHarness.idleUntil(() -> list(after, ImageTextOverFragment.class) >= 2, 20000); // its list counts a footer row too
            // Ended rooms load their posts through queryPictext4PageAsc instead of
            // queryPictext4Page, again with l03 as pid.
            assertEquals("l03", AppHarness.backend().requests("queryPictext4PageAsc").get(0).param("pid"));
        } finally {
            room.put("startTime", start);
            room.put("endTime", end);
        }
    }

    @Test
    public void liveThatStartsLaterPlaysOnceItsTimeComes() throws Exception {
        JSONObject room = AppHarness.backend().data().findById("lives", "l03");
        String start = room.getString("startTime");
        try {
            // The start is set two seconds ahead on the real clock, formatted in the JVM's default
            // time zone, so the room first opens as not started.
            long startsAt = System.currentTimeMillis() + 2000;
            room.put("startTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(startsAt)));
            LiveDetailActivity live = openVideoLive("l03");
            TextView state = live.findViewById(R.id.livestate);
            AppHarness.idleUntil(() -> state.getVisibility() == View.VISIBLE, 20000);
            assertEquals("直播未开始，敬请期待", state.getText().toString());
            // the start time passes; the room's one-minute poll then starts the stream
            Thread.sleep(Math.max(0, startsAt + 1000 - System.currentTimeMillis()));
            // Idling 60 * 1000 ms covers one full poll period, so a poll runs after the start time
            // has passed.
            AppHarness.idleFor(60 * 1000);
            AppHarness.idleUntil(() -> state.getVisibility() == View.GONE, 20000);
            // The stream is read from the same edited record, whose lives array the test leaves
            // untouched.
            String stream = room.getJSONArray("lives").getJSONObject(0).getString("stream");
            AppHarness.idleFor(1000);
            assertEquals(DataSource.toDataSource(stream), lastPlayed());
        } finally {
            room.put("startTime", start);
        }
    }

    @Test
    public void oldRoomsMinutePollGoesOnAfterAFailedRefresh() throws Exception {
        // A plain AppCompatActivity hosts LiveDetailFragment directly, so the poll is checked on
        // the fragment alone, without LiveDetailActivity.
        android.support.v7.app.AppCompatActivity host = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist before the tab lookup
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, LiveDetailFragment.newInstance("l03")).commitNow();
        TabLayout tabs = host.findViewById(R.id.tab);
        AppHarness.idleUntil(() -> tabs.getTabCount() == 4, 20000);
        com.evterio.backend.BackendServer backend = AppHarness.backend();
        String path = "api/xy/live/v1/getLiveById";
        // The current handler is kept so the finally block can put it back for later tests.
        com.evterio.backend.Routes.Handler room = backend.routes().find(path);
        // From here on, each getLiveById request fails inside the handler.
        backend.routes().add(path, request -> { throw new IllegalStateException("down"); });
        try {
            // each minute's refresh fails; the next minute asks again
            AppHarness.idleUntil(() -> {
                // Each check of the condition first idles 60 s. Three recorded requests mean the
                // initial load plus at least two polls after the handler was replaced, and the
                // second of those comes after the first failed.
                AppHarness.idleFor(60 * 1000);
                return backend.requests("getLiveById").size() >= 3;
            }, 10000);
        } finally {
            backend.routes().add(path, room);
        }
    }

    @Test
    public void commentBoxTappedBeforeTheRoomLoadsWaitsForIt() throws Exception {
        // the video room: the box is tapped while the room's details are still on their way
        LiveDetailActivity.launch(home, "l03");
        // create().start() without resume leaves the room unloaded, as the zero tab count
        // confirms, so the first editview tap lands before the details arrive.
        org.robolectric.android.controller.ActivityController<LiveDetailActivity> video =
                Robolectric.buildActivity(LiveDetailActivity.class, shadowOf(home).getNextStartedActivity()).create().start();
        TabLayout tabs = video.get().findViewById(R.id.tab);
        assertEquals(0, tabs.getTabCount());
        video.get().findViewById(R.id.editview).performClick();
        // Resuming and making the activity visible lets the room load; the wait for four tabs
        // confirms that its details arrived.
        video.resume().visible();
        AppHarness.idleUntil(() -> tabs.getTabCount() == 4, 20000);
        video.get().findViewById(R.id.editview).performClick();
        // The comment box is looked up as a child fragment tagged COMMENT inside the room fragment
        // held in rootView.
        android.support.v4.app.Fragment room = video.get().getSupportFragmentManager().findFragmentById(R.id.rootView);
        AppHarness.idleUntil(() -> room.getChildFragmentManager().findFragmentByTag("COMMENT") != null, 5000);

        // the image-text room, for a signed-in user
        com.evterio.usercenter.utils.userinfo.UserInfoManager.saveUserId("u_test");
        LiveImageDetailActivity.launch(home, "l02");
        org.robolectric.android.controller.ActivityController<LiveImageDetailActivity> text =
                Robolectric.buildActivity(LiveImageDetailActivity.class, shadowOf(home).getNextStartedActivity()).create().start();
        TabLayout textTabs = text.get().findViewById(R.id.tab);
        assertEquals(0, textTabs.getTabCount());
        text.get().findViewById(R.id.editview).performClick();
        text.resume().visible();
        // The image-text room shows two tabs rather than four.
        AppHarness.idleUntil(() -> textTabs.getTabCount() == 2, 20000);
        text.get().findViewById(R.id.editview).performClick();
        android.support.v4.app.Fragment textRoom = text.get().getSupportFragmentManager().findFragmentById(R.id.rootView);
        AppHarness.idleUntil(() -> textRoom.getChildFragmentManager().findFragmentByTag("COMMENT") != null, 5000);
    }

    @Test
    public void imageTextLiveTurnedKeepsOneRoom() throws Exception {
        LiveImageDetailActivity.launch(home, "l02");
        org.robolectric.android.controller.ActivityController<LiveImageDetailActivity> controller =
                Robolectric.buildActivity(LiveImageDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        AppHarness.idleUntil(() -> ((TabLayout) controller.get().findViewById(R.id.tab)).getTabCount() == 2, 20000);
        // recreate destroys and rebuilds the activity as a configuration change does, and restored
        // fragments come back with it.
        controller.recreate();
        AppHarness.idleFor(500);
        int rooms = 0;
        // Counts LiveImageDetailFragment instances in the rebuilt activity. Two would mean a
        // restored room and a newly added one both exist.
        for (android.support.v4.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveImageDetailFragment) {
                rooms++;
            }
        }
        assertEquals(1, rooms);
    }

    @Test
    public void imageTextLiveShowsHeaderViewersAndPosts() throws Exception {
        LiveImageDetailActivity.launch(home, "l02");
        Intent intent = shadowOf(home).getNextStartedActivity();
        LiveImageDetailActivity live = Robolectric.buildActivity(LiveImageDetailActivity.class, intent).setup().get();
        TabLayout tabs = live.findViewById(R.id.tab);
        AppHarness.idleUntil(() -> tabs.getTabCount() == 2, 20000);
        assertEquals("看现场", tabs.getTabAt(0).getText().toString());
        assertEquals("文化旅游节图文直播", ((TextView) live.findViewById(R.id.tv_title)).getText().toString());
        // Two rows are expected in the 看现场 list for l02 before the screenshot.
        AppHarness.idleUntil(() -> list(live, ImageTextFragment.class) == 2, 20000);
        AppHarness.idleFor(500);
        AppHarness.screenshot(live, "live_2_imagetext");

        // writing a comment needs a login
        live.findViewById(R.id.editview).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    private static int list(android.support.v4.app.FragmentActivity a, Class<? extends android.support.v4.app.Fragment> type) {
        // WatchTvTest finds the fragment of the given type and its RecyclerView. A missing list or
        // adapter counts as zero rows, so idleUntil can poll before the list exists.
        RecyclerView r = WatchTvTest.listOf(WatchTvTest.find(a, type));
        return r == null || r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    private static View firstRow(android.support.v4.app.FragmentActivity a, Class<? extends android.support.v4.app.Fragment> type) {
        // getChildAt(0) is the first laid-out row. There is no null check here, so callers first
        // wait with list until rows are present.
        return WatchTvTest.listOf(WatchTvTest.find(a, type)).getChildAt(0);
    }
}
