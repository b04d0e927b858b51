package com.obrotro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotro.beans.AppUrl;
import com.obrotro.imageloder.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishListActivity extends Activity implements View.OnClickListener {

	LinearLayout llBack;
	TextView tvTitle, tvEmpty;
	ListView lvWishList;
	PrefHandler pref;
	ProgressDialog pd;
	Typeface tf;
	ArrayList<HashMap<String, String>> arrayListWishList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wishlist);
		init();
		new AsyncViewWishList().execute();
	}

	public void init() {
		pref = new PrefHandler(getApplicationContext());
		tf = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueMedium.ttf");
		llBack = (LinearLayout) findViewById(R.id.llBackWishList);
		tvTitle = (TextView) findViewById(R.id.tvTitleWishList);
		tvEmpty = (TextView) findViewById(R.id.tvWishListEmpty);
		lvWishList = (ListView) findViewById(R.id.lvWishList);
		tvTitle.setTypeface(tf);
		tvEmpty.setTypeface(tf);
		tvEmpty.setVisibility(View.GONE);
		llBack.setOnClickListener(this);
		lvWishList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(WishListActivity.this,
						ProductDetailActivity.class);
				i.putExtra("product_id", arrayListWishList.get(position)
						.get(Constant.TAG_PRODUCT_ID));
				if (Constant.isNetworkAvailable(WishListActivity.this)) {
					startActivity(i);
					overridePendingTransition(R.anim.open_next,
							R.anim.close_next);
				} else
					Toast.makeText(WishListActivity.this,
							"Please Check Network Connection!!! ",
							Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.open_main, R.anim.close_next);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llBackWishList:
			finish();
			overridePendingTransition(R.anim.open_main, R.anim.close_next);
			break;

		default:
			break;
		}
	}

	public class AsyncViewWishList extends AsyncTask<Void, Void, JSONObject> {

		JSONObject wishlist_responce;
		String status_code, status_message;

		@Override
		protected void onPreExecute() {
			arrayListWishList = new ArrayList<HashMap<String, String>>();
			pd = new ProgressDialog(WishListActivity.this, R.style.MyTheme);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
			if (Constant.isNetworkAvailable(WishListActivity.this)) {
				pd.show();
			} else {
				Toast.makeText(WishListActivity.this,
						"Please Check Network Connection!!! ",
						Toast.LENGTH_SHORT).show();
				cancel(true);
			}
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AsyncViewWishList.this.cancel(true);
					pd.dismiss();
				}
			});
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JsonParser jParser = new JsonParser();
			JSONObject jObject = new JSONObject();
			JSONObject viewwishlist = new JSONObject();
			try {
				viewwishlist.put(Constant.TAG_CUSTOMER_ID, pref.getCustomer_id());
				jObject.put(Constant.TAG_VIEW_WISHLIST, viewwishlist);
				wishlist_responce = jParser.makeHttpRequest(
						AppUrl.URL_VIEW_WISHLIST, "POST", jObject.toString());
				System.out.println("WISHLIST" + wishlist_responce);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return wishlist_responce;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (wishlist_responce != null) {
				try {
					JSONObject jSuccess = wishlist_responce
							.getJSONObject(Constant.TAG_VIEW_WISHLIST);
					status_code = jSuccess.getString(Constant.TAG_STATUS_CODE);
					status_message = jSuccess
							.getString(Constant.TAG_STATUS_MESSAGE);
					JSONArray products = jSuccess
							.optJSONArray(Constant.TAG_PRODUCTS);
					if (Integer.parseInt(status_code) == 200) {
						if (products != null) {
							for (int i = 0; i < products.length(); i++) {
								JSONObject c = products.getJSONObject(i);
								HashMap<String, String> item = new HashMap<String, String>();
								item.put(Constant.TAG_WISHLIST_ID,
										c.getString(Constant.TAG_WISHLIST_ID));
								item.put(Constant.TAG_PRODUCT_ID,
										c.getString(Constant.TAG_PRODUCT_ID));
								item.put(Constant.TAG_PRODUCT_NAME,
										c.getString(Constant.TAG_PRODUCT_NAME));
								item.put(Constant.TAG_PRODUCT_PRICE,
										c.getString(Constant.TAG_PRODUCT_PRICE));
								item.put(Constant.TAG_CURRENCY,
										c.getString(Constant.TAG_CURRENCY));
								item.put(Constant.TAG_CART_IMAGE,
										c.getString(Constant.TAG_CART_IMAGE));
								arrayListWishList.add(item);
							}
						}
					} else {
						Toast.makeText(WishListActivity.this, status_message,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			lvWishList.setAdapter(new WishListAdapter(WishListActivity.this,
					arrayListWishList));
			if (arrayListWishList.size() > 0) {
				tvEmpty.setVisibility(View.GONE);
			} else {
				tvEmpty.setVisibility(View.VISIBLE);
			}
		}
	}

	public class AsyncRemoveWishList extends AsyncTask<Void, Void, JSONObject> {

		JSONObject remove_responce;
		String wishlist_id, status_code, status_message;

		public AsyncRemoveWishList(String wishlist_id) {
			this.wishlist_id = wishlist_id;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(WishListActivity.this, R.style.MyTheme);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
			if (Constant.isNetworkAvailable(WishListActivity.this)) {
				pd.show();
			} else {
				Toast.makeText(WishListActivity.this,
						"Please Check Network Connection!!! ",
						Toast.LENGTH_SHORT).show();
				cancel(true);
			}
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AsyncRemoveWishList.this.cancel(true);
					pd.dismiss();
				}
			});
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JsonParser jParser = new JsonParser();
			JSONObject jObject = new JSONObject();
			JSONObject removewishlist = new JSONObject();
			try {
				removewishlist.put(Constant.TAG_WISHLIST_ID, wishlist_id);
				removewishlist.put(Constant.TAG_CUSTOMER_ID, pref.getCustomer_id());
				jObject.put("removewishlist", removewishlist);
				remove_responce = jParser.makeHttpRequest(
						AppUrl.URL_REMOVE_WISHLIST, "POST", jObject.toString());
				System.out.println("REMOVEWISHLIST" + remove_responce);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return remove_responce;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (remove_responce != null) {
				try {
					JSONObject jSuccess = remove_responce
							.getJSONObject("removewishlist");
					status_code = jSuccess.getString(Constant.TAG_STATUS_CODE);
					status_message = jSuccess
							.getString(Constant.TAG_STATUS_MESSAGE);
					Toast.makeText(WishListActivity.this, status_message,
							Toast.LENGTH_SHORT).show();
					if (Integer.parseInt(status_code) == 200) {
						new AsyncViewWishList().execute();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class WishListAdapter extends BaseAdapter {
		LayoutInflater inflater;
		ArrayList<HashMap<String, String>> arraylist_wishlist;
		ImageLoader imloader;

		public WishListAdapter(Context context,
				ArrayList<HashMap<String, String>> arraylist_wishlist) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.arraylist_wishlist = arraylist_wishlist;
			imloader = new ImageLoader(context);
		}

		@Override
		public int getCount() {
			return arraylist_wishlist.size();
		}

		@Override
		public Object getItem(int pos) {
			return arraylist_wishlist.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			if (v == null) {
				v = inflater.inflate(R.layout.wishlist_item, parent, false);
			}
			final HashMap<String, String> item = arraylist_wishlist.get(pos);
			TextView tvName = (TextView) v.findViewById(R.id.tvWishListName);
			TextView tvPrice = (TextView) v.findViewById(R.id.tvWishListPrice);
			ImageView imProduct = (ImageView) v
					.findViewById(R.id.imWishListProduct);
			Button btnRemove = (Button) v.findViewById(R.id.btnWishListRemove);
			tvName.setTypeface(tf);
			tvPrice.setTypeface(tf);
			btnRemove.setTypeface(tf);
			tvName.setText(item.get(Constant.TAG_PRODUCT_NAME));
			tvPrice.setText(item.get(Constant.TAG_PRODUCT_PRICE) + " "
					+ item.get(Constant.TAG_CURRENCY));
			imloader.DisplayImage(item.get(Constant.TAG_CART_IMAGE), imProduct);
			btnRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new AsyncRemoveWishList(item.get(Constant.TAG_WISHLIST_ID))
							.execute();
				}
			});
			return v;
		}
	}
}
