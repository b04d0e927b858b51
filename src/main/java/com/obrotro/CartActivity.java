package com.obrotro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotro.beans.AppUrl;
import com.obrotro.beans.CartUpdateBean;
import com.obrotro.model.ModelCart;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart screen: lists the stored cart's lines with their totals, changes a line's quantity or
 * removes it (the whole list of lines is sent again), applies a voucher code and goes on to
 * checkout.
 */
public class CartActivity extends Activity implements View.OnClickListener {

	public static Activity cart;
	/**
	 * True only between onStart and onStop of a CartActivity.
	 */
	public static boolean cart_isRunning = false;
	LinearLayout llBack, llCartContent;
	ListView lvCart;
	TextView tvTitle, tvEmpty, tvTotalProducts, tvTotalShipping, tvTax,
			tvTotalVoucher, tvTotal;
	EditText etVoucher;
	Button btnApplyVoucher, btnCheckout;
	ProgressDialog pd;
	PrefHandler pref;
	JsonParser jParser;
	Typeface tf;
	ArrayList<ModelCart> arrayListCart = new ArrayList<ModelCart>();
	CartAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart);
		cart = this;
		jParser = new JsonParser();
		init();
		loadCart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		cart_isRunning = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		cart_isRunning = false;
	}

	public void init() {
		pref = new PrefHandler(this);
		llBack = (LinearLayout) findViewById(R.id.llBackCart);
		llCartContent = (LinearLayout) findViewById(R.id.llCartContent);
		lvCart = (ListView) findViewById(R.id.lvCart);
		tvTitle = (TextView) findViewById(R.id.tvTitleCart);
		tvEmpty = (TextView) findViewById(R.id.tvCartEmpty);
		tvTotalProducts = (TextView) findViewById(R.id.tvCartTotalProducts);
		tvTotalShipping = (TextView) findViewById(R.id.tvCartTotalShipping);
		tvTax = (TextView) findViewById(R.id.tvCartTax);
		tvTotalVoucher = (TextView) findViewById(R.id.tvCartTotalVoucher);
		tvTotal = (TextView) findViewById(R.id.tvCartTotal);
		etVoucher = (EditText) findViewById(R.id.etVoucherCode);
		btnApplyVoucher = (Button) findViewById(R.id.btnApplyVoucher);
		btnCheckout = (Button) findViewById(R.id.btnCartCheckout);
		tf = Typeface.createFromAsset(getAssets(), Constant.TAG_FONTS_PATH);
		tvTitle.setTypeface(tf);
		btnApplyVoucher.setTypeface(tf);
		btnCheckout.setTypeface(tf);
		llBack.setOnClickListener(this);
		btnApplyVoucher.setOnClickListener(this);
		btnCheckout.setOnClickListener(this);
		adapter = new CartAdapter();
		lvCart.setAdapter(adapter);
	}

	// With no stored cart there is nothing to ask the server for.
	public void loadCart() {
		if ("".equals(pref.getCart_id())) {
			showCart(false);
		} else {
			new AsyncCartDetails().execute();
		}
	}

	public void showCart(boolean hasLines) {
		llCartContent.setVisibility(hasLines ? View.VISIBLE : View.GONE);
		tvEmpty.setVisibility(hasLines ? View.GONE : View.VISIBLE);
	}

	public ProgressDialog showProgress(final AsyncTask<?, ?, ?> task) {
		ProgressDialog dialog = new ProgressDialog(CartActivity.this,
				R.style.MyTheme);
		dialog.setCancelable(false);
		dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
		if (Constant.isNetworkAvailable(CartActivity.this)) {
			dialog.show();
		} else {
			Toast.makeText(CartActivity.this, Constant.TAG_NETWORK_MESSAGE,
					Toast.LENGTH_SHORT).show();
			task.cancel(true);
		}
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				task.cancel(true);
				dialog.dismiss();
			}
		});
		return dialog;
	}

	// Sends the whole list of lines again: line pos gets quantity qty, and 0 leaves it out.
	public void updateCart(int pos, int qty) {
		ArrayList<CartUpdateBean> lines = new ArrayList<CartUpdateBean>();
		for (int i = 0; i < arrayListCart.size(); i++) {
			if (i == pos && qty == 0)
				continue;
			CartUpdateBean bean = new CartUpdateBean();
			bean.cart_product_id = arrayListCart.get(i).getId_product();
			bean.cart_product_Att_id = arrayListCart.get(i)
					.getId_product_attribute();
			bean.cart_Quantity = i == pos ? "" + qty : arrayListCart.get(i)
					.getCart_quantity();
			lines.add(bean);
		}
		new AsyncUpdateCart(lines).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llBackCart:
			finish();
			overridePendingTransition(R.anim.open_main, R.anim.close_next);
			break;
		case R.id.btnApplyVoucher:
			if (etVoucher.getText().toString().trim().equals("")) {
				etVoucher.requestFocus();
				etVoucher.setError("Enter Voucher Code");
			} else {
				new AsyncCartRule(etVoucher.getText().toString().trim())
						.execute();
			}
			break;
		case R.id.btnCartCheckout:
			Intent i = new Intent(CartActivity.this,
					pref.get_isLogin() ? AddressActivity.class
							: LoginActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.open_next, R.anim.close_next);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.open_main, R.anim.close_next);
	}

	public class AsyncCartDetails extends AsyncTask<Void, Void, JSONObject> {
		JSONObject cartDetails_responce;
		String status_code;
		ArrayList<ModelCart> lines = new ArrayList<ModelCart>();

		@Override
		protected void onPreExecute() {
			pd = showProgress(this);
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject jObject = new JSONObject();
			JSONObject cartdetail = new JSONObject();
			try {
				cartdetail.put(Constant.TAG_CART_ID, pref.getCart_id());
				jObject.put(Constant.TAG_CART_DETAIL, cartdetail);
				cartDetails_responce = jParser.makeHttpRequest(
						AppUrl.URL_CART_DETAILS, "POST", jObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return cartDetails_responce;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				pd.dismiss();
				if (cartDetails_responce != null) {
					try {
						JSONObject c = cartDetails_responce
								.getJSONObject(Constant.TAG_CART_DETAIL);
						status_code = c.getString(Constant.TAG_STATUS_CODE);
						JSONArray products = c
								.getJSONArray(Constant.TAG_CART_PRODUCTS);
						for (int i = 0; i < products.length(); i++) {
							JSONObject p = products.getJSONObject(i);
							ModelCart modleCart = new ModelCart();
							modleCart.setId_product(p.getString("id_product"));
							modleCart.setProduct_name(p.getString("product_name"));
							modleCart.setProduct_price(p.getString("product_price"));
							modleCart.setCurrency(p.getString(Constant.TAG_CURRENCY));
							modleCart.setId_product_attribute(p
									.getString("id_product_attribute"));
							modleCart.setCart_quantity(p
									.getString(Constant.TAG_CART_QUANTITY));
							modleCart.setImage(p.getString(Constant.TAG_CART_IMAGE));
							modleCart.setAttribute_name(p
									.optJSONArray(Constant.TAG_ATTRIBUTS_NAME));
							modleCart.setAttribute_val(p
									.optJSONArray(Constant.TAG_ATTRIBUTS_VALUE));
							lines.add(modleCart);
						}
						arrayListCart = lines;
						adapter.notifyDataSetChanged();
						showCart("200".equals(status_code) && lines.size() > 0);
						if (lines.size() > 0) {
							String currency = " " + lines.get(0).getCurrency();
							tvTotalProducts.setText("Total products: "
									+ c.getString(Constant.TAG_TOTAL_PRODUCTS) + currency);
							tvTotalShipping.setText("Total shipping: "
									+ c.getString(Constant.TAG_TOTAL_SHIPPING) + currency);
							tvTax.setText("Tax: " + c.getString(Constant.TAG_TAX)
									+ currency);
							tvTotalVoucher.setText("Total vouchers: "
									+ c.getString(Constant.TAG_TOTAL_VOUCHER) + currency);
							tvTotal.setText("Total: "
									+ c.getString(Constant.TAG_TOTAL) + currency);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public class AsyncUpdateCart extends AsyncTask<Void, Void, JSONObject> {
		JSONObject cart_responce;
		String status_code, status_message;
		ArrayList<CartUpdateBean> lines;

		public AsyncUpdateCart(ArrayList<CartUpdateBean> lines) {
			this.lines = lines;
		}

		@Override
		protected void onPreExecute() {
			pd = showProgress(this);
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject jObject = new JSONObject();
			JSONObject carts = new JSONObject();
			JSONArray products = new JSONArray();
			try {
				carts.put(Constant.TAG_CART_ID, pref.getCart_id());
				carts.put(Constant.TAG_CART_CUSTOMER_ID, pref.getCustomer_id());
				carts.put(Constant.TAG_CART_GUEST_ID, "");
				carts.put(Constant.TAG_CART_SECRETE_KEY, pref.getSecrate_key());
				for (int i = 0; i < lines.size(); i++) {
					JSONObject innerObject = new JSONObject();
					innerObject.put(Constant.TAG_CART_PRODUCTS_ID,
							lines.get(i).cart_product_id);
					innerObject.put(Constant.TAG_CART_PRODUCTS_ID_ATTRIBUTES,
							lines.get(i).cart_product_Att_id);
					innerObject.put(Constant.TAG_CART_QAUANTITY,
							lines.get(i).cart_Quantity);
					products.put(i, innerObject);
				}
				carts.put(Constant.TAG_CART_PRODUCTS, products);
				jObject.put(Constant.TAG_CART, carts);
				cart_responce = jParser.makeHttpRequest(AppUrl.URL_ADD_TO_CART,
						"POST", jObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return cart_responce;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				pd.dismiss();
				if (cart_responce != null) {
					try {
						JSONObject c = cart_responce.getJSONObject(Constant.TAG_CART);
						status_code = c.getString(Constant.TAG_STATUS_CODE);
						status_message = c.getString(Constant.TAG_STATUS_MESSAGE);
						Toast.makeText(getApplicationContext(), status_message,
								Toast.LENGTH_SHORT).show();
						if ("200".equals(status_code)) {
							pref.setCart_id(c.getString(Constant.TAG_CART_ID_RECEIVED));
							pref.setCart_Counts(lines.size());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				loadCart();
			}
		}
	}

	public class AsyncCartRule extends AsyncTask<Void, Void, JSONObject> {
		JSONObject rule_responce;
		String code;

		public AsyncCartRule(String code) {
			this.code = code;
		}

		@Override
		protected void onPreExecute() {
			pd = showProgress(this);
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject jObject = new JSONObject();
			JSONObject cartrule = new JSONObject();
			try {
				cartrule.put(Constant.TAG_CART_ID, pref.getCart_id());
				cartrule.put(Constant.TAG_CODE, code);
				jObject.put(Constant.TAG_CARTRULE, cartrule);
				rule_responce = jParser.makeHttpRequest(AppUrl.URL_CART_RULL,
						"POST", jObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return rule_responce;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				pd.dismiss();
				if (rule_responce != null) {
					try {
						Toast.makeText(getApplicationContext(), rule_responce
								.getJSONObject(Constant.TAG_CARTRULE)
								.getString(Constant.TAG_STATUS_MESSAGE),
								Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				loadCart();
			}
		}
	}

	class CartAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrayListCart.size();
		}

		@Override
		public Object getItem(int pos) {
			return arrayListCart.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int pos, View v, ViewGroup parent) {
			if (v == null)
				v = getLayoutInflater().inflate(R.layout.cart_item, parent, false);
			final ModelCart line = arrayListCart.get(pos);
			final int qty = Integer.parseInt(line.getCart_quantity());
			String attributes = "";
			JSONArray names = line.getAttribute_name();
			JSONArray values = line.getAttribute_val();
			for (int i = 0; names != null && values != null && i < names.length(); i++)
				attributes += (i > 0 ? ", " : "") + names.optString(i) + ": "
						+ values.optString(i);
			((TextView) v.findViewById(R.id.tvCartItemName)).setText(line
					.getProduct_name());
			((TextView) v.findViewById(R.id.tvCartItemAttributes))
					.setText(attributes);
			((TextView) v.findViewById(R.id.tvCartItemPrice)).setText(line
					.getProduct_price() + " " + line.getCurrency());
			((TextView) v.findViewById(R.id.tvCartItemQty)).setText("" + qty);
			Picasso.with(CartActivity.this).load(line.getImage())
					.placeholder(R.drawable.loading_image)
					.into((ImageView) v.findViewById(R.id.imCartItem));
			v.findViewById(R.id.imCartItemPlus).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							updateCart(pos, qty + 1);
						}
					});
			v.findViewById(R.id.imCartItemMinus).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (qty > 1)
								updateCart(pos, qty - 1);
						}
					});
			v.findViewById(R.id.btnCartItemRemove).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							updateCart(pos, 0);
						}
					});
			return v;
		}
	}
}
