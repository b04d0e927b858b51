/*
 * Runs the same email and password login as a fragment inside the host's content_frame, sending
 * the stored cart id with the credentials through an inner AsyncLogin task. onClick validates the
 * form and starts the task, or swaps in the registration or forgot-password fragment on the back
 * stack. On status 200 the task saves the session in PrefHandler, clears the whole fragment back
 * stack, shows HomeFragments and tells the host MainActivity to refresh. The task shares the
 * fragment's pref and pd: pref must exist before a request starts, and pd decides whether a
 * response is handled.
 */
package com.obrotro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * The fragment is its own click listener; the View parameter of onClick shadows the field v
 * holding the inflated layout.
 */
public class LoginFragment extends Fragment implements View.OnClickListener
{
Button btnForgotPassword,btnLogin,btnRegistoerNewUser;
EditText etEmailAddress,etPassWord;
LinearLayout llErrorMessage;
/**
 * Root of the inflated layout; init searches it, so it must be assigned before init runs.
 */
View v;
ProgressDialog pd;
PrefHandler pref;
TextView tvErrorMessage;
Typeface tf;
ArrayList<ConstanceModle>arrayList_Perents=new ArrayList<ConstanceModle>();
ArrayList<ConstanceModle>arrayList_Child=new ArrayList<ConstanceModle>();
@Override
public void onCreate(@Nullable Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
}
@Override
public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
{
	super.onCreateView(inflater, container, savedInstanceState);
	v = inflater.inflate(R.layout.login, null);
	// pref is created here, before any click can start AsyncLogin, which reads the cart id from it
	// on the background thread.
	pref=new PrefHandler(getActivity());
	init();
	return v;
}
@Override
public void onActivityCreated(Bundle savedInstanceState)
{
	super.onActivityCreated(savedInstanceState);
	// Retaining the instance keeps this fragment object, with fields such as pref and pd, across
	// configuration changes of the host activity.
	setRetainInstance(true);
}
public void init()
{
	etEmailAddress=(EditText)v.findViewById(R.id.etLoginEmail);
	etPassWord=(EditText)v.findViewById(R.id.etLoginPassword);
	btnLogin=(Button)v.findViewById(R.id.btnLogin);
	btnForgotPassword=(Button)v.findViewById(R.id.btnRequestNewPassword);
	btnRegistoerNewUser=(Button)v.findViewById(R.id.btnRegistorNewUser);
	llErrorMessage=(LinearLayout)v.findViewById(R.id.llErrorMessage);
	tf=Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeueMedium.ttf");
	etEmailAddress.setTypeface(tf);
	etPassWord.setTypeface(tf);
	btnLogin.setTypeface(tf);
	btnRegistoerNewUser.setTypeface(tf);
	btnForgotPassword.setTypeface(tf);
	tvErrorMessage=(TextView)v.findViewById(R.id.tvErrorMessage);
	btnLogin.setOnClickListener(this);
	btnRegistoerNewUser.setOnClickListener(this);
	btnForgotPassword.setOnClickListener(this);
	llErrorMessage.setVisibility(View.GONE);
}
@Override
public void onClick(View v)
{
	switch (v.getId())
	{
	case R.id.btnLogin:
		// The input method service comes from the host activity, since a fragment has no
		// getSystemService of its own.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(btnLogin.getWindowToken(), 0);
		LoginBean bean=new LoginBean();
		// Only the first failing check reports, in this order: both empty, empty email, email
		// format, then empty password. A password of only spaces passes the emptiness check.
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
			llErrorMessage.setVisibility(View.GONE);
			System.out.println("HHHH");
			etEmailAddress.setError(null);
			etPassWord.setError(null);
			bean.emailAddress=etEmailAddress.getText().toString();
			bean.password=etPassWord.getText().toString();
			// The host activity is passed as the context later used for the failure alert.
			new AsyncLogin(getActivity(), bean).execute();
		}
		break;
	case R.id.btnRequestNewPassword:
		etEmailAddress.setError(null);
		etPassWord.setError(null);
		Fragment fragment1 = new ForgotPasswodFragment();
		// The replacement joins the back stack, so back restores this login form; the registration
		// case below does the same.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment1).addToBackStack(null).commit();
		break;
	case R.id.btnRegistorNewUser:
		etEmailAddress.setError(null);
		etPassWord.setError(null);
		Fragment fragment = new RegisterFragment();
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
		break;

	default:
		break;
	}
}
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
		// The dialog, the network check and the toast all use getActivity(), so the fragment must
		// be attached when the task starts.
		pd = new ProgressDialog(getActivity(), R.style.MyTheme);
		pd.setCancelable(false);
		pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
		if (Constant.isNetworkAvailable(getActivity()))
			pd.show();
		else {
			Toast.makeText(getActivity(), "Please Check Network Connection!!! ",
					Toast.LENGTH_SHORT).show();
			// Cancelling before the background step means no request is sent, and AsyncTask
			// delivers onCancelled instead of onPostExecute.
			this.cancel(true);
		}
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
		try {
			// Builds {"customerlogin":{"email":…,"password":…,"cart_id":…}} and posts it to
			// AppUrl.URL_LOGIN.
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
		// A JSONException while building the body leaves login null, so onPostExecute does nothing
		// after dismissing the dialog.
		return login;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// Responses are acted on only while the progress dialog is showing; it is dismissed before
		// parsing.
		if (pd.isShowing()) {
			this.cancel(true);
			pd.dismiss();
			if (login != null) {
				try {
					// getString throws JSONException on any missing key, so none of the session
					// writes below happen unless all six keys exist.
					jsonResponce = login.getJSONObject("customerlogin");
					status_code = jsonResponce.getString("status_code");
					status_message = jsonResponce.getString("status_message");
					Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
					customer_id =jsonResponce.getString("customer_id");
					secure_key =jsonResponce.getString("secure_key");
					cart_id =jsonResponce.getString("cartid");
					totalproduct	=jsonResponce.getString("totalproduct");
					// "200" logs in and any other number shows the alert; a non-numeric code
					// throws NumberFormatException, which is outside this catch.
					if(Integer.parseInt(status_code)==200)
					{
						pref.setLogin(true);
						pref.setSecret_key(secure_key);
						pref.setCusomer_id(customer_id);
						pref.setCart_id(cart_id);
						pref.setCart_Counts(Integer.parseInt(totalproduct));
						// Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every
						// back-stack entry, so login, register and forgot-password screens cannot
						// be returned to.
						getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
						Fragment fragment = new HomeFragments();
						// HomeFragments is not added to the back stack. The host is then cast to
						// MainActivity to call setLayoutVisiblity and setCartCounts, so any other
						// host would throw ClassCastException.
						getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
						((MainActivity)getActivity()).setLayoutVisiblity();
						((MainActivity)getActivity()).setCartCounts();
					}
					else
					{
						// Failed logins stay on this fragment behind a non-cancelable alert with
						// the server's status_message.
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
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

}
