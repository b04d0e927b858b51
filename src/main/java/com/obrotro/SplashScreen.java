/*
 * Shows a splash layout and authenticates the app with a server before moving on to MainActivity.
 * onCreate hides the progress bar, lifts StrictMode thread checks and calls getAuthenticateKey,
 * which posts the app key, the device ID and the Wi-Fi IPv4 address as JSON through AppRestClient,
 * with mHandler as the handler. mHandler shows the bar while a network is present. On a
 * status_code of 200 it opens MainActivity and finishes; otherwise it shows the server's message
 * in a dialog whose button closes the screen. AsyncAuthenticate is a second path that posts only
 * the key through JsonParser on a background thread, handles the reply the same way, and offers a
 * retry dialog when no reply object is produced.
 */
package com.obrotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obrotro.beans.AppUrl;
import com.obrotro.beans.AppRestClient;
import com.obrotro.beans.CategoryNameBean;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity {

	/**
	 * Filled from the last reply's receiver object; mHandler reads status_message as the text of
	 * the failure dialog.
	 */
	String status_code, status_message;
	/**
	 * Shared with AsyncAuthenticate, which creates it in onPreExecute and checks and dismisses it
	 * in onPostExecute.
	 */
	ProgressDialog pd;
	SharedPreferences mPrefs;
	boolean check = false;

	CategoryNameBean bean;
	ProgressBar pr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		bean = new CategoryNameBean();
		// Mode 0 is private, and these preferences belong to this activity alone.
		mPrefs = getPreferences(0);

		// init must run before getAuthenticateKey, because mHandler.onStart uses pr and would hit
		// a null bar otherwise.
		init();

		// permitAll turns off every thread-policy check for the main thread, so disk or network
		// work there is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

		StrictMode.setThreadPolicy(policy);

		getAuthenticateKey();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests that were made with this activity as their context.
		AppRestClient.cancle(SplashScreen.this, true);
	}

	public void init() {
		pr=(ProgressBar)findViewById(R.id.progressBarSplashSceen);
		// Kept hidden until mHandler.onStart finds a network.
		pr.setVisibility(View.GONE);
	}




	public void getAuthenticateKey(){
		String key = getResources().getString(R.string.app_key);
		TelephonyManager telephonyManager = ((TelephonyManager) SplashScreen.this.getSystemService(Context.TELEPHONY_SERVICE));
		
		System.out.println("IMEI"+telephonyManager.getDeviceId());

				WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				int ip = wifiInfo.getIpAddress();

				// the Wi-Fi address is stored low byte first
				String newIp = String.format("%d.%d.%d.%d",
						(ip & 0xff),
						(ip >> 8 & 0xff),
						(ip >> 16 & 0xff),
						(ip >> 24 & 0xff));
			
				System.out.println("NEW IP"+newIp);
		
		// put only throws for a null name or a non-finite number; the catch prints the error and
		// the request still goes out with whatever fields were added.
		JSONObject jobject = new JSONObject();
		try {
			jobject.put("key", key);
			jobject.put("imei_number", telephonyManager.getDeviceId());
			jobject.put("ip",newIp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply arrives in mHandler, so every screen change happens there and none happens
		// here.
		AppRestClient.post(SplashScreen.this, AppUrl.URL_AUTHENTICATIONS, jobject, "application/json", mHandler);

	}

	JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler(){
		@Override
		public void onStart() {
			// With no network the request is cancelled at once and the bar stays hidden.
			if(Constant.isNetworkAvailable(getApplicationContext()))
			{
				pr.setVisibility(View.VISIBLE);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Please Check Network Connection!!! ", 0).show();
				pr.setVisibility(View.GONE);
				AppRestClient.cancleAll(SplashScreen.this, true);
			}
			pr.setClickable(false);
			System.out.println("START");

		}

		@Override
		public void onCancel() {
			System.out.println("CANCLE");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			System.out.println("START");	
			pr.setVisibility(View.GONE);

			System.out.println("RESPONCE"+response);

			JSONObject receiver;
			if(response != null)
			{ 
				try 
				{
					// A reply lacking receiver, status_code or status_message throws
					// JSONException, which is only printed; the splash then stays up with no bar
					// and no dialog.
					receiver = response.getJSONObject("receiver");
					status_code = receiver.getString("status_code");
					status_message = receiver.getString("status_message");

					// Only a code that parses to exactly 200 moves on: "200" opens MainActivity,
					// while "401" shows the dialog.
					if(Integer.parseInt(status_code)==200)
					{

						Intent i = new Intent(SplashScreen.this,MainActivity.class);
						startActivity(i);
						// finish removes the splash, so Back from MainActivity does not lead here.
						finish();
					} 
					else
					{

						new AlertDialog.Builder(SplashScreen.this)	 
						.setTitle("Authentication")
						.setMessage(status_message)
						.setPositiveButton("CLOSE",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								
								finish();
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
					}
				} catch (JSONException e) {e.printStackTrace();}
			}       
		}


		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) 
		{
			// A failure that carries a JSON body only hides the bar and shows a toast; no retry is
			// offered.
			pr.setVisibility(View.GONE);
			Toast.makeText(SplashScreen.this, R.string.app_network_error_msg, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) 
		{
			// Only status 200 is handled here, where the server answered but this overload
			// received the body as text; any other status leaves the screen unchanged.
			if(statusCode==200)
			{
				pr.setVisibility(View.GONE);
				// Pending requests are dropped before the Yes button calls getAuthenticateKey
				// again.
				AppRestClient.cancleAll(SplashScreen.this, true);
				new AlertDialog.Builder(SplashScreen.this)	 
				.setTitle(getResources().getString(R.string.app_popup_network_error_msg_tital))
				.setMessage(getResources().getString(R.string.app_popup_network_error_refress_msg))
				.setPositiveButton(getResources().getString(R.string.app_popup_yes_msg),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						getAuthenticateKey();
					}
				}).setNegativeButton(getResources().getString(R.string.app_popup_no_msg),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						dialog.dismiss();
						finish(); 
					}
				}).setIcon(android.R.drawable.ic_dialog_alert).show();

				SplashScreen.this.runOnUiThread(new Runnable() {

					@Override
					public void run() 
					{ Toast.makeText(SplashScreen.this, R.string.app_network_error_msg, Toast.LENGTH_LONG).show();
					}
				});	
			}
		}
	};	



	/**
	 * Background path that sends only the key, without the device ID or IP, and uses JsonParser
	 * instead of AppRestClient.
	 */
	public class AsyncAuthenticate extends AsyncTask<Void, Void, JSONObject>{

		Activity context;
		JSONObject receiver;
		JSONArray Parents, Child;
		CategoryNameBean bean;
		String status_code, status_message;

		public AsyncAuthenticate(Activity context, CategoryNameBean cBean)
		{
			bean = cBean;
			this.context = context;
		}

		@Override
		protected void onPreExecute() 
		{
			pd = new ProgressDialog(SplashScreen.this, R.style.MyTheme);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
			// pd is created on both branches, so onPostExecute can call isShowing without a null
			// check.
			if(Constant.isNetworkAvailable(SplashScreen.this))
			{
				pd.show();
			}
			else
			{
				Toast.makeText(SplashScreen.this, "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
				cancel(true);
			}
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... arg0) 
		{
			JsonParser jParser =new JsonParser();
			String key = getResources().getString(R.string.app_key);

			JSONObject object = new JSONObject();
			try 
			{
				object.put("key", key);
				String param = object.toString();
				receiver = jParser.makeHttpRequest(AppUrl.URL_AUTHENTICATIONS, "POST",param);
			} 
			catch (JSONException e) {e.printStackTrace();}

			// receiver stays null if object.put throws; onPostExecute reads this field rather than
			// result, and both refer to the same object.
			return receiver;
		}

		@Override
		protected void onPostExecute(JSONObject result) 
		{
			super.onPostExecute(result);

			// pd is shown only when a network was found, so this dismiss is skipped otherwise.
			if(pd.isShowing())
			{
				cancel(true);
				pd.dismiss();
			}
			JSONObject json;
			try 
			{
				if(receiver != null)
				{ 
					json = receiver.getJSONObject("receiver");
					status_code = json.getString("status_code");
					status_message = json.getString("status_message");

					if(Integer.parseInt(status_code)==200)
					{
						Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
						Intent i = new Intent(SplashScreen.this,MainActivity.class);
						startActivity(i);
						finish();
					}
					else
					{

						new AlertDialog.Builder(SplashScreen.this)	 
						.setTitle("Authentication")
						.setMessage(status_message)
						.setPositiveButton("CLOSE",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								
								finish();
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
					}
				}
				else
				{
					// A null reply offers a retry: Yes starts a new task and No closes the screen.
					new AlertDialog.Builder(SplashScreen.this)	 
					.setTitle("Error in connection")
					.setMessage("Would you like to refress?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							new AsyncAuthenticate(getParent(), bean).execute();
						}
					}).setNegativeButton("No",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							dialog.dismiss();
							finish(); 
						}
					}).setIcon(android.R.drawable.ic_dialog_alert).show();
				}
			} 
			catch (JSONException e) {e.printStackTrace();}
		}
	}

	@Override
	public void onBackPressed() {
		// The activity finishes first, and its outstanding requests are cancelled after that.
		finish();
		AppRestClient.cancleAll(SplashScreen.this, true);
	}

}
