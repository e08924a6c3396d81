/*
 * Robolectric tests for the More tab: the option rows, the show-image setting, the version check
 * and the paged recommended apps. toastText, press and started are static helpers that the other
 * tests in this package use too, and swipe sends real MotionEvents so fling handling runs through
 * normal touch dispatch. ReplacementServer supplies the latest version and the app list;
 * restoreVersion resets it to 10 after every test, because several tests raise it.
 */
package com.norlanix.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.norlanix.TestSupport;
import com.norlanix.mi.R;
import com.norlanix.mi.collections.CollectionsActivity2;
import com.norlanix.mi.imglib.ImagelibActivity;
import com.norlanix.mi.main.MainActivity;
import com.norlanix.mi.more.AbousUsActivity;
import com.norlanix.mi.more.FeedBackActivity;
import com.norlanix.mi.more.MoreActivity;
import com.norlanix.mi.more.adapter.AppPageAdapter;
import com.norlanix.mi.taobao.MmgListActivity;
import com.norlanix.share.act.UnbindActivity;
import com.norlanix.stubserver.ReplacementServer;
import com.norlanix.util.PrefsHelper;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The More tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    @After
    public void restoreVersion() {
        // Puts the stub back to version 10 with empty notes.
        ReplacementServer.setLatestVersion(10, "");
    }

    /** Text of the latest ToastHelper toast. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text view inside the toast's custom layout, so it works for the app's own
        // toast layout and returns null when no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text_toast)).getText().toString();
    }

    /** Taps a dialog button (the dialog hands the click on through the main looper). */
    static void press(AlertDialog dialog, int which) {
        // The button's click is posted, so the main looper is idled to deliver it before the
        // caller asserts.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String started(ShadowActivity activity) {
        // getNextStartedActivity removes what it returns, so each call sees only the launch after
        // the previous one.
        return activity.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void optionRowsShowTheirIconsInOrderAndOpenTheirScreens() {
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        ListView options = (ListView) more.findViewById(R.id.listview_option_more);
        String[] names = { "我的收藏", "解除微博帐号绑定", "意见反馈", "检查更新", "关于我们" };
        int[] icons = { R.drawable.ico_more_update, R.drawable.ico_more_unbind, R.drawable.ico_more_feedback,
                R.drawable.ico_more_update, R.drawable.ico_more_about };
        assertEquals(names.length, options.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View row = options.getAdapter().getView(i, null, options);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.content_listitem_base2)).getText().toString());
            View icon = row.findViewById(R.id.image_listitem_base2);
            // getCreatedFromResId gives the drawable resource the icon background was built from.
            assertEquals(icons[i], shadowOf(icon.getBackground()).getCreatedFromResId());
        }
        ShadowActivity shadow = shadowOf(more);
        // Position 3, the version check, is left to the tests below.
        options.performItemClick(null, 0, 0);
        assertEquals(CollectionsActivity2.class.getName(), started(shadow));
        options.performItemClick(null, 1, 1);
        assertEquals(UnbindActivity.class.getName(), started(shadow));
        options.performItemClick(null, 2, 2);
        assertEquals(FeedBackActivity.class.getName(), started(shadow));
        options.performItemClick(null, 4, 4);
        assertEquals(AbousUsActivity.class.getName(), started(shadow));
        // A row that opens a screen also finishes More.
        assertTrue(more.isFinishing());

        GridView tabs = (GridView) more.findViewById(R.id.gridview_bottombar);
        // Bottom-bar positions 0 to 2 open MainActivity, ImagelibActivity and MmgListActivity in
        // that order.
        Class[] tabScreens = { MainActivity.class, ImagelibActivity.class, MmgListActivity.class };
        for (int i = 0; i < tabScreens.length; i++) {
            tabs.performItemClick(null, i, i);
            assertEquals(tabScreens[i].getName(), started(shadow));
        }
    }

    @Test
    public void showImageSwitchFlipsTheSavedSetting() {
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        CheckBox box = (CheckBox) more.findViewById(R.id.checkbox_setting_showimage);
        // The box is checked exactly when pref.setting_showimage is false: each click on the row
        // or the box stores the opposite of the box state, and a new screen reads the stored value
        // back.
        assertFalse(box.isChecked());
        more.findViewById(R.id.view_setting_showimage).performClick();
        assertFalse(PrefsHelper.getBoolean(more, "pref.setting_showimage"));
        assertTrue(box.isChecked());
        box.performClick();
        assertTrue(PrefsHelper.getBoolean(more, "pref.setting_showimage"));
        assertFalse(box.isChecked());
        PrefsHelper.putBoolean(more, "pref.setting_showimage", false);
        MoreActivity again = Robolectric.setupActivity(MoreActivity.class);
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox_setting_showimage)).isChecked());
    }

    @Test
    public void newerVersionOffersTheDownloadThatStartsTheService() {
        // Version 11 with notes is above the installed version, so the check finds an update.
        ReplacementServer.setLatestVersion(11, "修复问题");
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        ((ListView) more.findViewById(R.id.listview_option_more)).performItemClick(null, 3, 3);
        // A waiting dialog shows while the check runs and is dismissed once the update dialog
        // appears.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        TestSupport.waitFor(() -> "检测到新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(wait.isShowing());
        // The message is a fixed heading, a newline and the server's notes.
        assertEquals("更新说明：\n修复问题", shadowOf(update).getMessage().toString());
        // Accepting toasts the download and starts the service by action, package and a
        // versioncode extra, the intent DownNewApkServiceTest resolves.
        press(update, AlertDialog.BUTTON_POSITIVE);
        assertEquals("正在下载 " + more.getString(R.string.app_name), toastText());
        Intent service = shadowOf(more.getApplication()).getNextStartedService();
        assertEquals("com.norlanix.mi.service.DownNewApkService", service.getAction());
        assertEquals(more.getPackageName(), service.getPackage());
        assertEquals(11, service.getIntExtra("versioncode", 0));
    }

    @Test
    public void sameVersionOrNoNetworkOnlyToasts() {
        // An equal version only toasts and starts no service.
        ReplacementServer.setLatestVersion(10, "");
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        ((ListView) more.findViewById(R.id.listview_option_more)).performItemClick(null, 3, 3);
        TestSupport.waitFor(() -> "已经是最新版本了。".equals(toastText()));
        assertEquals(null, shadowOf(more.getApplication()).getNextStartedService());

        TestSupport.offline();
        MoreActivity offline = Robolectric.setupActivity(MoreActivity.class);
        // Offline, the placeholder shows the no-network text at once, and the version check toasts
        // a separate no-network string.
        assertEquals(offline.getString(R.string.text_nonetwork),
                ((TextView) offline.findViewById(R.id.text_nocontent)).getText().toString());
        ((ListView) offline.findViewById(R.id.listview_option_more)).performItemClick(null, 3, 3);
        TestSupport.waitFor(() -> offline.getString(R.string.text_nonetwork_version).equals(toastText()));
    }

    /** Swipes across the view with real touch events. */
    static void swipe(View view, float fromX, float toX) {
        // Sends a down, three moves at quarter steps and an up over 40 ms at y 50; from 400 to 40
        // the moves pass 310, 220 and 130 before lifting at 40.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 50, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void recommendedAppsInPagesOfSixWithIconsFlingAndDownload() {
        TestSupport.mountSd();
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        ViewFlipper flipper = (ViewFlipper) more.findViewById(R.id.viewflipper_app_more);
        // The flipper becomes visible only once the app list has loaded.
        TestSupport.waitFor(() -> flipper.getVisibility() == View.VISIBLE);
        // The server lists 8 apps: a page of six and a page of two, one nav icon per page.
        assertEquals(2, flipper.getChildCount());
        GridView first = (GridView) flipper.getChildAt(0);
        GridView second = (GridView) flipper.getChildAt(1);
        assertEquals(6, first.getAdapter().getCount());
        assertEquals(2, second.getAdapter().getCount());
        LinearLayout nav = (LinearLayout) more.findViewById(R.id.viewflipper_icon_more);
        assertEquals(2, nav.getChildCount());
        // The first nav icon is selected while page 0 is shown.
        assertTrue(nav.getChildAt(0).isSelected());

        // Icons are downloaded under images/icon in the app folder; the item's KEYS[1] value must
        // be the path of this same file.
        File icon = new File(Environment.getExternalStorageDirectory(), "com.norlanix.mi/images/icon/app1");
        Map item = (Map) first.getAdapter().getItem(0);
        TestSupport.waitFor(() -> icon.isFile() && icon.getPath().equals(new File(String.valueOf(item.get(AppPageAdapter.KEYS[1]))).getPath()));
        assertTrue(icon.length() > 0);
        // The eighth app's picture name has no dot: it is stored under the whole name.
        TestSupport.waitFor(() -> new File(icon.getParentFile(), "app8").isFile());

        // A leftward swipe shows page 1 and moves the selection to its nav icon; a rightward swipe
        // goes back to page 0.
        swipe(first, 400, 40);
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(nav.getChildAt(1).isSelected());
        assertFalse(nav.getChildAt(0).isSelected());
        swipe(second, 40, 400);
        assertEquals(0, flipper.getDisplayedChild());

        // The second page starts at the seventh app.
        second.performItemClick(null, 0, 0);
        // Tapping an app first asks in a dialog titled with the app's name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("好玩应用7", shadowOf(dialog).getTitle().toString());
        // Confirming opens the app's APK URL with ACTION_VIEW.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent browse = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://download.example:8080/apk/app7.apk", browse.getDataString());

        // No browser on the device: the toast.
        shadowOf(more.getApplication()).checkActivities(true);
        // Row 1 of the first page now ends in the no-browser toast, because nothing resolves the
        // view intent.
        first.performItemClick(null, 1, 1);
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("您没有安装浏览器,不能下载", toastText());
    }

    @Test
    public void failedAppLoadShowsRetryAndTappingItLoadsAgain() {
        // With the server stopped the app list fails; the check skips the placeholder's first
        // character, and finally restarts the server even if the wait times out.
        ReplacementServer.stop();
        MoreActivity more;
        try {
            more = Robolectric.setupActivity(MoreActivity.class);
            TextView noContent = (TextView) more.findViewById(R.id.text_nocontent);
            TestSupport.waitFor(() -> "请点击重试".equals(noContent.getText().toString().substring(1)));
        } finally {
            ReplacementServer.start();
        }
        // Tapping the placeholder loads again; on success it is hidden and both pages are built
        // once more.
        more.findViewById(R.id.text_nocontent).performClick();
        ViewFlipper flipper = (ViewFlipper) more.findViewById(R.id.viewflipper_app_more);
        TestSupport.waitFor(() -> flipper.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, more.findViewById(R.id.text_nocontent).getVisibility());
        assertEquals(2, flipper.getChildCount());
    }
}
