/*
 * Robolectric tests of CartActivity against the server. Products are added from
 * ProductDetailActivity, the cart is opened from the product's bag icon, and the tests check line
 * texts, totals, quantity changes, removal, vouchers and where checkout leads. addToCart waits on
 * the cart count in PrefHandler, which counts lines rather than units, so each call passes the
 * total number of lines expected after it. follow takes the intent an activity started and builds
 * the next activity from it, so the extras arrive exactly as the app set them.
 */
package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.obrotro.beans.AppUrl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

	@Before
	public void setUp() {
		Ui.start();
	}

	/** Opens the product screen and adds the product (first combination shown) to the cart. */
	static Activity addToCart(String productId, int lines) {
		Activity p = product(productId);
		p.findViewById(R.id.btnAddToCart).performClick();
		// The condition compares against the total line count, so adding a second product passes
		// 2, not 1.
		Ui.await(() -> new PrefHandler(p).getCart_Counts() == lines);
		return p;
	}

	static Activity product(String productId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_id", productId);
		Activity p = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
		// Qty is awaited as the sign that the product's details have loaded and the add button can
		// be used.
		Ui.await(() -> Ui.texts(p).contains("Qty"));
		return p;
	}

	/** Follows the intent the app started: the next started activity must be of that class. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity takes the intent off the queue, so each started activity can be
		// followed only once. The class check fails the test if the app opened some other screen.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	static Activity openCart(Activity product) {
		MainActivityTest.tap(product.findViewById(R.id.imProductDetailBag));
		Activity cart = follow(product, CartActivity.class);
		Ui.await(() -> Ui.texts(cart).contains("Total:"));
		return cart;
	}

	/** Registers a new customer (setup) and logs in through LoginActivity, which goes on to the addresses. */
	static void logIn() throws Exception {
		// nanoTime keeps the address new. news and special are sent as the strings "0" here, where
		// AccountTest sends booleans.
		String email = "t4." + System.nanoTime() + "@example.com";
		JSONObject c = new JSONObject().put("title", "Mr").put("firstname", "Tom").put("lastname", "Four")
				.put("email", email).put("password", "secret123").put("news", "0").put("special", "0");
		new JsonParser().makeHttpRequest(AppUrl.URL_REGISTOR, "POST", new JSONObject().put("registercustomer", c).toString());
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etLoginEmail)).setText(email);
		((EditText) login.findViewById(R.id.etLoginPassword)).setText("secret123");
		login.findViewById(R.id.btnLogin).performClick();
		// A successful login finishes LoginActivity. The intent it started is then taken off its
		// queue without being built, so only the stored login state is left for the cart to read.
		Ui.await(login::isFinishing);
		shadowOf(login).getNextStartedActivity();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// This is for clicks that send a request: the wait holds until the latest dialog, the
		// progress dialog, is no longer showing, so the reply has been applied.
		Ui.await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	// Job 13: lines with totals, a quantity change, a removal, a voucher and checkout both ways.
	@Test
	public void cartFromBagIcon() throws Exception {
		addToCart("2", 1);
		Activity cart = openCart(addToCart("4", 2));
		String shown = Ui.texts(cart);
		// Denim Jeans at 39.00 plus a size L T-shirt at 10.00 gives Total products 49.00.
		assertTrue(shown, shown.contains("Denim Jeans\n39.00 $\n1\n") && shown.contains("Cotton T-Shirt\nSize: L\n10.00 $\n1\n")
				&& shown.contains("Total products: 49.00 $"));
		ListView lines = cart.findViewById(R.id.lvCart);
		lines.getChildAt(0).findViewById(R.id.imCartItemPlus).performClick();
		// Plus on the first row raises its quantity to 2: 2 × 39.00 + 10.00 = 88.00.
		Ui.await(() -> Ui.texts(cart).contains("Denim Jeans\n39.00 $\n2\n") && Ui.texts(cart).contains("Total: 88.00 $"));
		lines.getChildAt(1).findViewById(R.id.btnCartItemRemove).performClick();
		// Removing the second row leaves 2 × 39.00 = 78.00, and the stored count drops to one
		// line.
		Ui.await(() -> Ui.texts(cart).contains("Total: 78.00 $"));
		assertFalse(Ui.texts(cart).contains("Cotton"));
		assertEquals(1, new PrefHandler(cart).getCart_Counts());
		((EditText) cart.findViewById(R.id.etVoucherCode)).setText("SAVE5");
		cart.findViewById(R.id.btnApplyVoucher).performClick();
		// A 5.00 voucher takes the total from 78.00 to 73.00.
		Ui.await(() -> Ui.texts(cart).contains("Total vouchers: 5.00 $\nTotal: 73.00 $"));
		cart.findViewById(R.id.btnCartCheckout).performClick();
		// While logged out, checkout leads to LoginActivity. Once logIn has stored a session, the
		// same button on the same cart leads to AddressActivity.
		follow(cart, LoginActivity.class);
		logIn();
		cart.findViewById(R.id.btnCartCheckout).performClick();
		follow(cart, AddressActivity.class);
	}

	// No cart yet, an empty voucher field, an unknown voucher refused, the last line removed.
	@Test
	public void emptyCartAndRefusedVoucher() {
		// A CartActivity opened before anything has been added shows the empty-cart text.
		assertTrue(Ui.texts(Robolectric.buildActivity(CartActivity.class).setup().get()).contains("Your cart is empty"));
		Activity cart = openCart(addToCart("2", 1));
		EditText voucher = cart.findViewById(R.id.etVoucherCode);
		// The empty-field check sets its error without a request, so a plain performClick is
		// enough. An unknown code needs the request, so the helper click waits for the progress
		// dialog to close.
		cart.findViewById(R.id.btnApplyVoucher).performClick();
		assertEquals("Enter Voucher Code", voucher.getError().toString());
		voucher.setText("NOSUCHCODE");
		click(cart, R.id.btnApplyVoucher);
		assertEquals("This voucher code does not exist.", ShadowToast.getTextOfLatestToast());
		// A refused voucher leaves vouchers at 0.00 and the total at 39.00 for the one unit of
		// product 2.
		assertTrue(Ui.texts(cart).contains("Total vouchers: 0.00 $\nTotal: 39.00 $"));
		((ListView) cart.findViewById(R.id.lvCart)).getChildAt(0).findViewById(R.id.btnCartItemRemove).performClick();
		// Removing the only line brings back the empty-cart text and sets the stored count to 0.
		Ui.await(() -> Ui.texts(cart).contains("Your cart is empty"));
		assertEquals(0, new PrefHandler(cart).getCart_Counts());
	}
}
