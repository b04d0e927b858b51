package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() {
		Ui.start();
	}

	private static SearchActivity search(String keyword) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the keyword is typed.
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) a.findViewById(R.id.etSearch)).setText(keyword);
		// The click only sends the request, so callers must await the result before reading the
		// grid.
		a.findViewById(R.id.llSearch).performClick();
		return a;
	}

	private static GridView grid(SearchActivity a) {
		return ((PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid_search)).getRefreshableView();
	}

	/** Scrolls the grid to its end and drags it up, as a finger pulls up for more. */
	private static void pullUp(SearchActivity a) {
		PullToRefreshGridView ptr = a.findViewById(R.id.pull_refresh_grid_search);
		GridView grid = ptr.getRefreshableView();
		// Selecting the last item puts the grid at its end, and the await idles the looper so that
		// scroll is laid out before the drag starts.
		grid.setSelection(grid.getCount() - 1);
		Ui.await(() -> true);
		int y = ptr.getHeight() / 2;
		// The finger goes down at mid-height and moves up in steps to 1000 pixels above where it
		// began, then lifts there, so the gesture counts as a pull up for more.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, y }, { MotionEvent.ACTION_MOVE, y - 50 },
				{ MotionEvent.ACTION_MOVE, y - 60 }, { MotionEvent.ACTION_MOVE, y - 1000 }, { MotionEvent.ACTION_UP, y - 1000 } }) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 50, step[1], 0));
		}
	}

	// Job 12: keyword, results grid, next pages on pull up (none past the last), a tap opens the product.
	@Test
	public void searchPagesAndOpensProduct() {
		SearchActivity a = search("e");
		// The expected counts 4, 8 and 10 mean pages of four, with the third page bringing the
		// last two of ten matches.
		Ui.await(() -> grid(a).getAdapter() != null && grid(a).getCount() == 4);
		assertTrue(Ui.texts(grid(a)).startsWith("Linen Shirt\n29.90 $\n"));
		pullUp(a);
		Ui.await(() -> grid(a).getCount() == 8);
		pullUp(a);
		Ui.await(() -> grid(a).getCount() == 10);
		PullToRefreshGridView ptr = a.findViewById(R.id.pull_refresh_grid_search);
		// A pull past the last page still opens the refresh indicator, but it must close with no
		// new items and no toast.
		pullUp(a);
		assertTrue(ptr.isRefreshing());
		Ui.await(() -> !ptr.isRefreshing());
		assertEquals(10, grid(a).getCount());
		assertEquals(0, ShadowToast.shownToastCount());

		// Position 9 is the tenth and last item, and the test expects its product id to be "11".
		grid(a).performItemClick(null, 9, 9);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("11", started.getStringExtra("product_id"));
	}

	// A keyword that matches nothing shows the message and drops the earlier results; a blank one sends
	// nothing, and a pull up then only closes its indicator.
	@Test
	public void noResults() {
		SearchActivity a = search("e");
		Ui.await(() -> grid(a).getCount() == 4);
		((EditText) a.findViewById(R.id.etSearch)).setText("zzz");
		a.findViewById(R.id.llSearch).performClick();
		Ui.await(() -> "No Products Founds...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, grid(a).getCount());

		SearchActivity b = search("  ");
		// An always-true condition just idles the looper once, so any posted work runs before the
		// adapter is checked.
		Ui.await(() -> true);
		assertNull(grid(b).getAdapter());
		pullUp(b);
		PullToRefreshGridView ptr = b.findViewById(R.id.pull_refresh_grid_search);
		Ui.await(() -> !ptr.isRefreshing());
	}
}
