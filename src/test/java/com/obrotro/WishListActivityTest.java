package com.obrotro;

import static com.obrotro.CartActivityTest.follow;
import static com.obrotro.CartActivityTest.logIn;
import static com.obrotro.CartActivityTest.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WishListActivityTest {

	@Before
	public void setUp() {
		Ui.start();
	}

	static void addToWishList(String productId) {
		Activity p = product(productId);
		// Clearing earlier toasts makes the await below match only the toast from this click.
		ShadowToast.reset();
		p.findViewById(R.id.btnAddToWishList).performClick();
		Ui.await(() -> "Added to your wishlist.".equals(ShadowToast.getTextOfLatestToast()));
	}

	static Activity main() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A clickable account tab is taken as the sign that the main screen has finished loading,
		// so callers can click its tabs.
		Ui.await(() -> main.findViewById(R.id.llAccount).isClickable());
		return main;
	}

	// Job 14: Favourite tab and My account's button open it; remove one product, open the other.
	@Test
	public void wishListFromFavouriteAndMyAccount() throws Exception {
		logIn();
		addToWishList("2");
		addToWishList("10");
		Activity main = main();
		main.findViewById(R.id.llFavorite).performClick();
		follow(main, WishListActivity.class);
		main.findViewById(R.id.llAccount).performClick();
		// The account page's button exists only once that page has loaded, so the test waits for
		// it before clicking.
		Ui.await(() -> main.findViewById(R.id.btnMyWishList) != null);
		main.findViewById(R.id.btnMyWishList).performClick();
		Activity wish = follow(main, WishListActivity.class);
		// Rows follow the order the products were added: 2 (Denim Jeans), then 10 (Canvas Tote).
		Ui.await(() -> Ui.texts(wish).contains("Denim Jeans\n39.00 $\nRemove\nCanvas Tote\n18.00 $\nRemove\n"));
		ListView list = wish.findViewById(R.id.lvWishList);
		// Removing row 0 drops Denim Jeans, so Canvas Tote moves to row 0, and the later tap opens
		// product "10".
		list.getChildAt(0).findViewById(R.id.btnWishListRemove).performClick();
		Ui.await(() -> !Ui.texts(wish).contains("Denim Jeans") && Ui.texts(wish).contains("Canvas Tote"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("10", follow(wish, ProductDetailActivity.class).getIntent().getStringExtra("product_id"));
	}

	// Logged out the Favourite tab asks for a login; a new customer's wishlist says it is empty.
	@Test
	public void loggedOutAndEmptyWishList() throws Exception {
		Activity main = main();
		main.findViewById(R.id.llFavorite).performClick();
		// The toast is checked without an await, so the login check happens on the click itself.
		assertEquals("Please login first ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		logIn();
		// The wishlist is built directly here, not reached through the tab.
		Activity wish = Robolectric.buildActivity(WishListActivity.class).setup().get();
		Ui.await(() -> Ui.texts(wish).contains("Your wishlist is empty"));
		assertEquals(0, ((ListView) wish.findViewById(R.id.lvWishList)).getCount());
	}
}
