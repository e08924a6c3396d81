/*
 * Saves an info row through InfoDao, then inserts the same id through the registered
 * CollectionsContentProvider. It checks that the row is marked collected and that the image-lib
 * URI was notified.
 */
package com.norlanix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.norlanix.TestSupport;
import com.norlanix.mi.contentprovider.CollectionsContentProvider;
import com.norlanix.mi.db.InfoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Collecting an info through the content provider. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsProviderTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
        // Registers the provider under this authority so the test's resolver calls reach it.
        Robolectric.setupContentProvider(CollectionsContentProvider.class,
                "com.norlanix.mi.contentprovider.CollectionsContentProvider");
    }

    @Test
    public void insertMarksTheInfoCollectedAndNotifiesItsList() {
        new InfoDao().saveInfo(DatabaseTest.info(7, 19, "1336000070", "thumb/19/7.jpg"));
        ContentValues values = new ContentValues();
        values.put("id", "7");
        values.put("project_id", 1);
        ContentResolver resolver = TestSupport.app().getContentResolver();
        Uri uri = Uri.withAppendedPath(CollectionsContentProvider.collectionsUri, "7");
        // The provider is expected to return the URI it was given.
        assertEquals(uri, resolver.insert(uri, values));
        assertEquals(1, InfoDao.getInfoById("7").getIsCollected());
        // The notification is checked on collectionsImageLibUri, not on the URI that was inserted.
        assertTrue(shadowOf(resolver).getNotifiedUris().stream()
                .anyMatch(n -> n.uri.equals(CollectionsContentProvider.collectionsImageLibUri)));
    }
}
