/*
 * Loads the customer's profile from the server, fills an edit form with it, checks the user's
 * changes and posts them back. onActivityCreated starts AsyncCustomerDetail, which saves the reply
 * in the fragment's string fields and calls setValues when the status code is 200. Pressing the
 * register button builds an EditCustomer bean from the form and runs AsyncEditCustomer. On a 200
 * reply, that task stores the returned customer id through PrefHandler and pops the back stack.
 * Both tasks share the fragment's single pd dialog field and the jParser created in init, so init
 * must run before either task starts.
 */
package com.obrotro;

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
import com.obrotro.beans.EditCustomer;
import com.obrotro.model.ModelCart;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeProfile extends Fragment implements View.OnClickListener
{
    EditText etFirtName,etLastName,etBirthDate;
    TextView tvErrorMessage,tvSignup,tvRegititle,tvTitle,tvspecialoffer,tvFirstName,tvLastName,tvDateOfbirth,tvRequredField,tvFileCharMin;
    CheckBox cbSign,cbspecialoffer;
    RadioGroup rg;
    RadioButton rbMr,rbMrs,rbGender;
    Button btnRegister;
    /**
     * Holds the checked radio button id, read fresh on each register click.
     */
    int selectedValueId;
    Typeface tf;
    JsonParser jParser;
    PrefHandler pref;
    ProgressDialog pd;
    LinearLayout llErrorMessage,llAlert,llAccount,llHome,llMore,llFavorit;
    /**
     * Set to today's date each time the date picker opens; the picker uses them as its starting
     * date.
     */
    private int mYear, mMonth, mDay;
    View v;

    /**
     * Filled by AsyncCustomerDetail.onPostExecute. setValues calls equals on title, newsletter and
     * spcial_offer, so it must only run after a successful parse. customer_id is later copied into
     * the edit bean, so a save before the fetch finishes sends null.
     */
    String status_code,status_message,customer_id,title,firstname,lastname,dateofbirth,newsletter,spcial_offer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is kept in v because init finds every widget through it.
        v=inflater.inflate(R.layout.change_profile,null);
        init();
        return v;
    }


    public void init()
    {
        pref=new PrefHandler(getActivity());
        jParser=new JsonParser();
        rg=(RadioGroup)v.findViewById(R.id.radioGroupChangeProfile);
        rbMr=(RadioButton)v.findViewById(R.id.rbMrChangeProfile);
        rbMrs=(RadioButton)v.findViewById(R.id.rbMrsChangeProfile);
        etFirtName=(EditText)v.findViewById(R.id.etFirstNameChangeProfile);
        etLastName=(EditText)v.findViewById(R.id.etLastNameChangeProfile);
        etBirthDate=(EditText)v.findViewById(R.id.etDateChangeProfile);
        tvErrorMessage=(TextView)v.findViewById(R.id.txtErrorMessageChangeProfile);
        tvTitle=(TextView)v.findViewById(R.id.txtTitleChengeProfile);
        tvFirstName=(TextView)v.findViewById(R.id.tvFirstNameChangeProfile) ;
        tvLastName=(TextView)v.findViewById(R.id.tvLastNameChangeProfile) ;
        tvDateOfbirth=(TextView)v.findViewById(R.id.tvDOBChangeProfile) ;
        tvRequredField=(TextView)v.findViewById(R.id.tvRequiredFieldChangeProfile) ;
        llErrorMessage=(LinearLayout)v.findViewById(R.id.llErrorMessageChangeProfile);
        btnRegister=(Button)v.findViewById(R.id.btnRegisterChangeProfile);
        cbSign=(CheckBox)v.findViewById(R.id.cbSignUpChangeProfile);
        cbspecialoffer=(CheckBox)v.findViewById(R.id.cbOffersChangeProfile);


        //Fonts
        tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeueMedium.ttf");

        rbMr.setTypeface(tf);
        rbMrs.setTypeface(tf);
        etFirtName.setTypeface(tf);
        etLastName.setTypeface(tf);
        etBirthDate.setTypeface(tf);
        tvErrorMessage.setTypeface(tf);
        cbSign.setTypeface(tf);
        cbspecialoffer.setTypeface(tf);
        btnRegister.setTypeface(tf);
        tvTitle.setTypeface(tf);
        tvFirstName.setTypeface(tf);
        tvLastName.setTypeface(tf);
        tvDateOfbirth.setTypeface(tf);
        tvRequredField.setTypeface(tf);

        btnRegister.setOnClickListener(this);
        // The error panel starts hidden and is only hidden again on a valid submit.
        llErrorMessage.setVisibility(View.GONE);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment recreated from saved state does not fetch the profile again.
        if (savedInstanceState == null) {

            new AsyncCustomerDetail().execute();
        }
    }
    public void setValues()
    {
        System.out.println("");
        // title must match "Mr" or "Mrs" exactly; any other value leaves the radio group
        // unchanged.
        if(title.equals("Mr"))
        {
            rg.check(rbMr.getId());
        }
        else if(title.equals("Mrs"))
        {
            rg.check(rbMrs.getId());
        }
        etFirtName.setText(firstname);
        etLastName.setText(lastname);
        etBirthDate.setText(dateofbirth);
        // The date-picker touch listener is attached only here, so the calendar icon does nothing
        // until the profile has loaded.
        getDate();
        // Only the exact string "Yes" checks the box; any other value, such as "No" or "yes",
        // clears it.
        if(newsletter.equals("Yes"))
        {
            cbSign.setChecked(true);
        }
        else
        {
            cbSign.setChecked(false);
        }

        if(spcial_offer.equals("Yes"))
        {
            cbspecialoffer.setChecked(true);
        }
        else
        {
            cbspecialoffer.setChecked(false);
        }
    }
    public void getDate()
    {
        etBirthDate.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Index 2 of getCompoundDrawables is the right-hand drawable (order is left, top,
                // right, bottom). The check below relies on the layout giving the date field a
                // right-hand icon.
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Only a finger lift inside the icon's width from the right edge counts. For
                    // example, with a right edge of 700 and a 48-wide icon, raw x of 652 or more
                    // opens the picker.
                    if(event.getRawX() >= (etBirthDate.getRight() - etBirthDate.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        // The picker always opens on today's date, not on the date already in the
                        // field.
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
                        {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // set day of month, month and year value in the edit text
                                etBirthDate.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        },mYear, mMonth, mDay);
                        // Capping the picker at now stops a future birth date from being chosen.
                        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
                        dpd.show();
                        // Returning true consumes the touch, so the EditText does not also handle
                        // it. Touches elsewhere return false and edit normally.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

                        case R.id.btnRegisterChangeProfile:

                            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The soft keyboard is hidden before validation, so the field errors
                            // set below are not covered.
                            imm.hideSoftInputFromWindow(btnRegister.getWindowToken(), 0);
                            String gender = null,fname=null,lname=null,DateOfBirth=null;
                            boolean cbSignUp=false , cbOffer=false;
                            fname = etFirtName.getText().toString();
                            lname = etLastName.getText().toString();

                            selectedValueId =  rg.getCheckedRadioButtonId();
                            // Any state other than Mr being checked, including no selection, sends
                            // the Mrs button's label. The title sent is the button's visible text,
                            // which setValues later compares to "Mr" and "Mrs".
                            if( selectedValueId == rbMr.getId() ) {
                                gender = rbMr.getText().toString();
                            } else {
                                gender = rbMrs.getText().toString();
                            }

                            if(cbSign.isChecked()){cbSignUp=true;}
                            if(cbspecialoffer.isChecked()){cbOffer = true;}
                            // A blank or whitespace-only date becomes null; otherwise the
                            // untrimmed text is sent.
                            if(etBirthDate.getText().toString().trim().length() <=0){DateOfBirth=null;}else{DateOfBirth=etBirthDate.getText().toString();}


                            // Names are not trimmed, so a name of only spaces passes. When both
                            // are empty, first name is checked last, so focus ends on the
                            // first-name field.
                            if (fname.equals("")||lname.equals("")){
                                if(lname.equals(""))
                                {etLastName.requestFocus();
                                    etLastName.setError("Enter LastName");
                                }

                                if(fname.equals("")){
                                    etFirtName.requestFocus();
                                    etFirtName.setError("Enter Firstname");
                                }

                            }
                            else {
                                // Errors left by an earlier failed attempt are cleared before
                                // sending.
                                llErrorMessage.setVisibility(View.GONE);
                                etBirthDate.setError(null);
                                etFirtName.setError(null);
                                etLastName.setError(null);
                                EditCustomer bean=new EditCustomer();
                                bean.title=gender;
                                bean.customer_id=customer_id;
                                bean.firstname=fname;
                                bean.lastname=lname;
                                bean.dateofbirth=DateOfBirth;
                                bean.news=cbSignUp;
                                bean.special=cbOffer;
                                // The activity is passed so the task can show the server's message
                                // as a toast.
                                new AsyncEditCustomer(getActivity(),bean).execute();
                                System.out.println("RESULT"+gender+fname+lname+DateOfBirth+cbSignUp+cbOffer);
                            }


                            break;

        }
    }

    public class AsyncCustomerDetail extends AsyncTask<Void,Void,JSONObject>
    {
        JSONObject cartdetail,jsonResponce,customerdetail_Responce;
        JSONArray products;
        Context context;
        ArrayList<ModelCart>list_cart=new ArrayList<>();
        @Override
        protected void onPreExecute() {
            // Replaces the fragment's shared pd field, which AsyncEditCustomer also reuses.
            pd = new ProgressDialog(getActivity(),R.style.MyTheme);
            pd.setCancelable(false);

            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
            // With no network, cancel(true) before the background work starts makes AsyncTask skip
            // doInBackground and call onCancelled instead of onPostExecute, so the form stays
            // empty.
            if (Constant.isNetworkAvailable(getActivity())) { pd.show();
            } else {
                Toast.makeText(getActivity(),
                        "Please Check Network Connection!!! ", Toast.LENGTH_SHORT)
                        .show();
                cancel(true);
            }
            // Because setCancelable(false) is set, the back key cannot fire this listener.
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
            JSONObject jObject = new JSONObject();
            JSONObject customerdetail = new JSONObject();

            try {

                // The request body has the form {"customerdetail":{"id":<stored customer id>}}.
                customerdetail.put("id",pref.getCustomer_id());
                jObject.put("customerdetail", customerdetail);

                String param = jObject.toString();
                // The reply goes into a field, and onPostExecute reads that field rather than its
                // result parameter.
                customerdetail_Responce = jParser.makeHttpRequest(AppUrl.URL_CUSTOMER_DETAILS, "POST", param);



            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns null if building the request throws or the request yields no object.
            return customerdetail_Responce;
        }
        @Override
        protected void onPostExecute(JSONObject result)
        {
            super.onPostExecute(result);
            if(pd.isShowing())
            {
                cancel(true);
                pd.dismiss();
            }
            // The fields sit inside a nested "customerdetail" object. Each getString throws if its
            // key is missing, which jumps to the catch below.
            if(customerdetail_Responce != null) {

                try {


                    customerdetail_Responce = customerdetail_Responce.getJSONObject("customerdetail");
                    status_code = customerdetail_Responce.getString("status_code");
                    status_message=customerdetail_Responce.getString("status_message");
                    customer_id=customerdetail_Responce.getString("customer_id");
                    title=customerdetail_Responce.getString("title");
                    firstname=customerdetail_Responce.getString("firstname");
                    lastname=customerdetail_Responce.getString("lastname");
                    dateofbirth=customerdetail_Responce.getString("dateofbirth");
                    newsletter=customerdetail_Responce.getString("newsletter");
                    spcial_offer=customerdetail_Responce.getString("spcial_offer");

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Resetting status_code means a partly read reply never reaches setValues,
                    // even if its code was already parsed.
                    status_code = null;
                }
            }

            // status_code stays unset when the request failed or its reply was incomplete
            if(status_code != null && Integer.parseInt(status_code) == 200){
                setValues();
                }

        }

    }
    /**
     * Has its own status_code and status_message, which shadow the fragment's. customer_id,
     * however, writes the fragment's field.
     */
    public class AsyncEditCustomer extends AsyncTask<Void,Void,JSONObject>
    {

        JSONObject jsonResponce,editcustomer_responce;
        String status_code,status_message;
        Context context;
        EditCustomer bean;

        public AsyncEditCustomer(Context context, EditCustomer cBean)
        {
            super();
            bean=cBean;
            this.context=context;

        }

        @Override
        protected void onPreExecute()
        {
            pd = new ProgressDialog(getActivity(),R.style.MyTheme);
            pd.setCancelable(false);

            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
            if (Constant.isNetworkAvailable(getActivity())) { pd.show();
            } else {
                Toast.makeText(getActivity(),
                        "Please Check Network Connection!!! ", Toast.LENGTH_SHORT)
                        .show();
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
        protected JSONObject doInBackground(Void... params)
        {
            JSONObject editcustomer = new JSONObject();
            JSONObject jObject=new JSONObject();
            try
            {

                // org.json drops a key whose value is null, so a blank birth date sends no
                // dateofbirth key at all.
                editcustomer.put("customer_id",bean.customer_id);
                editcustomer.put("title",bean.title);
                editcustomer.put("firstname",bean.firstname);
                editcustomer.put("lastname",bean.lastname);
                editcustomer.put("dateofbirth",bean.dateofbirth);
                // The newsletter and offer flags go out as JSON booleans, while the detail reply
                // reports them as "Yes" strings.
                editcustomer.put("news",bean.news);
                editcustomer.put("special",bean.special);

                jObject.put("editcustomer",editcustomer);
                String param=jObject.toString();
                // The reply is kept in a field that onPostExecute reads directly.
                editcustomer_responce=jParser.makeHttpRequest(AppUrl.URL_EDIT_CUSTOMER, "POST", param);
                System.out.println("REGITOER"+editcustomer_responce);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return editcustomer_responce;
        }

        @Override
        protected void onPostExecute(JSONObject result)
        {
            super.onPostExecute(result);
            if(pd.isShowing())
            {
                cancel(true);
                pd.dismiss();
            }
            if(editcustomer_responce != null) {

                try {


                    editcustomer_responce = editcustomer_responce.getJSONObject("editcustomer");
                    status_code = editcustomer_responce.getString("status_code");
                    status_message=editcustomer_responce.getString("status_message");
                    // The server's message is shown for any reply that parses this far, success or
                    // not.
                    Toast.makeText(context,status_message, Toast.LENGTH_SHORT).show();
                    customer_id=editcustomer_responce.getString("customer_id");

                } catch (JSONException e) {
                    // If a key after status_code is missing, status_code keeps its parsed value.
                    // The 200 branch can then still run, with customer_id left at its earlier
                    // value.
                    e.printStackTrace();
                }

                // isAdded guards the getFragmentManager calls below, which need the fragment to be
                // attached to an activity.
                if(status_code != null && Integer.parseInt(status_code) == 200 && isAdded()){
                    pref.setCusomer_id(customer_id);

                    ChangeProfile reg = new ChangeProfile();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // Popping the back stack is what closes this screen; it is carried out
                    // asynchronously by the fragment manager.
                    getFragmentManager().popBackStack();
                    transaction.remove(reg);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    transaction.commit();

                }
            }

        }

    }
}
