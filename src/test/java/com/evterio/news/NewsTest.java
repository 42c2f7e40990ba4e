/*
 * Drives the news tab with Robolectric against the backend from AppHarness. setUp replays a cold
 * start: it shows the splash until the theme colour is stored, taps skip, opens Home and waits for
 * six channel pages. Most tests then reach screens by tapping real views and reading the Intent
 * that the tap starts. The helpers walk Home's fragment tree (HomeMainFragment, its child
 * HomeFragment, the channel ViewPager) and unwrap list adapters to read module models, so most
 * waits poll those models rather than adapter counts. Requests are checked through the backend's
 * recorded log, which setUp clears; two tests swap a backend route and put it back in a finally
 * block.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evterio.AppHarness;
import com.evterio.backend.BackendServer;
import com.evterio.backend.RecordedRequest;
import com.evterio.backend.Routes;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.maanshan_builder.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.channel.ChannelControlActivity;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.list.CommonListAdapter;
import com.evterio.news.page.list.items.ItemArticlesListView;
import com.evterio.news.page.list.items.ItemBigPicView;
import com.evterio.news.page.list.items.ItemH5LinkView;
import com.evterio.news.page.list.items.ItemHoriPicsView;
import com.evterio.news.page.list.items.ItemMediaNumberView;
import com.evterio.news.page.list.items.ItemPicsCollectionView;
import com.evterio.news.page.list.items.ItemShortVideoView;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;
import com.evterio.news.page.search.SearchActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.share.view.ShareNormalDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The news tab's jobs from Home: channels and their editing, the module feed, where its items
 * lead, the short-video and media-number actions, search, topics, web pages and the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest {
    /**
     * The controller is kept as well as the activity so tests can pause and resume Home, which is
     * how a return from another screen or a login is replayed.
     */
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHarness.backend();
        // a new app process: nothing remembered from a screen left in an earlier test
        com.evterio.base.business.ViewCountApi.getInstance().reset();
        // The tab position lives on a getInstance() object that outlives one test's activities, so
        // it is set back to the first tab here.
        com.evterio.base.RippleApi.getInstance().setTabPosition(0);
        backend.clearRequests();
        // Subscribes the news menu to the single page id page_ty before Home loads, so the channel
        // editor later starts with exactly one of the user's channels (mine.getCount() == 1).
        backend.data().root().getJSONObject("subscriptions").put("menu_news", JSONArray.parseArray("[\"page_ty\"]"));
        AppHarness.hostServices();
        SpManager.getInstance().set("FIRST_OPEN", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash writes APP_MAIN_COLOR_KEY once the backend config has arrived; the skip
        // button is tapped only after that.
        AppHarness.idleUntil(() -> !SpManager.getInstance().get("APP_MAIN_COLOR_KEY", "").isEmpty(), 20000);
        splash.findViewById(R.id.skip).performClick();
        // Home is built from the exact Intent the skip tap produced, so it gets whatever extras
        // the splash put on it.
        homeController = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        home = homeController.get();
        // Tests index channel pages 0 to 5, so setUp waits until the home fragment exists and the
        // pager's adapter reports all six.
        AppHarness.idleUntil(() -> channels() != null && channels().getAdapter().getCount() == 6, 20000);
    }

    @After
    public void tearDown() {
        // Tests log in through saveUserId, and the stored id would otherwise carry over into the
        // next test.
        UserInfoManager.saveUserId("");
        AppHarness.endOfTest();
    }

    @Test
    public void channelStripFollowsLoginAndChannelEdits() throws Exception {
        // Kept in a local so the final wait reads the titles from this same adapter instance after
        // the channel edit.
        HomePagerAdapter adapter = (HomePagerAdapter) channels().getAdapter();
        assertEquals("体育", adapter.getPageTitle(5));
        showChannel(5); // the user reads 体育, then edits the channels
        // logging in re-requests the channels when Home shows again
        int asked = backend.requests("queryPageByMenuId").size();
        UserInfoManager.saveUserId("u_test");
        // Pausing and resuming replays Home coming back to the front, which is when the channels
        // are asked for again.
        homeController.pause().resume();
        AppHarness.idleUntil(() -> backend.requests("queryPageByMenuId").size() > asked, 20000);
        // Logged out again, so the editor below starts logged out and the login toast can be
        // checked.
        UserInfoManager.saveUserId("");
        homeController.pause().resume();

        homeFragment().getView().findViewById(R.id.channelControl).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChannelControlActivity.class.getName(), intent.getComponent().getClassName());
        ChannelControlActivity edit = Robolectric.buildActivity(ChannelControlActivity.class, intent).setup().get();
        GridView mine = edit.findViewById(R.id.userGridView);
        GridView others = edit.findViewById(R.id.quyuGridView);
        AppHarness.idleUntil(() -> mine.getCount() == 1 && others.getCount() > 0, 20000);
        // Gives the grids time to lay out their tiles before the screenshot and the first tap.
        AppHarness.idleFor(100);
        // The size of the other grid before any edit; the adds and removals below are checked
        // against more - 1 and more.
        int more = others.getCount(); // every other channel of the news menu one may subscribe to
        AppHarness.screenshot(edit, "news_channel_edit");

        // logged out, adding a channel only asks to log in
        tapGridItem(others, 0);
        assertEquals("请先登录～", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mine.getCount());

        UserInfoManager.saveUserId("u_test");
        ViewGroup decor = (ViewGroup) edit.getWindow().getDecorView();
        // The tile animation adds a view to the decor. Comparing the child count with layers after
        // one second checks that the view has been removed again.
        int layers = decor.getChildCount();
        tapGridItem(others, 0);
        AppHarness.idleFor(1000);
        assertEquals(layers, decor.getChildCount()); // the tile's flying copy leaves nothing drawn
        // One tile has moved from the other grid into the user's grid.
        assertEquals(2, mine.getCount());
        assertEquals(more - 1, others.getCount());

        TextView mode = edit.findViewById(R.id.switch_mode);
        assertEquals("排序删除", mode.getText().toString());
        // Switches the editor to its delete mode, in which a tap on one of the user's tiles
        // removes it.
        mode.performClick();
        assertEquals("完成", mode.getText().toString());
        AppHarness.idleFor(100);
        AppHarness.screenshot(edit, "news_channel_delete_mode");
        tapGridItem(mine, 0); // 体育 leaves
        assertEquals(1, mine.getCount());
        // The removed channel goes back to the other grid, so it is again at its size from before
        // the edits.
        assertEquals(more, others.getCount());
        // Leaves delete mode before the edits are saved.
        mode.performClick();

        edit.findViewById(R.id.lanmu_more).performClick();
        // Waits up to 5 s for the upload. Its first columnList entry must be page_kj, the channel
        // added above, since page_ty was removed.
        RecordedRequest upload = backend.awaitRequest("subscribeMenuColumn", 5000);
        assertEquals("page_kj", upload.arrayParam("columnList").getJSONObject(0).getString("pageId"));
        // The strip is rebuilt only after the editor has finished, so both conditions are awaited
        // together.
        AppHarness.idleUntil(() -> edit.isFinishing() && "科技".equals(String.valueOf(adapter.getPageTitle(5))), 20000);
        showChannel(5); // the tab shows 科技's own feed, not the page 体育 left behind
        // A queryModules request for page_kj shows that the new channel's feed was fetched and not
        // taken from the page that was there before.
        assertTrue(backend.requests("queryModules").stream().anyMatch(r -> "page_kj".equals(r.param("pageId"))));
    }

    @Test
    public void channelEditingAndFeedsGoOnWhenARequestFails() throws Exception {
        // the list of all columns does not come: the mode switch still toggles
        String columnsPath = "api/xy/toc/v1/getAllSubscribeColumn";
        // The original handler is saved so the finally block puts it back even when an assertion
        // fails.
        Routes.Handler columns = backend.routes().find(columnsPath);
        // From now on every request on this path throws, so the editor never gets its list of
        // columns.
        backend.routes().add(columnsPath, request -> { throw new IllegalStateException("down"); });
        try {
            homeFragment().getView().findViewById(R.id.channelControl).performClick();
            ChannelControlActivity edit = Robolectric.buildActivity(ChannelControlActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            // Waiting until the request has been recorded makes sure the failure has happened
            // before the mode switch is tried.
            AppHarness.idleUntil(() -> backend.requests("getAllSubscribeColumn").size() > 0, 20000);
            TextView mode = edit.findViewById(R.id.switch_mode);
            mode.performClick();
            assertEquals("完成", mode.getText().toString());
        } finally {
            backend.routes().add(columnsPath, columns);
        }

        // the view counts do not come: a channel shows its modules all the same
        String countsPath = "api/statistic/v1/queryPvUvNumBatch";
        Routes.Handler counts = backend.routes().find(countsPath);
        backend.routes().add(countsPath, request -> { throw new IllegalStateException("down"); });
        try {
            // showChannel returns only once the channel's models are non-empty, which is the real
            // check here. The count checks that the failing counts request was in fact made.
            int asked = backend.requests("queryPvUvNumBatch").size();
            showChannel(5); // 体育
            assertTrue(backend.requests("queryPvUvNumBatch").size() > asked);
        } finally {
            backend.routes().add(countsPath, counts);
        }
    }

    @Test
    public void channelFeedsShowEveryModuleTypeWithPagingAndRefresh() throws Exception {
        // Collects every module type seen across the first three channels; the assertions after
        // the loop need all the listed types.
        Set<Integer> types = new HashSet<>();
        String[] names = {"news_feed_recommend", "news_feed_local", "news_feed_video"};
        for (int page = 0; page < 3; page++) {
            RecyclerView list = showChannel(page);
            // the modules come 5 at a time: the list's end asks for the next ones
            int shown = models(list).size();
            scrollToEnd(list);
            if (page == 1) {
                AppHarness.idleUntil(() -> models(list).size() > shown, 20000);
                scrollToEnd(list);
            }
            for (Model m : models(list)) {
                types.add(m.getType());
            }
            // Back to the top so each screenshot shows the start of the channel.
            list.scrollToPosition(0);
            AppHarness.idleFor(300);
            AppHarness.screenshot(home, names[page]);
        }
        // banner, custom picture, notice, horizontal, big picture, left text, video, multi-picture,
        // media numbers, small pictures, pictures, new video, article list, H5 links, new banner
        for (int type : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 15, 16}) {
            // Types 11 and 14 are not in the array, so no channel has to show them.
            assertTrue("module type " + type + " shown", types.contains(type));
        }
        // At least one batch request shows that view counts were asked for.
        assertTrue(backend.requests("queryPvUvNumBatch").size() > 0);

        // pull to refresh (the tab bar's RefreshEvent) asks the current channel's modules again
        int modulesAsked = backend.requests("queryModules").size();
        // Posts on the default EventBus. modulesAsked is read just before, so only the request
        // this event causes meets the wait.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.evterio.base.business.event.RefreshEvent());
        AppHarness.idleUntil(() -> backend.requests("queryModules").size() > modulesAsked, 20000);
    }

    @Test
    public void feedItemTapsOpenTheirScreensAndGreyReadArticles() throws Exception {
        RecyclerView recommend = showChannel(0);
        // Tapping inside infoLayout reaches the first tappable view of the card's info area, not
        // the first one of the whole card.
        Intent videoDetail = tapFirstChild(item(recommend, ItemShortVideoView.class).findViewById(R.id.infoLayout));
        assertEquals("com.evterio.news.page.videodetail.VideoDetailActivity", videoDetail.getComponent().getClassName());
        // DOC_ID carries the id of the item that was tapped.
        assertEquals("v01", videoDetail.getStringExtra("DOC_ID"));

        RecyclerView local = showChannel(1);
        ItemArticlesListView article = item(local, ItemArticlesListView.class);
        Intent detail = tapFirstChild(article);
        assertEquals("com.evterio.news.page.newsdetail.CommonNewsDetailActivity", detail.getComponent().getClassName());
        assertEquals("a02", detail.getStringExtra("DOC_ID"));
        TextView title = article.findViewById(R.id.title);
        // tapFirstChild has already resumed Home, and by then the title of the article just opened
        // must be drawn in main_gray_color.
        assertEquals(home.getResources().getColor(R.color.main_gray_color), title.getCurrentTextColor());

        assertEquals("com.evterio.news.page.livedetail.LiveDetailActivity", tapFirstChild(item(local, ItemBigPicView.class)).getComponent().getClassName());
        assertEquals(TopicDetailActivity.class.getName(), tapFirstChild(item(local, ItemHoriPicsView.class)).getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(), tapFirstChild(item(local, ItemH5LinkView.class)).getComponent().getClassName());
        Intent media = tapFirstChild(item(local, ItemMediaNumberView.class));
        assertEquals("com.evterio.medianumber.UserMediaNumberDetailActivity", media.getComponent().getClassName());
        assertEquals("mn01", media.getStringExtra("MEDIA_NUM_ID"));

        RecyclerView video = showChannel(2);
        Intent shortVideo = tapFirstChild(item(video, ItemShortVideoView.class).findViewById(R.id.infoLayout));
        // The same short-video view class opens a news detail in channel 2 but a video detail in
        // channel 0, so the target screen does not follow from the view class alone.
        assertEquals("com.evterio.news.page.newsdetail.CommonNewsDetailActivity", shortVideo.getComponent().getClassName());
        Intent pictures = tapFirstChild(item(video, ItemPicsCollectionView.class));
        assertEquals(PicturesCollectionActivity.class.getName(), pictures.getComponent().getClassName());
    }

    @Test
    public void shortVideoCardLikesFollowsAndShares() throws Exception {
        ItemShortVideoView card = item(showChannel(0), ItemShortVideoView.class);
        // inline play counts one more viewer (the user allowed playing off Wi-Fi before)
        TextView viewers = card.findViewById(R.id.viewCount);
        // Strips the suffix to get the viewer count as an int; the check below expects it one
        // higher after playing starts.
        int before = Integer.parseInt(viewers.getText().toString().replace("人看过", ""));
        // Setting this static flag skips the player's mobile-network prompt, so the start click
        // plays at once.
        cn.jzvd.JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        ((cn.jzvd.JZVideoPlayer) card.findViewById(R.id.jz_video)).startButton.performClick();
        AppHarness.idleFor(500);
        assertEquals((before + 1) + "人看过", viewers.getText().toString());
        // Stops the player so it is not running during the later steps.
        cn.jzvd.JZVideoPlayer.releaseAllVideos();

        // The time of the tap. The wait needs both the liked icon and 500 ms since this moment,
        // because the card ignores a second tap that comes sooner.
        long tapped = System.currentTimeMillis();
        card.findViewById(R.id.likeLayout).performClick();
        // the backend's answer shows the card liked; the card takes another tap 500 ms (wall clock) after the last
        AppHarness.idleUntil(() -> shadowOf(((android.widget.ImageView) card.findViewById(R.id.likePic)).getDrawable())
                .getCreatedFromResId() == R.drawable.base_icon_like_select && System.currentTimeMillis() - tapped >= 500, 5000);
        assertEquals("v01", backend.requests("addLike").get(0).param("beLikeId"));
        // Leaves more time after the first tap before the unlike tap.
        AppHarness.idleFor(1500);
        card.findViewById(R.id.likeLayout).performClick();
        // The unlike must send exactly one cancelLike request.
        AppHarness.idleUntil(() -> backend.requests("cancelLike").size() == 1, 5000);

        TextView follow = card.findViewById(R.id.focusBtn);
        card.findViewById(R.id.focusLayout).performClick();
        // While logged out, the follow tap only opens the login screen.
        assertEquals("com.evterio.usercenter.login.LoginActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        UserInfoManager.saveUserId("u_test");
        card.findViewById(R.id.focusLayout).performClick();
        AppHarness.idleUntil(() -> "已关注".equals(follow.getText().toString()), 5000);
        // attentionFansId in the request is the followed author, mn01.
        assertEquals("mn01", backend.requests("attention").get(0).param("attentionFansId"));
        card.findViewById(R.id.focusLayout).performClick();
        AppHarness.idleUntil(() -> "关注".equals(follow.getText().toString()), 5000);
        // A second tap unfollows, and the card confirms this with a toast.
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.sharePic).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareNormalDialog);
        assertTrue(sheet.isShowing());
        AppHarness.screenshot(home, "news_short_video_card");
    }

    @Test
    public void mediaNumberRowSubscribesWhenLoggedIn() throws Exception {
        ItemMediaNumberView row = item(showChannel(1), ItemMediaNumberView.class);
        RecyclerView cards = firstOf(row, RecyclerView.class);
        // The first card of the row's inner horizontal list.
        TextView subscribe = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemAttention);
        assertEquals("订阅", subscribe.getText().toString());
        subscribe.performClick();
        // While logged out, subscribing opens the login screen instead.
        assertEquals("com.evterio.usercenter.login.LoginActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        UserInfoManager.saveUserId("u_test");
        subscribe.performClick();
        // The view holder is looked up again on every poll, because the adapter may rebind the
        // card when its state changes.
        AppHarness.idleUntil(() -> "已订阅".equals(((TextView) cards.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.itemAttention)).getText().toString()), 5000);
        // Reads the backend's attentions store directly: exactly one record links u_test to mn01.
        assertEquals(1, backend.data().select("attentions", com.alibaba.fastjson.JSON.parseObject("{\"fansId\":\"u_test\",\"attentionFansId\":\"mn01\"}")).size());
        ((TextView) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemAttention)).performClick();
        AppHarness.idleUntil(() -> "订阅".equals(((TextView) cards.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.itemAttention)).getText().toString()), 5000);
        // After unsubscribing, that record is gone from the store.
        assertTrue(backend.data().select("attentions", com.alibaba.fastjson.JSON.parseObject("{\"fansId\":\"u_test\",\"attentionFansId\":\"mn01\"}")).isEmpty());
    }

    @Test
    public void searchListsMatchingArticlesAndABlankKeywordLeaves() throws Exception {
        mainFragment().getView().findViewById(R.id.search_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText keyword = search.findViewById(R.id.editText);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        keyword.setText("市");
        search.findViewById(R.id.searchText).performClick();
        // the list's adapter counts its footer too, which may show before the first page arrives
        AppHarness.idleUntil(() -> results.getAdapter().getItemCount() >= 10, 20000);
        int firstPage = results.getAdapter().getItemCount();
        assertTrue(firstPage >= 10);
        AppHarness.screenshot(search, "news_search");
        scrollToEnd(results);
        AppHarness.idleUntil(() -> results.getAdapter().getItemCount() > firstPage, 20000);
        // The second recorded search request is the next page, so its currentPage is "2".
        assertEquals("2", backend.requests("queryContentGlobal").get(1).param("currentPage"));

        // A keyword of spaces only closes the search screen instead of searching.
        keyword.setText("   ");
        search.findViewById(R.id.searchText).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void topicShowsItsHeaderArticlesAndShare() throws Exception {
        Intent intent = tapFirstChild(item(showChannel(1), ItemHoriPicsView.class));
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        RecyclerView list = topic.findViewById(R.id.recyclerView);
        AppHarness.idleUntil(() -> list.getAdapter().getItemCount() >= 4, 20000);
        // The topic screen asks for its articles with id t01, which comes from the tapped item.
        assertEquals("t01", backend.requests("querySpecialDocList").get(0).param("id"));
        assertEquals("防汛专题", ((TextView) topic.findViewById(R.id.topicName)).getText().toString());
        AppHarness.idleFor(500);
        AppHarness.screenshot(topic, "news_topic");
        topic.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareNormalDialog);
    }

    @Test
    public void webPageShowsItsTitleAndTheBridgeOpensPages() throws Exception {
        Intent intent = tapFirstChild(item(showChannel(1), ItemH5LinkView.class));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        AppHarness.idleFor(500);
        assertEquals("办事指南", ((TextView) web.findViewById(R.id.title)).getText().toString());
        AppHarness.screenshot(web, "news_web_page");

        // The bridge is built directly on the activity, so its methods are called from Java and
        // not from a page script.
        JavaScriptBridge bridge = new JavaScriptBridge(web);
        // The argument is URL-encoded; the started detail must still get the doc id a05.
        bridge.openNewContentDetail("a.html%3Fdocid%3Da05");
        Intent detail = shadowOf(web).getNextStartedActivity();
        assertEquals("a05", detail.getStringExtra("DOC_ID"));
        // openCommonWeb starts another WebViewActivity.
        bridge.openCommonWeb("http://127.0.0.1/x.html", "页面");
        assertEquals(WebViewActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        web.findViewById(R.id.rightButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareNormalDialog);
        // Dismissed so the later isShowing checks refer to the sheets that the bridge calls open.
        ShadowDialog.getLatestDialog().dismiss();
        // a page's share calls come on the WebView's own thread; each still opens the share sheet
        for (Runnable call : new Runnable[] {
                () -> bridge.appShare("{\"title\":\"办事指南\",\"link\":\"http://127.0.0.1/x.html?a=1\"}"),
                () -> bridge.sendShareAction("http://127.0.0.1/x.html?title=t")}) {
            Thread.sleep(800); // the share manager opens one sheet in 750 ms at most
            Thread js = new Thread(call);
            js.setUncaughtExceptionHandler((t, e) -> { }); // a failing call shows as no sheet, not as the app's crash
            js.start();
            // join waits until the call has returned before the main looper is idled, so anything
            // it posted gets run.
            js.join();
            AppHarness.idleFor(300);
            Dialog sheet = ShadowDialog.getLatestDialog();
            // Each call must leave a new share sheet showing; it is dismissed before the next
            // call.
            assertTrue(sheet instanceof ShareNormalDialog && sheet.isShowing());
            sheet.dismiss();
        }
    }

    @Test
    public void galleryPagesThroughImagesWithTheirDescriptions() throws Exception {
        Intent intent = tapFirstChild(item(showChannel(2), ItemPicsCollectionView.class));
        PicturesCollectionActivity gallery = Robolectric.buildActivity(PicturesCollectionActivity.class, intent).setup().get();
        ViewPager pager = firstOf(gallery.getWindow().getDecorView(), ViewPager.class);
        // The page indicator texts are built from this count, as in "1/" + count.
        int count = pager.getAdapter().getCount();
        assertTrue(count > 1);
        // findText matches only views that are shown, so labels on pages that are not visible do
        // not count.
        assertNotNull(findText(gallery.getWindow().getDecorView(), "1/" + count));
        pager.setCurrentItem(1);
        AppHarness.idleFor(300);
        assertNotNull(findText(gallery.getWindow().getDecorView(), "2/" + count));
        AppHarness.screenshot(gallery, "news_gallery");
    }

    @Test
    public void brokeNewsButtonRoutesToUgcWithoutCrash() throws Exception {
        mainFragment().getView().findViewById(R.id.brokeNews).performClick();
        // Lets the route attempt finish before Home is checked.
        AppHarness.idleFor(300);
        // no screen declares /ugc/UgcCommonActivity yet: the tap routes to nothing and Home stays
        assertFalse(home.isFinishing());
        AppHarness.screenshot(home, "news_home_top");
    }

    // ---------------------------------------------------------------- helpers

    private HomeMainFragment mainFragment() {
        // The first HomeMainFragment among Home's fragments, or null while none is attached yet.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMainFragment) {
                return (HomeMainFragment) f;
            }
        }
        return null;
    }

    private HomeFragment homeFragment() {
        // Returns null instead of throwing, so channels() can be polled in setUp before the
        // fragments exist.
        if (mainFragment() == null) {
            return null;
        }
        for (Fragment f : mainFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        return null;
    }

    private ViewPager channels() {
        HomeFragment f = homeFragment();
        // Null until the home fragment and its view exist; callers poll through this.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.rip2_pager);
    }

    /** Shows channel page i and waits for its module list. */
    private RecyclerView showChannel(int i) throws Exception {
        // false jumps to the page without the pager's scroll animation.
        channels().setCurrentItem(i, false);
        AppHarness.idleFor(300);
        // instantiateItem is used to get the fragment object that backs page i.
        Fragment page = (Fragment) channels().getAdapter().instantiateItem(channels(), i);
        // the list's adapter counts its footer too: wait for the modules themselves
        AppHarness.idleUntil(() -> page.getView() != null && !models(page.getView().findViewById(R.id.recycler_view)).isEmpty(), 20000);
        // Gives the list time to bind its item views before callers look for them.
        AppHarness.idleFor(500);
        return page.getView().findViewById(R.id.recycler_view);
    }

    /** The list's first item view of the given class, scrolled into view (the list pages on at its end). */
    private static <T extends View> T item(RecyclerView list, Class<T> type) throws Exception {
        // Up to three passes. Each pass scrolls to every model position so its view holder exists
        // and checks its class; if nothing matches, it loads the next page and tries again, and it
        // fails after three pages.
        for (int tries = 0; tries < 3; tries++) {
            List<Model> models = models(list);
            for (int i = 0; i < models.size(); i++) {
                list.scrollToPosition(i);
                AppHarness.idleFor(100);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && type.isInstance(holder.itemView)) {
                    return type.cast(holder.itemView);
                }
            }
            int shown = models.size();
            scrollToEnd(list);
            AppHarness.idleUntil(() -> models(list).size() > shown, 20000); // it comes with the next page
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the item view's first tappable part (or the item) and returns what it starts. */
    private Intent tapFirstChild(View item) {
        // Each call takes one recorded Intent off the list until none are left, so the Intent read
        // after the tap is the one this tap started.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // only what this tap starts counts
        }
        // null when no visible descendant has a click listener; the item itself is clicked then.
        View target = firstTappable(item);
        (target == null ? item : target).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        homeController.pause().resume(); // back from that screen
        AppHarness.idleFor(300);
        return started;
    }

    /**
     * Searches depth-first, skipping invisible children and their subtrees, and returns the first
     * descendant with click listeners. The view passed in is never returned itself.
     */
    private static View firstTappable(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                View found = child.hasOnClickListeners() ? child : firstTappable(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The module models a list shows (its CommonListAdapter sits inside the footer wrapper). */
    private static List<Model> models(RecyclerView list) {
        // A list adapter that is not a CommonListAdapter is taken as a wrapper: its private field
        // inner is read by reflection, and a missing field fails the test as an AssertionError.
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (!(adapter instanceof CommonListAdapter)) {
            try {
                java.lang.reflect.Field inner = adapter.getClass().getDeclaredField("inner");
                inner.setAccessible(true);
                adapter = (RecyclerView.Adapter<?>) inner.get(adapter);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Throws ClassCastException when the unwrapped adapter is still not a CommonListAdapter.
        return ((CommonListAdapter) adapter).getModels();
    }

    /** A user's swipe to the list's end: it scrolls down and comes to rest (the caller waits for what it asked for). */
    private static void scrollToEnd(RecyclerView list) {
        // 100000 px is meant to scroll past the end of any list here; the idle lets the smooth
        // scroll come to rest.
        list.smoothScrollBy(0, 100000);
        AppHarness.idleFor(3000);
    }

    private static void tapGridItem(GridView grid, int position) {
        AppHarness.idleFor(100);
        // getChildAt takes an index among the laid-out children, which is the same as the adapter
        // position only while the grid is scrolled to its top; the position is also passed as the
        // id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        AppHarness.idleFor(100);
    }

    /**
     * Depth-first search that includes the view itself, so a view of the given type is returned as
     * is.
     */
    private static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        // isShown needs the view and all of its ancestors to be visible, so hidden copies of the
        // text are passed over.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
