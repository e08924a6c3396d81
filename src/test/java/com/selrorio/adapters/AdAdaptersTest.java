/*
 * Tests the QuMi, Inmobi and Suizong adapters against AdViewLayout. Each adapter is built from a
 * Ration, and its handle() either adds an ad view to the layout or, on an empty fetch, makes the
 * layout rotate. Tests clear the adapter's layout reference or the layout's activity reference to
 * check that nothing is added afterwards. tearDown resets the run mode to NORMAL because the QuMi
 * test switches it to TEST.
 */
package com.selrorio.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norlanix.TestSupport;
import com.qumi.AdView;
import com.qumi.a_2;
import com.selrorio.AdViewLayout;
import com.selrorio.AdViewTargeting;
import com.selrorio.obj.Ration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad network adapters of com.selrorio.adapters, driven with the stand-in layout. */
@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {
    private AdViewLayout layout;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new AdViewLayout(activity);
        activity.setContentView(layout);
    }

    @After
    public void tearDown() {
        AdViewTargeting.setRunMode(AdViewTargeting.RunMode.NORMAL);
    }

    @Test
    public void quMiRegistersItsKeysAndAddsItsViewWhileLayoutAndActivityLive() {
        QuMiAdapter adapter = new QuMiAdapter(layout, new Ration("pub-1", "slot-1"));
        // The constructor alone, before handle is called, stores the ration's two values as QuMi's
        // app id and secret.
        assertEquals("pub-1", a_2.appId);
        assertEquals("slot-1", a_2.appSecret);
        adapter.handle();
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AdView);

        AdViewTargeting.setRunMode(AdViewTargeting.RunMode.TEST);
        QuMiAdapter released = new QuMiAdapter(layout, new Ration("pub-2", "slot-2"));
        // In TEST mode the constructor takes the fixed test id instead of the ration's.
        assertEquals("QUMI_TEST_APP_ID", a_2.appId);
        released.adViewLayoutReference.clear();
        released.handle();
        layout.activityReference.clear();
        adapter.handle();
        // Clearing either reference stops a view from being added, so the count stays at 1.
        assertEquals(1, layout.getChildCount());
    }

    @Test
    public void aFilledFetchIsShownAndAnEmptyOneRotatesToTheNextNetwork() {
        new InmobiInterfaceAdapter(layout, new Ration("inmobi-key", "")).handle();
        TestSupport.waitFor(() -> layout.getChildCount() == 1);
        assertEquals(0, layout.rotations);

        new SuizongInterfaceAdapter(layout, new Ration("", "")).handle();
        TestSupport.waitFor(() -> layout.rotations == 1);
        assertEquals(1, layout.adViewManager.rolloverResets);
        assertEquals(1, layout.getChildCount());

        InmobiInterfaceAdapter released = new InmobiInterfaceAdapter(layout, new Ration("inmobi-key", ""));
        released.adViewLayoutReference.clear();
        // Calling run directly shows that a released adapter gets no ad and causes no rotation.
        new FetchInmobiADRunnable(released, new Ration("inmobi-key", "")).run();
        assertEquals(null, released.inmobiAD);
        assertEquals(1, layout.rotations);
    }
}
