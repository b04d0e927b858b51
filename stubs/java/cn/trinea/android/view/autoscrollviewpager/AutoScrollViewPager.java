/*
 * Stand-in for the AutoScrollViewPager library, which no registry here serves: a support ViewPager
 * that moves to the next page every interval and wraps round to the first. Only the members the
 * app calls.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private boolean cycle = true;
	private boolean running;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				int item = getCurrentItem() + 1;
				setCurrentItem(item < count ? item : (cycle ? 0 : count - 1));
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		removeCallbacks(next);
		running = true;
		postDelayed(next, interval);
	}

	public boolean isCycle() {
		return cycle;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (running) {
			startAutoScroll();
		}
	}
}
