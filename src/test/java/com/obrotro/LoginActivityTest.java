/*
 * Tests the login, registration and forgot-password screens through Robolectric. Each screen is
 * built, its decor view is used as the form, fields are typed and buttons clicked through the
 * field, click, error, dialog and toast helpers of AccountTest. The login and forgot-password
 * screens lead to their next activity, which is built from the intent they started so that its
 * extras carry over. The validation tests work through empty fields, a malformed email, a refused
 * request and, where there is one, the success that closes the screen.
 */
package com.obrotro;

import static com.obrotro.AccountTest.awaitToast;
import static com.obrotro.AccountTest.click;
import static com.obrotro.AccountTest.dialog;
import static com.obrotro.AccountTest.error;
import static com.obrotro.AccountTest.message;
import static com.obrotro.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		Ui.start();
	}

	private LoginActivity login() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static View form(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** Follows the intent the screen started: it must be for cls. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	/**
	 * Types both fields before clicking, so each call replaces both values left by a previous
	 * submit.
	 */
	private static void submit(View form, String email, String password) {
		type(form, R.id.etLoginEmail, email);
		type(form, R.id.etLoginPassword, password);
		click(form, R.id.btnLogin);
	}

	@Test // login at checkout closes the login screen and goes on to the address screen
	public void loginGoesOnToAddress() {
		LoginActivity login = login();
		submit(form(login), "jane.doe@example.com", "secret123");
		// The login is only saved once the screen finishes, so the prefs are read after the wait;
		// this account's customer id is "1".
		Ui.await(login::isFinishing);
		PrefHandler pref = new PrefHandler(login);
		assertTrue(pref.get_isLogin());
		assertEquals("1", pref.getCustomer_id());
		assertEquals(AddressActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test // login screen: validation messages, a wrong password refused and the screen kept
	public void loginValidatesAndRefusesWrongPassword() throws Exception {
		LoginActivity login = login();
		View form = form(login);
		// An empty submit sets errors on both fields at once, not only on the first one.
		click(form, R.id.btnLogin);
		assertEquals("Enter Email Address", error(form, R.id.etLoginEmail));
		assertEquals("Enter Password", error(form, R.id.etLoginPassword));
		// An address with no dot after the @ fails the email format check.
		submit(form, "jane.doe@example", "secret123");
		assertEquals("Email not Valid", error(form, R.id.etLoginEmail));
		// The known customer with a wrong password gets the server's refusal in a dialog, and the
		// login is not saved.
		submit(form, AccountTest.customer(), "wrong123");
		assertEquals("Unsuccessfull!!: Authentication failed: wrong password.", message(dialog()));
		assertFalse(login.isFinishing());
		assertFalse(new PrefHandler(login).get_isLogin());
	}

	@Test // activity form: Register from the login screen, birth date from the picker
	public void registerFromLoginScreen() {
		LoginActivity login = login();
		click(form(login), R.id.btnRegistorNewUser);
		RegistrationActivity register = next(login, RegistrationActivity.class);
		View form = form(register);
		// The picker's month is zero-based, so month 2 shows as 3, and the text reads day, month,
		// year: 5-3-1990.
		assertEquals("5-3-1990", AccountTest.pickDate((EditText) form.findViewById(R.id.etDateR_Activity), 10, 1990, 2, 5));
		type(form, R.id.etFirstNameR_Activity, "Bob");
		type(form, R.id.etLastNameR_Activity, "Ray");
		// nanoTime makes the address new on each run, so the server never refuses it as already
		// registered.
		type(form, R.id.etEmailR_Activity, "bob+" + System.nanoTime() + "@Mail.Example-2.co.uk");
		type(form, R.id.etPasswordR_Activity, "secret123");
		click(form, R.id.btnRegisterR_Activity);
		AlertDialog done = dialog();
		assertEquals("Success!!: Your account has been created.", message(done));
		// Only after the success dialog is closed does the registration screen finish.
		AccountTest.close(done);
		assertTrue(register.isFinishing());
	}

	@Test // registration screen: validation messages, then a taken email refused
	public void registrationValidatesAndRefusesTakenEmail() {
		RegistrationActivity register = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		View form = form(register);
		// The empty form sets all four field errors in one click.
		click(form, R.id.btnRegisterR_Activity);
		assertEquals("Enter Firstname", error(form, R.id.etFirstNameR_Activity));
		assertEquals("Enter LastName", error(form, R.id.etLastNameR_Activity));
		assertEquals("Enter Email", error(form, R.id.etEmailR_Activity));
		assertEquals("Enter Password", error(form, R.id.etPasswordR_Activity));
		type(form, R.id.etFirstNameR_Activity, "Jane");
		type(form, R.id.etLastNameR_Activity, "Doe");
		type(form, R.id.etEmailR_Activity, "jane.doe@example");
		type(form, R.id.etPasswordR_Activity, "abcd");
		click(form, R.id.btnRegisterR_Activity);
		assertEquals("Email not Valid", error(form, R.id.etEmailR_Activity));
		// Upper-case letters pass the email check, so the next error is the four-letter password.
		type(form, R.id.etEmailR_Activity, "JANE.DOE@example.com");
		click(form, R.id.btnRegisterR_Activity);
		assertEquals("Password must be atlist 5 letter", error(form, R.id.etPasswordR_Activity));
		type(form, R.id.etPasswordR_Activity, "secret123");
		click(form, R.id.btnRegisterR_Activity);
		// This address already has an account, so the server refuses it and the screen stays open.
		assertEquals("Unsuccess!!: An account using this email address has already been registered.", message(dialog()));
		assertFalse(register.isFinishing());
	}

	@Test // activity form: validation, unknown email refused, a known one closes the screen
	public void forgotPasswordFromLoginScreen() {
		LoginActivity login = login();
		click(form(login), R.id.btnForgotPasswordLogin);
		ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
		View form = form(forgot);
		click(form, R.id.btnForgetPasswordActivity);
		assertEquals("Please enter email", error(form, R.id.etForgetPasswordEmailActivity));
		type(form, R.id.etForgetPasswordEmailActivity, "jane.doe");
		click(form, R.id.btnForgetPasswordActivity);
		assertEquals("Email not valid", error(form, R.id.etForgetPasswordEmailActivity));
		// A well-formed address with no account is refused by a toast and the screen stays open.
		type(form, R.id.etForgetPasswordEmailActivity, "nobody+1@Mail.Example-2.co.uk");
		click(form, R.id.btnForgetPasswordActivity);
		awaitToast("There is no account registered with this email address.");
		assertFalse(forgot.isFinishing());
		type(form, R.id.etForgetPasswordEmailActivity, "jane.doe@example.com");
		click(form, R.id.btnForgetPasswordActivity);
		// A known address changes the password and finishes the screen.
		awaitToast("Your Password has been changed");
		assertTrue(forgot.isFinishing());
	}
}
