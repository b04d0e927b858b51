package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Before
	public void setUp() {
		Ui.start();
	}

	/** Opens the drawer with the nav icon, expands a group and taps one of its rows (row 0 is the parent). */
	static void openCategory(MainActivity main, int group, int row) {
		View screen = main.getWindow().getDecorView();
		main.findViewById(R.id.llnav_icon).performClick();
		settle(screen);
		ExpandableListView drawer = main.findViewById(R.id.lvExp);
		MainActivityTest.tapRow(drawer, group);
		Ui.await(() -> drawer.getChildCount() > group + 1 + row);
		MainActivityTest.tapRow(drawer, group + 1 + row);
		settle(screen);
		Ui.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CategoryFragments);
	}

	/** The All tab's fragment of the category shown. */
	static FragmentAll allTab(MainActivity main) {
		return tab(main, FragmentAll.class);
	}

	/** The fragment of the given tab of the category shown. */
	static FragmentAll tab(MainActivity main, Class<? extends FragmentAll> type) {
		Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		Ui.await(() -> tabs.getChildFragmentManager().getFragments().size() > 0);
		for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
			if (f.getClass() == type) {
				return (FragmentAll) f;
			}
		}
		throw new AssertionError("no such tab");
	}

	static GridView grid(FragmentAll tab) {
		return ((PullToRefreshGridView) tab.getView().findViewById(R.id.pull_refresh_grid)).getRefreshableView();
	}

	/** Scrolls the grid to its end, drags it up from its bottom and lets the pull indicator settle. */
	static void pullUp(View ptr, GridView grid) {
		grid.setSelection(grid.getCount() - 1);
		Ui.await(() -> !grid.isLayoutRequested());
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() - 10;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
		settle(ptr.getRootView());
	}

	/** Runs a second of frames, drawing the screen each time (the drawer slides in draw). */
	static void settle(View screen) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			screen.draw(canvas);
		}
	}

	@Test // the nav icon opens the drawer, a group expands, a row opens that category's four tabs
	public void drawerRowOpensCategoryTabs() {
		MainActivity main = MainActivityTest.home();
		View screen = main.getWindow().getDecorView();
		DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
		ExpandableListView drawer = main.findViewById(R.id.lvExp);
		MainActivityTest.tap(main.findViewById(R.id.nav_Icon));
		settle(screen);
		assertTrue(drawerLayout.isDrawerOpen(drawer));
		assertEquals("Clothes\nAccessories\n", Ui.texts(drawer));
		MainActivityTest.tapRow(drawer, 0);
		Ui.await(() -> drawer.getChildCount() == 5);
		assertEquals("Clothes\nClothes\nMen\nWomen\nAccessories\n", Ui.texts(drawer));
		MainActivityTest.tapRow(drawer, 3);
		settle(screen);
		assertFalse(drawerLayout.isDrawerOpen(drawer));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CategoryFragments);
		assertEquals("Women", ((TextView) main.findViewById(R.id.appname)).getText().toString());
		PagerAdapter tabs = ((ViewPager) main.findViewById(R.id.viewpagerCategory)).getAdapter();
		assertEquals(4, tabs.getCount());
		assertEquals("All Popular Price Refine", tabs.getPageTitle(0) + " " + tabs.getPageTitle(1) + " "
				+ tabs.getPageTitle(2) + " " + tabs.getPageTitle(3));
		Ui.await(() -> Ui.texts(grid(allTab(main))).contains("Pleated Skirt"));
		openCategory(main, 1, 0);
		assertEquals("Accessories", ((TextView) main.findViewById(R.id.appname)).getText().toString());
		Ui.await(() -> Ui.texts(grid(allTab(main))).contains("Canvas Tote"));
	}

	@Test // a category's grid, pull up loads the next page, the last page loads nothing more, a tap opens a product
	public void categoryGridPagesAndOpensProduct() {
		MainActivity main = MainActivityTest.home();
		openCategory(main, 0, 1);
		FragmentAll all = allTab(main);
		GridView grid = grid(all);
		Ui.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4 && grid.getChildCount() == 4);
		ViewPager tabs = main.findViewById(R.id.viewpagerCategory);
		tabs.setCurrentItem(1); // each tab pages on its own counter: Popular's pull leaves All on page 1
		FragmentAll popular = tab(main, FragmentPopuler.class);
		pullUp(popular.getView().findViewById(R.id.pull_refresh_grid), grid(popular));
		Ui.await(() -> grid(popular).getAdapter().getCount() == 6);
		tabs.setCurrentItem(0);
		View ptr = all.getView().findViewById(R.id.pull_refresh_grid);
		pullUp(ptr, grid);
		Ui.await(() -> grid.getAdapter().getCount() == 6);
		grid.setSelection(5);
		Ui.await(() -> Ui.texts(grid).contains("Chino Trousers\n39.00 $\nRain Jacket\n89.00 $"));
		pullUp(ptr, grid);
		Ui.await(() -> !((PullToRefreshGridView) ptr).isRefreshing());
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals(2, all.bean.page);
		MainActivityTest.tapRow(grid, 4);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("5", started.getStringExtra("product_id"));
	}

	@Test // an empty category says so and shows no products
	public void emptyCategorySaysNoProducts() {
		MainActivity main = MainActivityTest.home();
		openCategory(main, 1, 2);
		assertEquals("Stationery", ((TextView) main.findViewById(R.id.appname)).getText().toString());
		Ui.await(() -> "No Products Founds...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, grid(allTab(main)).getCount());
		View ptr = allTab(main).getView().findViewById(R.id.pull_refresh_grid);
		pullUp(ptr, grid(allTab(main))); // total pages "null": the pull only closes
		Ui.await(() -> !((PullToRefreshGridView) ptr).isRefreshing());
	}
}
