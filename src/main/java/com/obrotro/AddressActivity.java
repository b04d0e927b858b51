/*
 * Collects a billing and a shipping address in two fragments that swap places, checks them, and
 * posts them to the server before moving on to ShippingActivity. On creation the activity clears
 * two preference files and builds both fragments. It then starts AsyncCountryName, which fills the
 * shared static country lists and reveals the form. The Next button reads the fragments' static
 * input views and acts on pageChek: until the shipping tab has been opened it only shows an error
 * list. After that, a fully valid form is packed into a BilingAndShippingBeans and sent by
 * AsyncBillingShipping, whose success stores the returned billing and shipping ids through
 * PrefHandler.
 */
package com.obrotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotro.beans.AppUrl;
import com.obrotro.beans.BilingAndShippingBeans;
import com.obrotro.model.ModelCart;
import com.obrotro.model.ModleCheckout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends FragmentActivity implements View.OnClickListener {

	TextView tvAddress, tvshipping, tvPayments, tvErrorMessage, tvTitle;
	Button btnBilling, btnShipping, btnAddressNext;
	ScrollView scv;
	PrefHandler pref;
	ProgressDialog pd;
	Typeface tf;
	Fragment fragment1;
	/**
	 * Static handle to the activity instance, assigned as the last step of onCreate and not
	 * cleared in onDestroy.
	 */
	public static Activity address;
	Fragment fragment2 = null;
	ArrayList<ModleCheckout> arrListState;
	ArrayList<ModleCheckout> arraListCountry;
	LinearLayout llErrorMessage, llTop, lllogout;
	LinearLayout llBack;
	/**
	 * Starts at 0 and becomes 1 the first time the shipping tab is clicked. Nothing in this class
	 * sets it back to 0, so Next stays in full billing-plus-shipping mode for the rest of the
	 * activity's life.
	 */
	int pageChek = 0;
	ArrayList<ModleCheckout> arrayListShippingCountry;
	ArrayList<ModleCheckout> arrayListShippingState;
	/**
	 * Billing country lists, recreated on each country fetch. Index 0 holds the placeholder name
	 * "-Select a Country-" and id "0", and server countries follow in response order. A country's
	 * name and id therefore share one index.
	 */
	static ArrayList<String> country_idString, state_IdString,
			country_NameString, state_NameString;

	/**
	 * Shipping counterparts of the billing lists, filled in lockstep with the same entries but
	 * held as separate list objects.
	 */
	static ArrayList<String> country_idShippingString, state_IdShippingString,
			country_NameShipingString, state_NameShipingString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address);
		getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		init();
		setLayoutVisiblity();
		// Wipes the "array_state" and "array_state_shipping" preference files so no state data
		// from an earlier visit is left; onDestroy repeats the same clearing.
		this.clearPreff();
		// Both fragments are created once and reused; displayView swaps them in one container, so
		// tab clicks replace the content rather than stacking it.
		fragment1 = new AddressBillingFragment();
		fragment2 = new AddressShippingFragment();

		// Runs after init because the task's callbacks use pd, scv, llTop and btnBilling, which
		// are only assigned there.
		new AsyncCountryName().execute();
		address = this;
	}

	/**
	 * commit writes each cleared file synchronously, so the files are empty before the country
	 * request starts.
	 */
	public void clearPreff() {
		SharedPreferences settings = getSharedPreferences("array_state", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();

		SharedPreferences settings1 = getSharedPreferences("array_state_shipping",
				MODE_PRIVATE);
		SharedPreferences.Editor editor1 = settings1.edit();
		editor1.clear();
		editor1.commit();

	}

	/**
	 * Binds the views, applies the Helvetica typeface, and routes every click to onClick. It hides
	 * the error panel, top bar, form scroll view and logout link until the country data or login
	 * state shows them.
	 */
	public void init() {
		pref = new PrefHandler(getApplicationContext());
		tf = Typeface.createFromAsset(this.getAssets(),
				"fonts/HelveticaNeueMedium.ttf");
		btnBilling = (Button) findViewById(R.id.btnAddressBilling);
		btnShipping = (Button) findViewById(R.id.btnAddressShipping);
		btnAddressNext = (Button) findViewById(R.id.btnAddressNext);
		llErrorMessage = (LinearLayout) findViewById(R.id.llAddressErrorMessage);
		llTop = (LinearLayout) findViewById(R.id.llTopT);
		llBack = (LinearLayout) findViewById(R.id.llBackAddress);
		tvErrorMessage = (TextView) findViewById(R.id.tvAddressErrorMessage);
		tvAddress = (TextView) findViewById(R.id.tvAddressAddress);
		tvshipping = (TextView) findViewById(R.id.tvAddressShipping);
		tvPayments = (TextView) findViewById(R.id.tvAddressPayment);

		tvTitle = (TextView) findViewById(R.id.tvTitleAddress);
		scv = (ScrollView) findViewById(R.id.scrollViewAddress);
		lllogout = (LinearLayout) findViewById(R.id.llLogoutAddress);

		tvAddress.setTypeface(tf);
		tvErrorMessage.setTypeface(tf);
		tvshipping.setTypeface(tf);
		tvPayments.setTypeface(tf);
		tvTitle.setTypeface(tf);
		btnAddressNext.setTypeface(tf);
		btnBilling.setTypeface(tf);
		btnShipping.setTypeface(tf);
		btnBilling.setOnClickListener(this);
		btnShipping.setOnClickListener(this);
		btnAddressNext.setOnClickListener(this);
		llBack.setOnClickListener(this);
		lllogout.setOnClickListener(this);
		llErrorMessage.setVisibility(View.GONE);
		llTop.setVisibility(View.GONE);
		scv.setVisibility(View.GONE);
		lllogout.setVisibility(View.GONE);
	}

	/**
	 * Shows the logout link only when PrefHandler reports a logged-in user. It is called again
	 * from onResume with a fresh PrefHandler, so a login change made on another screen is
	 * reflected on return.
	 */
	public void setLayoutVisiblity() {
		lllogout.setVisibility(View.GONE);
		if (pref.get_isLogin()) {
			lllogout.setVisibility(View.VISIBLE);
			lllogout.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		pref = new PrefHandler(getApplicationContext());
		setLayoutVisiblity();
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, applies the same exit animation pair used by the back
		// link.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.open_main, R.anim.close_next);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences settings = getSharedPreferences("array_state", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();

		SharedPreferences settings1 = getSharedPreferences("array_state_shipping",
				MODE_PRIVATE);
		SharedPreferences.Editor editor1 = settings1.edit();
		editor1.clear();
		editor1.commit();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id: the two tab buttons, back, logout and Next; other
		// ids fall through to default.
		switch (v.getId()) {
		// Billing tab: highlights billing and dims shipping, then shows the billing fragment. It
		// leaves pageChek unchanged.
		case R.id.btnAddressBilling:
			btnBilling.setBackgroundColor(getResources().getColor(
					R.color.checkouttag_bg_clicked));
			btnShipping.setBackgroundColor(getResources().getColor(
					R.color.checkouttag_bg_unClicked));
			btnBilling.setTextColor(getResources().getColor(
					R.color.checkouttag_text_color_Clicked));
			btnShipping.setTextColor(getResources().getColor(
					R.color.checkouttag_text_color_unClicked));
			displayView(v.getId());
			break;
		case R.id.btnAddressShipping:
			btnBilling.setBackgroundColor(getResources().getColor(
					R.color.checkouttag_bg_unClicked));
			btnShipping.setBackgroundColor(getResources().getColor(
					R.color.checkouttag_bg_clicked));
			btnBilling.setTextColor(getResources().getColor(
					R.color.checkouttag_text_color_unClicked));
			btnShipping.setTextColor(getResources().getColor(
					R.color.checkouttag_text_color_Clicked));
			// Opening the shipping tab switches Next to full validation for good.
			pageChek = 1;
			btnAddressNext.setClickable(true);
			displayView(v.getId());
			break;
		case R.id.llBackAddress:
			finish();
			overridePendingTransition(R.anim.open_main, R.anim.close_next);
			break;
		// Logout asks for confirmation in a dialog that cannot be dismissed without choosing YES
		// or NO.
		case R.id.llLogoutAddress:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Logout");
			builder.setMessage("Are you sure want to logout?")
					.setCancelable(false)
					.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// YES clears every value held by PrefHandler's editor and
									// finishes both this screen and the cart screen through its
									// static CartActivity.cart handle. It then opens LoginActivity
									// with the shared animation pair.
									pref.editor.clear().commit();
									finish();
									CartActivity.cart.finish();
									Intent i = new Intent(
											AddressActivity.this,
											LoginActivity.class);
									startActivity(i);
									overridePendingTransition(R.anim.open_main,
											R.anim.close_next);
								}
							});
			builder.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;

		case R.id.btnAddressNext:
			BilingAndShippingBeans beans = new BilingAndShippingBeans();
			// validate gathers billing errors and validate1 gathers shipping errors; each message
			// is one line that begins with a space and ends with a newline.
			String b_fName, b_lName, b_address_line1, b_address_line2, s_fName, s_lName, s_address_line1, s_address_line2, s_country, s_state, s_postcode, s_city, s_phone;
			String b_country, b_state, b_city, b_postcode, b_phone;
			String validate = "";
			String validate1 = "";

			// Before the shipping tab has been shown, only billing fields are read.
			if (pageChek == 0) {

				b_fName = AddressBillingFragment.etFName.getText().toString()
						.trim();
				b_lName = AddressBillingFragment.etLName.getText().toString()
						.trim();
				b_address_line1 = AddressBillingFragment.etAddress_LineOne
						.getText().toString().trim();
				b_address_line2 = AddressBillingFragment.etAddressLineTwo
						.getText().toString().trim();
				b_country = AddressBillingFragment.spCountry.getSelectedItem()
						.toString();
				// getSelectedItem returns null when the state spinner has nothing selected, and
				// that null is what the "Select Billing State" check tests.
				b_state = (String) AddressBillingFragment.spState
						.getSelectedItem();

				b_city = AddressBillingFragment.etCityTown.getText().toString()
						.trim();
				b_phone = AddressBillingFragment.etPhone.getText().toString()
						.trim();
				b_postcode = AddressBillingFragment.etPostCodeZip.getText()
						.toString().trim();
				// Turns the placeholder country into null so the single null check below reports
				// it.
				if (b_country == "-Select a Country-") {
					b_country = null;
				}
				if (b_fName.toString().length() <= 0)
					validate = validate + " Enter Billing FirstName\n";

				if (b_lName.toString().length() <= 0)
					validate = validate + " Enter Billing LastName\n";

				if (b_address_line1.toString().length() <= 0)
					validate = validate + " Enter Billing Address\n";

				if (b_country == null)
					validate = validate + " Select Billing Country\n";

				if (b_state == null)
					validate = validate + " Select Billing State\n";

				if (b_postcode.equals(""))
					validate = validate + " Enter Billing PostCode\n";

				if (b_city.toString().length() <= 0)
					validate = validate + " Enter Billing City\n";

				if (b_phone.toString().length() <= 0)
					validate = validate + " Enter Billing Phone Number\n";

				if (validate == "") {
					// Shipping tab not opened yet, so every shipping field is requested
					validate = validate + " Enter Shipping FirstName\n";
					validate = validate + " Enter Shipping LastName\n";
					validate = validate + " Enter Shipping Address\n";
					validate = validate + " Select Shipping Country\n";
					validate = validate + " Select Shipping State\n";
					validate = validate + " Enter Shipping PostCode\n";
					validate = validate + " Enter Shipping City\n";
					validate = validate + " Enter Shipping Phone Number\n";

				}

				System.out.println("JORDAN" + b_state);

				// In this branch the panel is always shown and nothing is submitted. For example,
				// with every billing field filled, validate is empty, so the eight shipping
				// prompts are listed instead.
				llErrorMessage.setVisibility(View.VISIBLE);
				tvErrorMessage.setText(validate);
				// Making the error text focusable and requesting focus, including from touch mode,
				// moves focus onto the message.
				tvErrorMessage.setFocusable(true);
				tvErrorMessage.requestFocusFromTouch();
				tvErrorMessage.requestFocus();
			}

			// Reads both fragments. The shipping values come from AddressShippingFragment's static
			// views, which exist once its tab has been displayed.
			if (pageChek == 1) {
				validate = "";
				b_fName = AddressBillingFragment.etFName.getText().toString()
						.trim();
				b_lName = AddressBillingFragment.etLName.getText().toString()
						.trim();
				b_address_line1 = AddressBillingFragment.etAddress_LineOne
						.getText().toString().trim();
				b_address_line2 = AddressBillingFragment.etAddressLineTwo
						.getText().toString().trim();
				b_country = AddressBillingFragment.spCountry.getSelectedItem()
						.toString();
				b_state = (String) AddressBillingFragment.spState
						.getSelectedItem();

				if (b_country == "-Select a Country-") {
					b_country = null;
				}

				b_city = AddressBillingFragment.etCityTown.getText().toString()
						.trim();
				b_phone = AddressBillingFragment.etPhone.getText().toString()
						.trim();
				b_postcode = AddressBillingFragment.etPostCodeZip.getText()
						.toString().trim();

				// Shipping values are read the same way as billing ones, with the same
				// placeholder-to-null country rule applied below.
				s_fName = AddressShippingFragment.etFName.getText().toString()
						.trim();

				s_lName = AddressShippingFragment.etLName.getText().toString()
						.trim();
				s_address_line1 = AddressShippingFragment.etAddress_LineOne
						.getText().toString().trim();
				s_address_line2 = AddressShippingFragment.etAddressLineTwo
						.getText().toString().trim();
				s_country = AddressShippingFragment.spShippingCountry
						.getSelectedItem().toString();
				s_state = (String) AddressShippingFragment.spShippingState
						.getSelectedItem();
				if (s_country == "-Select a Country-") {
					s_country = null;
				}

				s_city = AddressShippingFragment.etCityTown.getText()
						.toString().trim();
				s_phone = AddressShippingFragment.etPhone.getText().toString()
						.trim();
				s_postcode = AddressShippingFragment.etPostCodeZip.getText()
						.toString().trim();
				System.out.println("STATE" + b_state);
				System.out.println("STATE" + s_state);

				System.out.println("COUNTRYY" + b_country);
				System.out.println("COUNTRY" + s_country);

				if (b_fName.toString().length() <= 0)
					validate = validate + " Enter Billing FirstName\n";

				if (b_lName.toString().length() <= 0)
					validate = validate + " Enter Billing LastName\n";

				if (b_address_line1.toString().length() <= 0)
					validate = validate + " Enter Billing Address\n";

				if (b_country == null)
					validate = validate + " Select Billing Country\n";

				if (b_state == null)
					validate = validate + " Select Billing State\n";

				if (b_postcode.equals(""))
					validate = validate + " Enter Billing PostCode\n";

				if (b_city.toString().length() <= 0)
					validate = validate + " Enter Billing City\n";

				if (b_phone.toString().length() <= 0)
					validate = validate + " Enter Billing Phone Number\n";

				// Shows the billing errors first. If there are none, the block below overwrites
				// the text with shipping errors, or the panel is hidden on full success.
				llErrorMessage.setVisibility(View.VISIBLE);
				tvErrorMessage.setText(validate);
				tvErrorMessage.setFocusable(true);
				tvErrorMessage.requestFocusFromTouch();
				tvErrorMessage.requestFocus();

				// Shipping is checked only when billing passes, so the user sees one section's
				// errors at a time. For example, with billing city missing and shipping first name
				// missing, only " Enter Billing City" appears.
				if (validate == "") {
					if (s_fName.toString().length() <= 0)
						validate1 = validate1 + " Enter Shipping FirstName\n";

					if (s_lName.toString().length() <= 0)
						validate1 = validate1 + " Enter Shipping LastName\n";

					if (s_address_line1.toString().length() <= 0)
						validate1 = validate1 + " Enter Shipping Address\n";

					if (s_country == null)
						validate1 = validate1 + " Select Shipping Country\n";

					if (s_state == null)
						validate1 = validate1 + " Select Shipping State\n";
					if (s_postcode.equals(""))
						validate1 = validate1 + " Enter Shipping PostCode\n";

					if (s_city.toString().length() <= 0)
						validate1 = validate1 + " Enter Shipping City\n";
					if (s_phone.toString().length() <= 0)
						validate1 = validate1 + " Enter Shipping Phone Number\n";

					llErrorMessage.setVisibility(View.VISIBLE);
					tvErrorMessage.setFocusable(true);
					tvErrorMessage.setText(validate1);
					tvErrorMessage.requestFocusFromTouch();
					tvErrorMessage.requestFocus();

				}
				// Submits only when both lists are empty. It hides the keyboard and the error
				// panel, then copies every field into the bean, including the optional second
				// address lines even when empty.
				if (validate == "" && validate1 == "") {
					InputMethodManager imm = (InputMethodManager) this
							.getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							btnAddressNext.getWindowToken(), 0);
					llErrorMessage.setVisibility(View.GONE);

					beans.b_fName = b_fName;
					beans.b_lName = b_lName;
					beans.b_address_line1 = b_address_line1;
					beans.b_address_line2 = b_address_line2;
					beans.b_country = b_country;
					beans.b_state = b_state;
					beans.b_postcode = b_postcode;
					beans.b_city = b_city;
					beans.b_phone = b_phone;
					beans.s_fName = s_fName;
					beans.s_lName = s_lName;
					beans.s_address_line1 = s_address_line1;
					beans.s_address_line2 = s_address_line2;
					beans.s_country = s_country;
					beans.s_state = s_state;
					beans.s_postcode = s_postcode;
					beans.s_city = s_city;
					beans.s_phone = s_phone;

					System.out.println("LASTNAME" + beans.b_lName);

					// The activity itself is passed as the task's context.
					new AsyncBillingShipping(this, beans).execute();

				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Replaces the container's content with the fragment that matches the clicked tab id; any
	 * other id leaves the container unchanged.
	 */
	private void displayView(int position) {
		switch (position) {
		case R.id.btnAddressBilling:
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.address_containframe, fragment1).commit();
			break;

		case R.id.btnAddressShipping:
			FragmentManager fragmentManager2 = getFragmentManager();
			fragmentManager2.beginTransaction()
					.replace(R.id.address_containframe, fragment2).commit();
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches the country list that both address forms use and, on success, shows the billing tab
	 * and the form.
	 */
	public class AsyncCountryName extends
			AsyncTask<Void, Void, JSONObject> {

		Activity context;
		JSONObject country;
		JSONArray countries;

		String status_code;
		String status_message;

		@Override
		protected void onPreExecute() {

			// Lists are rebuilt before each request, so the country entries start from just the
			// placeholder.
			arraListCountry = new ArrayList<ModleCheckout>();
			country_NameString = new ArrayList<String>();
			country_idString = new ArrayList<String>();
			country_NameString.add(0, "-Select a Country-");
			country_idString.add(0, "0");

			arrayListShippingCountry = new ArrayList<ModleCheckout>();
			country_NameShipingString = new ArrayList<String>();
			country_idShippingString = new ArrayList<String>();
			country_NameShipingString.add(0, "-Select a Country-");
			country_idShippingString.add(0, "0");

			pd = new ProgressDialog(AddressActivity.this, R.style.MyTheme);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
			// Without a network, a toast is shown and the task is cancelled before the request. A
			// cancelled AsyncTask does not deliver onPostExecute, so the form stays hidden.
			if (Constant.isNetworkAvailable(AddressActivity.this)) {
				pd.show();
			} else {
				Toast toast = Toast.makeText(AddressActivity.this,
						"Please Check Network Connection!!! ",
						Toast.LENGTH_SHORT);
				toast.show();
				this.cancel(true);
			}
			// Cancelling the progress dialog, for example with back, also cancels the task.
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AsyncCountryName.this.cancel(true);
					pd.dismiss();
				}
			});
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... arg0) {
			// Posts the body {"countries":"country"} to AppUrl.URL_COUNTRY. The parsed reply is
			// also kept in the country field, which onPostExecute reads in place of its result
			// argument.
			JsonParser jParser = new JsonParser();
			JSONObject jObject = new JSONObject();

			try {
				jObject.put("countries", "country");
				String url = AppUrl.URL_COUNTRY;
				String body = jObject.toString();
				String method = "POST";
				country = jParser.makeHttpRequest(url, method, body);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			System.out.println("COUNTRYYY" + country);
			return country;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				this.cancel(true);
				pd.dismiss();
			}
			try {
				if (country != null) {
					// Expected reply shape: an object "country" holding status_code,
					// status_message and a countries array of {country_id, country_name}. A
					// missing key throws JSONException, which is caught and printed, leaving the
					// form hidden.
					JSONObject jSuccess = country.getJSONObject("country");
					status_code = jSuccess.getString("status_code");
					status_message = jSuccess.getString("status_message");
					countries = jSuccess.getJSONArray("countries");
					if (status_code == null) {
						status_code = "0";
					}

					// Only a status_code of 200 with at least one country fills the lists and
					// reveals the form.
					if (Integer.parseInt(status_code) == 200) {

						if (countries.length() > 0) {

							// Each country is appended to the billing and shipping lists after the
							// placeholder, so the first server country sits at index 1 in all four
							// string lists.
							for (int i = 0; i < countries.length(); i++) {

								ModleCheckout modle = new ModleCheckout();
								JSONObject c = countries.getJSONObject(i);
								modle.setCountry_id(c.getString("country_id"));
								modle.setCountry_name(c
										.getString("country_name"));
								country_NameString.add(modle.getCountry_name());
								country_idString.add(modle.getCountry_id());

								country_NameShipingString.add(modle
										.getCountry_name());
								country_idShippingString.add(modle
										.getCountry_id());
								arraListCountry.add(modle);
							}
							// performClick runs onClick's billing branch, which highlights the tab
							// and attaches the billing fragment, before the scroll view and top
							// bar become visible.
							btnBilling.performClick();
							scv.setVisibility(View.VISIBLE);
							llTop.setVisibility(View.VISIBLE);

						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends the collected billing and shipping addresses for the logged-in customer and, on
	 * success, stores the server's address ids and opens ShippingActivity.
	 */
	public class AsyncBillingShipping extends
			AsyncTask<Void, Void, JSONObject> {
		public BilingAndShippingBeans bean;

		JSONObject billing_shipping_responce;
		Context context;
		JSONObject b_sResponce;
		ArrayList<ModelCart> arrayListProducts;
		String status_code, status_message, billing_id, shipping_id;

		public AsyncBillingShipping(Context context,
				BilingAndShippingBeans bean) {
			this.bean = bean;
			this.context = context;

		}

		@Override
		protected void onPreExecute() {

			// A fresh PrefHandler is created so the customer id read in doInBackground reflects
			// current preferences.
			pref = new PrefHandler(AddressActivity.this);
			pd = new ProgressDialog(AddressActivity.this, R.style.MyTheme);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
			if (Constant.isNetworkAvailable(AddressActivity.this)) {
				pd.show();
			} else {
				Toast toast = Toast.makeText(AddressActivity.this,
						"Please Check Network Connection!!! ",
						Toast.LENGTH_SHORT);
				toast.show();
				this.cancel(true);
			}
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AsyncBillingShipping.this.cancel(true);
					pd.dismiss();
				}
			});
			super.onPreExecute();
		}

		/**
		 * Builds {"billing&shipping": {id_customer, billing: [...], shipping: [...]}} and posts
		 * it. Each loop runs exactly once, so each array holds a single address at index 0. Only
		 * the billing entry carries "sameaddress" "0", and the two entries use different alias
		 * values.
		 */
		@Override
		protected JSONObject doInBackground(Void... arg0) {

			JsonParser jParser = new JsonParser();
			JSONObject jObject = new JSONObject();
			JSONObject billing_shipping = new JSONObject();

			try {
				JSONArray billing = new JSONArray();
				JSONArray shipping = new JSONArray();
				billing_shipping.put("id_customer", pref.getCustomer_id());
				int len = 1;
				for (int i = 0; i < len; i++) {
					JSONObject innerObject = new JSONObject();
					innerObject.put("firstname", bean.b_fName);
					innerObject.put("lastname", bean.b_lName);
					innerObject.put("address", bean.b_address_line1);
					innerObject.put("address2", bean.b_address_line2);
					innerObject.put("country", bean.b_country);

					innerObject.put("state", bean.b_state);
					innerObject.put("city", bean.b_city);
					innerObject.put("postcode", bean.b_postcode);
					innerObject.put("phone", bean.b_phone);
					innerObject.put("phone_mobile", "");
					innerObject.put("alias", "My address");
					innerObject.put("sameaddress", "0");
					billing.put(i, innerObject);
				}
				billing_shipping.put("billing", billing);
				int shippingCount = 1;
				for (int i = 0; i < shippingCount; i++) {
					JSONObject outerObject = new JSONObject();
					outerObject.put("firstname", bean.s_fName);
					outerObject.put("lastname", bean.s_lName);
					outerObject.put("address", bean.s_address_line1);
					outerObject.put("address2", bean.s_address_line2);
					outerObject.put("country", bean.s_country);

					outerObject.put("state", bean.s_state);
					outerObject.put("city", bean.s_city);
					outerObject.put("postcode", bean.s_postcode);
					outerObject.put("phone", bean.s_phone);
					outerObject.put("phone_mobile", "");
					outerObject.put("alias", "testadd");

					shipping.put(i, outerObject);
				}
				billing_shipping.put("shipping", shipping);
				jObject.put("billing&shipping", billing_shipping);
				String url = AppUrl.URL_BILLINNG_SHIIPING;
				String body = jObject.toString();
				String method = "POST";

				// The parsed reply is kept in a field that onPostExecute reads; it stays null if
				// building the JSON failed.
				billing_shipping_responce = jParser.makeHttpRequest(url, method,
						body);
				System.out.println("BILLING" + billing_shipping_responce);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return billing_shipping_responce;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				this.cancel(true);
				pd.dismiss();
			}

			// Expected reply: an object "billing&shipping" with status_code, status_message,
			// billing_id and shipping_id.
			if (billing_shipping_responce != null) {
				try {
					b_sResponce = billing_shipping_responce
							.getJSONObject("billing&shipping");
					status_code = b_sResponce.getString("status_code");
					status_message = b_sResponce.getString("status_message");
					// The server's status message is shown whatever the status code.
					Toast toast = Toast.makeText(AddressActivity.this,
							status_message, Toast.LENGTH_SHORT);
					toast.show();
					// Both ids are read as required keys: if either is absent, getString throws,
					// so nothing is stored and no screen is opened.
					billing_id = b_sResponce.getString("billing_id");
					shipping_id = b_sResponce.getString("shipping_id");

					// Only status 200 saves the two ids and moves on to ShippingActivity, showing
					// the status message a second time.
					if (Integer.parseInt(status_code) == 200) {
						pref.setBillingAdd(billing_id);
						pref.setShippingAdd(shipping_id);
						Intent i = new Intent(AddressActivity.this,
								ShippingActivity.class);
						startActivity(i);
						overridePendingTransition(R.anim.open_next,
								R.anim.close_next);

						Toast toast2 = Toast.makeText(AddressActivity.this,
								status_message, Toast.LENGTH_SHORT);
						toast2.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
}
