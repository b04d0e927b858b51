package com.obrotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotro.beans.AppUrl;
import com.obrotro.adaptor.PagerAdapterForProductDetails;
import com.obrotro.beans.AppRestClient;
import com.obrotro.beans.RegistratonBean;
import com.obrotro.model.ModelCart;
import com.obrotro.model.ModleProductDetails;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick switches on the view id for every view that init and setLayoutVisiblity
 * register.
 */
public class ProductDetailActivity extends Activity implements View.OnClickListener {
	TextView tvProductDetailName, tvProductDetailsPriceAmounts,
			tvProductDetailCategoryName, tvProductDetailsQty;
	WebView tvProductDetailDes;
	/**
	 * Filled by AsyncCartDetails with the saved cart's lines and handed to AsyncAddToCart, which
	 * may remove entries while iterating; a CopyOnWriteArrayList iterates over a snapshot, so such
	 * removals do not throw ConcurrentModificationException.
	 */
	public CopyOnWriteArrayList<ModelCart> arrry_list_cart;
	Button btnAddToCart, btnAddToWishList, btnMinus, btnPlus, btnShare;
	LinearLayout llBack, llscorlbarview, llDescription1, llDescription2,
			llFeturesPlus, llFeature, llDescriptions, llComboHeader, llLogout,
			llNoCombiMessage, llQty, llPriceDetails;
	ImageView back, imSearch, imProductsDetails, imFeturePlus,
			imDescriptionPlus, imBag;
	PrefHandler pref;
	TextView tvQtyNumber, tvFeaturePlus, tvFeaturPlus, tvDescriptionPLus,
			tvQtyCounterMessage, tvNoCombiErrorMessage, tvReductionPrice,
			tvFbCounts, tvPintraceCounts, tvTwitterCounts;
	/**
	 * Static flag that is true only between onStart and onStop.
	 */
	public static boolean product_detail_runnig = false;
	/**
	 * Scratch list: the spinner listener fills it with the current selection of every spinner,
	 * matches it, then clears it before the next event.
	 */
	List<String> values_list = new ArrayList<String>();
	Spinner spin[]; // spinner instances
	Spinner spinnerChild;
	/**
	 * One string list per combination, appended by convertArray in parse order, so index i lines
	 * up with listAttributes_values and arrayListOfAttributs.
	 */
	List<ArrayList<String>> arraylistValues = new ArrayList<ArrayList<String>>();
	ArrayList<ModleProductDetails> arrayList_ProductDetails;
	/**
	 * Chosen quantity, shown in tvQtyNumber. It is kept between 1 and the available stock and
	 * reset to 1 whenever a combination matches; the cart and wishlist tasks read the text view
	 * rather than this field.
	 */
	int Qty_count = 1;
	int size;
	/**
	 * Static reference to the live instance, set in onCreate.
	 */
	public static Activity productDetails;
	JsonParser jParser;
	ProgressDialog pd;
	public static String atributes;
	List<Spinner> all_spin;
	Spinner spinner[]; // array of spinner
	/**
	 * Raw JSON object of each combination ("attibute_0", "attibute_1", ...) in parse order;
	 * getConbination reads prices, ids and stock from it by index.
	 */
	ArrayList<JSONObject> arrayListOfAttributs;
	/**
	 * The attribute_value array of each combination, in the same order; getAttValueByPositions
	 * reads one column of it per spinner.
	 */
	ArrayList<JSONArray> listAttributes_values;
	HashSet<String> listToSet;
	ArrayList<String> spinnerWithout_duplications;
	ArrayList<String> spinner_Values;
	ModelCart modleCart;
	/**
	 * Sized to the number of attribute labels; the spinner listener uses its length as the number
	 * of spinners to read from all_spin.
	 */
	int spinnerCounts[];

	JSONObject product;
	ModleProductDetails modle;

	String product_id, product_name, product_price, product_defulatImage;
	static Typeface tf;
	/**
	 * Starts from the stored count and is overwritten after a successful add with the number of
	 * lines sent.
	 */
	int cart_counts;

	TextView tvCart_Counts;

	JSONObject attributes;
	TableLayout tableLayout_feature, TableLaoutCombinations;
	ViewPager viewPagerImage;
	/**
	 * Fields 105-109 hold the most recently matched combination, set by getConbination.
	 * attributs_id and attributs_quantity stay null until a match happens, and the tasks then send
	 * attribute id "0".
	 */
	String attributs_price;
	String attributes_reduction_price;
	JSONArray attributs_image;
	String attributs_id;
	String attributs_quantity;
	/**
	 * Shared with the background thread that animates the progress bar: it climbs by 1 every 100
	 * ms up to 100 (about 10 s). Only the retry dialog resets it to 0.
	 */
	int progressStatus = 0;
	ProgressBar pr;
	final String mimeType = "text/html";
	final String encoding = "UTF-8";

