/*
 * Exercises the clear-cache quit dialog: BaseActivity.showClearCacheDialog starts
 * CheckBoxListActivity, which the tests build by hand from the captured intent. setUp stores one
 * uncollected info and one collected info, each with a detail, so the tests can check that only
 * info 1's rows and files go. With an SD card the matching image files go too; without one, only
 * the database is cleared and a toast is shown. The last two tests check that the dialog stays
 * open after an outside touch or a recreation.
 */
package com.norlanix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlanix.TestSupport;
import com.norlanix.activity.BaseActivity;
import com.norlanix.activity.CheckBoxListActivity;
import com.norlanix.mi.R;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.db.InfoDetailDao;
import com.norlanix.mi.more.AbousUsActivity;
import com.norlanix.util.ResourceConstants;
import com.norlanix.util.ToastHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/** The quit dialog: ticking "clear cache" and committing cleans the cache and closes the app. */
@RunWith(RobolectricTestRunner.class)
public class QuitDialogTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        // Set before each test so every test starts with the same value of this shared static
        // flag.
        CheckBoxListActivity.isClosing = true;
        // ToastHelper keeps one Toast for the whole run: forget the previous test's
        Field toast = ToastHelper.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        InfoDao dao = new InfoDao();
        // The thumb thumb/5/1.jpg is expected as the file thumb/5/1, its extension dropped, which
        // is how the test below creates it.
        dao.saveInfo(DatabaseTest.info(1, 5, "1336000010", "thumb/5/1.jpg"));
        dao.saveInfo(DatabaseTest.info(2, 5, "1336000020", "thumb/5/2")); // a name without a dot is kept whole
        dao.setCollected("2", "1");
        // One detail per info: clearing should delete detail 11 and keep detail 21.
        DatabaseTest.detail(11, 1, "pic/5/1_1.jpg");
        DatabaseTest.detail(21, 2, "pic/5/2_1.jpg");
    }

    /** Opens the quit dialog from an open screen, ticks the row and commits. */
    static AbousUsActivity[] quitWithClearCache(CheckBoxListActivity[] dialogOut) {
        AbousUsActivity screen = Robolectric.setupActivity(AbousUsActivity.class);
        BaseActivity.showClearCacheDialog(screen);
        // Robolectric only records the start, so the dialog is built from the recorded intent and
        // set up by hand.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        CheckBoxListActivity dialog = Robolectric.buildActivity(CheckBoxListActivity.class, intent).setup().get();
        ListView rows = (ListView) dialog.findViewById(R.id.checkbox_data_list);
        // Exactly one row, the clear-cache choice, is expected; clicking position 0 with a null
        // view ticks it before the commit.
        assertEquals(1, rows.getCount());
        rows.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.checkbox_btn_commit).performClick();
        dialogOut[0] = dialog;
        // The screen comes back in a one-element array and the dialog through dialogOut, so a
        // caller gets both.
        return new AbousUsActivity[] {screen};
    }

    @Test
    public void clearCacheRemovesUncollectedKeepsCollectedAndClosesScreens() throws Exception {
        TestSupport.mountSd();
        String images = Environment.getExternalStorageDirectory() + "/" + ResourceConstants.IMAGE_DIR;
        // The paths mirror the saved thumb and img values with their extensions dropped: info 1's
        // files should go and info 2's should stay.
        File[] gone = {new File(images + "thumb/5/1"), new File(images + "pic/5/1_1")};
        File[] kept = {new File(images + "thumb/5/2"), new File(images + "pic/5/2_1")};
        for (File f : new File[] {gone[0], gone[1], kept[0], kept[1]}) {
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }
        CheckBoxListActivity[] dialog = new CheckBoxListActivity[1];
        AbousUsActivity screen = quitWithClearCache(dialog)[0];

        // The wait polls for the deletions, which may land after the commit click returns.
        TestSupport.waitFor(() -> !gone[0].exists() && !gone[1].exists());
        assertTrue(kept[0].exists() && kept[1].exists());
        assertEquals(null, InfoDao.getInfoById("1"));
        assertNotNull(InfoDao.getInfoById("2"));
        assertEquals(1, InfoDetailDao.getDetailsByInfoId(2).size());
        assertEquals(0, InfoDetailDao.getDetailsByInfoId(1).size());
        // Committing finishes both the open screen and the dialog.
        assertTrue(screen.isFinishing());
        assertTrue(dialog[0].isFinishing());
    }

    @Test
    public void withoutSdCardRowsAreClearedAndTheUserIsTold() {
        CheckBoxListActivity[] dialog = new CheckBoxListActivity[1];
        quitWithClearCache(dialog);
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null && "没有SD卡，无法清除缓存! ".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString()));
        // The database is still cleared: uncollected info 1 goes, while collected info 2 and its
        // details stay.
        assertEquals(null, InfoDao.getInfoById("1"));
        assertNotNull(InfoDao.getInfoById("2"));
        assertFalse(InfoDetailDao.getDetailsByInfoId(2).isEmpty());
    }

    /** A touch outside the dialog leaves it open, so the next quit dialog shows too. */
    @Test
    public void aTouchOutsideLeavesTheDialogOpen() {
        AbousUsActivity screen = Robolectric.setupActivity(AbousUsActivity.class);
        BaseActivity.showClearCacheDialog(screen);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        CheckBoxListActivity dialog = Robolectric.buildActivity(CheckBoxListActivity.class, intent).setup().get();
        // ACTION_OUTSIDE at -10, -10 goes to the activity's own onTouchEvent.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
        assertFalse(dialog.isFinishing());
    }

    /** Recreated by a configuration change, the open dialog stays open and reports nothing. */
    @Test
    public void aRecreatedDialogStaysOpen() {
        AbousUsActivity screen = Robolectric.setupActivity(AbousUsActivity.class);
        BaseActivity.showClearCacheDialog(screen);
        ActivityController<CheckBoxListActivity> dialog = Robolectric.buildActivity(CheckBoxListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().recreate();
        assertFalse(dialog.get().isFinishing());
    }
}
