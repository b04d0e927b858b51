/*
 * Drives checkout through Robolectric: the billing and shipping address form, the carrier list,
 * the payment web page, form validation and logout from the address screen. The static helpers
 * type into fields, pick spinner items, wait for the country spinner, fill the billing form and
 * answer dialogs. The tests chain them, moving to each next activity through the intent the
 * previous one started (follow, from CartActivityTest). countriesIn must come before fillBilling,
 * because choosing a country only fills the state spinner once the country listener is attached.
 */
package com.obrotro;

import static com.obrotro.CartActivityTest.addToCart;
import static com.obrotro.CartActivityTest.follow;
import static com.obrotro.CartActivityTest.logIn;
import static com.obrotro.CartActivityTest.openCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrotro.beans.AppUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Paid;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

	@Before
	public void setUp() {
		Ui.start();
	}

	/**
	 * Sets the field's text directly, with no key events, so the value is in place before any
	 * button is clicked.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Picks an item as the dropdown does (Robolectric's setSelection(int) would also call the listener at once). */
	static void select(Activity a, int id, String item) {
		Spinner s = a.findViewById(id);
		// Compares each entry with equals; if none matches, nothing is selected and the wait below
		// never succeeds.
		for (int i = 0; i < s.getCount(); i++) {
			if (item.equals(s.getItemAtPosition(i))) {
				s.setSelection(i, false);
			}
		}
		// Confirms the spinner reports the item as selected before the caller moves on to a
		// dependent spinner.
		Ui.await(() -> item.equals(s.getSelectedItem()));
	}

	/** Waits for the billing form with its countries, and for its country listener (attached in a post). */
	static Activity countriesIn(Activity address) {
		// Needs all three at once: the spinner is inflated, it holds more than one entry, and its
		// listener is attached, so that a later country choice can load states.
		Ui.await(() -> address.findViewById(R.id.spCountry) != null && ((Spinner) address.findViewById(R.id.spCountry)).getCount() > 1
				&& ((Spinner) address.findViewById(R.id.spCountry)).getOnItemSelectedListener() != null);
		return address;
	}

	static void fillBilling(Activity address) {
		type(address, R.id.etAddressFName, "Tom");
		type(address, R.id.etAddressLName, "Four");
		type(address, R.id.etAddressLine1, "1 Main St");
		type(address, R.id.etAddressCityTown, "Montreal");
		type(address, R.id.etAddressPostCode, "H2X 1Y4");
		type(address, R.id.etAddressPhone, "555 0100");
		select(address, R.id.spCountry, "Canada");
		// Choosing Canada loads its states; the spinner must hold 3 entries before Quebec can be
		// found in it.
		Ui.await(() -> ((Spinner) address.findViewById(R.id.spState)).getCount() == 3);
		select(address, R.id.spState, "Quebec");
	}

	/** Waits for the dialog that says text and presses one of its buttons. */
	static void press(String text, int button) {
		// Matches on a substring of all the dialog's texts, and only on the latest dialog, which
		// must still be showing.
		Ui.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& Ui.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains(text));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Ui.await(() -> true);
	}

	// Jobs 23-25: addresses (same address box), a carrier, the payment page and the order check.
	@Test
	public void addressShippingPayment() throws Exception {
		// Logs in, adds one of product "2" and opens the cart, using the cart test's helpers.
		logIn();
		Activity cart = openCart(addToCart("2", 1));
		cart.findViewById(R.id.btnCartCheckout).performClick();
		Activity address = countriesIn(follow(cart, AddressActivity.class));
		fillBilling(address);
		address.findViewById(R.id.btnAddressShipping).performClick();
		Ui.await(() -> address.findViewById(R.id.cbShippingSameAddress) != null);
		// Ticking the box copies billing into shipping; the text check below finds the copied last
		// name, line, country, state and city together.
		address.findViewById(R.id.cbShippingSameAddress).performClick();
		Ui.await(() -> Ui.texts(address).contains("Four\n1 Main St\nCanada\nQuebec\nMontreal\n"));
		address.findViewById(R.id.btnAddressNext).performClick();
		Ui.await(() -> "Your addresses have been saved.".equals(ShadowToast.getTextOfLatestToast()));
		Activity shipping = follow(address, ShippingActivity.class);
		Ui.await(() -> Ui.texts(shipping).contains("Pick up in store\n0.00\nCourier, 2 days\n7.00\nExpress, next day\n15.00\n"));
		ListView carriers = shipping.findViewById(R.id.lvShipping);
		// Picks the second carrier, "Courier, 2 days" at 7.00; the next check shows the first
		// radio button is cleared, so only one carrier stays chosen.
		carriers.getChildAt(1).findViewById(R.id.rbShipping).performClick();
		Ui.await(() -> !((RadioButton) carriers.getChildAt(0).findViewById(R.id.rbShipping)).isChecked()
				&& ((RadioButton) carriers.getChildAt(1).findViewById(R.id.rbShipping)).isChecked());
		shipping.findViewById(R.id.btnShippingNext).performClick();
		Ui.await(() -> "Carrier saved.".equals(ShadowToast.getTextOfLatestToast()));
		// A cart screen built after the carrier is saved shows the 7.00 shipping; it must also be
		// finished once the order completes.
		Activity newCart = Robolectric.buildActivity(CartActivity.class).setup().get();
		Ui.await(() -> Ui.texts(newCart).contains("Total shipping: 7.00 $"));
		Activity payment = follow(shipping, PaymentActivity.class);
		String cartId = new PrefHandler(payment).getCart_id();
		WebView page = payment.findViewById(R.id.webViewPayments);
		// The payment page loads URL_PAYMENT with the cart id appended.
		assertEquals(AppUrl.URL_PAYMENT + cartId, shadowOf(page).getLastLoadedUrl());
		// Starting a load of URL_BACKTOAPP in the page brings up the back confirmation.
		shadowOf(page).getWebViewClient().onPageStarted(page, AppUrl.URL_BACKTOAPP, null);
		// Each way out (the page, the back key, the back button) asks first, and No keeps the
		// payment screen open.
		press("Are you sure want to back?", AlertDialog.BUTTON_NEGATIVE);
		payment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		payment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		press("Are you sure want to Cancel order?", AlertDialog.BUTTON_NEGATIVE);
		payment.findViewById(R.id.llBackPayment).performClick();
		press("Your order is not complete", AlertDialog.BUTTON_NEGATIVE);
		assertFalse(payment.isFinishing());
		// After the cart is marked paid on the server, the same back button shows "Order complete"
		// instead of the unfinished-order message.
		Paid.mark(cartId);
		payment.findViewById(R.id.llBackPayment).performClick();
		press("Order complete", AlertDialog.BUTTON_POSITIVE);
		// Yes closes the whole checkout chain and starts MainActivity; the login stays while the
		// cart id is cleared.
		assertTrue(payment.isFinishing() && shipping.isFinishing() && address.isFinishing() && newCart.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
		PrefHandler pref = new PrefHandler(payment);
		assertTrue(pref.get_isLogin() && pref.getCart_id().isEmpty());
	}

	// Next lists what the forms lack: all billing fields, then the shipping ones.
	@Test
	public void addressValidation() {
		// Built directly, without a login, since only the form's checks are exercised.
		Activity address = countriesIn(Robolectric.buildActivity(AddressActivity.class).setup().get());
		address.findViewById(R.id.btnAddressNext).performClick();
		TextView error = address.findViewById(R.id.tvAddressErrorMessage);
		// Messages come in a fixed order, each with a leading space and a trailing newline, and
		// all eight billing ones show on an empty form.
		assertEquals(" Enter Billing FirstName\n Enter Billing LastName\n Enter Billing Address\n Select Billing Country\n"
				+ " Select Billing State\n Enter Billing PostCode\n Enter Billing City\n Enter Billing Phone Number\n", error.getText().toString());
		fillBilling(address);
		address.findViewById(R.id.btnAddressShipping).performClick();
		Ui.await(() -> address.findViewById(R.id.cbShippingSameAddress) != null);
		type(address, R.id.etShipingFName, "Ann");
		address.findViewById(R.id.btnAddressNext).performClick();
		// With billing complete and only the shipping first name typed, just the seven remaining
		// shipping messages show.
		assertEquals(" Enter Shipping LastName\n Enter Shipping Address\n Select Shipping Country\n Select Shipping State\n"
				+ " Enter Shipping PostCode\n Enter Shipping City\n Enter Shipping Phone Number\n", error.getText().toString());
		assertNull(shadowOf(address).getNextStartedActivity());
		((Spinner) address.findViewById(R.id.spShippingCountry)).setSelection(2, false); // Canada
		address.findViewById(R.id.btnAddressBilling).performClick(); // left while its states load
		// The shipping states of Canada still arrive and are stored under "size1" = 3, even though
		// the screen moved to billing before they loaded.
		Ui.await(() -> address.getSharedPreferences("array_state_shipping", 0).getInt("size1", 0) == 3);
	}

	// Job 21: Logout on the address screen clears the login and goes to LoginActivity.
	@Test
	public void logoutFromAddressScreen() throws Exception {
		logIn();
		// Built so the test can check that logging out also finishes this cart screen.
		Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		Activity address = countriesIn(Robolectric.buildActivity(AddressActivity.class).setup().get());
		address.findViewById(R.id.llLogoutAddress).performClick();
		press("Are you sure want to logout?", AlertDialog.BUTTON_POSITIVE);
		assertFalse(new PrefHandler(address).get_isLogin());
		assertTrue(address.isFinishing() && cart.isFinishing());
		// follow asserts that the next started intent targets LoginActivity.
		follow(address, LoginActivity.class);
	}
}