	/**
	 * Created while the activity is constructed on the main thread, so the Runnables posted to it
	 * by the progress thread run on the UI thread.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);
		productDetails = this;

		jParser = new JsonParser();
		// init must run before setLayoutVisiblity, because that method uses pref and llLogout,
		// which init assigns.
		init();
		setLayoutVisiblity();

		// this line is to get product id
		product_id = getIntent().getStringExtra("product_id");
		// The header first shows the stored name; setValues later replaces it with the product's
		// Default_Category.
		tvProductDetailCategoryName.setText(pref.getHeader_Name());
		if (Constant.isNetworkAvailable(ProductDetailActivity.this)) {
			// runOnUiThread runs the action at once when called from the UI thread, as here, so
			// the request starts inside onCreate.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					getProductDetails();
				}
			});
		} else {
			// Without a network the request is never sent, and the buttons that init made
			// non-clickable stay that way.
			Toast.makeText(ProductDetailActivity.this,
					"Please Check Network Connection!!! ", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Also called from onDestroy, so requests made for this activity are handled on both
		// exits.
		AppRestClient.cancle(ProductDetailActivity.this, true);
		overridePendingTransition(R.anim.open_main, R.anim.close_next);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The flag is set here and cleared in onStop, so it reflects visibility rather than
		// existence.
		product_detail_runnig = true;

	}

	@Override
	protected void onStop() {
		super.onStop();
		product_detail_runnig = false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("Destroy");
		AppRestClient.cancle(ProductDetailActivity.this, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so on first launch the badge and logout row are
		// refreshed twice. On returning from the cart or login screens this picks up the counts
		// and login state they changed.
		pref = new PrefHandler(getApplicationContext());
		cartCounts();
		setLayoutVisiblity();
		System.out.println("COMESBACK");

	}

	/**
	 * Binds the views, sets the font, registers click handling, collapses the description and
	 * feature sections and hides the quantity buttons. It also makes cart, wishlist, search and
	 * bag non-clickable until setValues enables them after a successful load.
	 */
	public void init() {
		pref = new PrefHandler(this);
		cart_counts = pref.getCart_Counts();
		back = (ImageView) findViewById(R.id.imNav_Icon_back);
		llDescription1 = (LinearLayout) findViewById(R.id.llDescriptions1);
		llDescription2 = (LinearLayout) findViewById(R.id.llDescriptions2);
		llBack = (LinearLayout) findViewById(R.id.llBackProductDetails);
		llscorlbarview = (LinearLayout) findViewById(R.id.llScollBar);
		llComboHeader = (LinearLayout) findViewById(R.id.llComboHeader);
		llFeturesPlus = (LinearLayout) findViewById(R.id.llFeturesPlus);
		llFeature = (LinearLayout) findViewById(R.id.llFeature);
		llDescriptions = (LinearLayout) findViewById(R.id.llDescriptions);
		llNoCombiMessage = (LinearLayout) findViewById(R.id.llNoCombi_message);
		llLogout = (LinearLayout) findViewById(R.id.llLogoutProductDetail);
		llQty = (LinearLayout) findViewById(R.id.llQtyCounter);

		llPriceDetails = (LinearLayout) findViewById(R.id.llPriceDetails);
		imDescriptionPlus = (ImageView) findViewById(R.id.imDescriptionPlus);
		imSearch = (ImageView) findViewById(R.id.imProductDetailsSearch);
		imFeturePlus = (ImageView) findViewById(R.id.imFeaturPlus);
		imBag = (ImageView) findViewById(R.id.imProductDetailBag);
		tvProductDetailName = (TextView) findViewById(R.id.tvProductDetailsName);
		tvProductDetailsPriceAmounts = (TextView) findViewById(R.id.tvProductDetailsPriceAmmont);
		tvProductDetailCategoryName = (TextView) findViewById(R.id.tvproductDetailsCateName);
		tvProductDetailsQty = (TextView) findViewById(R.id.tvProductDetailsQty);
		tvProductDetailDes = (WebView) findViewById(R.id.wvProductDetailsDes);
		tvFeaturePlus = (TextView) findViewById(R.id.tvFeturesPlus);
		tvQtyNumber = (TextView) findViewById(R.id.tvProductDetailsQty_p_m);
		tvDescriptionPLus = (TextView) findViewById(R.id.tvDescriptionPlus);
		tvCart_Counts = (TextView) findViewById(R.id.cart_Count);
		tvReductionPrice = (TextView) findViewById(R.id.tvProductDetailsReductionPrice);
		tvNoCombiErrorMessage = (TextView) findViewById(R.id.tvNoComboErrorMessage);
		tvQtyCounterMessage = (TextView) findViewById(R.id.tvQtyCounterMessage);
		tableLayout_feature = (TableLayout) findViewById(R.id.TableLayout);
		TableLaoutCombinations = (TableLayout) findViewById(R.id.TableLayoutCombinations);
		viewPagerImage = (ViewPager) findViewById(R.id.viewpager_ProductDetails_Images);
		btnMinus = (Button) findViewById(R.id.btnMinus);
		btnPlus = (Button) findViewById(R.id.btnPlus);
		btnAddToCart = (Button) findViewById(R.id.btnAddToCart);
		btnAddToWishList = (Button) findViewById(R.id.btnAddToWishList);
		btnShare = (Button) findViewById(R.id.btnShare);
		tvProductDetailDes.loadUrl("javascript:document.body.style.fontSize =2131034186");

		// Kept static so the static MySpinnerAdapter can use it; the adapter therefore relies on
		// init having run first.
		tf = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueMedium.ttf");
		tvProductDetailCategoryName.setTypeface(tf);
		btnAddToCart.setTypeface(tf);
		btnPlus.setTypeface(tf);
		btnMinus.setTypeface(tf);
		btnAddToWishList.setTypeface(tf);
		tvProductDetailsPriceAmounts.setTypeface(tf);
		tvProductDetailName.setTypeface(tf);
		tvProductDetailsQty.setTypeface(tf);
		tvQtyNumber.setTypeface(tf);
		tvFeaturePlus.setTypeface(tf);
		tvDescriptionPLus.setTypeface(tf);
		tvReductionPrice.setTypeface(tf);
		// The registrations must come before the setClickable(false) calls further down:
		// setOnClickListener makes a view clickable again, so reversing the order would leave
		// those controls active before the data arrives.
		btnMinus.setOnClickListener(this);
		btnPlus.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnAddToCart.setOnClickListener(this);
		btnAddToWishList.setOnClickListener(this);
		imFeturePlus.setOnClickListener(this);
		imDescriptionPlus.setOnClickListener(this);
		llDescription1.setOnClickListener(this);
		back.setOnClickListener(this);
		llFeturesPlus.setOnClickListener(this);
		llBack.setOnClickListener(this);
		imSearch.setOnClickListener(this);
		imBag.setOnClickListener(this);
		llLogout.setOnClickListener(this);
		imDescriptionPlus.setImageResource(R.drawable.plus_icn);
		llDescription2.setVisibility(View.GONE);
		tableLayout_feature.setVisibility(LinearLayout.GONE);
		btnMinus.setVisibility(LinearLayout.GONE);
		btnPlus.setVisibility(LinearLayout.GONE);
		llscorlbarview.setVisibility(LinearLayout.GONE);
		llFeature.setVisibility(LinearLayout.GONE);
		llNoCombiMessage.setVisibility(LinearLayout.GONE);
		llLogout.setVisibility(LinearLayout.GONE);
		tvQtyCounterMessage.setVisibility(LinearLayout.GONE);
		// These four stay non-clickable until setValues; until then taps on them are ignored.
		btnAddToCart.setClickable(false);
		btnAddToWishList.setClickable(false);
		imSearch.setClickable(false);
		imBag.setClickable(false);

		cartCounts();
	}

	/**
	 * The logout row is hidden by default and shown only while prefs report a login; the listener
	 * is registered again each time it is shown.
	 */
	public void setLayoutVisiblity() {
		llLogout.setVisibility(LinearLayout.GONE);

		if (pref.get_isLogin()) {
			llLogout.setVisibility(LinearLayout.VISIBLE);
			llLogout.setOnClickListener(this);
		}
	}

	/**
	 * The badge stays hidden for a stored count of zero or less, and otherwise shows the number.
	 */
	public void cartCounts() {
		tvCart_Counts.setVisibility(View.GONE);
		if (pref.getCart_Counts() > 0) {
			tvCart_Counts.setVisibility(View.VISIBLE);
			tvCart_Counts.setText("" + pref.getCart_Counts());
		}
	}

	// create table layout for feature

