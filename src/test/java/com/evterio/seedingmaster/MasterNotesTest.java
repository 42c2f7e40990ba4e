/*
 * Drives the seeding-master screens under Robolectric against the in-process backend from
 * AppHarness: each test logs in, reaches a master's page either through the channel that
 * openChannel adds or by building MasterDetailActivity from label extras, waits on view state,
 * then checks toasts and stored records. openChannel snapshots the channels and subscriptions
 * before it changes them, and the restoreChannels @After method writes them back. The
 * route-swapping tests put the original handler back in finally. This keeps the data and routes
 * the same for later tests.
 */
package com.evterio.seedingmaster;

import static com.evterio.seedingmaster.CirclesTest.CircleManagementTestText.has;
import static com.evterio.seedingmaster.CirclesTest.current;
import static com.evterio.seedingmaster.CirclesTest.login;
import static com.evterio.seedingmaster.CirclesTest.newsChannels;
import static com.evterio.seedingmaster.CirclesTest.startHome;
import static com.evterio.usercenter.CircleManagementTest.next;
import static com.evterio.usercenter.CircleManagementTest.rowView;
import static com.evterio.usercenter.CircleManagementTest.size;
import static com.evterio.usercenter.CircleManagementTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.AppHarness;
import com.evterio.backend.DataStore;
import com.evterio.maanshan_builder.R;
import com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity;
import com.evterio.xiyang.ui.activity.HomeActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Masters of the seedingMaster channel (backend/data-notes.json): follow and unfollow, the post feed, a post's detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MasterNotesTest {

    /**
     * Recorded requests are cleared so that backend().requests(...) checks, as in the
     * comment-paging test, see only this test's calls.
     */
    @Before
    public void setUp() throws Exception {
        AppHarness.backend().clearRequests();
        AppHarness.hostServices();
    }

    @After
    public void tearDown() {
        // Both refresh flags are set back to false so a refresh requested in one test does not
        // carry over into the next.
        com.evterio.base.business.ViewCountApi.getInstance().setRefreshItem(false);
        com.evterio.base.business.FocusCountApi.getInstance().setRefreshItem(false);
        AppHarness.endOfTest();
    }

    @Test
    public void aMasterIsFollowedThenUnfollowed() throws Exception {
        login("fans_me");
        // openChannel also sets the home field, which the next(home, ...) call further down relies
        // on.
        ViewPager tabs = openChannel("种草达人", "zhongcao").getView().findViewById(R.id.rip2_pager);
        // The inner pager must have both tabs before index 1, the masters grid, can be selected.
        AppHarness.idleUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2, 20000);
        tabs.setCurrentItem(1);
        // The pause lets the tab switch settle before current(tabs, 1) looks up that tab's
        // fragment.
        AppHarness.idleFor(500);
        RecyclerView grid = current(tabs, 1).getView().findViewById(R.id.recycler_view);
        AppHarness.idleUntil(() -> size(grid) == 3 && rowView(grid, 0) != null, 20000);
        rowView(grid, 0).performClick();
        Activity master = next(home, MasterDetailActivity.class);
        RecyclerView posts = master.findViewById(R.id.recyclerView);
        AppHarness.idleUntil(() -> "美食达人阿强".equals(text(master, R.id.name)) && size(posts) == 2, 20000);
        // Tapping focus follows the master; the wait ends when the button text changes, and the
        // toast and follower count are then read at once.
        master.findViewById(R.id.focus).performClick();
        AppHarness.idleUntil(() -> "已关注".equals(text(master, R.id.focus)), 20000);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(master, R.id.focusCount));
        AppHarness.idleFor(500);
        AppHarness.screenshot(master, "sm_note_1_followed");
        // the grid, pulled again, counts the follower and the visit
        ((com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment) current(tabs, 1)).startRefresh();
        AppHarness.idleUntil(() -> size(grid) == 3 && rowView(grid, 0) != null && "1订阅".equals(text(rowView(grid, 0), R.id.focusCount)), 20000);
        assertEquals("31来过", text(rowView(grid, 0), R.id.viewCount));
        // opened again, the master shows the follow; a tap unfollows
        Activity again = Robolectric.buildActivity(MasterDetailActivity.class, master.getIntent()).setup().get();
        AppHarness.idleUntil(() -> "已关注".equals(text(again, R.id.focus)) && "1".equals(text(again, R.id.focusCount)), 20000);
        again.findViewById(R.id.focus).performClick();
        AppHarness.idleUntil(() -> "关注".equals(text(again, R.id.focus)), 20000);
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(again, R.id.focusCount));
        // After the unfollow the follows table holds no row whose beFollowedId is lab_m1.
        assertEquals(0, AppHarness.backend().data().select("follows", Collections.singletonMap("beFollowedId", "lab_m1")).size());
    }

    @Test
    public void theMasterFeedShowsTheModulesReleasedPostsAndOpensOne() throws Exception {
        login("fans_me");
        ViewPager tabs = openChannel("种草达人", "zhongcao").getView().findViewById(R.id.rip2_pager);
        AppHarness.idleUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2, 20000);
        // Tab 0 is the post feed and is read without calling setCurrentItem.
        RecyclerView feed = current(tabs, 0).getView().findViewById(R.id.recycler_view);
        // released posts of this module (pinyin zhongcao) only, the pinned one first, above the list's footer
        AppHarness.idleUntil(() -> size(feed) == 3 && rowView(feed, 1) != null, 20000);
        assertEquals("置顶：本周种草清单已更新", text(rowView(feed, 0), R.id.content));
        assertEquals("山顶看日出，云海翻涌，值得早起。", text(rowView(feed, 1), R.id.content));
        AppHarness.idleFor(500);
        AppHarness.screenshot(home, "sm_note_2_feed");
        // a post without comments opens its detail
        rowView(feed, 0).performClick();
        Activity detail = next(home, com.evterio.seedingmaster.page.notedetail.NoteDetailActivity.class);
        AppHarness.idleUntil(() -> has(detail, "置顶：本周种草清单已更新") && has(detail, "点赞"), 20000);
        AppHarness.idleFor(500);
        AppHarness.screenshot(detail, "sm_note_3_detail_empty");
    }

    @Test
    public void aNoteShowsItsCommentsTakesALikeAndAComment() throws Exception {
        login("fans_me");
        // a post row of its master (the label's isCache, "yes": comments go out at once)
        Activity master = Robolectric.buildActivity(MasterDetailActivity.class, new android.content.Intent()
                .putExtra("LABEL_INFO", "lab_m2").putExtra("LABEL_TYPE", 1).putExtra("NAME_PINYIN", "zhongcao")).setup().get();
        RecyclerView posts = master.findViewById(R.id.recyclerView);
        // Four rows are expected while the header's publish count reads 3; row 2 is the post whose
        // detail is opened.
        AppHarness.idleUntil(() -> size(posts) == 4 && rowView(posts, 2) != null && "3".equals(text(master, R.id.publishCount)), 20000);
        rowView(posts, 2).performClick();
        Activity detail = next(master, com.evterio.seedingmaster.page.notedetail.NoteDetailActivity.class);
        // The detail intent must carry isCache "yes" taken from the label, which the test ties to
        // comments going out at once.
        assertEquals("yes", detail.getIntent().getStringExtra("isCache"));
        AppHarness.idleUntil(() -> has(detail, "山顶看日出，云海翻涌，值得早起。") && has(detail, "照片太美了，求具体位置！"), 20000);
        assertTrue(has(detail, "回复晨跑的小李:在城北的观景台"));
        AppHarness.idleFor(500);
        AppHarness.screenshot(detail, "sm_note_4_detail");
        // db is the live root object, so the lambda below sees the likes array once the like
        // request adds it.
        JSONObject db = AppHarness.backend().data().root();
        // Row 0 of the detail list holds the like control.
        rowView(detail.findViewById(R.id.recycler_view), 0).findViewById(R.id.likeLayout).performClick();
        AppHarness.idleUntil(() -> db.getJSONArray("likes") != null && db.getJSONArray("likes").contains("note_p1"), 20000);
        // an empty comment is refused; a written one is stored and shown when the post opens again
        detail.findViewById(R.id.commentContent).performClick();
        detail.findViewById(R.id.commentSend).performClick();
        assertEquals("未添加评论内容", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) detail.findViewById(R.id.editview2)).setText("明早也去看看");
        detail.findViewById(R.id.commentSend).performClick();
        AppHarness.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(1, AppHarness.backend().data().select("comments", Collections.singletonMap("content", "明早也去看看")).size());
        // Rebuilding the detail from the same intent reloads the comments from the backend, which
        // shows the new comment was stored and not only added to the old list.
        Activity again = Robolectric.buildActivity(com.evterio.seedingmaster.page.notedetail.NoteDetailActivity.class, detail.getIntent()).setup().get();
        AppHarness.idleUntil(() -> has(again, "明早也去看看"), 20000);
        AppHarness.idleFor(500);
        AppHarness.screenshot(again, "sm_note_5_commented");
        // one's own comment may be deleted
        com.evterio.usercenter.CircleManagementTest.textView(again.getWindow().getDecorView(), "删除").performClick();
        com.evterio.usercenter.CircleManagementTest.clickInDialog("确定");
        AppHarness.idleUntil(() -> !has(again, "明早也去看看"), 20000);
        assertEquals(0, AppHarness.backend().data().select("comments", Collections.singletonMap("content", "明早也去看看")).size());
    }

    @Test
    public void aMastersPostsShowWhenTheLikeCountsAreRefused() throws Exception {
        login("fans_me");
        // The batch like-count call is the route that this test makes fail.
        String path = "api/statistic/v1/querySupportNumBatch";
        // The original handler is kept so finally can put it back; without that the failing route
        // would stay registered for the tests that follow.
        com.evterio.backend.Routes.Handler counts = AppHarness.backend().routes().find(path);
        // Every like-count call now gets code 1 and no data.
        AppHarness.backend().routes().add(path, request -> new JSONObject().fluentPut("code", 1));
        try {
            Activity master = Robolectric.buildActivity(MasterDetailActivity.class, new android.content.Intent()
                    .putExtra("LABEL_INFO", "lab_m2").putExtra("LABEL_TYPE", 1).putExtra("NAME_PINYIN", "zhongcao")).setup().get();
            RecyclerView posts = master.findViewById(R.id.recyclerView);
            // the label's posts, without their like counts
            AppHarness.idleUntil(() -> size(posts) == 4 && rowView(posts, 2) != null, 20000);
        } finally {
            AppHarness.backend().routes().add(path, counts);
        }
    }

    @Test
    public void aNoteKeepsItsFirstPageWhenTheNextPageOfCommentsFails() throws Exception {
        login("fans_me");
        // 11 comments on the post: two pages of ten
        JSONObject first = AppHarness.backend().data().findById("comments", "note_c1");
        for (int i = 0; i < 9; i++) {
            // A JSON round trip makes a separate copy, so changing _id, commentId and content
            // leaves the template record as it was.
            JSONObject more = JSONObject.parseObject(first.toJSONString());
            more.put("_id", "note_cm" + i);
            more.put("commentId", "note_cm" + i);
            more.put("content", "同去" + i);
            // Each copy's ctime_Long is 1000 lower per step: i = 0 gives the template's value
            // minus 1000, i = 8 minus 9000.
            more.put("ctime_Long", first.getLongValue("ctime_Long") - 1000 * (i + 1));
            AppHarness.backend().data().add("comments", more);
        }
        // the second page of comments can't be had
        String path = "api/comment/v1/queryComments";
        com.evterio.backend.Routes.Handler comments = AppHarness.backend().routes().find(path);
        // The wrapper throws for any currentPage above 1, with 1 taken when the parameter is
        // absent, and passes page 1 to the original handler.
        AppHarness.backend().routes().add(path, request -> {
            if (request.intParam("currentPage", 1) > 1) {
                throw new IllegalStateException("down");
            }
            return comments.handle(request);
        });
        try {
            Activity master = Robolectric.buildActivity(MasterDetailActivity.class, new android.content.Intent()
                    .putExtra("LABEL_INFO", "lab_m2").putExtra("LABEL_TYPE", 1).putExtra("NAME_PINYIN", "zhongcao")).setup().get();
            RecyclerView posts = master.findViewById(R.id.recyclerView);
            AppHarness.idleUntil(() -> size(posts) == 4 && rowView(posts, 2) != null, 20000);
            rowView(posts, 2).performClick();
            Activity detail = next(master, com.evterio.seedingmaster.page.notedetail.NoteDetailActivity.class);
            AppHarness.idleUntil(() -> has(detail, "山顶看日出，云海翻涌，值得早起。") && has(detail, "照片太美了，求具体位置！"), 20000);
            RecyclerView list = detail.findViewById(R.id.recycler_view);
            // The row count after the first page is the baseline for the final assert.
            int shown = size(list);
            com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment page = null;
            // The loop keeps the last NoteDetailFragment among the activity's fragments; if none
            // is found, page stays null and the call below throws.
            for (Fragment f : ((android.support.v4.app.FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
                if (f instanceof com.evterio.seedingmaster.page.notedetail.NoteDetailFragment) {
                    page = (com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment) f;
                }
            }
            // Page 2 is asked for directly instead of by scrolling.
            page.requestNextPageData(2);
            com.evterio.backend.BackendServer backend = AppHarness.backend();
            // The wait ends once a queryComments request for page 2 is recorded with a non-zero
            // status, the status recorded for the exception thrown by the wrapper.
            AppHarness.idleUntil(() -> backend.requests("queryComments").stream()
                    .anyMatch(r -> r.intParam("currentPage", 1) == 2 && r.status() != 0), 20000);
            AppHarness.idleFor(500);
            // the post and its first ten comments, once
            assertEquals(shown, size(list));
        } finally {
            AppHarness.backend().routes().add(path, comments);
        }
    }

    // ------------------------------------------------------------------ helpers (the rest are CirclesTest's)

    private JSONObject saved;
    /**
     * Set by openChannel and used by the tests as the activity from which the next activity is
     * opened.
     */
    private HomeActivity home;

    /**
     * Runs only after openChannel has saved a snapshot, and writes both arrays back under the same
     * lock on db that openChannel uses.
     */
    @After
    public void restoreChannels() throws Exception {
        if (saved != null) {
            DataStore db = AppHarness.backend().data();
            synchronized (db) {
                db.root().put("channels", saved.get("channels"));
                db.root().put("subscriptions", saved.get("subscriptions"));
            }
        }
    }

    /** A subscribed news channel of type seedingMaster (its remark: the module's pinyin), shown. */
    Fragment openChannel(String name, String pinyin) throws Exception {
        DataStore db = AppHarness.backend().data();
        JSONObject channel = new JSONObject();
        // The channel's pageId, page_seedingMaster, is the value added to the menu_news
        // subscriptions below, which makes the channel show as subscribed.
        channel.put("_id", "ch_seedingMaster");
        channel.put("name", name);
        channel.put("type", "seedingMaster");
        channel.put("pageId", "page_seedingMaster");
        channel.put("remark", pinyin);
        channel.put("mode", "");
        channel.put("server", JSONObject.parseObject("{\"menuId\":\"menu_news\",\"subscribable\":true}"));
        // The snapshot is taken before the add, under the lock on db, so restoreChannels puts back
        // the state from before the channel was added.
        synchronized (db) {
            saved = new JSONObject();
            // The channels array is cloned and the subscriptions go through a JSON round trip, so
            // the add and the subscription change below do not reach the snapshot.
            saved.put("channels", db.root().getJSONArray("channels").clone());
            saved.put("subscriptions", JSONObject.parseObject(db.root().getJSONObject("subscriptions").toJSONString()));
            db.add("channels", channel);
            // Adding the page id to the menu_news list subscribes the user to the new channel.
            db.object("subscriptions").getJSONArray("menu_news").add("page_seedingMaster");
        }
        home = startHome();
        ViewPager pager = newsChannels(home);
        // Seven channels are expected once the added one is subscribed, and the channel is taken
        // from index 6, the seventh.
        AppHarness.idleUntil(() -> pager.getAdapter().getCount() == 7, 20000);
        pager.setCurrentItem(6);
        AppHarness.idleFor(500);
        return current(pager, 6);
    }
}
