/*
 * Sends the app's push receiver the same broadcast Android delivers when a notification is tapped,
 * then reads which activity it started and with which extras. Each test writes a JSON extra and
 * passes it to openNotification. That method resolves the single receiver the manifest declares
 * for the action and the package category, creates it by reflection and calls onReceive.
 * Robolectric's shadow application then returns the intent of the activity that was started.
 */
package com.evterio.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evterio.AppHarness;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tapped push notification: the JPush SDK broadcasts NOTIFICATION_OPENED to the receiver the
 * manifest declares, which opens the page the notification's extra names.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPushReceiverTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, so each test starts from the
     * harness's end-of-test state.
     */
    @After
    public void tearDown() {
        AppHarness.endOfTest();
    }

    @Test
    public void openedNotificationOpensThePageItsTypeNames() throws Exception {
        // Only the JSON differs between cases. articleType "4" with a docid picks the video detail
        // screen and passes the docid on as DOC_ID.
        Intent video = openNotification("{\"articleType\":\"4\",\"docid\":\"doc2\"}");
        assertEquals("com.evterio.news.page.videodetail.VideoDetailActivity", video.getComponent().getClassName());
        assertEquals("doc2", video.getStringExtra("DOC_ID"));
        // a notice opens its link in the web page
        Intent notice = openNotification("{\"type\":\"notice\",\"articleType\":\"1\",\"link\":\"http://127.0.0.1/n.html\"}");
        // A "type" of "notice" wins over articleType "1". The same articleType without it opens
        // the common news detail screen (the last case below).
        assertEquals("com.evterio.news.page.htmlcontent.WebViewActivity", notice.getComponent().getClassName());
        assertEquals("http://127.0.0.1/n.html", notice.getStringExtra("WEB_URL"));
        assertEquals("com.evterio.news.page.newsdetail.CommonNewsDetailActivity",
                openNotification("{\"articleType\":\"1\",\"docid\":\"doc1\"}").getComponent().getClassName());
    }

    @Test
    public void notificationWithoutArticleTypeOpensItsAddress() throws Exception {
        // With no articleType, the "url" field decides: the web page opens and gets it as WEB_URL.
        // The docid is not used for the choice.
        Intent page = openNotification("{\"docid\":\"doc3\",\"url\":\"http://127.0.0.1/p.html\"}");
        assertEquals("com.evterio.news.page.htmlcontent.WebViewActivity", page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/p.html", page.getStringExtra("WEB_URL"));
    }

    /**
     * What Android does with the SDK's broadcast: finds the receiver the manifest declares for it,
     * creates it and hands it the intent.
     */
    private static Intent openNotification(String extra) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.addCategory(app.getPackageName());
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        // The intent matches a manifest receiver only by this action plus the category that equals
        // the app's package name.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Asserting exactly one receiver makes a missing or duplicated manifest declaration fail
        // here, not as an index error on the next line.
        assertEquals(1, receivers.size());
        // The receiver class needs a no-argument constructor. This is how the system itself
        // instantiates a manifest-declared receiver.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, intent);
        // This consumes the queued start. It returns null if onReceive started nothing, and the
        // caller's getComponent then throws.
        return shadowOf(app).getNextStartedActivity();
    }
}
