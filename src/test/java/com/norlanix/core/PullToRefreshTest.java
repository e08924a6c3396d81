/*
 * Drives PullToRefreshListView with hand-made touch events. A short drag shows the header but does
 * not refresh, a long one calls the listener once, and onRefreshComplete hides the header and
 * shows the given update text.
 */
package com.norlanix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlanix.TestSupport;
import com.norlanix.mi.R;
import com.norlanix.view.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pulling the list down at its top asks for a refresh; completing it hides the header. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    /**
     * Sends the event straight to onTouchEvent at x 10, bypassing dispatch, and recycles it
     * afterwards.
     */
    static void touch(View v, int action, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, 10, y, 0);
        v.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pullAndReleaseRefreshesThenCompleteShowsText() {
        PullToRefreshListView list = new PullToRefreshListView(TestSupport.app(), null);
        list.setAdapter(new ArrayAdapter<String>(TestSupport.app(), android.R.layout.simple_list_item_1,
                new String[] {"a", "b"}));
        // Layout attaches the header as a child, so findViewById below can reach its content.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        int[] refreshed = {0};
        list.setOnRefreshListener(() -> refreshed[0]++);
        View content = list.findViewById(R.id.pull_to_refresh_content);
        assertEquals(View.GONE, content.getVisibility());

        // a short pull is not enough
        touch(list, MotionEvent.ACTION_DOWN, 10);
        // From 10 to 60 the pull is (60 - 10) / 2 = 25 px, under the header height, so the state
        // is PULL and lifting the finger resets it.
        touch(list, MotionEvent.ACTION_MOVE, 60);
        assertEquals(View.VISIBLE, content.getVisibility());
        touch(list, MotionEvent.ACTION_UP, 60);
        assertEquals(0, refreshed[0]);
        assertEquals(View.GONE, content.getVisibility());

        touch(list, MotionEvent.ACTION_DOWN, 10);
        // From 10 to 600 the pull is 295 px, at least the header height, so lifting the finger
        // refreshes.
        touch(list, MotionEvent.ACTION_MOVE, 600);
        touch(list, MotionEvent.ACTION_UP, 600);
        assertEquals(1, refreshed[0]);
        list.onRefreshComplete("上次更新时间: 10:00");
        assertEquals(View.GONE, content.getVisibility());
        TextView updated = (TextView) list.findViewById(R.id.pull_to_refresh_updated_at);
        assertTrue(updated.getText().toString().contains("10:00"));
    }
}