	public void createFeaturesTable() {
		// Pixels per dp, truncated to an int. At density 3.0 it is 3, so the key column is 540 px;
		// at 1.5 the cast gives 1, so the column is 180 px rather than 270.
		int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1, getResources().getDisplayMetrics());
		if (modle.getFeatures() != null) {
			llFeature.setVisibility(View.VISIBLE);
			// Features is an array of JSON objects, and every key/value pair in each object
			// becomes one row of the form "key:" and value.
			for (int current = 0; current < modle.getFeatures().length(); current++) {

				try {
					JSONObject f1 = (JSONObject) modle.getFeatures().get(
							current);
					Iterator<String> keys = f1.keys();
					while (keys.hasNext()) {
						// Each key gets a row and text views of its own: a view has one parent.
						TableRow row = new TableRow(ProductDetailActivity.this);
						TextView t1 = new TextView(ProductDetailActivity.this);
						t1.setTextColor(getResources().getColor(
								R.color.product_detail_descriptions));
						TextView t2 = new TextView(ProductDetailActivity.this);
						t2.setTextColor(getResources().getColor(
								R.color.product_detail_descriptions));
						String key = keys.next();
						String value = f1.getString(key);
						t1.setText(key + ":");
						t2.setText(value);
						t1.setTypeface(tf);
						t2.setTypeface(tf);

						t1.setTextSize(14);
						t2.setTextSize(14);
						t1.setWidth(dip * 180);
						t2.setWidth(dip * 150);
						// Left padding is scaled by dip, while the bottom padding of 20 is in raw
						// pixels.
						t1.setPadding(dip * 25, 0, 0, 20);
						row.addView(t1);
						row.addView(t2);
						// add table row
						tableLayout_feature.addView(row, new TableLayout.LayoutParams(
								TableLayout.LayoutParams.WRAP_CONTENT,
								TableLayout.LayoutParams.WRAP_CONTENT));
					}

				} catch (JSONException e) {
					// A malformed feature object is skipped and the loop carries on with the next
					// one.
					e.printStackTrace();
				}
			}
		} else {
			llFeature.setVisibility(View.GONE);
		}
	}

	// create spinner dynamically
	public void createTable() {
		// The labels come from modle, which holds the last combination parsed, because onSuccess
		// overwrites the model's label array in each loop pass. The label count sets both the
		// number of rows and the number of spinners.
		spinnerCounts = new int[modle.getAttribute_label().length()];
		all_spin = new ArrayList<Spinner>();
		if (modle.getAttributes() != null) {
			spinner_Values = new ArrayList<String>();

			for (int current = 0; current < modle.getAttribute_label().length(); current++) {

				TableRow row = new TableRow(ProductDetailActivity.this);
				TextView t1 = new TextView(ProductDetailActivity.this);
				// set table params
				TableRow.LayoutParams pTable = new TableRow.LayoutParams(
						TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.FILL_PARENT);
				TableLaoutCombinations.setLayoutParams(pTable);
				// set table row
				TableRow.LayoutParams pRowTop = new TableRow.LayoutParams(
						TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.FILL_PARENT);
				pRowTop.height = TableRow.LayoutParams.FILL_PARENT;
				pRowTop.width = TableRow.LayoutParams.FILL_PARENT;
				// Both the label and the spinner use this same params object with weight 1, so
				// they split the row width equally.
				pRowTop.weight = 1;

				t1.setTextColor(getResources().getColor(
						R.color.product_detail_title_of_eachtag));

				try {
					t1.setText(""
							+ modle.getAttribute_label().get(current)
									.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				t1.setTextSize(14);
				t1.setTypeface(tf);
				t1.setPadding(20, 5, 10, 5);
				t1.setGravity(Gravity.CENTER_VERTICAL);
				// Must run before the addView call two lines down, because it creates
				// spin[current].
				createSpinner1(current);
				row.addView(t1, pRowTop);
				row.addView(spin[current], pRowTop);
				TableLaoutCombinations.addView(row, new TableLayout.LayoutParams(
						TableLayout.LayoutParams.FILL_PARENT,
						TableLayout.LayoutParams.FILL_PARENT));
			}
		}

	}

	// This is MySpinnerAdapter class for spinner adapter and changing type face
	private static class MySpinnerAdapter extends ArrayAdapter<String> {

		private MySpinnerAdapter(Context context, int resource,
				List<String> items) {
			super(context, resource, items);

		}

		// Affects default (closed) state of the spinner
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Gives the closed spinner the shared font; getDropDownView does the same for the open
			// list.
			TextView view = (TextView) super.getView(position, convertView,
					parent);

			view.setTypeface(tf);
			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			TextView view = (TextView) super.getDropDownView(position, convertView,
					parent);
			view.setTypeface(tf);
			return view;
		}
	}

	/**
	 * Builds the spinner for attribute label index "number", fills it with the distinct values in
	 * that column, and attaches the listener that matches all selections against the combinations.
	 */
	public void createSpinner1(final int number) {
		// A new 100-slot array is made on each call, so only spin[number] from this call is set in
		// it. Earlier spinners stay reachable through all_spin, which is what the listener reads;
		// label indexes above 99 would not fit.
		spin = new Spinner[100];
		spin[number] = new Spinner(ProductDetailActivity.this);
		// The view id equals the label index.
		spin[number].setId(number);
		all_spin.add(spin[number]);

		spinnerCounts[number] = all_spin.size();
		// Collects column "number" across all combinations, and the HashSet removes repeats. For
		// example, combinations [Red,S], [Red,M] and [Blue,S] give spinner 0 {Red, Blue} and
		// spinner 1 {S, M}. HashSet order is unspecified, so the options may not appear in server
		// order.
		listToSet = new HashSet<String>(getAttValueByPositions(number));
		spinnerWithout_duplications = new ArrayList<String>(listToSet);
		MySpinnerAdapter mySpinnerAdapterad1 = new MySpinnerAdapter(this,
				R.layout.view_spinner_item, spinnerWithout_duplications);
		mySpinnerAdapterad1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin[number].setAdapter(mySpinnerAdapterad1); // set the adapter to
														// spinner
		spin[number].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinners also report their initial selection after layout, so matching runs
				// without any user action and sets the first prices and stock that way.
				int flag = 0;
				// Reads one value per label from all_spin in creation order, which is also label
				// order.
				for (int j = 0; j < spinnerCounts.length; j++) {
					values_list.add(all_spin.get(j).getSelectedItem()
							.toString().trim());

				}
				// look for the combination matching all selected values
				for (int i = 0; i < arraylistValues.size(); i++) {
					// A combination matches when every one of its values is among the current
					// selections. For example, selections [Blue, S] match [Blue,S] only. Every
					// match calls getConbination, so when several match, the last one's fields
					// win.
					if (values_list.containsAll(arraylistValues.get(i))) {
						getConbination(i);
						flag = 1;
					} else {
						System.out.println("HIIIbyyye"
								+ arrayListOfAttributs.get(i).optJSONArray(
										"attribute_value"));
					}
				}
				System.out.println("MYFLAG" + flag);
				// Cleared so the next selection event starts from an empty list.
				values_list.clear();
				// No match: the price block is hidden, the add buttons are made non-clickable, and
				// the no-combination message is shown.
				if (flag != 1) {
					llPriceDetails.setVisibility(LinearLayout.GONE);
					btnAddToCart.setClickable(false);
					btnAddToWishList.setClickable(false);
					llNoCombiMessage.setVisibility(LinearLayout.VISIBLE);

					tvNoCombiErrorMessage
							.setText("No Combination Founds...");
				} else {
					btnAddToCart.setClickable(true);
					btnAddToWishList.setClickable(true);
					llPriceDetails.setVisibility(LinearLayout.VISIBLE);
					llNoCombiMessage.setVisibility(LinearLayout.GONE);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	// return a array list by the positon of the spinner
	public ArrayList<String> getAttValueByPositions(int positions) {
		// Returns column "positions" of every combination's value array. The loop bound is the
		// number of keys in the attributes object, which equals the combination count only when
		// the keys run from attibute_0 upward. A combination with too few values throws and is
		// skipped, so the list can be shorter than the count.
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < attributes.length(); i++) {
			try {
				list.add(listAttributes_values.get(i).getString(
						positions));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	// this method is used for converting JsonArrayList to String ArrayList
	public void convertArray(JSONArray values) {
		List<String> attVallue = new ArrayList<String>();
		for (int i = 0; i < values.length(); i++) {
			try {
				attVallue.add(values.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The cast holds because attVallue was created as an ArrayList.
		arraylistValues.add((ArrayList<String>) attVallue);

	}

	/**
	 * Copies the chosen combination's price, id, stock, reduction price and images into the
	 * fields, then updates price text, stock state, quantity and image pager. A missing key throws
	 * JSONException and stops the update partway.
	 */
	public void getConbination(int positions) {
		try {
			System.out.println("COMBINATIOSND"
					+ arrayListOfAttributs.get(positions).optJSONArray(
							"attribute_value"));
			attributs_price = arrayListOfAttributs.get(positions).getString(
					"attribute_price");
			attributs_id = arrayListOfAttributs.get(positions).getString(
					"attribute_id");
			attributs_quantity = arrayListOfAttributs.get(positions).getString(
					"attribute_quantity");
			attributes_reduction_price = arrayListOfAttributs.get(positions)
					.getString("reduction_price");
			attributs_image = arrayListOfAttributs.get(positions)
					.optJSONArray("attribute_images");
			// A JSON null read with getString arrives as the text "null", so it is treated as zero
			// stock.
			if (attributs_quantity.equals("null")) {
				attributs_quantity = "0";
			}
			// Zero stock disables both add buttons, hides the quantity row and shows the stock
			// message; any other value turns them back on.
			if (Integer.parseInt(attributs_quantity) == 0) {
				btnAddToCart.setEnabled(false);
				btnAddToWishList.setEnabled(false);
				llQty.setVisibility(LinearLayout.GONE);
				tvQtyCounterMessage.setVisibility(LinearLayout.VISIBLE);
				System.out.println("YSYSYSY");

			} else {
				btnAddToCart.setEnabled(true);
				btnAddToWishList.setEnabled(true);
				llQty.setVisibility(LinearLayout.VISIBLE);
				tvQtyCounterMessage.setVisibility(LinearLayout.GONE);
			}
			// A reduction of 0 shows the normal price and clears the strike-through bit. Otherwise
			// the normal price is struck through and the reduced one is shown: price "20" with
			// reduction "15" shows "20" plus currency struck out, then "Price: 15" plus currency.
			// A non-numeric value throws NumberFormatException, which the JSONException catch does
			// not handle.
			if (Float.valueOf(attributes_reduction_price) == 0) {
				String txtPrice = "<font color=#646464>Price:</font> <font color=#01608F>"
						+ attributs_price + modle.getCurrency() + "</font>";
				tvProductDetailsPriceAmounts.setText(Html.fromHtml(txtPrice));
				tvProductDetailsPriceAmounts.setPaintFlags(tvProductDetailsPriceAmounts
						.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				tvReductionPrice.setText("");
			} else {
				String txtPrice = attributs_price + modle.getCurrency();
				String txtReductionPrice = "<font color=#646464>Price: </font> <font color=#01608F>"
						+ attributes_reduction_price
						+ modle.getCurrency()
						+ "</font>";
				tvProductDetailsPriceAmounts.setText(txtPrice);
				tvProductDetailsPriceAmounts.setPaintFlags(tvProductDetailsPriceAmounts
						.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvReductionPrice.setText(Html.fromHtml(txtReductionPrice));
			}
			System.out.println("COUNTS" + Qty_count);
			// Reset to 1 so the quantity never exceeds the stock of the newly chosen combination.
			Qty_count = 1;
			tvQtyNumber.setText("" + Qty_count);
			System.out.println("PRODUCTS_IMAGE" + attributs_image);
			// Swaps the pager to this combination's images; the page indicator is bound only when
			// there are at least two.
			if (attributs_image != null) {
				PagerAdapterForProductDetails adapter = new PagerAdapterForProductDetails(
						ProductDetailActivity.this, attributs_image);
				viewPagerImage.setAdapter(adapter);
				System.out.println("ATTRIBUTESLENHTH" + attributs_image.length());
				if (attributs_image.length() > 1) {
					// Bind the circle indicator to the adapter
					CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.ind_productDetais);
					mIndicator.setViewPager(viewPagerImage);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders the loaded product and enables the controls that init blocked. Price and stock come
	 * from the model's attribute fields when combinations exist, and otherwise from the product
	 * fields. It then builds the feature table and the combination spinners.
	 */
	public void setValues() {
		llscorlbarview.setVisibility(LinearLayout.VISIBLE);
		btnMinus.setVisibility(LinearLayout.VISIBLE);
		btnPlus.setVisibility(LinearLayout.VISIBLE);
		imSearch.setClickable(true);
		btnAddToCart.setClickable(true);
		btnAddToWishList.setClickable(true);
		imBag.setClickable(true);
		tvQtyNumber.setText("" + Qty_count);
		String product_Qty = modle.getQuantity();
		// With combinations, the model's attribute fields hold the last combination parsed, so
		// this is a first display that the spinner listener overwrites once a selection matches.
		if (attributes != null) {
			String attt_Qty = modle.getAttribute_quantity();
			System.out.println("A_PRICE");
			if (attt_Qty.equals("null")) {
				attt_Qty = "0";
			}
			// Only the zero case changes state here; a positive stock leaves the defaults that
			// init set.
			if (Integer.parseInt(attt_Qty) == 0) {
				btnAddToCart.setEnabled(false);
				btnAddToWishList.setEnabled(false);
				llQty.setVisibility(LinearLayout.GONE);
				tvQtyCounterMessage.setVisibility(LinearLayout.VISIBLE);
			}
			String reduction_price = modle.getAttributs_reduction_price()
					.toString();
			// Same display rule as getConbination: a zero reduction shows one price, and any other
			// value shows the struck-through price plus the reduced one.
			if (Float.valueOf(reduction_price) == 0) {
				String txtPrice = "<font color=#646464>Price:</font> <font color=#01608F>"
						+ modle.getAttribute_price()
						+ modle.getCurrency()
						+ "</font>";
				tvProductDetailsPriceAmounts.setText(Html.fromHtml(txtPrice));
			} else {
				String txtPrice = modle.getAttribute_price()
						+ modle.getCurrency();
				String txtReductionPrice = "<font color=#646464>Price: </font> <font color=#01608F>"
						+ modle.getAttributs_reduction_price()
						+ modle.getCurrency()
						+ "</font>";
				tvProductDetailsPriceAmounts.setText(txtPrice);
				tvProductDetailsPriceAmounts.setPaintFlags(tvProductDetailsPriceAmounts
						.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvReductionPrice.setText(Html.fromHtml(txtReductionPrice));
			}

		} else {
			System.out.println("P_PRICE");
			if (product_Qty.equals("null")) {
				product_Qty = "0";
			}
			if (Integer.parseInt(product_Qty) == 0) {

				btnAddToCart.setEnabled(false);
				btnAddToWishList.setEnabled(false);

				llQty.setVisibility(LinearLayout.GONE);
				tvQtyCounterMessage.setVisibility(LinearLayout.VISIBLE);
			}
			String reduction_price = modle.getReduction_price().toString();
			if (Float.valueOf(reduction_price) == 0) {
				String txtPrice = "<font color=#646464>Price:</font> <font color=#01608F>"
						+ modle.getProduct_price()
						+ modle.getCurrency()
						+ "</font>";
				tvProductDetailsPriceAmounts.setText(Html.fromHtml(txtPrice));
			} else {
				String txtPrice = modle.getProduct_price()
						+ modle.getCurrency();
				String txtReductionPrice = "<font color=#646464>Price: </font> <font color=#01608F>"
						+ modle.getReduction_price()
						+ modle.getCurrency()
						+ "</font>";
				tvProductDetailsPriceAmounts.setText(txtPrice);
				tvProductDetailsPriceAmounts.setPaintFlags(tvProductDetailsPriceAmounts
						.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvReductionPrice.setText(Html.fromHtml(txtReductionPrice));
			}
		}

		// this for displyaing image as default =no_image_found
		if (arrayList_ProductDetails != null) {
			JSONArray noImageFounde = null;
			if (modle.getProduct_image() != null) {
				PagerAdapterForProductDetails adapter = new PagerAdapterForProductDetails(
						ProductDetailActivity.this, modle.getProduct_image());
				viewPagerImage.setAdapter(adapter);
			} else {
				System.out.println("No image Founds" + noImageFounde);
				PagerAdapterForProductDetails adapter = new PagerAdapterForProductDetails(
						ProductDetailActivity.this, noImageFounde);
				viewPagerImage.setAdapter(adapter);
			}

		}
		System.out.println("IMAGE" + modle.getProduct_image());

		// set circle indicator
		if (attributes == null || modle.attribute_images == null) {
			if (modle.getProduct_image() != null) {
				if (modle.getProduct_image().length() > 1) {
					// Bind the circle indicator to the adapter
					CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.ind_productDetais);
					mIndicator.setViewPager(viewPagerImage);
				}
			}

		}
		modle.getQuantity();

		System.out.println("Prodcut_id" + product_id);
		tvProductDetailName.setText(modle.getProduct_name());
		tvProductDetailCategoryName.setText("" + modle.getDefault_Category());
		tvProductDetailsQty.setText("Qty");
		if (modle.getFeatures() != null) {
			createFeaturesTable();
		}
		// The combination header and spinners appear only for products that have an attributes
		// object.
		if (modle.getAttributes() != null) {
			llComboHeader.setVisibility(LinearLayout.VISIBLE);
			createTable();
		} else {
			llComboHeader.setVisibility(LinearLayout.GONE);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llBackProductDetails:
			// Closes this screen with the same transition that onBackPressed uses.
			finish();
			overridePendingTransition(R.anim.open_main, R.anim.close_next);

			break;

		case R.id.imProductDetailsSearch:
			startActivity(new Intent(ProductDetailActivity.this,
					SearchActivity.class));
			break;
		case R.id.imProductDetailBag:

			Intent i = new Intent(ProductDetailActivity.this,
					CartActivity.class);
			startActivity(i);

			overridePendingTransition(R.anim.open_next, R.anim.close_next);

			break;
		case R.id.llLogoutProductDetail:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Logout");
			builder.setMessage("Are you sure want to logout?")
					.setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// Clears every stored preference, including cart id and count, then
							// opens the login screen without finishing this one.
							pref.editor.clear().commit();
							Intent i = new Intent(
									ProductDetailActivity.this,
									LoginActivity.class);
							startActivity(i);

							overridePendingTransition(R.anim.open_main,
									R.anim.close_next);

						}
					});
			builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			final AlertDialog alert = builder.create();
			alert.show();
			break;
		case R.id.btnAddToWishList:
			// The wishlist call needs a logged-in customer, because its body carries the stored
			// customer id.
			if (pref.get_isLogin()) { // true / false
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new AsyncAddToWhishlist().execute();
				}
			});

			} else {
				Toast.makeText(getApplicationContext(), "Please login first",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnAddToCart: // update when add productd

			System.out.println("AVAILAVLE" + modle.getAvailable_for_order());
			// Only the value "1" allows adding; any other value, including "null", shows the
			// not-available message.
			if (modle.getAvailable_for_order().equals("1")) {
				// The check uses the product-level quantity even when a combination is selected;
				// the string must parse as an int or parseInt throws.
				String qty = modle.getQuantity().toString();
				CopyOnWriteArrayList<ModelCart> arraylistProducts = new CopyOnWriteArrayList<ModelCart>();

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						System.out.println("CART_IDDDDQQQQQQQQQQQQQQQQQQQQ"
								+ pref.getCart_id());
						if (Integer.parseInt(qty) != 0) {
							// an existing cart is loaded first and then merged
							if (!"".equals(pref.getCart_id())) {
								new AsyncCartDetails().execute();
							} else {
								new AsyncAddToCart(ProductDetailActivity.this,
										arraylistProducts).execute();
							}
						} else {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.app_product_not_avalable),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(
								R.string.app_product_not_avalable),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btnMinus:
			// The quantity never drops below 1.
			if (Qty_count > 1) {
				Qty_count--;
				tvQtyNumber.setText("" + Qty_count);

			}
			break;
		case R.id.btnPlus:
			String att_Qty;
			// The upper limit is the matched combination's stock when combinations exist, and
			// otherwise the product stock. Before any match attributs_quantity is null and counts
			// as 0, so only the limit message appears.
			if (attributes != null) {
				 att_Qty = attributs_quantity;
			} else {
				att_Qty = modle.getQuantity();
			}
			System.out.println("QTY" + att_Qty);

			if (att_Qty == null) {
				att_Qty = "0";
			}

			// The count rises only while it is below the stock. For example, with stock "3" and a
			// count of 3, the max-limit toast shows instead.
			if (Integer.parseInt(att_Qty) > Qty_count) {
				Qty_count++;
				tvQtyNumber.setText("" + Qty_count);

			} else {
				Toast.makeText(
						ProductDetailActivity.this,
						getResources().getString(
								R.string.app_product_max_limit_msg),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.llDescriptions1:
			// When the section is collapsed, the description is wrapped in an HTML page that
			// declares the asset font, then loaded into the WebView; tapping again collapses it
			// without reloading.
			if (llDescription2.getVisibility() == View.GONE) {

				if (!modle.getDescription().equals(null)) {
					imDescriptionPlus.setImageResource(R.drawable.minus_icn);
					llDescription2.setVisibility(View.VISIBLE);
					String htmlHead = "<html><head>"
							+ "<style type=\"text/css\">"
					        + "@font-face {"
					        + "font-family: MyFont;"
					        + "src: url(\"file:///android_asset/fonts/HelveticaNeueMedium.ttf\")"
					        + "}"
					        + "body {"
					        + "font-family: MyFont;"
					        + "}"
					        + "</style></head>"
							+ "<body>";
					String htmlTail = "</body></html>";
					String myHtmlString = htmlHead + modle.getDescription() + htmlTail;

					String message = "<font color=#646464>" + myHtmlString + "</font>";
					tvProductDetailDes.getSettings().setDefaultTextEncodingName(encoding);
					tvProductDetailDes.loadDataWithBaseURL(null, message,
							mimeType, encoding, null);
				}
			} else {
				imDescriptionPlus.setImageResource(R.drawable.plus_icn);
				llDescription2.setVisibility(View.GONE);
			}
			break;
		case R.id.llFeturesPlus:
			// Expands or collapses the feature table and swaps the plus/minus icon to match.
			if (tableLayout_feature.getVisibility() == View.GONE) {
				imFeturePlus.setImageResource(R.drawable.minus_icn);
				tableLayout_feature.setVisibility(LinearLayout.VISIBLE);

			} else {
				imFeturePlus.setImageResource(R.drawable.plus_icn);
				tableLayout_feature.setVisibility(LinearLayout.GONE);
			}
			break;
		case R.id.btnShare:
			// Sends the raw description text through ACTION_SEND; this throws if the description
			// is null.
			Intent textShareIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			textShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, modle
					.getDescription().toString());
			textShareIntent.setType("text/plain");
			startActivity(textShareIntent);
			break;
		}
	}

	/**
	 * Callbacks for the details request made by getProductDetails. onStart resets the three
	 * combination lists, while arraylistValues keeps whatever it already holds.
	 */
	JsonHttpResponseHandler mHandlerProductDetails = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			arrayList_ProductDetails = new ArrayList<ModleProductDetails>();
			listAttributes_values = new ArrayList<JSONArray>();
			arrayListOfAttributs = new ArrayList<JSONObject>();
			pr = (ProgressBar) findViewById(R.id.progressBar);
			pr.setVisibility(View.VISIBLE);
			// Animates the bar on its own timer, not from download progress: one step every 100 ms
			// until progressStatus reaches 100. The bar is hidden on success or failure whatever
			// value it has reached.
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (progressStatus < 100) {
						progressStatus += 1;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								pr.setProgress(progressStatus);
							}
						});
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		};

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			pr.setVisibility(View.GONE);
			try {
				// Without a "product" object the exception is only printed, and product keeps its
				// earlier value, which is null on the first load.
				product = response.getJSONObject("product");

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			if (product != null) {
				modle = new ModleProductDetails();
				try {

					modle.setProd_id(product.getString("prod_id"));
					modle.setProduct_name(product.getString("product_name"));
					modle.setDefault_Category(product
							.getString("Default_Category"));
					modle.setProduct_link(product.getString("product_link"));
					modle.setQuantity(product.getString("quantity"));
					modle.setCurrency(product.getString("currency"));
					modle.setAvailable_for_order(product
							.getString("available_for_order"));
					modle.setProduct_price(product.getString("product_price"));
					modle.setReduction_price(product
							.getString("reduction_price"));
					modle.setDescription(product.getString("description"));
					modle.setShort_description(product
							.getString("short_description"));
					modle.setProduct_image(product
							.optJSONArray("product_image"));
					modle.setFeatures(product.optJSONArray("Features"));
					// A missing or non-object Combination throws here: the fields already set are
					// kept, the combination parsing is skipped, and the code below still runs.
					modle.setCombination(product.getJSONObject("Combination"));
					JSONObject Combination = product
							.getJSONObject("Combination");

					if (Combination != null) {
						modle.setAttributes(Combination
								.optJSONObject("attributes"));
						attributes = Combination.optJSONObject("attributes");
						System.out.println("BHAAYATA" + attributes);
						if (attributes != null) {
							// Keys are looked up as "attibute_" + i for i from 0 to the key count
							// minus 1, so the server must number them densely from 0. A gap throws
							// and ends the loop early.
							for (int i = 0; i < attributes.length(); i++) {
								JSONObject attibute_ = attributes
										.getJSONObject("attibute_" + i);
								// Each pass overwrites the model's attribute fields, so after the
								// loop the model holds the last combination; setValues shows those
								// values first.
								modle.setAttibute_(attributes
										.getJSONObject("attibute_" + i));
								modle.setAttribute_id(attibute_
										.getString("attribute_id"));
								modle.setAttribute_label(attibute_
										.optJSONArray("attribute_label"));
								modle.setAttribute_value(attibute_
										.optJSONArray("attribute_value"));
								modle.setAttribute_quantity(attibute_
										.getString("attribute_quantity"));
								modle.setAttribute_price(attibute_
										.getString("attribute_price"));
								modle.setAttributs_reduction_price(attibute_
										.getString("reduction_price"));
								modle.setAttribute_images(attibute_
										.optJSONArray("attribute_images"));

								String attribute_id = attibute_
										.getString("attribute_id");
								JSONArray attribute_label = attibute_
										.getJSONArray("attribute_label");
								JSONArray attribute_value = attibute_
										.getJSONArray("attribute_value");
								// convertArray and the two add calls below grow all three lists in
								// the same pass, which keeps index i pointing at the same
								// combination in each.
								convertArray(attribute_value);
								String attribute_quantity = attibute_
										.getString("attribute_quantity");
								String attribute_price;
								if (!attibute_.getString("attribute_price")
										.equals(0)) {
									attribute_price = attibute_
											.getString("attribute_price");
								}
								JSONArray attribute_images = attibute_
										.optJSONArray("attribute_images");

								// The same model object is added once per combination, so every
								// entry refers to one instance.
								arrayList_ProductDetails.add(modle);
								listAttributes_values.add(attribute_value);
								arrayListOfAttributs.add(attibute_);

							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("Valid product id" + modle.getProd_id());
				// The text "null" means the server sent a JSON null id, and the product is
				// reported as inactive instead of being shown.
				if (!modle.getProd_id().equals("null")) {
					setValues();
				} else {
					Toast.makeText(ProductDetailActivity.this,
							"Product is not active", Toast.LENGTH_LONG).show();
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			// Failure with a JSON or empty body: hides the bar and shows a network error toast.
			pr.setVisibility(View.GONE);
			Toast.makeText(ProductDetailActivity.this,
					R.string.app_network_error_msg, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {

			// Status 200 arriving here means the body could not be read as JSON. All requests are
			// cancelled and a dialog offers a retry, which resets the progress counter and
			// requests again, or closing the screen.
			if (statusCode == 200) {
				pr.setVisibility(View.GONE);
				AppRestClient.cancleAll(ProductDetailActivity.this, true);
				new AlertDialog.Builder(ProductDetailActivity.this)
						.setTitle(
								getResources().getString(
										R.string.app_popup_network_error_msg_tital))
						.setMessage(
								getResources()
										.getString(
												R.string.app_popup_network_error_refress_msg))
						.setPositiveButton(
								getResources().getString(
										R.string.app_popup_yes_msg),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										progressStatus = 0;
										getProductDetails();

									}
								})
						.setNegativeButton(
								getResources().getString(
										R.string.app_popup_no_msg),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										finish();
									}
								}).setIcon(android.R.drawable.ic_dialog_alert)
						.show();

				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ProductDetailActivity.this,
								R.string.app_network_error_msg,
								Toast.LENGTH_LONG).show();
					}
				});

			} else {
				// Every other status falls through to the JSON-body failure handler with a null
				// body.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		}
	};

	/**
	 * Loads the same details through jParser on a background thread and then parses them on the UI
	 * thread in the same way as onSuccess. Unlike onSuccess, a missing product_image array throws
	 * here.
	 */
	public class AsyncProductsDetails extends AsyncTask<Void, Integer, Void> {

		JSONObject json, attibute_, Combination, attribute_image;
		String attribute_id, attribute_quantity, attribute_price;
		JSONArray attribute_label, attribute_value, attribute_images,
				featurs;

		@Override
		protected void onPreExecute() {
			arrayList_ProductDetails = new ArrayList<ModleProductDetails>();
			listAttributes_values = new ArrayList<JSONArray>();
			arrayListOfAttributs = new ArrayList<JSONObject>();
			pr = (ProgressBar) findViewById(R.id.progressBar);
			pr.setVisibility(View.VISIBLE);
			pr.setProgress(0);

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The progress animation thread starts from the background thread; its updates
				// still reach the UI through mHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						while (progressStatus < 100) {
							progressStatus += 1;
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									pr.setProgress(progressStatus);
								}
							});
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();

				json = jParser
						.getJSONFromUrl(AppUrl.URL_PRODUCTS_DEATAILS
								+ product_id);

				// Stores into the activity's product field, which onPostExecute reads on the UI
				// thread.
				product = json.getJSONObject("product");

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			pr.setProgress(values[0]);
			pr.setSecondaryProgress(values[0] + 10);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pr.setVisibility(View.GONE);

			if (product != null) {
				modle = new ModleProductDetails();
				try {

					modle.setProd_id(product.getString("prod_id"));
					modle.setProduct_name(product.getString("product_name"));
					modle.setDefault_Category(product
							.getString("Default_Category"));
					modle.setProduct_link(product.getString("product_link"));
					modle.setQuantity(product.getString("quantity"));
					modle.setCurrency(product.getString("currency"));

					modle.setAvailable_for_order(product
							.getString("available_for_order"));
					modle.setProduct_price(product.getString("product_price"));
					modle.setReduction_price(product
							.getString("reduction_price"));
					modle.setDescription(product.getString("description"));
					modle.setShort_description(product
							.getString("short_description"));

					modle.setProduct_image(product
							.getJSONArray("product_image"));
					modle.setFeatures(product.optJSONArray("Features"));
					modle.setCombination(product.getJSONObject("Combination"));
					Combination = product.getJSONObject("Combination");
					if (Combination != null) {
						modle.setAttributes(Combination
								.optJSONObject("attributes"));
						attributes = Combination.optJSONObject("attributes");
						System.out.println("BHAAYATA" + attributes);
						if (attributes != null) {
							for (int i = 0; i < attributes.length(); i++) {
								attibute_ = attributes.getJSONObject("attibute_"
										+ i);
								modle.setAttibute_(attributes
										.getJSONObject("attibute_" + i));

								modle.setAttribute_id(attibute_
										.getString("attribute_id"));

								modle.setAttribute_label(attibute_
										.optJSONArray("attribute_label"));
								modle.setAttribute_value(attibute_
										.optJSONArray("attribute_value"));
								modle.setAttribute_quantity(attibute_
										.getString("attribute_quantity"));
								modle.setAttribute_price(attibute_
										.getString("attribute_price"));

								modle.setAttributs_reduction_price(attibute_
										.getString("reduction_price"));
								modle.setAttribute_images(attibute_
										.optJSONArray("attribute_images"));
								attribute_id = attibute_
										.getString("attribute_id");
								attribute_label = attibute_
										.getJSONArray("attribute_label");
								attribute_value = attibute_
										.getJSONArray("attribute_value");
								convertArray(attribute_value);
								attribute_quantity = attibute_
										.getString("attribute_quantity");
								// Whatever this comparison gives, attribute_price is assigned only
								// within this local parse step and is not read later.
								if (!attibute_.getString("attribute_price")
										.equals(0)) {
									attribute_price = attibute_
											.getString("attribute_price");
								}
								attribute_images = attibute_
										.optJSONArray("attribute_images");

								// As in onSuccess, the shared model instance and both combination
								// lists grow together once per combination.
								arrayList_ProductDetails.add(modle);
								listAttributes_values.add(attribute_value);
								arrayListOfAttributs.add(attibute_);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (modle.getProd_id().equals(null)) {
				setValues();
			} else {
				System.out.println("Valid product id");
			}
		}

	}

	// get products details
	public void getProductDetails() {
		// Sends a GET to the details URL with the product id appended and no parameters. Results
		// arrive on mHandlerProductDetails; the retry dialog calls this again.
		RequestParams param = new RequestParams();
		AppRestClient
				.get(ProductDetailActivity.this,
						AppUrl.URL_PRODUCTS_DEATAILS
								+ product_id, param, mHandlerProductDetails);
	}

	/**
	 * Posts the current product, combination id and quantity to the wishlist endpoint and shows
	 * the server's status message.
	 */
	public class AsyncAddToWhishlist extends
			AsyncTask<Void, Void, Void> {

		JSONObject jsonResponce, cart_responce;
		ModelCart cartModel;
		String status_code, status_message;
		Context context;
		ArrayList<ModelCart> arrayListProductsAll;


		@Override
		protected void onPreExecute() {
			arrayListProductsAll = new ArrayList<ModelCart>();

			pd = new ProgressDialog(ProductDetailActivity.this,
					R.style.MyTheme);
			pd.setCancelable(false);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);

			// Without a network the task is cancelled before it starts, so doInBackground and
			// onPostExecute do not run, and only the toast appears.
			if (Constant
					.isNetworkAvailable(ProductDetailActivity.this
							.getApplicationContext())) {
				pd.show();
			} else {
				Toast.makeText(
						ProductDetailActivity.this
								.getApplicationContext(),
						"Please Check Network Connection!!! ",
						Toast.LENGTH_SHORT).show();
				cancel(true);
			}
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					AsyncAddToWhishlist.this.cancel(true);
					pd.dismiss();
				}
			});
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			cartModel = new ModelCart();

			// "0" stands for no combination when nothing has matched yet.
			String att_id = attributs_id;
			if (att_id == null) {

				att_id = "0";

			} else {
				att_id = attributs_id;

			}

			JSONObject jObject = new JSONObject();
			JSONObject carts = new JSONObject();
			JSONArray products = new JSONArray();

			try {

				carts.put("customer_id", pref.getCustomer_id());

				// Runs once and builds {"addwishlist":{"customer_id":...,
				// "products":[{"prod_id","id_product_attribute","quantity"}]}}.
				for (int i = 0; i < 1; i++) {

					JSONObject innerObject = new JSONObject();
					innerObject.put("prod_id", modle.getProd_id());
					innerObject.put("id_product_attribute", "" + att_id);
					// The quantity is the text shown in tvQtyNumber, for example "2".
					innerObject.put("quantity", tvQtyNumber.getText()
							.toString());
					products.put(i, innerObject);

				}
				carts.put("products", products);
				jObject.put("addwishlist", carts);

				String param = jObject.toString();

				cart_responce = jParser
						.makeHttpRequest(
								AppUrl.URL_ADD_WISHLIST,
								"POST", param);
				System.out.println("CART" + cart_responce);
				if (cart_responce != null) {
					try {
						// A response without "addwishlist", status_code or status_message leaves
						// the matching fields null.
						jsonResponce = cart_responce
								.getJSONObject("addwishlist");
						status_code = jsonResponce.getString("status_code");
						status_message = jsonResponce
								.getString("status_message");

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The result is acted on only when the dialog is showing.
			if (pd.isShowing()) {
				cancel(true);
				pd.dismiss();

				if (cart_responce != null) {
					String statusCose = status_code;
					// A missing status counts as "0", so it takes the non-200 branch; both
					// branches toast the server message, which may be null.
					if (statusCose == null) {
						statusCose = "0";
					}

					if (Integer.parseInt(statusCose) == 200) {

						Toast.makeText(ProductDetailActivity.this.getApplicationContext(),
								status_message, Toast.LENGTH_SHORT)
								.show();

					} else {
						Toast.makeText(ProductDetailActivity.this.getApplicationContext(),
								status_message, Toast.LENGTH_SHORT)
								.show();
					}

				}
			}
		}
	}

	// Add to cart

	public class AsyncAddToCart extends
			AsyncTask<Void, Void, Void> {

		/**
		 * Sends the whole cart: the lines passed in, minus any line for the same product and
		 * combination, plus the new line built from the current selection and quantity.
		 */
		ArrayList<ModelCart> arrayListProducts;
		JSONObject jsonResponce, cart_responce;
		ModelCart cartModel;
		RegistratonBean bean;
		String status_code, status_message, cart_id;
		Context context;
		ArrayList<ModelCart> arrayListProductsAll;
		CopyOnWriteArrayList<ModelCart> arrayListCartDetails;
		int flag = 0;

		/**
		 * arraylist_product holds the existing cart lines; entries may be removed from it in
		 * onPreExecute.
		 */
		public AsyncAddToCart(Context context,
				CopyOnWriteArrayList<ModelCart> arraylist_product) {

			arrayListCartDetails = arraylist_product;
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

			arrayListProducts = new ArrayList<ModelCart>();
			cartModel = new ModelCart();

			String att_id = attributs_id;
			if (att_id == null) {

				att_id = "0";

			} else {

				att_id = attributs_id;
			}
			System.out.println("ATTTTTTTTIDDD" + att_id);

			// Only id, attribute id and quantity are filled, because doInBackground sends just
			// those three fields; the other fields are blanks.
			cartModel.setId_product(modle.getProd_id());
			cartModel.setProduct_name("");
			cartModel.setProduct_price("");
			cartModel.setCurrency("");
			cartModel.setId_product_attribute("" + att_id);
			cartModel.setCart_quantity(tvQtyNumber.getText().toString());
			cartModel.setImage("");
			cartModel.setAttribute_name(new JSONArray());
			cartModel.setAttribute_val(new JSONArray());

			arrayListProducts.add(cartModel);

			/**
			 * For Duplicate
			 */

			for (ModelCart cartItem : arrayListCartDetails) {
				for (ModelCart newItem : arrayListProducts) {

					if (((cartItem.getId_product().equals(newItem.getId_product())) && (cartItem
							.getId_product_attribute().equals(newItem.getId_product_attribute())))) {

						arrayListCartDetails.remove(cartItem);

						// flag starts at 0 and is only ever set to 0, so doInBackground always
						// posts.
						flag = 0;
					}
				}
			}

			pd = new ProgressDialog(ProductDetailActivity.this,
					R.style.MyTheme);
			pd.setCancelable(false);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);

			if (Constant
					.isNetworkAvailable(ProductDetailActivity.this
							.getApplicationContext())) {
				pd.show();
			} else {
				Toast.makeText(
						ProductDetailActivity.this
								.getApplicationContext(),
						"Please Check Network Connection!!! ",
						Toast.LENGTH_SHORT).show();
				cancel(true);
			}
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					AsyncAddToCart.this.cancel(true);
					pd.dismiss();
				}
			});
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			System.out.println("FLAGGGGG" + flag);
			if (flag == 0) {
				arrayListProductsAll = new ArrayList<ModelCart>();

				// Existing lines go first and the new line last, and this list's size becomes the
				// stored cart count.
				arrayListProductsAll.addAll(arrayListCartDetails);

				arrayListProductsAll.addAll(arrayListProducts);

				JSONObject jObject = new JSONObject();
				JSONObject carts = new JSONObject();
				JSONArray products = new JSONArray();
				try {
					// Body shape is
					// {"carts":{"id","id_customer","id_guest":"","secure_key","products":[...]}};
					// on a first add the id is the empty stored cart id.
					carts.put("id", pref.getCart_id());
					carts.put("id_customer", pref.getCustomer_id());
					carts.put("id_guest", "");
					carts.put("secure_key", pref.getSecrate_key());

					for (int i = 0; i < arrayListProductsAll.size(); i++) {

						JSONObject innerObject = new JSONObject();
						innerObject.put("prod_id", arrayListProductsAll.get(i)
								.getId_product());
						innerObject.put("id_product_attribute",
								arrayListProductsAll.get(i)
										.getId_product_attribute());
						innerObject.put(
								"quantity",
								arrayListProductsAll.get(i)
										.getCart_quantity());

						products.put(i, innerObject);

					}
					carts.put("products", products);

					jObject.put("carts", carts);

					String param = jObject.toString();

					cart_responce = jParser
							.makeHttpRequest(
									AppUrl.URL_ADD_TO_CART,
									"POST", param);
					System.out.println("CART" + cart_responce);
					if (cart_responce != null) {
						try {
							jsonResponce = cart_responce
									.getJSONObject("carts");

							status_code = jsonResponce
									.getString("status_code");
							status_message = jsonResponce
									.getString("status_message");

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (pd.isShowing()) {
				cancel(true);
				pd.dismiss();

				if (cart_responce != null) {
					String statusCose = status_code;
					if (statusCose == null) {
						statusCose = "0";
					}

					if (Integer.parseInt(statusCose) == 200) {

						// The count is the number of distinct lines sent, not the sum of
						// quantities. Two remaining existing lines plus the new one give 3.
						cart_counts = arrayListProductsAll.size();
						try {
							// The returned cart id is saved so that the next add goes through
							// AsyncCartDetails and merges with this cart.
							cart_id = jsonResponce.getString("cartid");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						/*
						 * Set Counts
						 */

						tvCart_Counts.setVisibility(View.VISIBLE);
						tvCart_Counts.setText("" + cart_counts);

						/*
						 * Save cart id
						 */

						pref.setCart_id(cart_id);
						pref.setCart_Counts(cart_counts);

						Toast.makeText(getApplicationContext(),
								status_message,Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(getApplicationContext(),
								status_message, Toast.LENGTH_SHORT)
								.show();
					}

				}

			}

		}
	}

	/**
	 * Fetches the saved cart's lines, turns each into a ModelCart, then hands them to
	 * AsyncAddToCart, so an add never drops lines already in the cart.
	 */
	public class AsyncCartDetails extends
			AsyncTask<Void, Void, JSONObject> {

		JSONObject cartDetails_responce, cartdetail, jsonResponce;
		String status_code, status_message,
		id_customer, cartid, id_guest,secure_key;

		JSONArray products;

		Context context;

		public AsyncCartDetails() {

		}

		@Override
		protected void onPreExecute() {
			// A new list on each run, so lines from an earlier fetch are not merged in again.
			arrry_list_cart = new CopyOnWriteArrayList<ModelCart>();

			pd = new ProgressDialog(ProductDetailActivity.this,
					R.style.MyTheme);
			pd.setCancelable(false);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);

			if (Constant
					.isNetworkAvailable(ProductDetailActivity.this
							.getApplicationContext())) {
				pd.show();
			} else {
				Toast.makeText(
						ProductDetailActivity.this
								.getApplicationContext(),
						"Please Check Network Connection!!! ",
						Toast.LENGTH_SHORT).show();
				cancel(true);
			}
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					AsyncCartDetails.this.cancel(true);
					pd.dismiss();
				}
			});
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(
				Void... params) {

			JSONObject jObject = new JSONObject();
			JSONObject cartdetail = new JSONObject();

			try {

				// Request body is {"cartdetail":{"id":storedCartId}}.
				cartdetail.put("id", pref.getCart_id());

				jObject.put("cartdetail", cartdetail);

				String param = jObject.toString();

				cartDetails_responce = jParser
						.makeHttpRequest(
								AppUrl.URL_CART_DETAILS,
								"POST", param);
				System.out.println("CART" + cartDetails_responce);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return cartDetails_responce;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Follows only when the dialog was shown, meaning the network check passed.
			if (pd.isShowing()) {
				cancel(true);
				pd.dismiss();
				if (cartDetails_responce != null) {
					try {
						cartDetails_responce = cartDetails_responce
								.getJSONObject("cartdetail");

						status_code = cartDetails_responce
								.getString("status_code");
						status_message = cartDetails_responce
								.getString("status_message");

						cartid = cartDetails_responce.getString("cartid");

						id_customer = cartDetails_responce
								.getString("id_customer");

						id_guest = cartDetails_responce.getString("id_guest");

						secure_key = cartDetails_responce
								.getString("secure_key");

						products = cartDetails_responce
								.getJSONArray("products");

						System.out.println("PRODUCTSSS" + products.length());

						// Each entry needs all the string keys read below; a missing one throws,
						// and the catch then skips the add and shows the error toast.
						if (products != null) {
							if (products.length() > 0) {
								for (int i = 0; i < products.length(); i++) {
									JSONObject c = products.getJSONObject(i);

									modleCart = new ModelCart();

									modleCart.setId_product(c
											.getString("id_product"));
									modleCart.setProduct_name(c
											.getString("product_name"));
									modleCart.setProduct_price(c
											.getString("product_price"));
									modleCart.setCurrency(c
											.getString("currency"));

									modleCart.setId_product_attribute(c
											.getString("id_product_attribute"));
									modleCart.setCart_quantity(c
											.getString("cart_quantity"));

									modleCart.setImage(c.getString("image"));
									modleCart.setAttribute_name(c
											.optJSONArray("attribute_name"));
									modleCart.setAttribute_val(c
											.optJSONArray("attribute_val"));

									arrry_list_cart.add(modleCart);
								}
							}
						}

						// add cart

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Runs once the cart lines are parsed; onPostExecute is already on
								// the UI thread, where AsyncTask.execute must be called.
								new AsyncAddToCart(
										ProductDetailActivity.this,
										arrry_list_cart).execute();
							}
						});

					} catch (JSONException error) {
						error.printStackTrace();
						// The item is not added: say so.
						Toast.makeText(getApplicationContext(),
								R.string.app_network_error_msg, Toast.LENGTH_SHORT).show();
					}

				}
			}

		}
	}

}
