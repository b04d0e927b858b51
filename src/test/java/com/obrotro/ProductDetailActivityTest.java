/*
 * Tests the product detail screen: name and features, attribute combinations that change price,
 * stock and images, quantity limits, image zoom, the cart, the wishlist, sharing and logout. open
 * builds the screen with a product_id extra and waits for the name, choose sets each attribute
 * spinner the way a user would, and login writes the login state to prefs before the screen reads
 * it. touch builds multi-finger events for the zoom view, and assertMatrix reads the resulting
 * image matrix. Several tests open two screens, and checks on the first still run after the second
 * opens.
 */
package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

	@Before
	public void setUp() {
		Ui.start();
	}

	private static ProductDetailActivity open(String productId) {
		Intent intent = new Intent().putExtra("product_id", productId);
		ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		// A non-empty name shows the product reply has been applied.
		Ui.await(() -> text(a, R.id.tvProductDetailsName).length() > 0);
		return a;
	}

	private static String text(ProductDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(ProductDetailActivity a, int id) {
		a.findViewById(id).performClick();
		Ui.await(() -> true);
	}

	/** Picks a value in each attribute spinner, as the user does. */
	private static void choose(ProductDetailActivity a, String... values) {
		TableLayout table = a.findViewById(R.id.TableLayoutCombinations);
		for (int row = 0; row < values.length; row++) {
			// The spinner is the second child of each attribute row; the values are given in row
			// order.
			Spinner spinner = (Spinner) ((TableRow) table.getChildAt(row)).getChildAt(1);
			for (int i = 0; i < spinner.getCount(); i++) {
				if (spinner.getItemAtPosition(i).equals(values[row])) {
					// Called without the animate flag, unlike the checkout helper, so the
					// selection listener runs as a user's choice does.
					spinner.setSelection(i);
				}
			}
			// Waits after each row, so a row's change is handled before the next row is set.
			Ui.await(() -> true);
		}
	}

	/**
	 * Writes the login state straight to prefs, skipping the login screen; customer "1" is the
	 * known account.
	 */
	private static void login() {
		PrefHandler pref = new PrefHandler(RuntimeEnvironment.getApplication());
		pref.setLogin(true);
		pref.setCusomer_id("1");
	}

	// Job 6: name, category, features (one row a key), one spinner per attribute; a choice changes price, stock and images.
	@Test
	public void showsProductAndChoiceChangesPriceAndStock() {
		ProductDetailActivity a = open("1");
		assertEquals("Linen Shirt", text(a, R.id.tvProductDetailsName));
		assertEquals("Men", text(a, R.id.tvproductDetailsCateName));
		click(a, R.id.llFeturesPlus);
		assertTrue(Ui.texts(a.findViewById(R.id.TableLayout)).contains("Material:\nLinen\nFit:\nRegular"));
		ProductDetailActivity b = open("11");
		click(b, R.id.llFeturesPlus);
		assertTrue(Ui.texts(b.findViewById(R.id.TableLayout)).contains("Material:\nLeather\nVolume:\n20 l"));
		TableLayout table = a.findViewById(R.id.TableLayoutCombinations);
		assertEquals(2, table.getChildCount());
		// Two attribute rows, each with a name and a chosen value.
		assertTrue(Ui.texts(table).matches("Size\n\\w+\nColour\n\\w+\n"));

		choose(a, "M", "White");
		TextView price = a.findViewById(R.id.tvProductDetailsPriceAmmont);
		// M and White is 29.90, with no reduction, so the price is not struck through and the
		// reduced text is empty.
		assertEquals("Price: 29.90$", price.getText().toString());
		assertEquals(0, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		assertEquals("", text(a, R.id.tvProductDetailsReductionPrice));
		assertEquals(View.VISIBLE, a.findViewById(R.id.llQtyCounter).getVisibility());

		// M and Blue is 31.90 but out of stock: the counter hides, the message shows and adding is
		// disabled.
		choose(a, "M", "Blue");
		assertEquals("Price: 31.90$", text(a, R.id.tvProductDetailsPriceAmmont));
		assertEquals(View.GONE, a.findViewById(R.id.llQtyCounter).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvQtyCounterMessage).getVisibility());
		assertFalse(a.findViewById(R.id.btnAddToCart).isEnabled());

		choose(a, "L", "Blue");
		// L and Blue has a reduction: the full price loses its label and is struck through, and
		// 27.90 shows as the price.
		assertEquals("31.90$", price.getText().toString());
		assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("Price: 27.90$", text(a, R.id.tvProductDetailsReductionPrice));
		assertTrue(a.findViewById(R.id.btnAddToCart).isEnabled());
		ViewPager pager = a.findViewById(R.id.viewpager_ProductDetails_Images);
		assertEquals(2, pager.getAdapter().getCount());
		// The indicator is bound to this pager, read through its private field.
		assertSame(pager, ReflectionHelpers.getField(a.findViewById(R.id.ind_productDetais), "mViewPager"));
	}

	// A choice that matches no combination hides the price and shows the message.
	@Test
	public void combinationThatDoesNotExist() {
		ProductDetailActivity a = open("1");
		// S with Blue matches no combination, so the price block hides and the cart button stops
		// taking clicks.
		choose(a, "S", "Blue");
		assertEquals("No Combination Founds...", text(a, R.id.tvNoComboErrorMessage));
		assertEquals(View.VISIBLE, a.findViewById(R.id.llNoCombi_message).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.llPriceDetails).getVisibility());
		assertFalse(a.findViewById(R.id.btnAddToCart).isClickable());

		choose(a, "S", "White");
		assertEquals(View.GONE, a.findViewById(R.id.llNoCombi_message).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.llPriceDetails).getVisibility());
		assertEquals("Price: 29.90$", text(a, R.id.tvProductDetailsPriceAmmont));
	}

	// An unknown product is refused with a message.
	@Test
	public void unknownProductIsNotActive() {
		Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("product_id", "999")).setup();
		Ui.await(() -> "Product is not active".equals(ShadowToast.getTextOfLatestToast()));
	}

	// Job 7: plus and minus, capped by the product's stock (3), then by the chosen combination's (2).
	@Test
	public void quantityIsCappedByStock() {
		ProductDetailActivity a = open("2");
		// Product 2 is reduced from 49.00 to 39.00.
		assertEquals("49.00$", text(a, R.id.tvProductDetailsPriceAmmont));
		assertEquals("Price: 39.00$", text(a, R.id.tvProductDetailsReductionPrice));
		// Minus at 1 stays at 1.
		click(a, R.id.btnMinus);
		assertEquals("1", text(a, R.id.tvProductDetailsQty_p_m));
		click(a, R.id.btnPlus);
		click(a, R.id.btnPlus);
		assertEquals("3", text(a, R.id.tvProductDetailsQty_p_m));
		// At the product stock of 3, plus keeps 3 and shows the stock toast.
		click(a, R.id.btnPlus);
		assertEquals("3", text(a, R.id.tvProductDetailsQty_p_m));
		assertEquals("No more of this product is in stock.", ShadowToast.getTextOfLatestToast());
		click(a, R.id.btnMinus);
		assertEquals("2", text(a, R.id.tvProductDetailsQty_p_m));

		ProductDetailActivity b = open("1");
		// L and Blue holds only 2, and choosing M and White resets the quantity to 1.
		choose(b, "L", "Blue");
		click(b, R.id.btnPlus);
		click(b, R.id.btnPlus);
		assertEquals("2", text(b, R.id.tvProductDetailsQty_p_m));
		choose(b, "M", "White");
		assertEquals("1", text(b, R.id.tvProductDetailsQty_p_m));
	}

	// Job 8: a tap on a product image opens it; one finger drags it, two fingers pinch it.
	@Test
	public void imageTapOpensZoomableImage() {
		ProductDetailActivity a = open("2");
		ViewPager pager = a.findViewById(R.id.viewpager_ProductDetails_Images);
		pager.setCurrentItem(1);
		Ui.await(() -> true);
		// Child 1 of the pager is taken as page 1's view; the image URL sent ends with the second
		// image's path.
		pager.getChildAt(1).findViewById(R.id.productDetailsImage).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra("image").endsWith("/img/denim-jeans-2.png"));

		ImageDetailsActivity image = Robolectric.buildActivity(ImageDetailsActivity.class, started).setup().get();
		ImageView view = image.findViewById(R.id.image);
		Ui.await(() -> view.getDrawable() != null);
		// A one-finger drag from (10,10) to (40,50) moves the image by (30,40) at scale 1.
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, MotionEvent.ACTION_MOVE, 40, 50);
		touch(view, MotionEvent.ACTION_UP, 40, 50);
		assertMatrix(view, 1f, 30f, 40f);
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		// The pointer index 1 is shifted into the action, so the second finger at (200,100) goes
		// down.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		touch(view, MotionEvent.ACTION_MOVE, 75, 100, 225, 100);
		// The fingers spread from 100 to 150 apart, a scale of 1.5 about their midpoint (150,100):
		// x = 150 + (30 - 150) × 1.5 = -30, y = 100 + (40 - 100) × 1.5 = 10.
		assertMatrix(view, 1.5f, -30f, 10f);
	}

	private static void touch(View view, int action, float... xy) {
		// Values come in x,y pairs, one per finger, with ids 0 to n-1; an odd last value is
		// dropped.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0, with unit precision and no meta state, device, edge flags or
		// source.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static void assertMatrix(ImageView view, float scale, float dx, float dy) {
		float[] v = new float[9];
		// The nine matrix values are compared within 0.001 for scale and both translations.
		view.getImageMatrix().getValues(v);
		assertEquals(scale, v[Matrix.MSCALE_X], 0.001);
		assertEquals(dx, v[Matrix.MTRANS_X], 0.001);
		assertEquals(dy, v[Matrix.MTRANS_Y], 0.001);
	}

	// Job 9: a product not for order is refused; the first product makes a new cart, the next one is merged into it; the badge counts lines.
	@Test
	public void addToNewCartThenExistingCart() {
		ProductDetailActivity sweater = open("3");
		click(sweater, R.id.btnAddToCart);
		// Product 3 can't be ordered, so no cart id is stored.
		assertEquals("This product is not available.", ShadowToast.getTextOfLatestToast());
		assertTrue(new PrefHandler(sweater).getCart_id().isEmpty());
		ProductDetailActivity a = open("2");
		// The badge stays hidden until something is in the cart.
		assertEquals(View.GONE, a.findViewById(R.id.cart_Count).getVisibility());
		click(a, R.id.btnAddToCart);
		Ui.await(() -> "1".equals(text(a, R.id.cart_Count)));
		assertEquals("Your cart has been updated.", ShadowToast.getTextOfLatestToast());
		assertFalse(new PrefHandler(a).getCart_id().isEmpty());

		ProductDetailActivity b = open("1");
		// A newly opened screen reads the badge count the first add left.
		assertEquals("1", text(b, R.id.cart_Count));
		choose(b, "M", "White");
		click(b, R.id.btnAddToCart);
		// A second distinct product makes the badge 2.
		Ui.await(() -> "2".equals(text(b, R.id.cart_Count)));
		click(b, R.id.btnAddToCart);
		// Adding the same combination again shows a fourth toast while the badge stays at 2.
		Ui.await(() -> ShadowToast.shownToastCount() == 4);
		assertEquals("2", text(b, R.id.cart_Count));
	}

	// Job 10: the wishlist needs a login.
	@Test
	public void addToWishlistNeedsLogin() {
		ProductDetailActivity a = open("2");
		assertEquals(View.GONE, a.findViewById(R.id.llLogoutProductDetail).getVisibility());
		click(a, R.id.btnAddToWishList);
		assertEquals("Please login first", ShadowToast.getTextOfLatestToast());

		login();
		// The login is read at the click, so the same screen now adds to the wishlist; the toast
		// count of 2 confirms a new toast.
		click(a, R.id.btnAddToWishList);
		Ui.await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Added to your wishlist.", ShadowToast.getTextOfLatestToast());
	}

	// Job 11: share sends the product's description as plain text.
	@Test
	public void shareSendsDescription() {
		ProductDetailActivity a = open("2");
		click(a, R.id.btnShare);
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		// The description is sent as it stands, HTML tags included.
		assertEquals("<p>Straight jeans of heavy cotton denim.</p>", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	// Job 21: logout from the product screen clears the login and opens the login screen.
	@Test
	public void logoutFromProductScreen() {
		login();
		ProductDetailActivity a = open("2");
		// The logout row shows because login() ran before the screen was opened.
		assertEquals(View.VISIBLE, a.findViewById(R.id.llLogoutProductDetail).getVisibility());
		click(a, R.id.llLogoutProductDetail);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure want to logout?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.await(() -> true);
		assertFalse(new PrefHandler(a).get_isLogin());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
