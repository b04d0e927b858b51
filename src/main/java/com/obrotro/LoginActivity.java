/*
 * Validates a login form, posts the email, password and stored cart id to the login endpoint on a
 * background task, and on status 200 saves the session in PrefHandler and moves on to
 * AddressActivity. onClick routes the four clickable views: login, registration, forgot password
 * and back. AsyncLogin is an inner class, so it shares the activity's pref and the progress dialog
 * pd. Its onPreExecute, doInBackground and onPostExecute steps carry the request. Whether the
 * response is handled depends on the dialog created in onPreExecute still showing in
 * onPostExecute.
 */
package com.obrotro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotro.beans.AppUrl;
import com.obrotro.beans.LoginBean;
import com.obrotro.model.ConstanceModle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so one switch on the view id in onClick serves every
 * view wired in init.
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener
{
Button btnForgotPassword,btnLogin,btnRegistoerNewUser;
EditText etEmailAddress,etPassWord;
LinearLayout llErrorMessage,llBack;
/**
 * Replaced by each AsyncLogin.onPreExecute; onPostExecute acts on the response only while this
 * dialog is still showing.
 */
ProgressDialog pd;
/**
 * Created in init, before any AsyncLogin can read the cart id from it or write the session values
 * into it.
 */
PrefHandler pref;
TextView tvErrorMessage,tvLoginTitle;
Typeface tf;
ArrayList<ConstanceModle>arrayList_Perents=new ArrayList<ConstanceModle>();
ArrayList<ConstanceModle>arrayList_Child=new ArrayList<ConstanceModle>();
@Override
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	// init looks views up with findViewById, so the layout must be set first or the lookups return
	// null.
	setContentView(R.layout.login_activity);
	init();
}
public void init()
{
	pref=new PrefHandler(this);
	etEmailAddress=(EditText)findViewById(R.id.etLoginEmail);
	etPassWord=(EditText)findViewById(R.id.etLoginPassword);
	btnLogin=(Button)findViewById(R.id.btnLogin);
	btnForgotPassword=(Button)findViewById(R.id.btnForgotPasswordLogin);
	btnRegistoerNewUser=(Button)findViewById(R.id.btnRegistorNewUser);
	llErrorMessage=(LinearLayout)findViewById(R.id.llErrorMessage);
	llBack=(LinearLayout)findViewById(R.id.llBackLogin);
	tvErrorMessage=(TextView)findViewById(R.id.tvErrorMessage);
	tvLoginTitle=(TextView)findViewById(R.id.tvLoginTitle);
	
	tf=Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/HelveticaNeueMedium.ttf");
	etEmailAddress.setTypeface(tf);
	etPassWord.setTypeface(tf);
	btnLogin.setTypeface(tf);
	btnRegistoerNewUser.setTypeface(tf);
	btnForgotPassword.setTypeface(tf);
	tvErrorMessage.setTypeface(tf);
	tvLoginTitle.setTypeface(tf);
	btnLogin.setOnClickListener(this);
	btnRegistoerNewUser.setOnClickListener(this);
	btnForgotPassword.setOnClickListener(this);
	llBack.setOnClickListener(this);
	llErrorMessage.setVisibility(View.GONE);
}
@Override
public void onClick(View v)
{
	switch (v.getId())
	{
	case R.id.btnLogin:
		InputMethodManager imm = (InputMethodManager)getSystemService(
							      Context.INPUT_METHOD_SERVICE);
							// Closes the soft keyboard using the login button's window token,
							// which belongs to the same window as the input fields.
							imm.hideSoftInputFromWindow(btnLogin.getWindowToken(), 0);
		LoginBean bean=new LoginBean();
		// Checks run in order and only the first failing one reports: both empty marks both
		// fields, then empty email, then email format, then empty password. For example, an
		// invalid email with an empty password shows only "Email not Valid". Emptiness is an exact
		// match on "", so a field of spaces counts as filled.
		if(etEmailAddress.getText().toString().equalsIgnoreCase("") && etPassWord.getText().toString().equalsIgnoreCase(""))
		{
			etEmailAddress.requestFocus();
			etEmailAddress.setError("Enter Email Address");
			etPassWord.setError("Enter Password");
		}
		else if(etEmailAddress.getText().toString().equalsIgnoreCase(""))
		{
			etEmailAddress.requestFocus();
			etEmailAddress.setError("Enter Email Address");
		}
		else if (!etEmailAddress.getText().toString().matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+"))
		{
		    etEmailAddress.requestFocus();
		    etEmailAddress.setError("Email not Valid");
        }
		else if(etPassWord.getText().toString().equalsIgnoreCase(""))
		{
			etPassWord.requestFocus();
			etPassWord.setError("Enter Password");
		}
		else
		{
			// All checks passed: stale errors are cleared and both fields are copied into the
			// bean, which the background thread reads later.
			llErrorMessage.setVisibility(View.GONE);
			System.out.println("HHHH");
			etEmailAddress.setError(null);
			etPassWord.setError(null);
			bean.emailAddress=etEmailAddress.getText().toString();
			bean.password=etPassWord.getText().toString();
			new AsyncLogin(LoginActivity.this, bean).execute();
		}
		break;
	case R.id.btnRegistorNewUser:
		etEmailAddress.setError(null);
		etPassWord.setError(null);
		// Registration and forgot password open new activities on top of this one, so back returns
		// to the login form.
		Intent i=new Intent(LoginActivity.this,RegistrationActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.open_next, R.anim.close_next);
		break;
	case R.id.llBackLogin:
		finish();
		overridePendingTransition(R.anim.open_main, R.anim.close_next);
		break;
	case R.id.btnForgotPasswordLogin:
		Intent i1=new Intent(LoginActivity.this,ForgotPasswordActivity.class);
		startActivity(i1);
		overridePendingTransition(R.anim.open_next, R.anim.close_next);
		break;
	default:
		break;
	}
}
@Override
public void onBackPressed()
{
	// overridePendingTransition has to follow finish to replace the exit animation.
	super.onBackPressed();
	finish();
	overridePendingTransition(R.anim.open_main, R.anim.close_next);
}
/**
 * Being non-static, the task reads the activity's pref and pd directly. The field login carries
 * the response from doInBackground to onPostExecute, alongside the returned result.
 */
public class AsyncLogin extends AsyncTask<Void, Void, JSONObject> {
	JSONObject jsonResponce;
	LoginBean bean;
	Context context;
	JSONObject login;
	String status_message,status_code;
	String customer_id,cart_id,secure_key,totalproduct; 
	
	public AsyncLogin(Context context,LoginBean cBean) {
		bean=cBean;
		this.context=context;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(LoginActivity.this, R.style.MyTheme);
		pd.setCancelable(false);
		pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
		// Without a network the task is cancelled here, before any request is sent. AsyncTask then
		// delivers onCancelled instead of onPostExecute.
		if (Constant.isNetworkAvailable(LoginActivity.this))
			pd.show();
		else {
			Toast.makeText(LoginActivity.this, "Please Check Network Connection!!! ",
					Toast.LENGTH_SHORT).show();
			this.cancel(true);
		}
		// setCancelable(false) blocks the back key, so this listener runs only if the dialog is
		// cancelled in code; it then cancels the task as well.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				AsyncLogin.this.cancel(true);
				pd.dismiss();
			}
		});
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		JsonParser jParser = new JsonParser();
		JSONObject customerlogin = new JSONObject();
		JSONObject jObject = new JSONObject();
		// Builds the body {"customerlogin":{"email":…,"password":…,"cart_id":…}} with the current
		// cart id from prefs and posts it to AppUrl.URL_LOGIN.
		try {
			customerlogin.put("email", bean.emailAddress);
			customerlogin.put("password", bean.password);
			customerlogin.put("cart_id", pref.getCart_id());
			jObject.put("customerlogin", customerlogin);
			String param = jObject.toString();
			login = jParser
					.makeHttpRequest(
							AppUrl.URL_LOGIN,
							"POST", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If building the JSON throws, login stays null and onPostExecute skips all handling.
		return login;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// The response is handled only while the progress dialog is showing; the dialog is
		// dismissed before parsing.
		if (pd.isShowing()) {
			this.cancel(true);
			pd.dismiss();
			if (login != null) {
				try {
					// Each getString throws JSONException on a missing key and jumps to the catch
					// below. The session is therefore stored only when all six keys are present.
					jsonResponce = login.getJSONObject("customerlogin");
					status_code = jsonResponce.getString("status_code");
					status_message = jsonResponce.getString("status_message");
					Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
					
					customer_id =jsonResponce.getString("customer_id");
					secure_key =jsonResponce.getString("secure_key");
					cart_id =jsonResponce.getString("cartid");
					totalproduct	=jsonResponce.getString("totalproduct");
					if(status_code!=null)
					{
						// Only status 200 logs the user in: "200" stores the session, while "401"
						// shows the alert with status_message. parseInt throws
						// NumberFormatException on a non-numeric code, which the JSONException
						// catch does not cover.
						if(Integer.parseInt(status_code)==200)
						{
							// Session values are written before the screen changes; totalproduct
							// "3" becomes a cart count of 3.
							pref.setLogin(true);
							pref.setSecret_key(secure_key);
							pref.setCusomer_id(customer_id);
							pref.setCart_id(cart_id);
							pref.setCart_Counts(Integer.parseInt(totalproduct));
							// finish removes the login screen before AddressActivity opens, so
							// back from there does not land here.
							finish();
							Intent i= new Intent(LoginActivity.this,AddressActivity.class);
							startActivity(i);
							overridePendingTransition(R.anim.open_next, R.anim.close_next);
						}
						else
						{
							// Any other status keeps the user here with a non-cancelable alert
							// showing the server message; context is the activity passed to the
							// constructor.
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
				    	  builder.setTitle("Unsuccessfull!!");
				   builder.setMessage(status_message)
				    	       .setCancelable(false)
				    	       .setPositiveButton("CLOSE.", new DialogInterface.OnClickListener() {
				    	           public void onClick(DialogInterface dialog, int id) {
				    	                dialog.dismiss();
				    	           }
				    	       });
				    	AlertDialog alert = builder.create();
				    	alert.show();
						}
						Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

}
