/*
 * Runs the same password-recovery request as ForgotPasswodFragment, but as a standalone screen
 * with a back row. onCreate binds views and the custom font; onClick either closes the screen or
 * validates the email and starts AsyncForgotPassword. That task posts the wrapped email, toasts
 * the server's message and finishes the activity on status 200. The back row, the system back key
 * and success all play the same open_main and close_next transition.
 */
package com.obrotro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotro.beans.AppUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener
{
	Button btnSubmit;
	EditText etEmail;
	ProgressDialog pd;
	Typeface tf;
	/**
	 * llErrorMessage is hidden in onCreate and not shown again in this class; llBack is the
	 * tappable back row.
	 */
	LinearLayout llErrorMessage,llBack;
	TextView tvErrorMessage,tvTital;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forgot_password_activity);

		etEmail = (EditText) findViewById(R.id.etForgetPasswordEmailActivity);
		btnSubmit = (Button) findViewById(R.id.btnForgetPasswordActivity);
		llErrorMessage = (LinearLayout) findViewById(R.id.llErrorMessageForgetPasswordActivity);
		tvErrorMessage = (TextView) findViewById(R.id.tvErrorMessageForgetPassword);
		tvTital = (TextView) findViewById(R.id.tvForgetPassActivityTitle);
		llBack = (LinearLayout) findViewById(R.id.llBackForgotPassword);
		llErrorMessage.setVisibility(View.GONE);
		btnSubmit.setOnClickListener(this);
		// Both clicks go to onClick, which tells them apart by view id.
		llBack.setOnClickListener(this);

		// IMPLEMENTING TYPEFACE
		tf = Typeface.createFromAsset(getAssets(), Constant.TAG_FONTS_PATH);
		etEmail.setTypeface(tf);
		btnSubmit.setTypeface(tf);
		tvTital.setTypeface(tf);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.llBackForgotPassword:
			finish();
			// Called right after finish so this pair of animations replaces the default exit
			// transition.
			overridePendingTransition(R.anim.open_main, R.anim.close_next);
			break;
		case R.id.btnForgetPasswordActivity:
			String _email = etEmail.getText().toString().trim();

			if (_email.equals(""))
			{
				etEmail.setError("Please enter email");
				etEmail.requestFocus();
			} 
			else if (!_email.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+"))
			{
				etEmail.setError("Email not valid");
				etEmail.requestFocus();
			} 
			else
			{
				// ON CLICK BUTTON HIDE KEY BOARD//
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard before the dialog appears, using the button's window token,
				// which shares the window with the field.
				im.hideSoftInputFromWindow(btnSubmit.getWindowToken(), 0);
				// ON CLICK BUTTON HIDE KEY BOARD

				new AsyncForgotPassword(this, _email).execute();
			}
			break;
		}
	}

	public class AsyncForgotPassword extends AsyncTask<Void, Void, JSONObject> {

		Context context;
		JSONObject forgotpassword_Responce;
		String _email;
		String status_code,status_message,email;

		public AsyncForgotPassword(Context context, String email) {
			this._email = email;
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// Stored in the activity's pd field, so onPostExecute and the cancel listener act on
			// this same dialog.
			pd = new ProgressDialog(ForgotPasswordActivity.this, R.style.MyTheme);
			pd.setCancelable(false);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);

			// Without a network the toast is shown and the task is cancelled while the dialog
			// stays hidden.
			if (Constant.isNetworkAvailable(ForgotPasswordActivity.this))
				pd.show();
			else
			{
				Toast.makeText(ForgotPasswordActivity.this, Constant.TAG_NETWORK_MESSAGE,Toast.LENGTH_SHORT).show();
				cancel(true);
			}

			// The dialog is not cancelable by the user, so this listener runs only if the dialog
			// is cancelled in code.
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
			JSONObject forgotpassword = new JSONObject();
			JSONObject jObject = new JSONObject();

			try {

				forgotpassword.put(Constant.TAG_EMAIL, _email);

				jObject.put("forgotpassword", forgotpassword);
				
			 String param = jObject.toString();
			 
			 forgotpassword_Responce = jParser.makeHttpRequest(AppUrl.URL_FORGOT_PASSWORD,"POST",param);

				System.out.println("REGITOER" + forgotpassword_Responce);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Null when building the JSON throws or makeHttpRequest yields null; onPostExecute
			// reads this field rather than its parameter.
			return forgotpassword_Responce;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			// Work happens only while the dialog is showing, and it is dismissed before the reply
			// is parsed.
			if (pd.isShowing()) {
				cancel(true);
				pd.dismiss();
				if (forgotpassword_Responce != null) {
				
					try {
						// The reply is read under "forgetpassword"; a missing key throws
						// JSONException, caught below, which skips the remaining steps.
						forgotpassword_Responce = forgotpassword_Responce.getJSONObject("forgetpassword");
						status_code = forgotpassword_Responce.getString(Constant.TAG_STATUS_CODE);
					
						status_message = forgotpassword_Responce.getString(Constant.TAG_STATUS_MESSAGE);
						Toast.makeText(ForgotPasswordActivity.this, status_message, Toast.LENGTH_SHORT).show();
				
						 email = forgotpassword_Responce.getString(Constant.TAG_EMAIL);
						// A code that parses to 200 adds a second toast after the server message,
						// then finishes the activity with the back transition.
						if(Integer.parseInt(status_code)==200)
						{
							Toast.makeText(context, "Your Password has been changed", Toast.LENGTH_SHORT).show();
							ForgotPasswordActivity.this.finish();
							ForgotPasswordActivity.this.overridePendingTransition(R.anim.open_main, R.anim.close_next);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				 
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed finishes the activity by default, and the transition set right after
		// replaces its exit animation.
		super.onBackPressed();
		overridePendingTransition(R.anim.open_main, R.anim.close_next);
	}
}
