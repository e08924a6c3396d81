/*
 * Robolectric tests for DownNewApkService. start builds the same implicit intent the app uses,
 * checks that it resolves to this service, creates the service and calls onStartCommand directly;
 * each test then observes how the run ends through the notification manager, started activities,
 * toasts and stopSelf. ReplacementServer supplies the latest version and the APK bytes, and
 * restoreVersion puts it back to version 10 after every test. TestSupport.mountSd decides whether
 * external storage is there; the no-SD test omits it, which leads to the unmounted branch.
 */
package com.norlanix.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.norlanix.TestSupport;
import com.norlanix.mi.R;
import com.norlanix.mi.service.DownNewApkService;
import com.norlanix.stubserver.ReplacementServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The update download service. */
@RunWith(RobolectricTestRunner.class)
public class DownNewApkServiceTest {

    /**
     * System NotificationManager whose shadow is queried with the R.string ids the service uses as
     * notification ids.
     */
    private NotificationManager notifications;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        notifications = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void restoreVersion() {
        // Puts the stub back to version 10 with empty notes so a raised version does not reach
        // later tests.
        ReplacementServer.setLatestVersion(10, "");
    }

    /** The intent the app starts the service with (the update dialogs' "下载更新"), run as the system would. */
    static ServiceController<DownNewApkService> start(int versionCode) {
        Context app = TestSupport.app();
        Intent intent = new Intent("com.norlanix.mi.service.DownNewApkService").addCategory("android.intent.mi.service")
                .setPackage(app.getPackageName()).putExtra("versioncode", versionCode);
        // Resolving through the package manager checks that the action, category and package reach
        // DownNewApkService, not just that the class can be built.
        assertEquals(DownNewApkService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        ServiceController<DownNewApkService> service = Robolectric.buildService(DownNewApkService.class, intent).create();
        // called directly, so the paused main looper holds the download's progress and end messages until waitFor runs it
        service.get().onStartCommand(intent, 0, 1);
        return service;
    }

    @Test
    public void downloadsTheApkWithProgressNotificationThenPromptsInstall() throws Exception {
        TestSupport.mountSd();
        // Version 11 on both the server and the intent matches the MoreInteresting_11.apk file
        // name checked below.
        ReplacementServer.setLatestVersion(11, "");
        ServiceController<DownNewApkService> service = start(11);
        // the size request runs on a worker; the main looper is not run, so the end cannot cancel it first
        for (int i = 0; i < 750 && shadowOf(notifications).getNotification(R.string.downnewapk_notifyId) == null; i++) {
            Thread.sleep(20);
        }
        Notification progress = shadowOf(notifications).getNotification(R.string.downnewapk_notifyId);
        assertNotNull(progress);
        // The progress notification is ongoing, so the user cannot dismiss it mid-download.
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The install prompt is started from the application context, so it is read from the
        // application's shadow rather than an activity's.
        TestSupport.waitFor(() -> shadowOf((Application) TestSupport.app()).peekNextStartedActivity() != null);
        Intent install = shadowOf((Application) TestSupport.app()).getNextStartedActivity();
        // The download is stored under the package folder on external storage, named by version.
        File apk = new File(Environment.getExternalStorageDirectory(), "com.norlanix.mi/apkFiles/MoreInteresting_11.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // Compares the saved file byte for byte with what the stub serves at that URL.
        try (InputStream served = new URL("http://download.example:8080/apk/MoreInteresting_11.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        // Once the download is done, the progress notification is cancelled and the service stops
        // itself.
        assertNull(shadowOf(notifications).getNotification(R.string.downnewapk_notifyId));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void sizeRequestRunsOffTheMainThreadAndAFailureToasts() {
        TestSupport.mountSd();
        // Stopping the server makes the size request fail; finally restarts it even if the wait
        // times out.
        ReplacementServer.stop();
        try {
            start(11);
            // No toast right after start shows that the request did not run to failure inside
            // onStartCommand on the main thread.
            assertNull(MoreActivityTest.toastText());
            TestSupport.waitFor(() -> MoreActivityTest.toastText() != null);
        } finally {
            ReplacementServer.start();
        }
        assertEquals("下载新版本的乐趣失败! ", MoreActivityTest.toastText());
    }

    @Test
    public void aDownloadThatCannotBeWrittenIsReportedAsFailed() throws Exception {
        TestSupport.mountSd();
        ReplacementServer.setLatestVersion(11, "");
        // the APK's path is taken by a folder, so writing the download fails
        File taken = new File(Environment.getExternalStorageDirectory(), "com.norlanix.mi/apkFiles/MoreInteresting_11.apk");
        // mkdirs creates a folder at the APK path with a child inside, so that path cannot be
        // opened as a file.
        assertTrue(new File(taken, "x").mkdirs());
        ServiceController<DownNewApkService> service = start(11);
        // On this failure the service stops itself, toasts, starts no install activity and leaves
        // no progress notification.
        TestSupport.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals("下载新版本的乐趣失败! ", MoreActivityTest.toastText());
        assertNull(shadowOf((Application) TestSupport.app()).getNextStartedActivity());
        assertNull(shadowOf(notifications).getNotification(R.string.downnewapk_notifyId));
    }

    @Test
    public void aStickyRestartWithNoIntentDoesNotCrash() {
        // A null intent stands for a sticky restart; the test passes if onStartCommand returns
        // without throwing.
        Robolectric.buildService(DownNewApkService.class).create().get().onStartCommand(null, 0, 1);
    }

    @Test
    public void withoutSdCardTheNotificationSaysSoAndTappingItClearsIt() throws Exception {
        // Without mountSd, the service posts a separate notification under the no-SD id, stops
        // itself and never posts the progress one.
        ServiceController<DownNewApkService> service = start(11);
        Notification noCard = shadowOf(notifications).getNotification(R.string.downnewapk_notdown_notifyId);
        assertEquals("没有SD卡, 不能下载新版本! ", String.valueOf(noCard.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(notifications).getNotification(R.string.downnewapk_notifyId));

        // Sends the notification's content intent and idles the main looper so its effect runs;
        // afterwards the no-SD notification is gone.
        noCard.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(R.string.downnewapk_notdown_notifyId));
    }
}
