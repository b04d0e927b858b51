/*
 * Lets a signed-in customer change their password from a form fragment. Pressing save validates
 * the three fields, then starts AsyncChangePassword, which posts the old and new password with the
 * stored customer id to the change-password service. The service's status message is shown as a
 * toast; on a 200 status while the fragment is still attached, the returned customer id is stored
 * and the fragment back stack is popped.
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
import android.widget.TextView;
import android.widget.Toast;

import com.obrotro.beans.AppUrl;
import com.obrotro.beans.EditCustomer;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends Fragment implements View.OnClickListener {

	EditText etOldPassword, etNewPassword, etRetypePassword;
	TextView tvOldPasswold, tvNewPassworld, tvReTypePassworld, tvFiveCharMin;
	Button btnSaveChaneged;
	Typeface tf;
	View v;
	ProgressDialog pd;
	PrefHandler pref;

	// Oncreate view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		v = inflater.inflate(R.layout.change_password, null);
		init();
		return v;
	}

	// Findview by ID
	public void init() {
		// PrefHandler supplies the customer id sent with the request and stores the one returned.
		pref = new PrefHandler(getContext());

		tf = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/HelveticaNeueMedium.ttf");

		// FindviewById Edittext
		etOldPassword = (EditText) v.findViewById(R.id.etOldPassword);
		etNewPassword = (EditText) v.findViewById(R.id.etNewPassword);
		etRetypePassword = (EditText) v.findViewById(R.id.etNewPasswordMatch);

		// FindviewByID TextView
		tvOldPasswold = (TextView) v.findViewById(R.id.tvOldPassword);
		tvNewPassworld = (TextView) v.findViewById(R.id.tvNewPasswors);
		tvReTypePassworld = (TextView) v.findViewById(R.id.tvNewPasswordMatch);
		tvFiveCharMin = (TextView) v
				.findViewById(R.id.tvMinminFiveCharChangedPass);

		// FindviewBy ID Button
		btnSaveChaneged = (Button) v.findViewById(R.id.btnSaveChangePassword);

		// Set the font
		etOldPassword.setTypeface(tf);
		etNewPassword.setTypeface(tf);
		etRetypePassword.setTypeface(tf);
		tvNewPassworld.setTypeface(tf);
		tvOldPasswold.setTypeface(tf);
		tvReTypePassworld.setTypeface(tf);
		tvFiveCharMin.setTypeface(tf);
		btnSaveChaneged.setTypeface(tf);

		// Set on Click ListnerTo SaveButton

		btnSaveChaneged.setOnClickListener(this);
	}

	/**
	 * Clears the error marks on the three fields when the view is torn down.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		etNewPassword.setError(null);
		etOldPassword.setError(null);
		etRetypePassword.setError(null);
	}


	// Switch Teststement
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSaveChangePassword:
			String oldPassword = etOldPassword.getText().toString();
			String newPassword = etNewPassword.getText().toString();
			String matchPassword = etRetypePassword.getText().toString();
			
			  // Lengths are checked on trimmed text but the untrimmed text is sent, so "  abcd  "
			  // fails with a trimmed length of 4, while "abcde " passes and goes out with its
			  // space.
			  if (!oldPassword.equals("") && !newPassword.equals("") && !matchPassword.equals("")) {
				  
				  if(oldPassword.trim().length()<5){
					  etOldPassword.setError("Password must be atlist 5 letter");
					  etOldPassword.requestFocus();
					  break;
				  }
				  if(newPassword.trim().length()<5){
					  etNewPassword.setError("Password must be atlist 5 letter");
					  etNewPassword.requestFocus();
					  break;
				  }

			  // The retype check compares exact strings, so a trailing space in only one of the
			  // two fields counts as a mismatch.
			  if(newPassword.equals(matchPassword)){
				  InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(btnSaveChaneged.getWindowToken(), 0);
				  EditCustomer bean = new EditCustomer();
				  bean.old_password = oldPassword;
				  bean.new_password = newPassword;
				  // getActivity() becomes the task's context, which onPostExecute uses for the
				  // toast.
				  new AsyncChangePassword(getActivity(), bean).execute();
				  
			  }
			  else {
				  etRetypePassword.setError("Password not match");
				  etRetypePassword.requestFocus();
				  
			  }
			  } 
			 else {
				 // Checks run bottom to top so the last requestFocus lands on the topmost empty
				 // field; with all three empty, each gets an error and focus ends on the old
				 // password.
				 if(matchPassword.equals("")){
					 etRetypePassword.setError("Enter confirm password");
					 etRetypePassword.requestFocus();
					 
				 }
				 if(newPassword.equals("")){
					 etNewPassword.setError("Enter new password");
					 etNewPassword.requestFocus();
				 }
				 
				 if(oldPassword.equals("")){
					 etOldPassword.setError("Enter old password");
					 etOldPassword.requestFocus();
				 }
			 }
			
				
	
			break;

		default:
			break;
		}

	}

	public class AsyncChangePassword extends
			AsyncTask<Void, Void, JSONObject> {
		EditCustomer bean;
		JSONObject jsonResponce, changepassword_responce;
		Context context;
		String status_code, status_message,customer_id,old_password, new_password;

		public AsyncChangePassword(Context context, EditCustomer cBean) {
			bean = cBean;
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(getActivity(), R.style.MyTheme);
			pd.setCancelable(false);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
			
			// Without network the task is cancelled here, so AsyncTask skips onPostExecute and the
			// dialog is never shown.
			if(Constant.isNetworkAvailable(getActivity())){
				pd.show();
			}else {
				Toast.makeText(getActivity(),"Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
				cancel(true);
			}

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
		protected JSONObject doInBackground(Void... arg0) {
			JsonParser jParser = new JsonParser();
			JSONObject jObject = new JSONObject();
			JSONObject changepassword = new JSONObject();
			try {
				// Request body is {"changepassword":{"id","old_password","new_password"}}, sent by
				// POST to AppUrl.URL_CHANGE_PASSWORD; the customer id is read from preferences on
				// the background thread.
				changepassword.put("id", pref.getCustomer_id());
				changepassword.put("old_password", bean.old_password);
				changepassword.put("new_password", bean.new_password);
				jObject.put("changepassword", changepassword);
				String param = jObject.toString();

				changepassword_responce = jParser
						.makeHttpRequest(
								AppUrl.URL_CHANGE_PASSWORD,
								"POST", param);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return changepassword_responce;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			// The response is handled only while the dialog is showing, which is the case whenever
			// the network check passed.
			if (pd.isShowing()) {
				cancel(true);
				pd.dismiss();

				if (changepassword_responce != null) {
					try {
						// Expects a changepassword object with status_code, status_message,
						// customer_id, old_password and new_password; if a later key is missing,
						// the toast and the status_code already read still stand.
						changepassword_responce = changepassword_responce.getJSONObject("changepassword");
						status_code = changepassword_responce.getString("status_code");
						status_message = changepassword_responce.getString("status_message");
						Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
						customer_id = changepassword_responce.getString("customer_id");
						old_password = changepassword_responce.getString("old_password");
						new_password = changepassword_responce.getString("new_password");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// isAdded() guards the fragment manager calls, since the response can arrive
					// after the fragment was removed.
					if (status_code != null && Integer.parseInt(status_code) == 200 && isAdded()) {
						// Password changed successfully
						pref.setCusomer_id(customer_id);
						ChangePassword reg = new ChangePassword();
						FragmentTransaction transaction = getFragmentManager()
								.beginTransaction();
						// Leaves this screen by popping the fragment back stack.
						getFragmentManager().popBackStack();
						transaction.remove(reg);
						transaction
								.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
						transaction.commit();
					}
				}

			}
		}

	}
}
