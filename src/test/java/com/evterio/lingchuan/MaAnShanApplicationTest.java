/*
 * Starts the app process under Robolectric and checks what MaAnShanApplication's onCreate leaves
 * behind. The application should be the context held by RippleApi, the download id should be
 * stored as 0, and IService.getService should hand back the expected implementation class for each
 * service interface. No activity is built; every value read comes from the application created
 * before the test method runs. tearDown passes the cleanup to AppHarness, as the other app tests
 * do.
 */
package com.evterio.lingchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.chat.IChat;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.lingchuan.service.chat.ChatImpl;
import com.evterio.lingchuan.service.log.LogImpl;
import com.evterio.lingchuan.service.log.channel.ChannelReport;
import com.evterio.lingchuan.service.market.MarketImpl;
import com.evterio.lingchuan.service.publish.PublishImpl;
import com.evterio.lingchuan.service.pv.InteractImpl;
import com.evterio.lingchuan.service.report.ReportImpl;
import com.evterio.lingchuan.service.sensors.SensorsImpl;
import com.evterio.lingchuan.service.upload.UploadImpl;
import com.evterio.lingchuan.service.userdata.UserDataImpl;
import com.evterio.push.JPushManager;
import com.evterio.share.manager.ShareManager;
import com.evterio.usercenter.commentservice.CommentImpl;
import com.evterio.usercenter.dynamicservice.DynamicImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The process start: Robolectric creates MaAnShanApplication from the manifest and runs its onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class MaAnShanApplicationTest {

    @After
    public void tearDown() {
        com.evterio.AppHarness.endOfTest();
    }

    @Test
    public void applicationStartsAndHandsBackEachService() {
        // The application object Robolectric created from the manifest, before the test method
        // runs.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MaAnShanApplication);
        // assertSame checks identity, so RippleApi must hold this very application object, not an
        // equal one.
        assertSame(app, RippleApi.getInstance().getContext());
        // The -1 default means reading 0 proves that startup wrote the key.
        assertEquals(0L, SpManager.getInstance().get("DOWNLOAD_ID_KEY", -1L));

        assertTrue(IService.getService(IShare.class) instanceof ShareManager);
        assertTrue(IService.getService(IThirdLogin.class) instanceof ShareManager);
        // IShare and IThirdLogin both resolve to ShareManager, yet as two different instances,
        // which assertNotSame checks by identity.
        assertNotSame(IService.getService(IShare.class), IService.getService(IThirdLogin.class));
        // Each following line checks only the class of what getService returns for one interface,
        // not its state.
        assertTrue(IService.getService(IUserData.class) instanceof UserDataImpl);
        assertTrue(IService.getService(IUpload.class) instanceof UploadImpl);
        assertTrue(IService.getService(IPublish.class) instanceof PublishImpl);
        assertTrue(IService.getService(IChat.class) instanceof ChatImpl);
        assertTrue(IService.getService(IPush.class) instanceof JPushManager);
        assertTrue(IService.getService(IInteract.class) instanceof InteractImpl);
        assertTrue(IService.getService(IDynamic.class) instanceof DynamicImpl);
        assertTrue(IService.getService(IComment.class) instanceof CommentImpl);
        assertTrue(IService.getService(ISensors.class) instanceof SensorsImpl);
        assertTrue(IService.getService(ILog.class) instanceof LogImpl);
        assertTrue(IService.getService(IMarket.class) instanceof MarketImpl);
        assertTrue(IService.getService(IChannelReport.class) instanceof ChannelReport);
        assertTrue(IService.getService(IReport.class) instanceof ReportImpl);
        // the same instance on every call
        assertSame(IService.getService(ILog.class), IService.getService(ILog.class));
    }
}
