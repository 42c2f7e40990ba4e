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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.AppHarness;
import com.evterio.backend.RecordedRequest;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.recorder.publish.PublishActivity;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;
import com.evterio.recorder.record.RecordVideoActivity;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/**
 * The short-video tab of Home (关注 / 广场 and the camera), recording and publishing a short video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortVideoTest {
    private HomeActivity home;
    private ShortVideoTabFragment tab;

    @Before
    public void setUp() throws Exception {
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
        SpManager.getInstance().set("FIRST_OPEN", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
        splash.findViewById(R.id.skip).performClick();
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        android.view.ViewGroup menus = home.findViewById(R.id.menusLayout);
        AppHarness.idleUntil(() -> menus.getChildCount() == 5, 20000);
        // the backend's fourth menu, code XSP, is the short-video tab
        menus.getChildAt(3).performClick();
        AppHarness.idleUntil(() -> (tab = shortVideoTab()) != null && tab.getView() != null, 20000);
    }

    @After
    public void tearDown() {
        UserInfoManager.clearUserInfo();
        AppHarness.endOfTest();
    }

    @Test
    public void tabShowsFocusAndSquareListsAndGatesTheCamera() throws Exception {
        ViewPager pager = tab.getView().findViewById(R.id.rip2_pager);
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
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tab.getView().findViewById(R.id.channelControl).performClick();
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), record.getComponent().getClassName());
    }

    @Test
    public void recordThenPublishCreatesTheClipOrShowsTheBackendRefusal() throws Exception {
        logIn("u_sv");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tab.getView().findViewById(R.id.channelControl).performClick();
        RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppHarness.screenshot(recorder, "recorder_record");

        PublishActivity publish = record(recorder);
        ((EditText) publish.findViewById(R.id.titleEdit)).setText("湖边的早晨");
        AppHarness.screenshot(publish, "recorder_publish");
        publish.findViewById(R.id.tidal_pat_record_voice_complete_btn).performClick();
        // the recorder is told to close, and the upload runs in the background
        Intent close = shadowOf(publish).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), close.getComponent().getClassName());
        assertTrue(close.getBooleanExtra("close", false));
        AppHarness.idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        RecordedRequest created = AppHarness.backend().awaitRequest("createVideoClips", 5000);
        JSONObject body = created.jsonObject();
        assertEquals("湖边的早晨", body.getString("title"));
        assertEquals("15", body.getString("duration"));
        assertTrue(body.getString("videourl").contains("files/upload/"));
        List<JSONObject> clips = AppHarness.backend().data().list("dynamics").toJavaList(JSONObject.class);
        assertTrue(clips.stream().anyMatch(c -> "湖边的早晨".equals(c.getString("title")) && c.getIntValue("articleType") == 4));

        // a title the backend refuses
        PublishActivity second = record(recorder);
        ((EditText) second.findViewById(R.id.titleEdit)).setText("网络赌博曝光");
        second.findViewById(R.id.tidal_pat_record_voice_complete_btn).performClick();
        AppHarness.idleUntil(() -> "标题包含敏感词".equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    @Test
    public void tappingASquareVideoOpensThePlayerWhereLikeNeedsLogin() throws Exception {
        ViewPager pager = tab.getView().findViewById(R.id.rip2_pager);
        AppHarness.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 10000);
        pager.setCurrentItem(1);
        AppHarness.idleFor(200);
        RecyclerView[] grid = new RecyclerView[1];
        AppHarness.idleUntil(() -> (grid[0] = filledGrid(pager)) != null, 10000);
        grid[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        while (open != null && open.getComponent() == null) {
            open = shadowOf(home).getNextStartedActivity(); // Home's permission request
        }
        assertEquals(ShortVideoDetailTabActivity.class.getName(), open.getComponent().getClassName());
        ShortVideoDetailTabActivity player = Robolectric.buildActivity(ShortVideoDetailTabActivity.class, open).setup().get();
        RecyclerView videos = player.findViewById(R.id.recyclerview);
        AppHarness.idleUntil(() -> videos.getChildCount() > 0, 10000);
        AppHarness.screenshot(player, "shortvideo_player");
        // like: login first, then the backend counts it
        videos.getChildAt(0).findViewById(R.id.unLikeView).performClick();
        assertEquals("com.evterio.usercenter.login.LoginActivity", shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        logIn("u_sv");
        Thread.sleep(1100); // the player takes one tap a second (wall clock)
        android.widget.TextView likes = videos.getChildAt(0).findViewById(R.id.likeCount);
        String before = likes.getText().toString();
        videos.getChildAt(0).findViewById(R.id.unLikeView).performClick();
        RecordedRequest like = AppHarness.backend().awaitRequest("addLike", 10000);
        AppHarness.idleUntil(() -> !before.equals(likes.getText().toString()), 10000);
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), likes.getText().toString());
        assertEquals(android.view.View.VISIBLE, videos.getChildAt(0).findViewById(R.id.addLikeView).getVisibility());
        AppHarness.screenshot(player, "shortvideo_player_liked");
    }

    /** Taps 拍摄 and opens the publish page it starts (the recorded file's metadata as a phone reads it). */
    private static PublishActivity record(Activity recorder) throws Exception {
        recorder.findViewById(R.id.recordButton).performClick();
        Intent intent = shadowOf(recorder).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), intent.getComponent().getClassName());
        DataSource source = DataSource.toDataSource(recorder, Uri.parse(intent.getStringExtra("videoPath")));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        AppHarness.idleFor(100);
        return publish;
    }

    /** The grid among the pager's pages that shows videos. */
    private static RecyclerView filledGrid(ViewPager pager) {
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
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShortVideoTabFragment) {
                return (ShortVideoTabFragment) f;
            }
        }
        return null;
    }

    private static void logIn(String userId) {
        SaveUserInfoUtils.saveUserInfo(JSON.parseObject(
                "{\"code\":0,\"message\":\"处理成功\",\"data\":{\"_id\":\"" + userId + "\",\"name\":\"拍客\"}}", UserInfo.class));
    }
}
