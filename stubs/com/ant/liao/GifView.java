/*
 * Stand-in for the third-party GIF view com.ant.liao.GifView, which no served package has. Written
 * from its callers: a View that plays a GIF file with android.graphics.Movie; showAnimation()
 * starts playing.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

	private Movie movie;
	private long startTime;
	private boolean playing;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads the GIF file to play; shows its first frame. */
	public void setGifFile(String path) {
		movie = Movie.decodeFile(path);
		playing = false;
		requestLayout();
		invalidate();
	}

	/** Starts playing from the first frame. */
	public void showAnimation() {
		startTime = SystemClock.uptimeMillis();
		playing = true;
		invalidate();
	}

	public void stop() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(movie.width(), movie.height());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		int duration = movie.duration();
		movie.setTime(playing && duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
		movie.draw(canvas, 0, 0);
		if (playing) {
			invalidate();
		}
	}
}
