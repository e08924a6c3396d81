/*
 * Turns vertical drags that start at the top of the list into a header that grows with the pull,
 * using a small state machine driven from onTouchEvent. A move halves the finger distance and
 * compares it with the header height to choose PULL or RELEASE. Lifting the finger in RELEASE
 * enters REFRESHING and calls the listener, and moves are ignored until onRefreshComplete calls
 * resetHeader. downY and state are the only per-gesture state, and both are reset when a gesture
 * ends.
 */
package com.norlanix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanix.mi.R;

/**
 * A list whose hidden header shows when it is pulled down at the top; releasing it far enough
 * asks the listener to refresh, and onRefreshComplete hides the header again.
 */
public class PullToRefreshListView extends ListView {

	/** Called when the user released the pulled header. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * IDLE hides the header content; REFRESHING lasts from a release until onRefreshComplete and
	 * blocks new pulls.
	 */
	private static final int IDLE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private OnRefreshListener onRefreshListener;
	private final View header;
	private final View headerContent;
	private final TextView headerText;
	private final TextView updatedText;
	private final int headerHeight;
	private int state = IDLE;
	/**
	 * -1 marks that no pull is tracked, because the gesture began below the first row.
	 */
	private float downY = -1;
	private int listItemHeight;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		headerContent = header.findViewById(R.id.pull_to_refresh_content);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		updatedText = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_height);
		addHeaderView(header, null, false);
		resetHeader();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	/** Height of one row, to tell whether the rows fill the list. */
	public void setListItemHeight(int px) {
		this.listItemHeight = px;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking starts only when position 0, the header, is the first visible row.
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0 && getFirstVisiblePosition() == 0) {
				downY = event.getY();
			}
			if (downY >= 0 && state != REFRESHING) {
				// Half the finger travel, cast to int before the division, so it is whole pixels:
				// down at 10 and a move to 60 gives 25.
				int pulled = (int) (event.getY() - downY) / 2;
				if (pulled > 0) {
					headerContent.setVisibility(View.VISIBLE);
					// Top padding only grows past the header height: with a height of 60 and a
					// pull of 100, the padding is 40.
					header.setPadding(0, Math.max(0, pulled - headerHeight), 0, 0);
					state = pulled >= headerHeight ? RELEASE : PULL;
					headerText.setText(state == RELEASE ? R.string.pull_to_refresh_release_label
							: R.string.pull_to_refresh_pull_label);
				} else if (state != IDLE) {
					resetHeader();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (state == RELEASE) {
				state = REFRESHING;
				header.setPadding(0, 0, 0, 0);
				headerText.setText(R.string.pull_to_refresh_refreshing_label);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
				// The up event is consumed without reaching ListView, so a release never also
				// counts as a row click.
				return true;
			} else if (state == PULL) {
				resetHeader();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/** The refresh is over: shows the text (e.g. the last update time) and hides the header. */
	public void onRefreshComplete(CharSequence lastUpdated) {
		if (lastUpdated != null) {
			updatedText.setText(lastUpdated);
			updatedText.setVisibility(View.VISIBLE);
		} else {
			updatedText.setVisibility(View.GONE);
		}
		onRefreshComplete();
	}

	/** The refresh is over: hides the header. */
	public void onRefreshComplete() {
		resetHeader();
		// rows that fill the list scroll the header out of sight
		int rows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		// Scrolls past the header only if the rows overflow the list: 10 rows of 100 px in an 800
		// px list gives 1000 > 800, so the first row is selected. A listItemHeight left at 0 skips
		// this.
		if (getFirstVisiblePosition() == 0 && listItemHeight > 0 && rows * listItemHeight > getHeight()) {
			setSelection(getHeaderViewsCount());
		}
	}

	private void resetHeader() {
		state = IDLE;
		header.setPadding(0, 0, 0, 0);
		headerContent.setVisibility(View.GONE);
		headerText.setText(R.string.pull_to_refresh_pull_label);
	}
}
