/*
 * Shows a registration form and sends it to a server. `init` binds the views and the shared
 * typeface, and `getDate` turns the birth-date field into a date-picker trigger; both run from
 * `onCreateView` before any click can happen. A register click validates the input, packs it into
 * a `RegistratonBean` and starts `AsyncRegistrations`. That task shows the fragment-level `pd`
 * dialog, posts the data as JSON through `JsonParser` to `AppUrl.URL_REGISTOR`, then shows the
 * server's status message in a dialog. A status of 200 also pops the back stack when the user
 * confirms.
 */
package com.obrotro;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotro.beans.AppUrl;
import com.obrotro.beans.RegistratonBean;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment implements View.OnClickListener
{
	LinearLayout llHome,llFavorit,llAlert,llMore,llAccount;
	/**
	 * Created by `AsyncRegistrations.onPreExecute` and dismissed in `onPostExecute` or its cancel
	 * listener. It is held on the fragment so the inner task and its listener reach the same
	 * dialog.
	 */
	ProgressDialog pd;
	View v;
	RadioGroup rg;
	RadioButton rbGender,rbMr,rbMrs;
	Button btnRegister;
	CheckBox cbSign,cbspecialoffer;
	EditText etFirtName,etLastName,etEmail,etPassword;
	TextView tvErrorMessage,tvTitle,tvDateOfbirth,tvFirstName,tvLastName,tvEmail,tvPassword,tvRequredField,tvMiniMumFiveChar,tvFileCharMin,tvSignup,tvspecialoffer;
	/**
	 * Refreshed on every register click; `getCheckedRadioButtonId` returns -1 when nothing is
	 * checked, which falls into the `rbMrs` branch.
	 */
	int selectedValueId ;
	LinearLayout llErrorMessage;
	Typeface tf;

	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState)
	{
		v = inflater.inflate(R.layout.registor, null);

		super.onCreateView(inflater, container, savedInstanceState);
		// Keeps the keyboard closed when the form first appears, even though the layout starts
		// with text fields.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// `init` must run before `getDate`, because `getDate` applies the typeface `tf` that
		// `init` loads.
		init();

		getDate();

		return v;
	}
	public void init()
	{
		rg = (RadioGroup) v.findViewById(R.id.radioGroup);
		rbMr = (RadioButton) v.findViewById(R.id.rbMr);
		rbMrs = (RadioButton) v.findViewById(R.id.rbMrs);

		etFirtName=(EditText)v.findViewById(R.id.etFirstName);
		etLastName=(EditText)v.findViewById(R.id.etLastName);
		etEmail=(EditText)v.findViewById(R.id.etEmail);
		etPassword=(EditText)v.findViewById(R.id.etPassword);

		tvErrorMessage=(TextView)v.findViewById(R.id.txtErrorMessage);
		tvTitle=(TextView)v.findViewById(R.id.txtTitleRegistor);
		tvFirstName=(TextView)v.findViewById(R.id.tvFirstName);
		tvLastName=(TextView)v.findViewById(R.id.tvLastName);
		tvEmail=(TextView)v.findViewById(R.id.tvEmail);
		tvPassword=(TextView)v.findViewById(R.id.tvPassword);
		tvDateOfbirth=(TextView)v.findViewById(R.id.tvDOB);
		tvRequredField=(TextView)v.findViewById(R.id.tvRequiredField);
		tvMiniMumFiveChar=(TextView)v.findViewById(R.id.tvMinminFiveChar);

		llErrorMessage=(LinearLayout)v.findViewById(R.id.llErrorMessageRegistor);

		btnRegister=(Button)v.findViewById(R.id.btnRegister);
		cbSign=(CheckBox)v.findViewById(R.id.cbSignUp);
		cbspecialoffer=(CheckBox)v.findViewById(R.id.cbOffers);

		// The font is loaded from assets once and the same `Typeface` is shared by every labelled
		// view, including the birth-date field set up later.
		tf=Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeueMedium.ttf");
		rbMr.setTypeface(tf);
		rbMrs.setTypeface(tf);
		etEmail.setTypeface(tf);
		etFirtName.setTypeface(tf);
		etLastName.setTypeface(tf);
		etPassword.setTypeface(tf);
		tvErrorMessage.setTypeface(tf);
		cbSign.setTypeface(tf);
		cbspecialoffer.setTypeface(tf);
		btnRegister.setTypeface(tf);
		tvTitle.setTypeface(tf);
		tvFirstName.setTypeface(tf);
		tvLastName.setTypeface(tf);
		tvEmail.setTypeface(tf);
		tvPassword.setTypeface(tf);
		tvDateOfbirth.setTypeface(tf);
		tvRequredField.setTypeface(tf);
		tvMiniMumFiveChar.setTypeface(tf);

		btnRegister.setOnClickListener(this);

		// The error banner starts hidden, and a successful validation hides it again before
		// sending.
		llErrorMessage.setVisibility(View.GONE);

	}
	EditText etBirthDate;
	/**
	 * Overwritten with today's date on each touch, so the picker always opens on the current day.
	 */
	private int mYear, mMonth, mDay;
	public void getDate()
	{

		etBirthDate=(EditText)v.findViewById(R.id.etDate);

		etBirthDate.setTypeface(tf);
		etBirthDate.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Only `ACTION_DOWN` opens the picker, so one tap does not also open dialogs on
				// move or up events.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					final Calendar c = Calendar.getInstance();
					mYear = c.get(Calendar.YEAR); // current year
					mMonth = c.get(Calendar.MONTH); // current month
					mDay = c.get(Calendar.DAY_OF_MONTH);
					// date picker dialog


					DatePickerDialog dpd=new DatePickerDialog(getActivity(),
							new DatePickerDialog.OnDateSetListener()
							{
								@Override
								public void onDateSet(DatePicker view, int year,
													  int monthOfYear, int dayOfMonth) {
									// set day of month , month and year value in the edit text
									etBirthDate.setText(dayOfMonth + "-"
											+ (monthOfYear + 1) + "-" +  year);


								}
							}, mYear, mMonth, mDay);
					// The upper limit of now keeps future birth dates out of the picker.
					dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
					dpd.show();


				}
				// Returning false lets the `EditText` still process the touch itself.
				return false;
			}
		});


	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnRegister:
				InputMethodManager imm;
				imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(btnRegister.getWindowToken(), 0);

				boolean news, special;
				String DateOfBirth;
				String gender;
				String fname = etFirtName.getText().toString();
				String lname = etLastName.getText().toString();
				String email = etEmail.getText().toString();
				String password = etPassword.getText().toString();

				selectedValueId = rg.getCheckedRadioButtonId();

				// The title sent is the visible label of the chosen radio button, not an id or
				// code.
				if (selectedValueId == rbMr.getId())
				{
					gender = rbMr.getText().toString();
				} else {
					gender = rbMrs.getText().toString();
				}
				if (cbSign.isChecked()) {news =true;}
				else
					news = false;
				if (cbspecialoffer.isChecked()) {  special =true;}
				else
					special = false;

				// A blank or whitespace-only date becomes null. `JSONObject.put` with a null value
				// removes the key, so `dateofbirth` is then left out of the request.
				if (etBirthDate.getText().toString().trim().length() <= 0)
				{
					DateOfBirth = null;
				}
				else
				{
					DateOfBirth = etBirthDate.getText().toString();
				}


				// Errors are set in bottom-to-top order, so the last `requestFocus` lands on the
				// topmost empty field. For example, with last name and password empty, both show
				// errors but focus ends on last name. Whitespace-only fields are not empty by this
				// test.
				if(fname.equals("") || lname.equals("") || email.equals("") || password.equals(""))
				{
					if (password.equals(""))
					{
						etPassword.requestFocus();
						etPassword
								.setError("Enter Password");
					}
					if (email.equals(""))
					{
						etEmail.requestFocus();
						etEmail
								.setError("Enter Email");
					}
					if (lname.equals(""))
					{
						etLastName.requestFocus();
						etLastName
								.setError("Enter LastName");
					}
					if (fname.equals(""))
					{
						etFirtName.requestFocus();
						etFirtName
								.setError("Enter Firstname");
					}

				}
				else
				{
					if (!email.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+"))
					{
						etEmail.requestFocus();
						etEmail
								.setError("Email not Valid");
					}
					else
					{
						// The length is measured after trimming, so "  abcd " counts as 4 and is
						// rejected, while the untrimmed text is what gets sent.
						if (password.trim().length() < 5)
						{
							etPassword.requestFocus();
							etPassword
									.setError("Password must be atlist 5 letter");
						}
						else
						{
							InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							im.hideSoftInputFromWindow(btnRegister.getWindowToken(), 0);
							llErrorMessage.setVisibility(View.GONE);
							RegistratonBean bean=new RegistratonBean();

							bean.title=gender;
							bean.firstName=fname;
							bean.lastName=lname;
							bean.Email=email;
							bean.Password=password;
							bean.dateofbirth=DateOfBirth;
							bean.news=news;
							bean.special=special;


							// The activity is passed as the task's `Context`, which the result
							// dialogs are built from.
							new AsyncRegistrations(getActivity(),bean).execute();

							System.out.println("RESULT" +gender+fname+lname+email+DateOfBirth+news+special);
						}
					}

				}

				break;


		}

	}
	/**
	 * A non-static inner class, so it can use the fragment's `pd` and `getActivity()` directly.
	 */
	public class AsyncRegistrations extends AsyncTask<Void, Void, JSONObject>
	{
		RegistratonBean bean;
		Context context;
		public AsyncRegistrations(Context context,RegistratonBean cBean)
		{
			this.bean = cBean;
			this.context=context;
		}
		/**
		 * `registercustomer` holds the parsed server reply. It is written in the background and
		 * read in `onPostExecute`, and stays null if the request is never made.
		 */
		JSONObject registercustomer,jsonResponce;
		String status_code,status_message;
		@Override
		protected void onPreExecute()
		{

			pd = new ProgressDialog(getActivity(),R.style.MyTheme);
			pd.setCancelable(false);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
			// Without a network the task cancels itself before any work. Under the `AsyncTask`
			// contract, `onPostExecute` is then not called, so no result dialog appears.
			if (Constant.isNetworkAvailable(getActivity()))
			{
				pd.show();
			}
			else
			{
				Toast.makeText(getActivity(), "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
				this.cancel(true);
			}
			pd.setOnCancelListener(new DialogInterface.OnCancelListener()
			{

				public void onCancel(DialogInterface dialog)
				{
					// Cancelling the dialog also cancels the task, so a late result is not
					// delivered to `onPostExecute`.
					AsyncRegistrations.this.cancel(true);
					pd.dismiss();
				}

			});
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params)
		{
			// The request body has the shape `{"registercustomer":{"title":…,"firstname":…,…}}`
			// and is sent as one string with method POST.
			JsonParser jParser=new JsonParser();
			JSONObject register=new JSONObject();
			JSONObject jObject= new JSONObject();
			try
			{
				register.put("title",bean.title);
				register.put("firstname",bean.firstName);
				register.put("lastname",bean.lastName);
				register.put("email", bean.Email);
				register.put("password", bean.Password);
				register.put("dateofbirth", bean.dateofbirth);
				register.put("news", bean.news);
				register.put("special", bean.special);

				jObject.put("registercustomer", register);
				String param=jObject.toString();
				registercustomer=jParser.makeHttpRequest(AppUrl.URL_REGISTOR, "POST", param);

				System.out.println("REGITOER"+registercustomer);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return registercustomer;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd.isShowing())
			{
				this.cancel(true);
				pd.dismiss();
			}
			// A null reply, from a failed request or a failed build, only closes the progress
			// dialog.
			if (registercustomer!=null)
			{
				try
				{
					// The reply is expected to nest its status under `registercustomer`, with
					// `status_code` as a numeric string such as "200".
					jsonResponce=registercustomer.getJSONObject("registercustomer");
					status_code=jsonResponce.getString("status_code");
					status_message=jsonResponce.getString("status_message");

					if (Integer.parseInt(status_code)==200)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("Success!!");
						builder.setMessage(status_message)
								.setCancelable(false)
								.setPositiveButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();

										// Create new fragment and transaction
										Fragment newFragment = new RegisterFragment();
										FragmentTransaction transaction = getFragmentManager().beginTransaction();
										// On confirmation the current back-stack entry is popped,
										// returning to the screen beneath the form.
										getFragmentManager().popBackStack();
										transaction.remove(newFragment);
										transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
										// Commit the transaction
										transaction.commit();
									}
								});

						AlertDialog alert = builder.create();
						alert.show();
					}
					else
					{
						// Any status other than 200 shows the server's own message with a close
						// button and leaves the form in place.
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("Unsuccess!!");
						builder.setMessage(status_message)
								.setCancelable(false)
								.setPositiveButton("CLOSE.",	new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

									}
								});

						AlertDialog alert = builder.create();
						alert.show();
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}

			}

		}


	}//AsyncRegistrationClose

}//FragmentClose
