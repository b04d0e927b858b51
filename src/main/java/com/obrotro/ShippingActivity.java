package com.obrotro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotro.adaptor.CustomAdapterShipping;
import com.obrotro.beans.AppUrl;
import com.obrotro.model.ModleShipping;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingActivity extends Activity implements View.OnClickListener {

	public static Activity shipping;
	LinearLayout llBack;
	TextView tvTitle;
	ListView lvShipping;
	Button btnShippingNext;
	PrefHandler pref;
	ProgressDialog pd;
	Typeface tf;
	ArrayList<ModleShipping> arrayListShipping;
	CustomAdapterShipping adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipping);
		shipping = this;
		init();
		new AsyncShipping().execute();
	}

	public void init() {
		pref = new PrefHandler(getApplicationContext());
		tf = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueMedium.ttf");
		llBack = (LinearLayout) findViewById(R.id.llBackShipping);
		tvTitle = (TextView) findViewById(R.id.tvTitleShipping);
		lvShipping = (ListView) findViewById(R.id.lvShipping);
		btnShippingNext = (Button) findViewById(R.id.btnShippingNext);
		tvTitle.setTypeface(tf);
		btnShippingNext.setTypeface(tf);
		llBack.setOnClickListener(this);
		btnShippingNext.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.open_main, R.anim.close_next);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llBackShipping:
			finish();
			overridePendingTransition(R.anim.open_main, R.anim.close_next);
			break;
		case R.id.btnShippingNext:
			if (arrayListShipping.size() > 0) {
				new AsyncAddShipping(arrayListShipping.get(adapter.selected)
						.getCarrier_id()).execute();
			}
			break;

		default:
			break;
		}
	}

	public class AsyncShipping extends AsyncTask<Void, Void, JSONObject> {

		JSONObject shipping_responce;
		String status_code, status_message;

		@Override
		protected void onPreExecute() {
			arrayListShipping = new ArrayList<ModleShipping>();
			pd = new ProgressDialog(ShippingActivity.this, R.style.MyTheme);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
			if (Constant.isNetworkAvailable(ShippingActivity.this)) {
				pd.show();
			} else {
				Toast.makeText(ShippingActivity.this,
						"Please Check Network Connection!!! ",
						Toast.LENGTH_SHORT).show();
				cancel(true);
			}
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AsyncShipping.this.cancel(true);
					pd.dismiss();
				}
			});
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JsonParser jParser = new JsonParser();
			JSONObject jObject = new JSONObject();
			JSONObject shippingObject = new JSONObject();
			try {
				shippingObject.put(Constant.TAG_SHIPPING_CART_ID, pref.getCart_id());
				shippingObject.put(Constant.TAG_SHIPPING_ADDRESS,
						pref.getSippingAdd());
				jObject.put("shipping", shippingObject);
				shipping_responce = jParser.makeHttpRequest(AppUrl.URL_SHIPPING,
						"POST", jObject.toString());
				System.out.println("SHIPPING" + shipping_responce);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return shipping_responce;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (shipping_responce != null) {
				try {
					JSONObject jSuccess = shipping_responce
							.getJSONObject("shipping");
					status_code = jSuccess.getString(Constant.TAG_STATUS_CODE);
					status_message = jSuccess
							.getString(Constant.TAG_STATUS_MESSAGE);
					if (Integer.parseInt(status_code) == 200) {
						JSONArray carrier = jSuccess
								.getJSONArray(Constant.TAG_SHIPPING_CARRIER);
						for (int i = 0; i < carrier.length(); i++) {
							JSONObject c = carrier.getJSONObject(i);
							ModleShipping modle = new ModleShipping();
							modle.setCarrier_id(c
									.getString(Constant.TAG_SHIPPING_CARRIER_ID));
							modle.setCarriers_text(c
									.getString(Constant.TAG_SHIPPING_CARRIER_TEXT));
							modle.setPrice(c
									.getString(Constant.TAG_SHIPPING_PRICE));
							modle.setCurrency(c.getString(Constant.TAG_CURRENCY));
							modle.setImage(c
									.getString(Constant.TAG_SHIPPING_IMAGE));
							arrayListShipping.add(modle);
						}
						adapter = new CustomAdapterShipping(ShippingActivity.this,
								arrayListShipping);
						lvShipping.setAdapter(adapter);
					} else {
						Toast.makeText(ShippingActivity.this, status_message,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public class AsyncAddShipping extends AsyncTask<Void, Void, JSONObject> {

		JSONObject addshipping_responce;
		String carrier_id, status_code, status_message;

		public AsyncAddShipping(String carrier_id) {
			this.carrier_id = carrier_id;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ShippingActivity.this, R.style.MyTheme);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
			if (Constant.isNetworkAvailable(ShippingActivity.this)) {
				pd.show();
			} else {
				Toast.makeText(ShippingActivity.this,
						"Please Check Network Connection!!! ",
						Toast.LENGTH_SHORT).show();
				cancel(true);
			}
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AsyncAddShipping.this.cancel(true);
					pd.dismiss();
				}
			});
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JsonParser jParser = new JsonParser();
			JSONObject jObject = new JSONObject();
			JSONObject addshipping = new JSONObject();
			try {
				addshipping.put(Constant.TAG_SHIPPING_CART_ID, pref.getCart_id());
				addshipping.put(Constant.TAG_SHIPPING_CARRIER_ID, carrier_id);
				addshipping.put(Constant.TAG_BILLING_ADDRESS,
						pref.getBillingAdd());
				addshipping.put(Constant.TAG_SHIPPING_ADDRESS,
						pref.getSippingAdd());
				jObject.put("addshipping", addshipping);
				addshipping_responce = jParser.makeHttpRequest(
						AppUrl.URL_ADD_SHIPPING, "POST", jObject.toString());
				System.out.println("ADDSHIPPING" + addshipping_responce);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return addshipping_responce;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (addshipping_responce != null) {
				try {
					JSONObject jSuccess = addshipping_responce
							.getJSONObject("addshipping");
					status_code = jSuccess.getString(Constant.TAG_STATUS_CODE);
					status_message = jSuccess
							.getString(Constant.TAG_STATUS_MESSAGE);
					Toast.makeText(ShippingActivity.this, status_message,
							Toast.LENGTH_SHORT).show();
					if (Integer.parseInt(status_code) == 200) {
						Intent i = new Intent(ShippingActivity.this,
								PaymentActivity.class);
						startActivity(i);
						overridePendingTransition(R.anim.open_next,
								R.anim.close_next);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
