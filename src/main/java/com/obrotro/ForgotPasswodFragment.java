/*
 * Shows a single email field that asks the server to reset a forgotten password. onCreateView
 * inflates the layout and binds views; onClick checks the typed address and, when it passes, hides
 * the keyboard and starts AsyncForgotPassword. That task shows the fragment's progress dialog pd,
 * posts {"forgotpassword":{"email":...}} off the main thread, then reads the "forgetpassword"
 * object of the reply, toasts its message and, on status 200, pops the back stack to leave this
 * screen.
 */
package com.obrotro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswodFragment extends Fragment implements View.OnClickListener {

	/**
	 * Root view built in onCreateView; the parameter of onClick shadows this name.
	 */
	View v;
	Button btnSubmit;
	EditText etEmail;
	/**
	 * Replaced by each task in onPreExecute and checked in onPostExecute, whose work depends on
	 * this dialog still showing.
	 */
	ProgressDialog pd;
	LinearLayout llErrorMessage;
	TextView tvErrorMessage;
	Typeface tf;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflated with no parent, so layout parameters on the XML root are not resolved against
		// the container.
		v = inflater.inflate(R.layout.forgot_password, null);

		etEmail = (EditText) v.findViewById(R.id.etForgetPasswordEmail);
		btnSubmit = (Button) v.findViewById(R.id.btnForgetPassword);
		llErrorMessage = (LinearLayout) v
				.findViewById(R.id.llErrorMessageForgetPassword);
		tvErrorMessage = (TextView) v
				.findViewById(R.id.tvErrorMessageForgetPassword);
		// The error row starts hidden and nothing in this class shows it again; validation errors
		// go to the field through setError instead.
		llErrorMessage.setVisibility(View.GONE);

		btnSubmit.setOnClickListener(this);
		// IMPLEMENTING TYPEFACE
		tf = Typeface.createFromAsset(getActivity().getAssets(),
				Constant.TAG_FONTS_PATH);
		etEmail.setTypeface(tf);
		btnSubmit.setTypeface(tf);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnForgetPassword:

			// Trimmed, so leading or trailing spaces never reach the checks or the request.
			String _email = etEmail.getText().toString().trim();

			if (_email.equals("")) {
				etEmail.setError("Please enter email");
				etEmail.requestFocus();
			} else if (!_email
					.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
				etEmail.setError("Email not valid");
				etEmail.requestFocus();
			} else {
				/********************* ON CLICK BUTTON HIDE KEY BOARD *********************/
				InputMethodManager im = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard before the dialog appears; the button's window token serves
				// because it shares the window with the field.
				im.hideSoftInputFromWindow(btnSubmit.getWindowToken(), 0);
				/********************* ON CLICK BUTTON HIDE KEY BOARD *********************/

				new AsyncForgotPassword(getActivity(), _email).execute();

			}

			break;
		}

	}

	public class AsyncForgotPassword extends
			AsyncTask<Void, Void, JSONObject> {

		Context context;
		JSONObject forgotpassword_Responce;
		String _email;
		String status_code,status_message,email;

		/**
		 * Keeps the email for doInBackground; the context is used only for the toasts in
		 * onPostExecute.
		 */
		public AsyncForgotPassword(Context context, String email) {
			this._email = email;
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// Stored in the fragment's pd field, so onPostExecute and the cancel listener act on
			// this same dialog.
			pd = new ProgressDialog(getActivity(), R.style.MyTheme);
			pd.setCancelable(false);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);

			// Without a network the toast is shown and the task is cancelled while the dialog
			// stays hidden.
			if (Constant.isNetworkAvailable(getActivity()))
				pd.show();
			else {
				Toast.makeText(getActivity(), Constant.TAG_NETWORK_MESSAGE,
						Toast.LENGTH_SHORT).show();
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
			// reads this field rather than its result parameter, and both refer to the same
			// object.
			return forgotpassword_Responce;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			// The reply is handled only while the dialog is up, and the dialog is dismissed before
			// parsing.
			if (pd.isShowing()) {
				cancel(true);
				pd.dismiss();
				if (forgotpassword_Responce != null) {
				
					try {
						// The reply is read under "forgetpassword"; any missing key throws
						// JSONException, caught below, which skips every step after it.
						forgotpassword_Responce = forgotpassword_Responce.getJSONObject("forgetpassword");
						status_code = forgotpassword_Responce.getString(Constant.TAG_STATUS_CODE);
					
						status_message = forgotpassword_Responce.getString(Constant.TAG_STATUS_MESSAGE);
						Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
				
						 email = forgotpassword_Responce.getString(Constant.TAG_EMAIL);
					// The server message is toasted first whatever the code; a code that parses to
					// 200 with the fragment still attached adds the success toast and closes the
					// screen, and isAdded guards getFragmentManager, which needs an attached
					// fragment.
					if(Integer.parseInt(status_code)==200 && isAdded())
					{
					Toast.makeText(context, "Your Password has been changed", Toast.LENGTH_SHORT).show();
					ForgotPasswodFragment reg = new ForgotPasswodFragment();
					
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					// popBackStack returns to the previous back-stack entry; it is queued and runs
					// after this method returns.
					getFragmentManager().popBackStack();
					transaction.remove(reg);
					transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
					transaction.commit();
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				 
				}
			}

		}

	}

}
