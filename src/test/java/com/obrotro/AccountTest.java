/*
 * Robolectric tests that drive the account screens of MainActivity end to end against the server:
 * login, registration, forgotten password, profile editing and password change. Each test builds a
 * fresh MainActivity, waits for HomeFragments in content_frame, then reaches a form through the
 * Account tab. Most accounts come from customer(), which registers a new address on every call
 * through the same JSON API the app uses, so tests don't depend on one another's server state.
 * Some tests instead expect one fixed example address to be registered already. Helpers click and
 * then idle the main looper, so that validation errors and fragment changes are in place before an
 * assertion, while replies that arrive later are awaited by condition.
 */
package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obrotro.beans.AppUrl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		Ui.start();
	}

	/** A customer of its own on the server (Mr Tom Test, newsletter, no offers), password secret123. */
	static String customer() throws Exception {
		// System.nanoTime in the local part gives each call an address the server hasn't seen, so
		// a rerun doesn't meet the taken-email refusal.
		String email = "t+" + System.nanoTime() + "@Mail.Example-2.co.uk";
		// The body uses unquoted keys and values, which the lenient parser of org.json accepts.
		// true and false come out as booleans, and the other unquoted values come out as strings.
		post(AppUrl.URL_REGISTOR, "{registercustomer:{title:Mr,firstname:Tom,lastname:Test,email:'" + email
				+ "',password:secret123,news:true,special:false}}");
		return email;
	}

	static JSONObject post(String url, String body) throws Exception {
		// Parsing the text and then calling toString turns the lenient form into strict JSON
		// before it is handed to makeHttpRequest.
		return new JsonParser().makeHttpRequest(url, "POST", new JSONObject(body).toString());
	}

	/** The latest dialog the app shows, once a reply (not the progress) is up. */
	static AlertDialog dialog() {
		// ProgressDialog is a subclass of AlertDialog, so without the second check the progress
		// dialog shown during a request would count as the reply. The showing check skips a dialog
		// that has already been dismissed.
		Ui.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog d) {
		// Joins title and message as "title: message", the form the assertions compare against,
		// for example "Success!!: Your account has been created."
		return shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
	}

	static void close(AlertDialog d) {
		// Clicking the positive button dismisses the dialog. The idle that follows runs whatever
		// that click posted, such as the switch back to LoginFragment after registration, before
		// the caller asserts.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Touches a field, picks a date in the picker it opens and returns the field's text. */
	static String pickDate(EditText field, float x, int year, int month, int day) {
		// A down event and an up event together make one touch. x chooses where along the field
		// the touch lands, and y is fixed at 5.
		field.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 5, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 5, 0));
		DatePickerDialog picker = (DatePickerDialog) dialog();
		// Months in the date picker are zero-based, while the field shows them one-based, so
		// updateDate(1990, 2, 14) leaves the field reading 14-3-1990.
		picker.updateDate(year, month, day);
		close(picker);
		return field.getText().toString();
	}

	static String error(View form, int id) {
		// String.valueOf turns a null error into the text "null". A field without an error then
		// fails the assertion with a readable value instead of throwing.
		return String.valueOf(((EditText) form.findViewById(id)).getError());
	}

	static void type(View form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	static void click(View form, int id) {
		form.findViewById(id).performClick();
		// Validation errors are set during the click itself. Idling the main looper also runs
		// posted work such as fragment transactions, so a caller can look up the fragment shown
		// next.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void awaitToast(String text) {
		Ui.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// setup takes the activity through create, start, resume and visible. HomeFragments
		// appears in content_frame only after that, so waiting for it makes every test start from
		// the home screen.
		Ui.await(() -> shown(main) instanceof HomeFragments);
		return main;
	}

	private Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** The Account tab: LoginFragment when logged out, MyAccount when logged in. */
	private View account(MainActivity main) {
		// llAccount belongs to the activity, not to the current fragment, so it is found from the
		// decor view. After the click, the fragment in content_frame holds the form to use.
		click(main.getWindow().getDecorView(), R.id.llAccount);
		return shown(main).getView();
	}

	private void login(MainActivity main, String email, String password) {
		View form = account(main);
		type(form, R.id.etLoginEmail, email);
		type(form, R.id.etLoginPassword, password);
		click(form, R.id.btnLogin);
	}

	private View myAccountButton(MainActivity main, String email, int button) {
		// secret123 is the password customer() registers with. Login returns to HomeFragments, as
		// loginFromAccountTab asserts, so the wait comes before the second tap on Account, which
		// then opens MyAccount instead of the login form.
		login(main, email, "secret123");
		Ui.await(() -> shown(main) instanceof HomeFragments);
		click(account(main), button);
		return shown(main).getView();
	}

	@Test // login from the Account tab; the logout row, the badge and My account follow
	public void loginFromAccountTab() throws Exception {
		String email = customer();
		JSONObject in = post(AppUrl.URL_LOGIN, "{customerlogin:{email:'" + email + "',password:secret123,cart_id:''}}")
				.getJSONObject("customerlogin");
		// A cart line is added through the API for this customer before the app starts, so the
		// test can check that logging in picks up the customer's existing cart. Two units of one
		// product make one line, so the badge must show 1, not 2.
		post(AppUrl.URL_ADD_TO_CART, "{carts:{id:'',id_customer:'" + in.getString("customer_id") + "',id_guest:'',secure_key:'"
				+ in.getString("secure_key") + "',products:[{prod_id:'10',id_product_attribute:'0',quantity:'2'}]}}");
		MainActivity main = main();
		View logout = main.findViewById(R.id.llLogout);
		TextView badge = main.findViewById(R.id.cart_Count_Main);
		// Before login, both the logout row and the cart badge are hidden.
		assertEquals(View.GONE, logout.getVisibility());
		assertEquals(View.GONE, badge.getVisibility());
		login(main, email, "secret123");
		Ui.await(() -> logout.getVisibility() == View.VISIBLE);
		assertEquals("Welcome, Tom.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		assertTrue(shown(main) instanceof HomeFragments);
		account(main);
		assertTrue(shown(main) instanceof MyAccount);
	}

	@Test // login form: validation messages, then a wrong password refused
	public void loginValidatesAndShowsRefusals() {
		MainActivity main = main();
		View form = account(main);
		click(form, R.id.btnLogin);
		assertEquals("Enter Email Address", error(form, R.id.etLoginEmail));
		assertEquals("Enter Password", error(form, R.id.etLoginPassword));
		// Once both fields pass the empty check, an address without a dot in its domain is refused
		// by the format check.
		type(form, R.id.etLoginEmail, "jane.doe@example");
		type(form, R.id.etLoginPassword, "secret123");
		click(form, R.id.btnLogin);
		assertEquals("Email not Valid", error(form, R.id.etLoginEmail));
		type(form, R.id.etLoginEmail, "jane.doe@example.com");
		type(form, R.id.etLoginPassword, "");
		click(form, R.id.btnLogin);
		assertEquals("Enter Password", error(form, R.id.etLoginPassword));
		// The fixed example address is expected to be registered on the server. A wrong password
		// brings back the server's refusal in a dialog, and the login flag in PrefHandler stays
		// false.
		login(main, "jane.doe@example.com", "wrong123");
		assertEquals("Unsuccessfull!!: Authentication failed: wrong password.", message(dialog()));
		assertFalse(new PrefHandler(main).get_isLogin());
		assertEquals(View.GONE, main.findViewById(R.id.llLogout).getVisibility());
	}

	@Test // fragment form: Register from the login form, birth date from the picker
	public void registerFromAccountTab() {
		MainActivity main = main();
		click(account(main), R.id.btnRegistorNewUser);
		assertTrue(shown(main) instanceof RegisterFragment);
		View form = shown(main).getView();
		// On this form, a touch 10 px from the left edge opens the picker. Month 2 is March, so
		// the field reads 14-3-1990.
		assertEquals("14-3-1990", pickDate((EditText) form.findViewById(R.id.etDate), 10, 1990, 2, 14));
		((RadioButton) form.findViewById(R.id.rbMrs)).setChecked(true);
		type(form, R.id.etFirstName, "Ann");
		type(form, R.id.etLastName, "Lee");
		// The nanoTime in the address keeps this registration from meeting the taken-email
		// refusal.
		type(form, R.id.etEmail, "ann+" + System.nanoTime() + "@Mail.Example-2.co.uk");
		type(form, R.id.etPassword, "secret123");
		click(form, R.id.btnRegister);
		AlertDialog done = dialog();
		assertEquals("Success!!: Your account has been created.", message(done));
		close(done);
		assertTrue(shown(main) instanceof LoginFragment);
	}

	@Test // register form: validation messages, then a taken email refused
	public void registerValidatesAndRefusesTakenEmail() {
		MainActivity main = main();
		click(account(main), R.id.btnRegistorNewUser);
		View form = shown(main).getView();
		click(form, R.id.btnRegister);
		assertEquals("Enter Firstname", error(form, R.id.etFirstName));
		assertEquals("Enter LastName", error(form, R.id.etLastName));
		assertEquals("Enter Email", error(form, R.id.etEmail));
		assertEquals("Enter Password", error(form, R.id.etPassword));
		type(form, R.id.etFirstName, "Jane");
		type(form, R.id.etLastName, "Doe");
		type(form, R.id.etEmail, "jane.doe@example");
		type(form, R.id.etPassword, "secret123");
		click(form, R.id.btnRegister);
		assertEquals("Email not Valid", error(form, R.id.etEmail));
		type(form, R.id.etEmail, "jane.doe@example.com");
		// abcd has four letters, one short of the five-letter minimum the message names.
		type(form, R.id.etPassword, "abcd");
		click(form, R.id.btnRegister);
		assertEquals("Password must be atlist 5 letter", error(form, R.id.etPassword));
		type(form, R.id.etPassword, "secret123");
		click(form, R.id.btnRegister);
		// With every field valid, the request goes out. The fixed example address is already on
		// the server, so the refusal dialog comes back and the form stays.
		assertEquals("Unsuccess!!: An account using this email address has already been registered.", message(dialog()));
		assertTrue(shown(main) instanceof RegisterFragment);
	}

	@Test // fragment form: validation, unknown email refused, a known one sent back to login
	public void forgotPasswordFromAccountTab() {
		MainActivity main = main();
		click(account(main), R.id.btnRequestNewPassword);
		assertTrue(shown(main) instanceof ForgotPasswodFragment);
		View form = shown(main).getView();
		click(form, R.id.btnForgetPassword);
		assertEquals("Please enter email", error(form, R.id.etForgetPasswordEmail));
		type(form, R.id.etForgetPasswordEmail, "jane.doe");
		click(form, R.id.btnForgetPassword);
		assertEquals("Email not valid", error(form, R.id.etForgetPasswordEmail));
		// An address with no account gets a toast and the fragment stays. The registered example
		// address gets the success toast, and the app returns to LoginFragment.
		type(form, R.id.etForgetPasswordEmail, "nobody+1@Mail.Example-2.co.uk");
		click(form, R.id.btnForgetPassword);
		awaitToast("There is no account registered with this email address.");
		assertTrue(shown(main) instanceof ForgotPasswodFragment);
		type(form, R.id.etForgetPasswordEmail, "jane.doe@example.com");
		click(form, R.id.btnForgetPassword);
		awaitToast("Your Password has been changed");
		assertTrue(shown(main) instanceof LoginFragment);
	}

	@Test // My account, personal information loads, is edited (picker at the field's right end) and saved
	public void changeProfileLoadsEditsAndSaves() throws Exception {
		MainActivity main = main();
		View form = myAccountButton(main, customer(), R.id.btnMyPersonalInformations);
		assertTrue(shown(main) instanceof ChangeProfile);
		EditText first = form.findViewById(R.id.etFirstNameChangeProfile);
		// The profile loads after the screen is shown, so the first name is awaited before the
		// other fields are read. The fields must match what customer() registered: title Mr,
		// newsletter on, offers off.
		Ui.await(() -> first.getText().toString().equals("Tom"));
		assertEquals("Test", ((EditText) form.findViewById(R.id.etLastNameChangeProfile)).getText().toString());
		assertTrue(((RadioButton) form.findViewById(R.id.rbMrChangeProfile)).isChecked());
		assertTrue(((CheckBox) form.findViewById(R.id.cbSignUpChangeProfile)).isChecked());
		assertFalse(((CheckBox) form.findViewById(R.id.cbOffersChangeProfile)).isChecked());
		EditText date = form.findViewById(R.id.etDateChangeProfile);
		// This field opens its picker only when touched near its right end, so x is the right edge
		// minus 2. Month 6 is July, which gives 1-7-1985.
		assertEquals("1-7-1985", pickDate(date, date.getRight() - 2, 1985, 6, 1));
		first.setText("Tim");
		((CheckBox) form.findViewById(R.id.cbOffersChangeProfile)).setChecked(true);
		click(form, R.id.btnRegisterChangeProfile);
		awaitToast("Your personal information has been updated.");
		assertTrue(shown(main) instanceof MyAccount);
		// Reopening the form loads it from the server again. The awaited first name, the date and
		// the offers box therefore show that the save was stored, not just kept on screen.
		click(shown(main).getView(), R.id.btnMyPersonalInformations);
		View again = shown(main).getView();
		Ui.await(() -> ((EditText) again.findViewById(R.id.etFirstNameChangeProfile)).getText().toString().equals("Tim"));
		assertEquals("1-7-1985", ((EditText) again.findViewById(R.id.etDateChangeProfile)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.cbOffersChangeProfile)).isChecked());
		// The save is started and the fragment is popped straight away, while the request is still
		// running. The test then waits for a new toast and checks that MyAccount is still shown,
		// so a reply that lands after the form is gone must neither crash nor navigate.
		int toasts = ShadowToast.shownToastCount();
		again.findViewById(R.id.btnRegisterChangeProfile).performClick();
		main.getSupportFragmentManager().popBackStackImmediate(); // left while the save runs
		Ui.await(() -> ShadowToast.shownToastCount() > toasts);
		assertTrue(shown(main) instanceof MyAccount);
	}

	@Test // change password, with its validation and a wrong current password refused
	public void changePasswordValidatesAndChanges() throws Exception {
		MainActivity main = main();
		String email = customer();
		View form = myAccountButton(main, email, R.id.btnChangePassword);
		assertTrue(shown(main) instanceof ChangePassword);
		click(form, R.id.btnSaveChangePassword);
		// An empty submit flags all three fields at once.
		assertEquals("Enter old password", error(form, R.id.etOldPassword));
		assertEquals("Enter new password", error(form, R.id.etNewPassword));
		assertEquals("Enter confirm password", error(form, R.id.etNewPasswordMatch));
		// abc fails the five-letter minimum on the current password even though the new pair
		// matches.
		type(form, R.id.etOldPassword, "abc");
		type(form, R.id.etNewPassword, "newpass1");
		type(form, R.id.etNewPasswordMatch, "newpass1");
		click(form, R.id.btnSaveChangePassword);
		assertEquals("Password must be atlist 5 letter", error(form, R.id.etOldPassword));
		type(form, R.id.etOldPassword, "secret123");
		type(form, R.id.etNewPassword, "abc");
		click(form, R.id.btnSaveChangePassword);
		assertEquals("Password must be atlist 5 letter", error(form, R.id.etNewPassword));
		type(form, R.id.etNewPassword, "newpass1");
		type(form, R.id.etNewPasswordMatch, "newpass2");
		click(form, R.id.btnSaveChangePassword);
		assertEquals("Password not match", error(form, R.id.etNewPasswordMatch));
		// The new password and its confirmation are both newpass1 here, so the wrong current
		// password is the only thing left to refuse.
		type(form, R.id.etOldPassword, "wrong123");
		type(form, R.id.etNewPasswordMatch, "newpass1");
		click(form, R.id.btnSaveChangePassword);
		awaitToast("The current password is wrong.");
		assertTrue(shown(main) instanceof ChangePassword);
		type(form, R.id.etOldPassword, "secret123");
		click(form, R.id.btnSaveChangePassword);
		awaitToast("Your password has been changed.");
		assertTrue(shown(main) instanceof MyAccount);
		// Logout asks for confirmation, and closing the dialog with its positive button logs out.
		// Logging in again with newpass1 then shows that the change took effect on the server.
		click(main.getWindow().getDecorView(), R.id.llLogout);
		close(dialog());
		login(main, email, "newpass1");
		Ui.await(() -> new PrefHandler(main).get_isLogin());
	}
}
