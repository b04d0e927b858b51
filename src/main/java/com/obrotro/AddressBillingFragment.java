/*
 * Builds a billing address form whose country spinner drives its state spinner. Picking a country
 * with a nonzero id starts AsyncStateName, which posts that id to the state lookup URL, fills the
 * state spinner from the reply and caches the names in the "array_state" preferences. Each time
 * the view is created, onCreateView reads that cache back before init builds the spinners, so the
 * last lookup's states reappear. A country id of 0 empties the state spinner and clears the cache
 * instead. The views, the typeface and the state list are static fields reassigned on every init,
 * and MySpinnerAdapter applies the shared typeface to every spinner row.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class AddressBillingFragment extends Fragment {

	/**
	 * Static, so each init overwrites them with the views of the most recently inflated layout.
	 */
	static Spinner spCountry, spState;
	static EditText etFName, etLName, etAddress_LineOne, etAddressLineTwo,
			etCityTown, etPhone, etPostCodeZip;

	
	/**
	 * Parallel lists: the country spinner shows country_NameString, and the selected position
	 * indexes country_idString for the id; onCreateView replaces both with the lists held by
	 * AddressActivity.
	 */
	ArrayList<String> country_idString = new ArrayList<String>();
	ArrayList<String> country_NameString = new ArrayList<String>();
	/**
	 * Rebuilt by AsyncStateName and by the id-0 branch; it backs the state spinner after a lookup.
	 */
	static ArrayList<String> state_NameString = new ArrayList<String>();

	/**
	 * Filled from the preferences cache in onCreateView and used as the state spinner's first
	 * list.
	 */
	static ArrayList<String> arrayString_stateName_Pref;

	/**
	 * Read by MySpinnerAdapter for every row, so init must load it before any spinner row is
	 * drawn.
	 */
	static Typeface tf;

	ModelBillingToShiping modle;

	View v;

	SharedPreferences sPrefs;
	SharedPreferences.Editor sEdit;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Keeps the soft keyboard hidden when the form opens.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		v = inflater.inflate(R.layout.address_billing, null);

		sPrefs = getActivity().getSharedPreferences("array_state",
				getActivity().MODE_PRIVATE);
		
		sEdit = sPrefs.edit();
		
		
		arrayString_stateName_Pref = new ArrayList<String>();
		
		country_idString = AddressActivity.country_idString;
		country_NameString = AddressActivity.country_NameString;
		
		// Restore the state names cached by the last lookup
		int size = sPrefs.getInt("size",0);
		
			
		// Reads keys val0 to val(size-1); with size 3 it adds val0, val1 and val2, and a missing
		// key adds null.
		for(int i = 0;i<size;i++){
			
			arrayString_stateName_Pref.add(sPrefs.getString("val"+i, null)); 
		}
		
		
		
		init();
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	ProgressDialog pd;

	/**
	 * Binds the static views, applies the typeface and sets up both spinners, with the state
	 * spinner starting from the cached names.
	 */
	public void init() {
		

		tf = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/HelveticaNeueMedium.ttf");
		
		spCountry = (Spinner) v.findViewById(R.id.spCountry);

		spState = (Spinner) v.findViewById(R.id.spState);

		etFName = (EditText) v.findViewById(R.id.etAddressFName);
		etLName = (EditText) v.findViewById(R.id.etAddressLName);
		etAddress_LineOne = (EditText) v.findViewById(R.id.etAddressLine1);
		etAddressLineTwo = (EditText) v.findViewById(R.id.etAddressLine2);
		etCityTown = (EditText) v.findViewById(R.id.etAddressCityTown);
		etPostCodeZip = (EditText) v.findViewById(R.id.etAddressPostCode);
		etPhone = (EditText) v.findViewById(R.id.etAddressPhone);

		etFName.setTypeface(tf);
		etLName.setTypeface(tf);
		etAddress_LineOne.setTypeface(tf);
		etAddressLineTwo.setTypeface(tf);
		etCityTown.setTypeface(tf);
		etPhone.setTypeface(tf);
		etPostCodeZip.setTypeface(tf);

		
		
		MySpinnerAdapter spinnerAdapter = new MySpinnerAdapter(getActivity(),
				android.R.layout.simple_spinner_item, country_NameString);

		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spCountry.setAdapter(spinnerAdapter);

		spCountry.setSelection(0, false);

		// Attach the listener after layout so the initial selection does not trigger it
		spCountry.post(new Runnable() {
			public void run() {

				spCountry
						.setOnItemSelectedListener(new CustomOnItemSelectedListener());
			}
		});
		
		
		MySpinnerAdapter spinnerAdapter1 = new MySpinnerAdapter(
				getActivity(), android.R.layout.simple_spinner_item,
				arrayString_stateName_Pref);

		spinnerAdapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spState.setAdapter(spinnerAdapter1);

		spState.setSelection(0, false);

		// Posted for the same reason as the country listener, so the initial selection of the
		// first cached state is not delivered as a pick.
		spState.post(new Runnable() {
			public void run() {

				spState
						.setOnItemSelectedListener(new CustomOnItemSelectedListenerState());
			}
		});
		
	}
	
	
	/**
	 * Reacts to a country pick by loading that country's states or, for id 0, emptying them.
	 */
	public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			
			
			// Same index as the spinner because both lists are parallel; the id must be a decimal
			// string or parseInt throws.
			String country_id = country_idString.get(pos)
					.toString();
			
			int c_id = Integer.parseInt(country_id);
			
			System.out.println("ITEMMM" + country_id);
			
			if(c_id != 0){
			
				new AsyncStateName(getActivity(), country_id).execute();

			}else{
				
				// A fresh empty list leaves the state spinner with no entries.
				state_NameString = new ArrayList<String>();
				
				MySpinnerAdapter spinnerAdapter = new MySpinnerAdapter(getActivity(),
						android.R.layout.simple_spinner_item, state_NameString);
		
				spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
				spState.setAdapter(spinnerAdapter);

				
				SharedPreferences settings =  getActivity().getSharedPreferences("array_state", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit(); 
				
				// clear removes size as well as every val key, so the next onCreateView restores
				// an empty state list.
				editor.clear();
				editor.commit();
				
				
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}
	
	
	
	public class CustomOnItemSelectedListenerState implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			
			
		

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}
	
	/**
	 * Wraps the framework spinner item layouts, which are single TextViews, so the casts in both
	 * methods hold; each row gets the static typeface.
	 */
	private static class MySpinnerAdapter extends
			ArrayAdapter<String> {

		private MySpinnerAdapter(Context context,
				int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView v = (TextView) super
					.getView(position, convertView, parent);
			v.setTypeface(tf);
			return v;
		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			TextView v = (TextView) super.getDropDownView(position,
					convertView, parent);
			v.setTypeface(tf);
			return v;
		}
	}
	
	/**
	 * Fetches the state names for one country off the main thread and shows them in the state
	 * spinner.
	 */
	public class AsyncStateName extends AsyncTask<Void, Void, JSONObject> {

		JSONObject state;
		JSONArray states_array;
		String status_code, status_message, country_id;

		Context context;

		public AsyncStateName(Context c, String country_id) {

			this.context = c;
			this.country_id = country_id;
		}

		@Override
		protected void onPreExecute() {

			// Replaced before the request so onPostExecute only holds this lookup's names.
			state_NameString = new ArrayList<String>();
			pd = new ProgressDialog(getActivity(), R.style.MyTheme);
			pd.setCancelable(false);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);

			// Without a network the dialog is never shown and the task is cancelled; AsyncTask
			// then calls onCancelled instead of onPostExecute, so the state spinner and cache keep
			// their old contents.
			if (Constant.isNetworkAvailable(getActivity())) {

				pd.show();

			} else {
				Toast.makeText(getActivity(),
						"Please Check Network Connection!!! ", Toast.LENGTH_SHORT)
						.show();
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
		protected JSONObject doInBackground(Void... params) {

			// For country id 13 the posted body is {"states":{"country_id":"13"}}; the reply is
			// kept in the state field, which onPostExecute reads instead of its argument.
			JsonParser jParser = new JsonParser();

			JSONObject jsonObject = new JSONObject();

			JSONObject object = new JSONObject();
			try {

				object.put("country_id", country_id);

				jsonObject.put("states", object);
				String postData = jsonObject.toString();

				String strJson = AppUrl.URL_STATE;

				state = jParser.makeHttpRequest(strJson, "POST", postData);

			} catch (JSONException e) {

				e.printStackTrace();
			}

			return object;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			super.onPostExecute(result);

			
			// The dialog is only showing if the network check in onPreExecute passed.
			if (pd.isShowing()) {
				cancel(true);
				pd.dismiss();
			}

			try {

				// Expects {"state": {status_code, status_message, states: [{state_id,
				// state_name}]}}; a null reply leaves the list empty, so the spinner is emptied
				// and size 0 is cached.
				if (state != null) {

					JSONObject j_main_obj = state.getJSONObject("state");
					status_code = j_main_obj.getString("status_code");
					status_message = j_main_obj.getString("status_message");

					states_array = j_main_obj.getJSONArray("states");

					if (states_array.length() > 0) {

						for (int i = 0; i < states_array.length(); i++) {

							// Only the state name reaches the list; the id is set on the model but
							// not kept.
							ModleCheckout modle = new ModleCheckout();

							JSONObject c = states_array.getJSONObject(i);

							modle.setState_id(c.getString("state_id"));

							modle.setState_name(c
									.getString("state_name"));

							state_NameString.add(modle.getState_name());



						}

					}

				}

			} catch (JSONException e) {
				// Names parsed before the failure stay in the list and are still shown and cached
				// below.
				e.printStackTrace();
			}

			MySpinnerAdapter spinnerAdapter = new MySpinnerAdapter(
					context, android.R.layout.simple_spinner_item,
					state_NameString);

			spinnerAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			spState.setAdapter(spinnerAdapter);
			
			// Cache the loaded state names for the next time the view is created
			for(int i = 0;i<state_NameString.size();i++){
				
				// Overwrites val0 upward; keys beyond the new size from an earlier, longer list
				// remain, but the size written next stops onCreateView from reading them.
				sEdit.putString("val"+ i, state_NameString.get(i));
			}
			
			sEdit.putInt("size", state_NameString.size());
			
			// commit writes the edits to storage synchronously on the main thread.
			sEdit.commit();

		
		}
	}

}
