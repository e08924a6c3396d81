/*
 * Drives the startup screen, LoadingActivity, against the replacement server and checks where it
 * leads. Each test launches it, then nextScreen polls the shadow until the next activity is
 * started, and waitForDialog polls for the latest alert dialog when startup asks a question first.
 * Results are read from PrefsHelper values the startup stores, from InfoDao, and from the intents
 * it starts. The server's advertised version and the stored time of the last cache clear are set
 * before launch to choose which dialog, if any, appears; the changed version is restored in
 * finally so later tests see the default.
 */
package com.norlanix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.norlanix.TestSupport;
import com.norlanix.activity.CheckBoxListActivity;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.main.LoadingActivity;
import com.norlanix.mi.main.MainActivity;
import com.norlanix.mi.service.DownNewApkService;
import com.norlanix.stubserver.ReplacementServer;
import com.norlanix.util.PrefsHelper;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The startup, run through LoadingActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * Held so every test reads and writes the same preferences and package manager through one
     * context.
     */
    private Application app;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        // freshStart runs first, so the preferences and database read below start from the same
        // state in each test.
        app = (Application) TestSupport.app();
    }

    private static LoadingActivity launch() {
        // Started without an intent, unlike the launcher case below.
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /** Runs the startup until it starts the next screen. */
    static Intent nextScreen(LoadingActivity a) {
        // A one-slot array, because a lambda cannot assign a local; getNextStartedActivity removes
        // the intent it returns, so the last polled value is the one kept.
        Intent[] next = new Intent[1];
        // Each call consumes one started intent, so a second call returns the screen started after
        // it.
        TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static AlertDialog waitForDialog() {
        // Polls because the dialog is shown only after the startup's background steps finish.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Launched as the manifest's launcher: the chain ends in a MainActivity whose first list is filled. */
    @Test
    public void firstStartRegistersFillsPrefsAndReachesAFilledMainListThenLaterStartsLogIn() {
        // The manifest's launcher intent must resolve to LoadingActivity, so this test starts the
        // app as the home screen would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launcher.getComponent().getClassName());
        // A SIM operator name is set before launch, since the startup reads it from the telephony
        // service.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("China Mobile");
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
        Intent main = nextScreen(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The loading screen finishes itself once MainActivity is started.
        assertTrue(a.isFinishing());
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The main screen's first page must fill to 10 rows, all from category 5.
        TestSupport.waitFor(() -> MainActivityTest.count(m, 0) == 10);
        assertEquals(5, InfoDao.getInfoById(MainActivityTest.row(m, 0, 0, 0)).getCateId());
        // A positive server id shows the startup registered with the server.
        int id = PrefsHelper.getInt(app, "pref.server_imei_id");
        assertTrue(id > 0);
        // The image, link and shop prefixes and the tracking suffix must all be stored from the
        // server's answer.
        assertEquals("http://img.news.example/", PrefsHelper.getString(app, "pref.host_url_image_prefix", ""));
        assertEquals("http://link-cdn.example/", PrefsHelper.getString(app, "pref.host_url_link_prefix", ""));
        assertEquals("http://images.shop.example/", PrefsHelper.getString(app, "pref.mmg_host_url_image_prefix", ""));
        assertEquals("&ttid=400000_mi@", PrefsHelper.getString(app, "pref.taobaoke_ttid", ""));

        // A second startup must keep the id already stored rather than register again.
        nextScreen(launch());
        assertEquals(id, PrefsHelper.getInt(app, "pref.server_imei_id"));
    }

    @Test
    public void offlineToastsAndGoesStraightToMain() {
        TestSupport.offline();
        LoadingActivity a = launch();
        assertEquals(MainActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        // Offline, the startup toasts the no-network text and still goes on to MainActivity.
        assertEquals("没有的可用的网络! ", MainActivityTest.toastText());
        // Without a network no registration happens, so the id stays 0.
        assertEquals(0, PrefsHelper.getInt(app, "pref.server_imei_id"));
    }

    @Test
    public void newerVersionShowsUpdateDialogAndCancelGoesOn() {
        // Version 11 is above the default 10 the replacement server reports, which makes the
        // update dialog appear.
        ReplacementServer.setLatestVersion(11, "新功能");
        try {
            LoadingActivity a = launch();
            AlertDialog dialog = waitForDialog();
            ShadowAlertDialog shadow = shadowOf(dialog);
            assertEquals("检测到新版本", shadow.getTitle().toString());
            assertEquals("更新说明：\n新功能", shadow.getMessage().toString());
            // The negative button declines the update; startup must go on to MainActivity and
            // still register.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertEquals(MainActivity.class.getName(), nextScreen(a).getComponent().getClassName());
            assertTrue(PrefsHelper.getInt(app, "pref.server_imei_id") > 0);
        } finally {
            // Restored even when an assertion fails, so other tests see the default version.
            ReplacementServer.setLatestVersion(10, "");
        }
    }

    /** "下载更新" ends in System.exit(0): its service start is called directly (more/DownNewApkServiceTest downloads). */
    @Test
    public void updateServiceIsStartedByItsImplicitIntentWithTheVersion() throws Exception {
        // The method is private and static, taking the activity and the version code, so it is
        // found by its parameter types and invoked with a null receiver.
        Method start = LoadingActivity.class.getDeclaredMethod("startDownloadService", LoadingActivity.class, int.class);
        start.setAccessible(true);
        start.invoke(null, launch(), 11);
        Intent service = shadowOf(app).getNextStartedService();
        // The service is started by an implicit intent; resolving it through the package manager
        // checks that it lands on DownNewApkService.
        assertEquals(DownNewApkService.class.getName(), app.getPackageManager().resolveService(service, 0).serviceInfo.name);
        assertEquals(11, service.getIntExtra("versioncode", 0));
    }

    @Test
    public void oldCacheAsksAndClearNowCleansBeforeMain() {
        // 8 days ago is 8 * 86400000 ms; anything older than a week makes the startup ask to clear
        // the cache.
        PrefsHelper.putLong(app, "pref.key_del_image_time", System.currentTimeMillis() - 8 * 86400000L);
        // One uncollected row, id 990001, gives the clear something to delete.
        MainActivityTest.saveInfos(5, 990001, 1);
        // Offline, so no server answer adds rows that the clear would then have to remove.
        TestSupport.offline();
        LoadingActivity a = launch();
        AlertDialog dialog = waitForDialog();
        assertEquals("您已经一周未清除缓存了,建议即刻清除缓存,以增加使用空间!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        // The clear runs after MainActivity is started, so the emptied state is polled rather than
        // asserted at once.
        TestSupport.waitFor(() -> !InfoDao.hasUncollectedInfo());
    }

    @Test
    public void oldCacheNotNowGoesToMainAndKeepsTheCache() {
        PrefsHelper.putLong(app, "pref.key_del_image_time", System.currentTimeMillis() - 8 * 86400000L);
        // A different id from the clear-now test, and the negative button must leave the row
        // stored.
        MainActivityTest.saveInfos(5, 990002, 1);
        TestSupport.offline();
        LoadingActivity a = launch();
        waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        assertTrue(InfoDao.hasUncollectedInfo());
    }

    @Test
    public void backOnTheSplashOpensTheQuitDialog() {
        TestSupport.offline();
        LoadingActivity a = launch();
        // Offline the startup goes straight to MainActivity; that intent is taken off first so the
        // next one read is the quit screen's.
        shadowOf(a).getNextStartedActivity();
        // Back on the splash starts CheckBoxListActivity as a quit dialog whose type is Quit and
        // whose first option asks about clearing the cache.
        a.onBackKeyPressed();
        Intent quit = shadowOf(a).getNextStartedActivity();
        assertEquals(CheckBoxListActivity.class.getName(), quit.getComponent().getClassName());
        assertEquals("Quit", quit.getStringExtra("type"));
        assertEquals("你是否有退出?", quit.getStringExtra("text"));
        assertEquals("是否清空缓存?", quit.getStringArrayExtra("data")[0]);
    }
}
