/*
 * Tests MainActivity's home screen: banners and indicator, product rows, bottom bar, the More
 * popup and its CMS pages, logout, the back key and the offline message. The static helpers are
 * used by other screen tests as well: home builds the activity and waits for the home content,
 * tapRow clicks an adapter row, tap sends a real touch to the window, and noNetwork marks every
 * network as down. Tests reach popups, dialogs and started intents through Robolectric's shadows
 * instead of the UI.
 */
package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		Ui.start();
	}

	static MainActivity home() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for both the home fragment in the frame and the "Best sellers" text, so callers
		// see the loaded rows and not an empty layout.
		Ui.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragments
				&& Ui.texts(main).contains("Best sellers"));
		return main;
	}

	static void noNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Replaces each network the manager reports with a disconnected one of the same type, so
		// every connectivity check finds no network.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
		}
	}

	static void tapRow(AdapterView<?> list, int position) {
		// The child index is the position minus the first visible position, so the row must be on
		// screen: with first visible 2, position 3 is child 1.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}

	/** A finger's tap on the middle of a view, sent to the window as the screen sends it. */
	static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The window location plus half the size gives the centre: a 80x40 view at (100,200) is
		// tapped at (140,220).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Sent to the root so the touch travels down the view tree as a real one does, and any
		// parent that intercepts it gets the chance.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Ui.await(() -> true);
	}

	@Test // banners with indicator, the home rows, bottom bar and More popup after the reply
	public void homeShowsBannersRowsAndMorePopup() {
		MainActivity main = home();
		ViewPager pager = main.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		((CirclePageIndicator) main.findViewById(R.id.indicator)).setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());
		String texts = Ui.texts(main);
		assertTrue(texts, texts.contains("New arrivals\nLinen Shirt\n29.90 $\nSummer Dress"));
		assertTrue(texts, texts.contains("On sale\nDenim Jeans\n49.00 $\n39.00 $"));
		// The fourth and fifth home rows stay hidden with this reply.
		assertEquals(View.GONE, main.findViewById(R.id.llListViewSlider4).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.llListViewSlider5).getVisibility());
		for (int id : new int[] { R.id.llHome, R.id.llAccount, R.id.llMore, R.id.imBagMainActivity }) {
			assertTrue(main.findViewById(id).isClickable());
		}
		// A touch on the More icon opens the popup, whose three rows load afterwards.
		tap(main.findViewById(R.id.imMore));
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		Ui.await(() -> ((ListView) popup.getContentView().findViewById(R.id.lv22)).getChildCount() == 3);
		assertEquals("About us\nDelivery\nTerms and conditions\n", Ui.texts(popup.getContentView()));
		// turned: the reply to the new screen keeps the restored home as the only one in the frame
		ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
		Ui.await(() -> turned.get().llMore.isClickable());
		// After recreation the frame must still hold a single child, not a second home added by
		// the reply.
		turned.recreate();
		Ui.await(() -> turned.get().llMore.isClickable());
		assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.content_frame)).getChildCount());
	}

	@Test // a product of a home row opens the product screen
	public void homeRowOpensProduct() {
		MainActivity main = home();
		// The second product of the second row carries product id "11" in the started intent.
		tapRow(main.findViewById(R.id.hlvProductList2), 1);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("11", started.getStringExtra("product_id"));
	}

	@Test // a row of the More popup opens its page in CmsActivity; an unknown page is refused
	public void morePopupRowOpensCmsPage() {
		MainActivity main = home();
		main.findViewById(R.id.llMore).performClick();
		ListView rows = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv22);
		Ui.await(() -> rows.getChildCount() == 3);
		tapRow(rows, 1);
		Intent started = shadowOf(main).getNextStartedActivity();
		CmsActivity cms = Robolectric.buildActivity(CmsActivity.class, started).setup().get();
		ShadowWebView web = shadowOf((WebView) cms.findViewById(R.id.webViewCms));
		Ui.await(() -> web.getLastLoadDataWithBaseURL() != null);
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Orders leave our warehouse"));
		assertTrue(Ui.texts(cms).contains("Delivery"));

		// A page name with no content gives a toast and loads nothing into the web view.
		Intent unknown = new Intent(main, CmsActivity.class).putExtra("cms_values", "Careers");
		CmsActivity none = Robolectric.buildActivity(CmsActivity.class, unknown).setup().get();
		Ui.await(() -> "This page does not exist.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf((WebView) none.findViewById(R.id.webViewCms)).getLastLoadDataWithBaseURL());
	}

	@Test // logout from the main screen hides the logout row and the badge and shows home
	public void logoutFromMainScreen() {
		// Set before the activity is built, so the logout row and the badge show from the start.
		PrefHandler pref = new PrefHandler(RuntimeEnvironment.getApplication());
		pref.setLogin(true);
		pref.setCart_Counts(2);
		MainActivity main = home();
		View logout = main.findViewById(R.id.llLogout);
		View badge = main.findViewById(R.id.cart_Count_Main);
		assertEquals(View.VISIBLE, logout.getVisibility());
		assertEquals(View.VISIBLE, badge.getVisibility());
		main.findViewById(R.id.llAccount).performClick();
		Ui.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyAccount);
		logout.performClick();
		// Yes in the logout dialog clears the login and returns to home, hiding the row and the
		// badge.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragments);
		assertEquals(View.GONE, logout.getVisibility());
		assertEquals(View.GONE, badge.getVisibility());
		assertFalse(pref.get_isLogin());
	}

	@Test // the back key asks before leaving; No stays, Yes finishes
	public void backKeyAsksBeforeExit() {
		MainActivity main = home();
		// Only a key down is sent; it alone brings up the exit question.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("Do you want to exit from app?"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Ui.await(() -> !dialog.isShowing());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.await(() -> main.isFinishing());
	}

	@Test // without a network a home product is not opened and the message shows
	public void noNetworkMessageOnHomeProduct() {
		MainActivity main = home();
		// Cut after home has loaded, so only the product tap meets the missing network.
		noNetwork(main);
		tapRow(main.findViewById(R.id.hlvProductList1), 0);
		assertEquals("Please Check Network Connection!!! ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
