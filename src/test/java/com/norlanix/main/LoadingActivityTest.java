package com.norlanix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.norlanix.TestSupport;
import com.norlanix.activity.CheckBoxListActivity;
import com.norlanix.mi.R;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.main.LoadingActivity;
import com.norlanix.mi.main.MainActivity;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.mi.service.DownNewApkService;
import com.norlanix.stubserver.ReplacementServer;
import com.norlanix.util.PrefsHelper;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The startup of issue 4, run through LoadingActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        app = (Application) TestSupport.app();
    }

    private static LoadingActivity launch() {
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /** Runs the startup's messages until it starts the next screen, and returns that intent. */
    static Intent nextScreen(LoadingActivity a) {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static AlertDialog waitForDialog() {
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString();
    }

    private static void saveInfo(int id) {
        InfoPo po = new InfoPo();
        po.setId(id);
        po.setTitle("t");
        po.setThumb("thumb/5/x.jpg");
        po.setSummary("s");
        po.setSource("s");
        po.setCateId(5);
        po.setLastUpdate("1000");
        new InfoDao().saveInfo(po);
    }

    /** Launched as the manifest's launcher: the chain ends in a MainActivity whose first list is filled. */
    @Test
    public void firstStartRegistersFillsPrefsAndReachesAFilledMainListThenLaterStartsLogIn() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launcher.getComponent().getClassName());
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
        Intent main = nextScreen(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(a.isFinishing());
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TestSupport.waitFor(() -> MainActivityTest.count(m, 0) == 10);
        assertEquals(5, InfoDao.getInfoById(MainActivityTest.row(m, 0, 0, 0)).getCateId());
        int id = PrefsHelper.getInt2(app, "pref.server_imei_id");
        assertTrue(id > 0);
        assertEquals("http://img.news.example/", PrefsHelper.getString2(app, "pref.host_url_image_prefix", ""));
        assertEquals("http://link-cdn.example/", PrefsHelper.getString2(app, "pref.host_url_link_prefix", ""));
        assertEquals("http://images.shop.example/", PrefsHelper.getString2(app, "pref.mmg_host_url_image_prefix", ""));
        assertEquals("&ttid=400000_mi@", PrefsHelper.getString2(app, "pref.taobaoke_ttid", ""));

        nextScreen(launch());
        assertEquals(id, PrefsHelper.getInt2(app, "pref.server_imei_id"));
    }

    @Test
    public void offlineToastsAndGoesStraightToMain() {
        TestSupport.offline();
        LoadingActivity a = launch();
        assertEquals(MainActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        assertEquals("没有的可用的网络! ", toastText());
        assertEquals(0, PrefsHelper.getInt2(app, "pref.server_imei_id"));
    }

    @Test
    public void newerVersionShowsUpdateDialogAndCancelGoesOn() {
        ReplacementServer.setLatestVersion(11, "新功能");
        try {
            LoadingActivity a = launch();
            AlertDialog dialog = waitForDialog();
            ShadowAlertDialog shadow = shadowOf(dialog);
            assertEquals("检测到新版本", shadow.getTitle().toString());
            assertEquals("更新说明：\n新功能", shadow.getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertEquals(MainActivity.class.getName(), nextScreen(a).getComponent().getClassName());
            assertTrue(PrefsHelper.getInt2(app, "pref.server_imei_id") > 0);
        } finally {
            ReplacementServer.setLatestVersion(10, "");
        }
    }

    /**
     * The dialog's "下载更新" ends in System.exit(0), so the service start it makes is called here
     * directly; the system's part is then played and the APK downloaded.
     */
    @Test
    public void updateServiceStartsByImplicitIntentAndDownloadsTheApk() throws Exception {
        TestSupport.mountSd();
        LoadingActivity a = launch();
        Method start = LoadingActivity.class.getDeclaredMethod("startDownloadService", LoadingActivity.class, int.class);
        start.setAccessible(true);
        start.invoke(null, a, 10);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.norlanix.mi.service.DownNewApkService", service.getAction());
        assertEquals(DownNewApkService.class.getName(),
                app.getPackageManager().resolveService(service, 0).serviceInfo.name);
        assertEquals(10, service.getIntExtra("versioncode", 0));

        Robolectric.buildService(DownNewApkService.class, service).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        TestSupport.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("MoreInteresting_10.apk", apk.getName());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void withoutSdCardTheServicePostsANoticeThatTheReceiverCancels() throws Exception {
        Intent intent = new Intent("com.norlanix.mi.service.DownNewApkService").putExtra("versioncode", 11);
        Robolectric.buildService(DownNewApkService.class, intent).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(R.string.downnewapk_notdown_notifyId));
        shadowOf(nm).getNotification(R.string.downnewapk_notdown_notifyId).contentIntent.send();
        TestSupport.waitFor(() -> shadowOf(nm).getNotification(R.string.downnewapk_notdown_notifyId) == null);
    }

    @Test
    public void oldCacheAsksAndClearNowCleansBeforeMain() {
        PrefsHelper.putLong(app, "pref.key_del_image_time", System.currentTimeMillis() - 8 * 86400000L);
        saveInfo(990001);
        TestSupport.offline();
        LoadingActivity a = launch();
        AlertDialog dialog = waitForDialog();
        assertEquals("您已经一周未清除缓存了,建议即刻清除缓存,以增加使用空间!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        TestSupport.waitFor(() -> !InfoDao.hasUncollectedInfo());
    }

    @Test
    public void oldCacheNotNowGoesToMainAndKeepsTheCache() {
        PrefsHelper.putLong(app, "pref.key_del_image_time", System.currentTimeMillis() - 8 * 86400000L);
        saveInfo(990002);
        TestSupport.offline();
        LoadingActivity a = launch();
        waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        assertTrue(InfoDao.hasUncollectedInfo());
    }

    @Test
    public void cacheClearedThisWeekAsksNothing() {
        PrefsHelper.putLong(app, "pref.key_del_image_time", System.currentTimeMillis() - 7 * 86400000L);
        TestSupport.offline();
        nextScreen(launch());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backOnTheSplashOpensTheQuitDialog() {
        TestSupport.offline();
        LoadingActivity a = launch();
        shadowOf(a).getNextStartedActivity();
        a.onBackKeyPressed();
        Intent quit = shadowOf(a).getNextStartedActivity();
        assertEquals(CheckBoxListActivity.class.getName(), quit.getComponent().getClassName());
        assertEquals("Quit", quit.getStringExtra("type"));
        assertEquals("你是否有退出?", quit.getStringExtra("text"));
        assertEquals("是否清空缓存?", quit.getStringArrayExtra("data")[0]);
    }
}
