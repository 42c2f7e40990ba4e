/*
 * Robolectric tests of the comment list screen, started through CommentDetailActivity.launch from
 * a home screen built with ArticleDetailTest's helpers. One test seeds the reader's own comment,
 * deletes it after confirming and posts a new one through the comment dialog; the other swaps the
 * backend's queryTreeComments route for a throwing handler and expects the network-error view
 * rather than the empty view. setUp and tearDown reset requests and drain the main looper as in
 * ArticleDetailTest.
 */
package com.evterio.news.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.evterio.AppHarness;
import com.evterio.add_comment.CommentDialog;
import com.evterio.backend.DataStore;
import com.evterio.backend.Routes;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.maanshan_builder.R;
import com.evterio.news.page.comment.CommentDetailActivity;
import com.evterio.xiyang.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The comment list screen through its launch method (no screen of the app calls it yet). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentDetailTest {

    @Before
    public void setUp() throws Exception {
        // Clears recorded requests so any counting done in this test starts from zero.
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
    public void commentListDeletesOwnAfterConfirmAndPosts() throws Exception {
        ArticleDetailTest.login("u_reader", "读者小王");
        DataStore data = AppHarness.backend().data();
        // The seeded comment belongs to article a04 and to the logged-in reader, which makes it
        // deletable on the list.
        data.add("comments", JSON.parseObject("{\"_id\":\"c_a04\",\"commentId\":\"c_a04\",\"sid\":\"a04\",\"pid\":\"a04\","
                + "\"content\":\"小区改造好\",\"doCommentId\":\"u_reader\",\"doCommentName\":\"读者小王\",\"ctime\":\"2024-06-11 08:00:00\"}"));
        HomeActivity home = ArticleDetailTest.startHome();
        CommentDetailActivity.launch(home, AppHarness.backend().url() + "files/article.html?docid=a04", "老城区改造项目进展顺利",
                "1", "content", true, "content", false, "company001", "u_admin", "dazzle", "赵敏", 1);
        // launch only starts an intent; the screen itself is built from that intent with
        // Robolectric.
        CommentDetailActivity screen = Robolectric.buildActivity(CommentDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewGroup list = screen.findViewById(R.id.container);
        AppHarness.idleUntil(() -> ArticleDetailTest.findText(list, "小区改造好") != null, 10000);

        View own = ArticleDetailTest.row(ArticleDetailTest.findText(list, "小区改造好"));
        // The user's own comment shows no add button, only delete.
        assertEquals(View.GONE, own.findViewById(R.id.add).getVisibility());
        own.findViewById(R.id.delete).performClick();
        // The left button of the latest dialog confirms; the comment must then leave both the list
        // and the data store.
        ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();
        AppHarness.idleUntil(() -> ArticleDetailTest.findText(list, "小区改造好") == null, 10000);
        assertTrue(data.findById("comments", "c_a04") == null);

        screen.findViewById(R.id.commentContent).performClick();
        AppHarness.idleFor(200);
        // Here the comment dialog sits directly in the activity's fragment manager under COMMENT,
        // unlike on the article detail.
        CommentDialog dialog = (CommentDialog) screen.getSupportFragmentManager().findFragmentByTag("COMMENT");
        View sheet = dialog.getDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.editview2)).setText("期待年底完工");
        sheet.findViewById(R.id.commentSend).performClick();
        AppHarness.idleUntil(() -> ArticleDetailTest.findText(list, "期待年底完工") != null, 10000);
        AppHarness.screenshot(screen, "comment_list");
    }

    @Test
    public void aServerErrorOnTheCommentListShowsTheRetryPage() throws Exception {
        // The current handler is kept so the finally block can put it back.
        Routes.Handler tree = AppHarness.backend().routes().find("api/comment/v1/queryTreeComments");
        // Any request to the tree route now throws, which the backend answers as a failure.
        AppHarness.backend().routes().add("api/comment/v1/queryTreeComments", request -> {
            throw new IllegalStateException("comment service down");
        });
        try {
            HomeActivity home = ArticleDetailTest.startHome();
            CommentDetailActivity.launch(home, AppHarness.backend().url() + "files/article.html?docid=a04", "老城区改造项目进展顺利",
                    "1", "content", true, "content", false, "company001", "u_admin", "dazzle", "赵敏", 1);
            CommentDetailActivity screen = Robolectric.buildActivity(CommentDetailActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            View error = screen.findViewById(R.id.net_error_view);
            View empty = screen.findViewById(R.id.empty_view);
            // Waiting for either view lets the asserts below report which one appeared instead of
            // timing out.
            AppHarness.idleUntil(() -> error.getVisibility() == View.VISIBLE || empty.getVisibility() == View.VISIBLE, 10000);
            // the failed answer offers a retry, not an empty comment list
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(View.GONE, empty.getVisibility());
        } finally {
            // Restoring in finally keeps the route working for what runs later, even when an
            // assert above fails.
            AppHarness.backend().routes().add("api/comment/v1/queryTreeComments", tree);
        }
    }
}
