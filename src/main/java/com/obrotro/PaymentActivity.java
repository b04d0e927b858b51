/*
 * Hosts the checkout payment page in a WebView for the stored cart and decides how the user may
 * leave it. onCreate saves the customer id and secret key into static fields. init then styles the
 * header and, when the network is up, loadWebview opens the payment URL with the cart id appended.
 * The back header starts AsyncCheckbefore, which posts the cart and customer ids and uses the
 * returned status to show either orderComplete or orderNotComplete. The hardware back key first
 * walks the WebView history and only asks to cancel the order once none is left.
 */
package com.obrotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotro.beans.AppUrl;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class PaymentActivity extends Activity implements View.OnClickListener {

	Typeface tf;
	TextView tvTitle, tvBack, tvWarningText;
	LinearLayout llBackFromPayment;
	PrefHandler pref;
	ProgressDialog progressBar;

	/**
	 * Static copies are taken in onCreate because orderComplete clears every stored preference and
	 * then writes these two back so the login survives.
	 */
	private static String custmer_id, secratekey;
	ProgressDialog pd;
	private WebView webview = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment);
		pref = new PrefHandler(PaymentActivity.this);
		// Read here, before any clear, so orderComplete still has them to restore.
		custmer_id = pref.getCustomer_id();
		secratekey = pref.getSecrate_key();
		init();
	}

	public void init() {

		tf = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueMedium.ttf");
		llBackFromPayment = (LinearLayout) findViewById(R.id.llBackPayment);
		tvBack = (TextView) findViewById(R.id.tvBackPayment);
		webview = (WebView) findViewById(R.id.webViewPayments);
		tvWarningText = (TextView) findViewById(R.id.tvWarningText);
		tvTitle = (TextView) findViewById(R.id.tvPaymentTitle);

		tvTitle.setTypeface(tf);
		tvBack.setTypeface(tf);
		tvWarningText.setTypeface(tf);
		llBackFromPayment.setOnClickListener(this);

		// Without a network no page is loaded and the WebView stays blank, but the back header
		// still works.
		if (Constant.isNetworkAvailable(this)) {
			loadWebview();
		} else {
			Toast.makeText(this, "Please Check Network Connection!!! ",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Replaces the PrefHandler from onCreate with one on the application context; both read
		// the same "d_store" file, so later getCart_id calls see the same values.
		pref = new PrefHandler(getApplicationContext());

	}

	@SuppressWarnings("deprecation")
	public void loadWebview() {

		webview.getSettings().setJavaScriptEnabled(true);
		// One error dialog is built here and reused by onReceivedError, so a later error updates
		// its title and message instead of building another dialog.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		progressBar = new ProgressDialog(this);
		progressBar.setMessage("Wait...");
		progressBar.show();
		webview.setWebViewClient(new WebViewClient() {
			// Loading every link inside this WebView keeps the whole payment flow, including the
			// back-to-app redirect, passing through onPageStarted below.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The spinner is shown again at each page start, redirects included, and dismissed
				// in onPageFinished.
				progressBar.show();
				// The shop redirects here when the user wants to leave the payment page
				if (AppUrl.URL_BACKTOAPP.equals(url)) {

					// The spinner is hidden before the question appears, and YES finishes the
					// activity with the same transition as the back key.
					if (progressBar.isShowing())
						progressBar.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PaymentActivity.this);
					builder.setTitle("Back");
					builder.setMessage("Are you sure want to back?")
							.setCancelable(false)
							.setPositiveButton("YES",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											finish();
											overridePendingTransition(
													R.anim.open_main,
													R.anim.close_next);
										}
									});

					builder.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();

				}

				else {
					System.out.println("NANANA");
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressBar != null) {
					progressBar.dismiss();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				alertDialog.setTitle("Error");
				alertDialog.setMessage(description);
				// The OK button needs no code, because AlertDialog dismisses itself on any button
				// click.
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								return;
							}
						});
				alertDialog.show();
			}

		});

		if (Constant.isNetworkAvailable(this)) {
			// The cart id is appended with no separator; with no stored cart the getter returns ""
			// and the bare URL_PAYMENT loads.
			webview.loadUrl(AppUrl.URL_PAYMENT
					+ pref.getCart_id());
		} else {
			Toast.makeText(this, "Please Check Network Connection!!! ",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For example, after two pages the first press returns to page one, and only a press with
		// no history left opens the cancel dialog; returning true stops the default finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					PaymentActivity.this);
			builder.setTitle("Cancel");
			builder.setMessage("Are you sure want to Cancel order?")
					.setCancelable(false)
					.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									finish();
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
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Before leaving, the server is asked whether the order went through.
		case R.id.llBackPayment:
			System.out.println("CLICKED");
			new AsyncCheckbefore().execute();
			break;

		default:
			break;
		}

	}

	/**
	 * Asks the server for the order state of the current cart and turns the answer into a dialog.
	 * The body is {"cart_id":…,"customer_id":…} from preferences, and the reply must hold an
	 * "orders" object with string fields status_code, status_message, cart_id, customer_id and
	 * cart_enable.
	 */
	public class AsyncCheckbefore extends AsyncTask<Void, Void, JSONObject> {
		JSONObject order;
		String status_code, status_message, cart_id, customer_id, cart_enable;
		Activity context;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(PaymentActivity.this, R.style.MyTheme);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
			// Without a network the spinner is not shown, and cancel(true) marks the task
			// cancelled, so AsyncTask calls onCancelled instead of onPostExecute.
			if (Constant.isNetworkAvailable(PaymentActivity.this)) {
				pd.show();
			} else {
				Toast.makeText(PaymentActivity.this,
						"Please Check Network Connection!!! ",
						Toast.LENGTH_SHORT).show();
				cancel(true);
			}
			// Cancelling the spinner also cancels the task, so a reply that arrives afterwards
			// brings no dialog.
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
			JsonParser jParser = new JsonParser();
			JSONObject jobject = new JSONObject();
			try {
				jobject.put("cart_id", pref.getCart_id());
				jobject.put("customer_id", pref.getCustomer_id());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String param = jobject.toString();
			// The raw reply is kept in the order field; onPostExecute reads that field rather than
			// result, though both hold the same object.
			order = jParser
					.makeHttpRequest(
							AppUrl.URL_BEFORE_PAYMENT,
							"POST", param);
			System.out.println("SYPING" + order);
			return order;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd.isShowing()) {
				cancel(true);
				pd.dismiss();
			}

			// A null reply shows nothing at all.
			if (order != null) {

				try {
					// order is replaced by its inner object; any missing key throws JSONException,
					// which is only printed, so neither toast nor dialog appears.
					order = order.getJSONObject("orders");
					status_code = order.getString("status_code");
					status_message = order.getString("status_message");
					cart_id = order.getString("cart_id");
					customer_id = order.getString("customer_id");
					cart_enable = order.getString("cart_enable");
					Toast.makeText(PaymentActivity.this.getApplicationContext(),
							status_message, Toast.LENGTH_SHORT).show();

					// Only two pairs act: status "0" with cart_enable "1" asks whether to quit,
					// and "200" with "0" completes the order; "200" with "1", for example, only
					// shows the toast and leaves the page open.
					if (status_code.equals("0")) {
						if (cart_enable.equals("1")) { // Order not complete
							System.out.println("Order not complete");
							orderNotComplete();
						}
					}
					if (status_code.equals("200")) {
						if (cart_enable.equals("0")) {
							System.out.println("Order complete");
							orderComplete();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	}

	public void orderComplete() {
		new AlertDialog.Builder(PaymentActivity.this)
				.setTitle("Order complete")
				.setMessage("Order complete! Thanks")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Reset stored data but keep the user logged in
						pref.editor.clear().commit();
						// clear() also drops the cart id, count and addresses; only the login flag
						// and the two values saved in onCreate are written back.
						pref.setLogin(true);
						pref.setCusomer_id(custmer_id);
						pref.setSecret_key(secratekey);
						System.out.println("PREFF" + pref.get_isLogin()
								+ custmer_id);
						PaymentActivity.this.finish();
						// Shipping and address screens are finished through their static
						// references with no check, while cart, product detail and search are
						// finished only when their running flags are set.
						ShippingActivity.shipping.finish();
						AddressActivity.address.finish();
						if (CartActivity.cart_isRunning)
							CartActivity.cart.finish();
						if (ProductDetailActivity.product_detail_runnig)
							ProductDetailActivity.productDetails.finish();
						if (SearchActivity.searchRunning)
							SearchActivity.search.finish();
						Intent intent = new Intent(PaymentActivity.this,
								MainActivity.class);
						// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward,
						// removes the activities above it and hands it this intent instead of
						// creating a new instance.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);

					}

				}).show();
	}

	public void orderNotComplete() {
		new AlertDialog.Builder(this)
				.setTitle("Your order is not complete")
				.setMessage("Do you want to quit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Uses the same exit transition as the back-key and back-to-app dialogs.
						PaymentActivity.this.finish();
						overridePendingTransition(R.anim.open_main,
								R.anim.close_next);
					}

				})

				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}

				}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * Only logs a successful JSON reply; onStart does nothing.
	 */
	JsonHttpResponseHandler mHandlerCheckForPayments = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {

		}

		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			System.out.println("RESPONCE" + response);

		}

	};

	public void getLogoutConfirmation() {

		JSONObject jobject = new JSONObject();
		try {
			jobject.put("cart_id", pref.getCart_id());
			jobject.put("customer_id", pref.getCustomer_id());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
