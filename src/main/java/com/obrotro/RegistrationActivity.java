/*
 * Collects a customer's title, names, email, password, optional birth date and two opt-in flags
 * from a form, checks them when the register button is tapped, and sends them as JSON in a POST
 * from a background task. onCreate wires the views in init and then the birth-date picker in
 * getDate. onClick validates the form and, only when every check passes, fills a RegistratonBean
 * and starts AsyncRegistrations. The task shares the activity's progress dialog field pd, then
 * reads a status code and message from the reply. It shows either a success dialog that closes the
 * screen or a failure dialog that leaves the form open.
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
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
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

public class RegistrationActivity extends FragmentActivity implements View.OnClickListener {

	LinearLayout llAlert, llBack, llErrorMessage, llHome, llAccount, llFavorit,
	llMore;
	TextView tvErrorMessage, tvTitle, tvFirstName, tvLastName, tvEmail, tvPassword, tvDateOfbirth , tvRegititle, tvRequredField, tvMinimumFiveCharactor ,tvFileCharMin ,tvSignup , tvspecialoffer;
	Button  btnRegister;
	EditText etFirtName, etLastName, etEmail, etPassword, etBirthDate;
	CheckBox  cbSign , cbspecialoffer;
	RadioButton rbMr, rbMrs, rbGender;
	RadioGroup rg;
	/**
	 * Id of the checked radio button, read fresh on every register tap; -1 when neither button is
	 * checked.
	 */
	int selectedValueId;
	/**
	 * Today's date, refreshed on each touch of the birth-date field and used as the picker's
	 * starting day.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	Typeface tf;
	/**
	 * Created in AsyncRegistrations.onPreExecute and dismissed in its onPostExecute, so it is null
	 * until the first registration attempt.
	 */
	ProgressDialog pd;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_activity);
		// Keeps the keyboard closed when the form first appears, so it does not cover the layout
		// before the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		init();
		// Must follow init, because getDate applies the typeface that init loads into tf.
		getDate();
	}

	public void init() {

		rg = (RadioGroup) findViewById(R.id.radioGroupR_Activity);
		rbMr = (RadioButton) findViewById(R.id.rbMrR_Activity);
		rbMrs = (RadioButton) findViewById(R.id.rbMrsR_Activity);
		etFirtName = (EditText) findViewById(R.id.etFirstNameR_Activity);
		etLastName = (EditText) findViewById(R.id.etLastNameR_Activity);
		etEmail = (EditText) findViewById(R.id.etEmailR_Activity);
		etPassword = (EditText) findViewById(R.id.etPasswordR_Activity);
		tvErrorMessage = (TextView) findViewById(R.id.txtErrorMessageR_Activity);
		tvTitle = (TextView) findViewById(R.id.txtTitleRegistore);
		tvFirstName = (TextView) findViewById(R.id.tvFirstNameR_Activity);
		tvLastName = (TextView) findViewById(R.id.tvLastNameR_Activity);
		tvEmail = (TextView) findViewById(R.id.tvEmailR_Activity);
		tvPassword = (TextView) findViewById(R.id.tvPasswordR_Activity);
		tvDateOfbirth = (TextView) findViewById(R.id.tvDOBR_Activity);
		tvRequredField = (TextView) findViewById(R.id.tvRequiredFieldR_Activity);
		tvRegititle = (TextView) findViewById(R.id.tvRegistrationTitle);
		tvMinimumFiveCharactor = (TextView) findViewById(R.id.tvMinminFiveCharR_Activity);
		llErrorMessage = (LinearLayout) findViewById(R.id.llErrorMessageR_Activity);
		llBack = (LinearLayout) findViewById(R.id.llBackRegistration);
		btnRegister = (Button) findViewById(R.id.btnRegisterR_Activity);
		cbSign = (CheckBox) findViewById(R.id.cbSignUpR_Activity);
		cbspecialoffer=(CheckBox) findViewById(R.id.cbOffersR_Activity);

		
		// Loaded once and applied to the labels, fields and buttons below so the form uses a
		// single font.
		tf=Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMedium.ttf");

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
		tvRegititle.setTypeface(tf);
		tvMinimumFiveCharactor.setTypeface(tf);

		btnRegister.setOnClickListener(this);
		llBack.setOnClickListener(this);
		// The error panel starts hidden; validation messages appear on the fields themselves
		// through setError.
		llErrorMessage.setVisibility(View.GONE);
	}

	public void getDate() {
		etBirthDate = (EditText) findViewById(R.id.etDateR_Activity);
		etBirthDate.setTypeface(tf);
		etBirthDate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opening the picker only on ACTION_DOWN gives one dialog per touch, not one for
				// each move and up event of the same gesture.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					final Calendar cal = Calendar.getInstance();
					mYear = cal.get(Calendar.YEAR);
					mMonth = cal.get(Calendar.MONTH);
					mDay = cal.get(Calendar.DAY_OF_MONTH);

					DatePickerDialog dpd = new DatePickerDialog(RegistrationActivity.this, 
							new DatePickerDialog.OnDateSetListener() {
						// monthOfYear is zero-based, so the +1 turns a picker value of 2 into 3;
						// the text is day-month-year with no zero padding.
						@Override
						public void onDateSet(DatePicker view, int year, 
								int monthOfYear, int dayOfMonth) {
							// Display Selected date in textbox
							etBirthDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

						}
					}, mYear, mMonth, mDay);
					// Caps the picker at the current moment so a birth date in the future cannot
					// be chosen.
					dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
					dpd.show();
					
				} 
				// Returning false leaves the touch unconsumed, so the field's own touch handling
				// still runs after the dialog opens.
				return false;
			}
		});
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.llBackRegistration:
			finish();
			overridePendingTransition(R.anim.open_main, R.anim.close_next);

			break;


		case R.id.btnRegisterR_Activity:

			// Hides the keyboard first so the field errors or dialogs that follow are not covered
			// by it.
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			 imm.hideSoftInputFromWindow(btnRegister.getWindowToken(), 0);

			String title = "";
			boolean cbSignUp=false ,cbOffer=false;
			String DateOfBirth=null;

			String fname = etFirtName.getText().toString();
			String lname = etLastName.getText().toString();
			String email = etEmail.getText().toString();
			String password = etPassword.getText().toString();
			 selectedValueId = rg.getCheckedRadioButtonId();
			 // Any id other than the first radio button, including -1 when none is checked, takes
			 // the second button's text as the title.
			 if(selectedValueId == rbMr.getId())
			  title = rbMr.getText().toString();
			 else
			  title = rbMrs.getText().toString();
			 
			 if(cbSign.isChecked()==true)
			 {
				 cbSignUp=true;
			 }
			 if(cbspecialoffer.isChecked()==true)
			 {
				 cbOffer = true;
			 }
			 // A blank or whitespace-only field becomes null; org.json's put drops a key whose
			 // value is null, so the payload then has no dateofbirth entry.
			 if (etBirthDate.getText().toString().trim().length() <= 0)
			 {
				 DateOfBirth=null;
			}
			 else{
				 DateOfBirth= etBirthDate.getText().toString();
			 }
			// Check for First Constrains Where edittexts are Blanks.
			
		
			if (fname.equals("") || lname.equals("")
					|| email.equals("")
					|| password.equals("")
				 ) {
				// Each empty field gets its own error, and since every branch calls requestFocus,
				// the last one run keeps focus: with first name and email empty, both show errors
				// and focus ends on first name.
				if (password.equals(""))
				{
					etPassword.requestFocus();
					etPassword.setError("Enter Password");

				}
				if (email.equals(""))
				{
					etEmail.requestFocus();
					etEmail.setError("Enter Email");
				}

				
				if (lname.equals(""))
				{
					etLastName.requestFocus();
					etLastName.setError("Enter LastName");

				}
				if (fname.equals(""))
				{
					etFirtName.requestFocus();
					etFirtName.setError("Enter Firstname");

				}

			
				
			} else {
				
				// Runs only once all four fields are non-empty; the pattern needs characters
				// before an '@', one or more domain labels, and a final dot followed by letters
				// only, so a value with no dot after the '@' is rejected.
				if (!email.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
					etEmail.requestFocus();
					etEmail.setError("Email not Valid");
					
				}

			
				else if(password.trim().length() < 5)
				{
					// Reached only when the email passes; the length check uses the trimmed
					// password, so two letters padded with spaces count as 2 and fail, while the
					// untrimmed text is what gets sent.
					etPassword.requestFocus();
					etPassword.setError("Password must be atlist 5 letter");
				}
			
			
				else {
					llErrorMessage.setVisibility(View.GONE);
					
					
					RegistratonBean bean = new RegistratonBean();
					bean.title = title;
					bean.firstName = fname;
					bean.lastName= lname;
					bean. Email = email;
					bean.Password = password;
					bean.dateofbirth = DateOfBirth;
					bean.news = cbSignUp;
					bean. special = cbOffer;
					
					 // Passing this as the context makes the task's result dialogs open on this
					 // screen.
					 new AsyncRegistrations(this, bean ).execute();
				
					System.out.println("RESULT" + title + fname + lname
							+ email + DateOfBirth + cbSignUp + cbOffer);
				}
			}//ED- ELSE
			break;

		default:
			break;
		}// END switch
	}// END onClick



	
	/******************* Async For Resistration To The Customer **********************/
	public class AsyncRegistrations extends AsyncTask<Void, Void, JSONObject>{

		/**
		 * registercustomer holds the server reply and is what onPostExecute reads, not its result
		 * parameter; jsonResponce is the inner registercustomer object of that reply.
		 */
		JSONObject registercustomer,jsonResponce;
		RegistratonBean  bean;
		String status_code, status_message;
		Context context;
		public AsyncRegistrations(Context context, RegistratonBean cBean ){

			bean = cBean;
			this.context = context;

		}

		@Override
		protected void onPreExecute() {

			pd = new ProgressDialog(RegistrationActivity.this, R.style.MyTheme);
			pd.setCancelable(false);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
			// Without a connection the dialog is not shown and the task is cancelled; AsyncTask
			// then calls onCancelled instead of onPostExecute, so no result dialog appears.
			if(Constant.isNetworkAvailable(RegistrationActivity.this))
			{
				pd.show();
			}else{
				Toast.makeText(RegistrationActivity.this, "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
				cancel(true);
			}

			// setCancelable(false) blocks cancelling with the back key, so this listener runs only
			// when the dialog is cancelled from code.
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
			JSONObject register = new JSONObject();
			JSONObject jObject = new JSONObject();
			try {
				
				register.put("title", bean.title);
				register.put("firstname", bean.firstName);
				register.put("lastname", bean.lastName);
				register.put("email", bean.Email);
				register.put("password", bean.Password);
				register.put("dateofbirth", bean.dateofbirth);
				register.put("news", bean.news);
				register.put("special", bean.special);
				// Wraps the fields in an outer object so the body is {"registercustomer": {...}},
				// the same key the reply is read from.
				jObject.put("registercustomer", register);
				String param = jObject.toString();
				registercustomer = jParser.makeHttpRequest(AppUrl.URL_REGISTOR,"POST",param);
			
				System.out.println("REGITOER" + registercustomer);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Stays null if building the JSON threw; onPostExecute then skips all parsing and
			// shows no dialog.
			return registercustomer;
		}

		@Override
		protected void onPostExecute(JSONObject result) {


			super.onPostExecute(result);
			// Clears the progress dialog before any result dialog is built.
			if(pd.isShowing())
			{
				cancel(true);
				pd.dismiss();
			}
			if(registercustomer != null)
			{
				try {
					// A missing key throws JSONException, which is caught below, so no result
					// dialog is shown.
					jsonResponce = registercustomer.getJSONObject("registercustomer");
					status_code = jsonResponce.getString("status_code");
					status_message = jsonResponce.getString("status_message");
					
						
					// status_code arrives as a string and is parsed; only exactly 200 counts as
					// success, and any other number shows the server's message as a failure.
					if(Integer.parseInt(status_code) == 200)		{

						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("Success!!");
						builder.setMessage(status_message)
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Success closes the registration screen with the same animation
								// pair as the back control.
								finish();
								overridePendingTransition(R.anim.open_main, R.anim.close_next);
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}else{

						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("Unsuccess!!");
						builder.setMessage(status_message)
						.setCancelable(false)
						.setPositiveButton("CLOSE.", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Failure closes only the dialog, so the entered values stay in
								// place for correction and retry.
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


}// ED-RegistrationActivity
