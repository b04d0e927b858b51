/*
 * Collects a shipping address in a fragment whose state spinner is filled by country. On creation
 * it inflates the form, takes the country name and id lists from AddressActivity, restores the
 * last fetched state names from preferences and wires the spinners and the same-address checkbox.
 * Picking a country with a non-zero id posts that id to the state service in AsyncStateName, which
 * refills the state spinner and saves the names back to preferences; id zero empties the spinner
 * and clears those preferences. Checking the checkbox copies the text fields and spinner choices
 * from AddressBillingFragment's static views; unchecking blanks the text fields.
 */
package com.obrotro;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotro.beans.AppUrl;
import com.obrotro.model.ModelBillingToShiping;
import com.obrotro.model.ModleCheckout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressShippingFragment extends Fragment {
	/**
	 * Static, so the typeface and the views below are shared across instances and hold whatever
	 * the most recent init() call found; MySpinnerAdapter reads tf, so init() must set it before
	 * any spinner draws.
	 */
	static Typeface tf;
	static EditText etFName, etLName, etAddress_LineOne, etAddressLineTwo,
			etCityTown, etPostCodeZip, etPhone;
	static Spinner spShippingCountry, spShippingState;

	// Selected country and state variable
	String spShipingCountryvalue = null;
	String spShippingStateValue = null;
	/**
	 * Parallel lists from AddressActivity: the name at index i is shown in the country spinner and
	 * the id at the same index is what the country listener sends.
	 */
	ArrayList<String> country_NameShipingString = new ArrayList<String>();
	ArrayList<String> country_idShippingString = new ArrayList<String>();
	/**
	 * Holds the names fetched for the chosen country; it is replaced with a new list each time a
	 * fetch starts or id zero is picked.
	 */
	static ArrayList<String> arrayString_stateNameShiping;
	static ArrayList<String> arrayString_state_NameShiping_CopyfromBilling;
	/**
	 * Names restored from preferences in onCreateView, used to fill the state spinner before any
	 * fetch.
	 */
	static ArrayList<String> arrayString_stateName_ShippingPref;

	// object for preferences
	SharedPreferences Pref;
	/**
	 * Editor on the array_state_shipping preferences; AsyncStateName writes the fetched state
	 * names through it.
	 */
	SharedPreferences.Editor Edit;
	ProgressDialog pd;
	CheckBox cbSameAddress;
	View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		v = inflater.inflate(R.layout.address_shipping, null);
		
		Pref = getActivity().getSharedPreferences("array_state_shipping", Context.MODE_PRIVATE);
		Edit = Pref.edit();

		country_idShippingString = AddressActivity.country_idShippingString;
		country_NameShipingString = AddressActivity.country_NameShipingString;

		// Name for state array

		arrayString_stateName_ShippingPref = new ArrayList<String>();
		arrayString_state_NameShiping_CopyfromBilling = new ArrayList<String>();
		// Points at AddressBillingFragment's own list, replacing the one made on the line above,
		// so getValuesFromBilling shows whatever that list holds when the copy happens.
		arrayString_state_NameShiping_CopyfromBilling = AddressBillingFragment.state_NameString;

		// get shipping values from preference
		int size1 = Pref.getInt("size" + 1, 0);

		// Reads the names saved by AsyncStateName: the count under key size1 and each name under
		// val1 followed by its index, so index 0 is val10 and index 12 is val112; with no saved
		// count the loop runs zero times.
		for (int i = 0; i < size1; i++) {
			arrayString_stateName_ShippingPref.add(Pref.getString("val" + 1
					+ i, null));
		}
		// init() must run before addListenerOnChk(), because the checkbox handler uses the views
		// and typeface that init() looks up.
		init();
		addListenerOnChk();
		return v;
	}

	// FindViewByID Method
	public void init() {

		tf = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/HelveticaNeueMedium.ttf");

		spShippingCountry = (Spinner) v.findViewById(R.id.spShippingCountry);
		spShippingState = (Spinner) v.findViewById(R.id.spShippingState);

		// FindViewById Edittext
		etFName = (EditText) v.findViewById(R.id.etShipingFName);
		etLName = (EditText) v.findViewById(R.id.etShippingLName);
		etAddress_LineOne = (EditText) v.findViewById(R.id.etShippingLine1);
		etAddressLineTwo = (EditText) v.findViewById(R.id.etShippingLine2);
		etCityTown = (EditText) v.findViewById(R.id.etShippingCityTown);
		etPostCodeZip = (EditText) v.findViewById(R.id.etShippingPostCode);
		etPhone = (EditText) v.findViewById(R.id.etShippingPhone);

		// Set the Font
		etAddress_LineOne.setTypeface(tf);
		etAddressLineTwo.setTypeface(tf);
		etCityTown.setTypeface(tf);
		etFName.setTypeface(tf);
		etLName.setTypeface(tf);
		etPhone.setTypeface(tf);
		etPostCodeZip.setTypeface(tf);

		// The country spinner starts on position 0 without animation; its listener is registered
		// in a posted Runnable, so it is attached after the current setup pass rather than during
		// it.
		MySpinnerAdapter adapter = new MySpinnerAdapter(getActivity(),
				android.R.layout.simple_spinner_item,
				country_NameShipingString);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spShippingCountry.setAdapter(adapter);
		spShippingCountry.setSelection(0, false);
		spShippingCountry.post(new Runnable() {
			@Override
			public void run() {
				spShippingCountry
						.setOnItemSelectedListener(new CustomOnItemSelectedListener());
			}
		});

		// Fills the state spinner from the restored preference names, so a previously fetched list
		// shows again without a network call.
		MySpinnerAdapter adapter1 = new MySpinnerAdapter(getActivity(),
				android.R.layout.simple_spinner_item,
				arrayString_stateName_ShippingPref);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spShippingState.setAdapter(adapter1);
		spShippingState.setSelection(0, false);

		spShippingState.post(new Runnable() {
			@Override
			public void run() {
				spShippingState
						.setOnItemSelectedListener(new CustomOnItemSelectedListenerState());
			}
		});
	}

	public void doSomething() {
		Log.d("tag", "yes sir!");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Toggling the same-address box copies billing values in when checked and blanks the text
	 * fields when unchecked; the spinners keep their values on uncheck.
	 */
	public void addListenerOnChk() {
		final CheckBox repeatChkBx = (CheckBox) v
				.findViewById(R.id.cbShippingSameAddress);
		repeatChkBx.setChecked(false);
		repeatChkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					getValuesFromBilling();
				} else {
					clearText();
				}
			}
		});

		cbSameAddress = (CheckBox) v.findViewById(R.id.cbShippingSameAddress);
		cbSameAddress.setTypeface(tf);
		if (cbSameAddress.isChecked()) {
			System.out.println("FULLLL");
			getValuesFromBilling();
		}
	}

	// Clear the shipping address if not need
	public void clearText() {
		// Blanks only the seven text fields; the country and state spinners keep their current
		// selection.
		etFName.setText("");
		etLName.setText("");
		etAddress_LineOne.setText("");
		etAddressLineTwo.setText("");
		etCityTown.setText("");
		etPhone.setText("");
		etPostCodeZip.setText("");
	}

	// if rember address check then get values from billing address
	public void getValuesFromBilling() {
		// Reads AddressBillingFragment's static views, so that fragment's form must have been
		// created first; the values pass through a ModelBillingToShiping before reaching the
		// shipping fields.
		ModelBillingToShiping modle = new ModelBillingToShiping();
		modle.setfName(AddressBillingFragment.etFName.getText().toString());
		modle.setlName(AddressBillingFragment.etLName.getText().toString());
		modle.setAddress_line1(AddressBillingFragment.etAddress_LineOne.getText()
				.toString());
		modle.setAddress_line2(AddressBillingFragment.etAddressLineTwo.getText()
				.toString());
		modle.setCity_town(AddressBillingFragment.etCityTown.getText().toString());
		modle.setPostCode(AddressBillingFragment.etPostCodeZip.getText().toString());
		modle.setPhone(AddressBillingFragment.etPhone.getText().toString());

		// Get the value from Billing
		String countr_Name = (String) AddressBillingFragment.spCountry
				.getSelectedItem();
		// Selected items are read as strings so they can be matched by text against the shipping
		// adapters below.
		String stateName = (String) AddressBillingFragment.spState
				.getSelectedItem();

		// Set the text from Billingaddress
		etFName.setText(modle.getfName());
		etLName.setText(modle.getlName());
		etAddress_LineOne.setText(modle.getAddress_line1());
		etAddressLineTwo.setText(modle.getAddress_line2());
		etCityTown.setText(modle.getCity_town());
		etPhone.setText(modle.getPhone());
		etPostCodeZip.setText(modle.getPostCode());

		// spinker for commonCountry
		MySpinnerAdapter adapter = new MySpinnerAdapter(getActivity(),
				android.R.layout.simple_spinner_item,
				country_NameShipingString);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spShippingCountry.setAdapter(adapter);
		// Selects the billing country by the position of its name in the shipping list; both
		// spinners show country names, so matching text finds the same entry.
		spShippingCountry.setSelection(adapter.getPosition(countr_Name), false);
		spShippingCountry.post(new Runnable() {
			@Override
			public void run() {
				spShippingCountry
						.setOnItemSelectedListener(new CustomOnItemSelectedListener());
			}
		});
		// spinker for state
		MySpinnerAdapter adapter1 = new MySpinnerAdapter(getActivity(),
				android.R.layout.simple_spinner_item, arrayString_state_NameShiping_CopyfromBilling);
		// The state spinner shows the billing fragment's state list, is reset to position 0, then
		// selects the billing state by name.
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spShippingState.setAdapter(adapter1);
		spShippingState.setSelection(0, false);
		spShippingState.setSelection(adapter1.getPosition(stateName));
	}

	/**
	 * Handles country picks: the position indexes country_idShippingString, so the id and name
	 * lists must stay the same length and order.
	 */
	public class CustomOnItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			int counter = 0;
			if (counter < 1) {
				String country_id = country_idShippingString.get(pos)
						.toString();

				// Ids are compared as integers; id 0 marks the entry with no states to load.
				int c_id = Integer.parseInt(country_id);
				System.out.println("ITEMMM" + country_id);
				if (c_id != 0) {
					// With the same-address box checked no fetch runs, since the state list comes
					// from billing, and the country spinner is made non-clickable.
					if (!cbSameAddress.isChecked()) {
						new AsyncStateName(getActivity(), country_id)
								.execute();
					} else {
						spShippingCountry.setClickable(false);
					}
				} else {
					// For id 0 the state spinner gets an empty list and every key in
					// array_state_shipping is removed, so the next onCreateView restores no names.
					arrayString_stateNameShiping = new ArrayList<String>();
					MySpinnerAdapter adapter = new MySpinnerAdapter(getActivity(),
							android.R.layout.simple_spinner_item,
							arrayString_stateNameShiping);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spShippingState.setAdapter(adapter);
					SharedPreferences settings1 = getActivity()
							.getSharedPreferences("array_state_shipping", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor1 = settings1.edit();
					editor1.clear();
					editor1.commit();
				}
			}
			counter++;
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	/**
	 * Receives state picks but takes no action on them.
	 */
	public class CustomOnItemSelectedListenerState implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	public class CustomOnItemSelectedListener2 implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	// Asynnamestask To get State//
	public class AsyncStateName extends AsyncTask<Void, Void, JSONObject> {

		/**
		 * state holds the raw service response read in onPostExecute; states holds the request
		 * body built in doInBackground.
		 */
		String country_id, status_code, status_message;
		Context context;
		JSONObject state, states;
		JSONArray states_array;

		// Constructor
		public AsyncStateName(Context context, String country_id) {
			this.context = context;
			this.country_id = country_id;

		}

		@Override
		protected void onPreExecute() {
			// A fresh list is started before the request, so names from an earlier country are
			// never merged into the new one.
			arrayString_stateNameShiping = new ArrayList<String>();
			pd = new ProgressDialog(getActivity(), R.style.MyTheme);
			pd.setCancelable(false);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);

			// Without network the task is cancelled here; AsyncTask then calls onCancelled instead
			// of onPostExecute, so the spinner and preferences keep their previous contents.
			if(Constant.isNetworkAvailable(getActivity())){
				pd.show();
			}else {
				Toast.makeText(getActivity(),"Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
				cancel(true);
			}

			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					pd.dismiss();
				}
			});
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... arg0) {
			JsonParser jParser = new JsonParser();
			JSONObject jObject = new JSONObject();
			// Sends a body shaped as {"states":{"country_id":id}} by POST to AppUrl.URL_STATE; the
			// response goes into the field state, which onPostExecute reads instead of its
			// parameter.
			states = new JSONObject();
			try {
				states.put("country_id", country_id);
				jObject.put("states", states);
				String param = jObject.toString();
				state = jParser.makeHttpRequest(AppUrl.URL_STATE,
						"POST", param);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return states;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			// The dialog is shown only when the network check passed, so this dismisses it once
			// the response is in.
			if (pd.isShowing()) {
				cancel(true);
				pd.dismiss();
			}
			try {
				if (state != null) {
					// Expects
					// {"state":{"status_code","status_message","states":[{"state_id","state_name"}]}};
					// a missing key throws JSONException, which stops the loop and keeps the names
					// added so far.
					state = state.getJSONObject("state");
					status_code = state.getString("status_code");
					status_message = state.getString("status_message");
					states_array = state.getJSONArray("states");

					if (states_array.length() > 0) {

						for (int i = 0; i < states_array.length(); i++) {
							ModleCheckout modle = new ModleCheckout();
							JSONObject c = states_array.getJSONObject(i);
							modle.setState_id(c.getString("state_id"));
							modle.setState_name(c.getString("state_name"));
							arrayString_stateNameShiping.add(modle
									.getState_name());
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The spinner is refilled even when the response was null or failed to parse, leaving
			// it with whatever names were collected, possibly none.
			MySpinnerAdapter adapter = new MySpinnerAdapter(context,
					android.R.layout.simple_spinner_item,
					arrayString_stateNameShiping);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spShippingState.setAdapter(adapter);
			// the state list may be empty
			Object selectedState = spShippingState.getSelectedItem();
			// An empty list has no selected item, so the stored value becomes null instead of
			// throwing.
			spShippingStateValue = selectedState != null ? selectedState
					.toString() : null;
			// Saves the list under the same keys onCreateView reads, val1 plus the index for each
			// name and size1 for the count; commit writes synchronously.
			for (int i = 0; i < arrayString_stateNameShiping.size(); i++) {
				Edit.putString("val" + 1 + i,
						arrayString_stateNameShiping.get(i));
			}
			Edit.putInt("size" + 1, arrayString_stateNameShiping.size());
			Edit.commit();
		}
	}

	// custom adapter for spinner
	private static class MySpinnerAdapter extends ArrayAdapter<String> {

		private MySpinnerAdapter(Context context, int textViewResourceId,
				List<String> countryList) {
			super(context, textViewResourceId, countryList);
		}

		/**
		 * Both the closed spinner view and each drop-down row get the shared typeface tf.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = (TextView) super.getView(position, convertView,
					parent);
			textView.setTypeface(tf);
			return textView;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			TextView textView = (TextView) super.getDropDownView(position,
					convertView, parent);
			textView.setTypeface(tf);
			return textView;
		}
	}
}
