package com.evterio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evterio.backend.BackendServer;
import com.evterio.base.onair.OnAirConsts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run: one backend stand-in per Robolectric sandbox (the app reads its address
 * from the "onair.server" setting), the main looper driven by hand, and screenshots of what an activity shows.
 */
public final class AppHarness {
    private static BackendServer server;

    private AppHarness() {
    }

    public static synchronized BackendServer backend() throws Exception {
        // a sandbox loads the app's classes afresh, OnAirConsts included, so a new sandbox gets a
        // server of its own and reads the setting anew
        if (server == null) {
            asAndroidRuntimeForRetrofit();
            server = BackendServer.start(0);
        }
        // the setting is the JVM's, shared by the sandboxes: each test points it at its own server
        System.setProperty(OnAirConsts.SERVER_PROPERTY, server.url());
        return server;
    }

    /**
     * On a phone Retrofit delivers its callbacks on the main thread; it tells a phone from the VM's
     * name, which is "Dalvik" there. OkHttp's platform is settled first under the JVM's own name
     * (OkHttp would look for the phone's TLS classes), then Retrofit's under the phone's.
     */
    private static void asAndroidRuntimeForRetrofit() {
        okhttp3.internal.platform.Platform.get();
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }

    /**
     * Robolectric creates the Application anew for every test in one process; LeakCanary allows one
     * install a process, so its record of the last one is cleared after each test. The backend
     * stand-in goes back to its sample data, so no test sees what another one posted.
     */
    public static void endOfTest() {
        com.squareup.leakcanary.internal.LeakCanaryInternals.installedRefWatcher = null;
        if (server != null) {
            try {
                server.reset();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * What Android does on bindService: creates the app's PlayService and hands its binder to the
     * activity that binds it (Robolectric hands a null binder otherwise).
     */
    public static void hostServices() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.evterio.base.musicplay.PlayService service =
                org.robolectric.Robolectric.buildService(com.evterio.base.musicplay.PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.evterio.base.musicplay.PlayService.class),
                service.onBind(new android.content.Intent()));
    }

    /** Runs the main looper until the condition holds (background work of the app runs meanwhile). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            Thread.sleep(20);
        }
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream os = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }
}
