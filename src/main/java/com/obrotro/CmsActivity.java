/*
 * Shows a CMS page whose name arrives in the "cms_values" intent extra. It puts that name in the
 * title, posts it to the CMS content endpoint in AsyncCmsDetails and loads the returned HTML into
 * a WebView. onCreate reads the extra before init and before starting the task, because both use
 * cms_values. If the request returns no reply, a dialog offers to retry with a fresh task or to
 * close the activity. The back layout and the system back key both leave with the same transition.
 */
package com.obrotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotro.beans.AppUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmsActivity extends Activity implements View.OnClickListener
{

    WebView wvCms;
    String cms_values;
    /**
     * Passed to loadDataWithBaseURL with the HTML description.
     */
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    Typeface tf;
    TextView tvTital;
    LinearLayout llBack;
    ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms);
        cms_values=getIntent().getStringExtra("cms_values");
        init();
        new AsyncCmsDetails().execute();
    }

    public void init()
    {
        wvCms=(WebView)findViewById(R.id.webViewCms);
        llBack=(LinearLayout) findViewById(R.id.llBackCms) ;
        tvTital=(TextView) findViewById(R.id.tvTitleCms) ;

        wvCms.loadUrl("javascript:document.body.style.fontSize ="+R.integer.text_size);
        wvCms.loadUrl("javascript:document.body.style.color ="+R.color.grey);


        //Fonts
        tf= Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMedium.ttf");
        tvTital.setTypeface(tf);

        tvTital.setText(cms_values);

        llBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.llBackCms:
                finish();
                // The transition is set right after finish so it applies to this exit.
                overridePendingTransition(R.anim.open_main, R.anim.close_next);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
    }
    public class AsyncCmsDetails extends AsyncTask<Void,Void,JSONObject>
    {
        JSONObject cmscontent_responce;
        Context context;

        JSONArray cms;
        String  status_code,status_message,access_name,description;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(CmsActivity.this,R.style.MyTheme);
            // Unlike the fragment's tasks, back can cancel this dialog. Its listener then cancels
            // the task, so onPostExecute is not called.
            pd.setCancelable(true);

            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
            // The application context is used for the network check and toast, not the activity.
            if (Constant.isNetworkAvailable(getApplicationContext())) { pd.show();
            } else {
                Toast.makeText(getApplicationContext(),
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
            JsonParser jparser = new JsonParser();
            JSONObject jObject=new JSONObject();
            JSONObject cmscontent = new JSONObject();
            try
            {
                // The request body has the form {"cmscontent":{"access_name":<page name>}}.
                cmscontent.put("access_name",cms_values);
                jObject.put("cmscontent",cmscontent);
                String param=jObject.toString();
                cmscontent_responce=jparser.makeHttpRequest(AppUrl.URL_CMSCONTENT, "POST", param);
                System.out.println("CMS"+cmscontent_responce);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return cmscontent_responce;
        }
        @Override
        protected void onPostExecute(JSONObject result)
        {
            super.onPostExecute(result);
            // The reply is handled only while the dialog is still showing, so a task whose dialog
            // was dismissed does not update the page.
            if(pd.isShowing()) {
                cancel(true);
                pd.dismiss();
                if(cmscontent_responce != null) {

                    try {
                        cmscontent_responce = cmscontent_responce.getJSONObject("cmscontent");
                        status_code = cmscontent_responce.getString("status_code");
                        status_message=cmscontent_responce.getString("status_message");

                        if(Integer.parseInt(status_code) == 200) {
                            cms = cmscontent_responce.getJSONArray("cms");

                            // Each entry overwrites the last, so only the final item's description
                            // is shown. An empty array leaves description null.
                            for (int i = 0; i <cms.length() ; i++)
                            {
                                JSONObject c = cms.getJSONObject(i);
                                access_name = c.getString("access_name");
                                description = c.getString("description");

                            }
                            // Empty base and history URLs are passed with the HTML description.
                            wvCms.loadDataWithBaseURL("", description, mimeType, encoding, "");

                        }

                        else{
                            // Any code other than 200 shows the server's message as a toast.
                            Toast.makeText(getApplicationContext(),status_message,Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // A null reply, from a failed request or a JSON error while building it, leads
                    // to this retry prompt.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CmsActivity.this);
                    alertDialogBuilder.setTitle("Error in connection");
                    alertDialogBuilder
                            .setMessage("Would you like to refress?")

                            .setPositiveButton("Yes",new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // A new task instance is needed because an AsyncTask can be
                                    // executed only once.
                                    new AsyncCmsDetails().execute();
                                }
                            })
                            .setNegativeButton("No",new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    dialog.dismiss();
                                    // Choosing No closes the activity without the custom
                                    // transition used by the back paths.
                                    finish();
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            }
        }

    }
}
