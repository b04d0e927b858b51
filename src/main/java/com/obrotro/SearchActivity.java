/*
 * Searches the product catalogue for the text the user typed and shows the matches in a
 * pull-to-refresh grid, one server page at a time. A tap on the search button hides the keyboard,
 * sets the page in the static bean back to 1, starts new result lists and sends a GET through
 * AppRestClient; mHandlerProduct parses the JSON into models and binds them to a new adapter.
 * Pulling up asks for the next page through mHandlerProductAfterRefress, which appends to the same
 * list and only notifies the adapter that a first successful search built. The handlers share the
 * products, paging and model fields, and the last model built carries the total page count that
 * the pull-up listener reads.
 */
package com.obrotro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obrotro.beans.AppUrl;
import com.obrotro.adaptor.CustomAdapterCategory;
import com.obrotro.beans.AppRestClient;
import com.obrotro.beans.CategoryNameBean;
import com.obrotro.model.ConstanceModle;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener {
    LinearLayout llBack;
    LinearLayout llsearch;
    EditText etTextsearch;
    /**
     * Written only by the two AsyncTask classes, which keep the whole parsed response here before
     * taking the two arrays out of it.
     */
    JSONObject json;
    /**
     * Static handle to the most recently created instance. onDestroy clears it only while it still
     * points at this one, so a newer instance keeps its entry.
     */
    public static Activity search;
    /**
     * Last parsed product and paging arrays, from whichever handler or task ran last. Each
     * response overwrites them; if a response lacks a key they keep the previous values.
     */
    public JSONArray products = null;
    public JSONArray paging = null;
    /**
     * True between onStart and onStop, so other code can tell whether this screen is started.
     */
    public static boolean searchRunning = false;
    /**
     * Most recently built product model. The paging loops write the page totals onto it, and
     * onPullUpToRefresh reads total_pages from it. It stays null until a response holds at least
     * one product.
     */
    ConstanceModle model = null;
    /**
     * Backing list of the grid adapter. A new search replaces it, and each later page appends to
     * it.
     */
    ArrayList<ConstanceModle> product_list;
    CustomAdapterCategory adapter;
    /**
     * Collects each model whose total_pages is not the text "null".
     */
    ArrayList<ConstanceModle> paging_list;
    /**
     * Created only in AsyncProductsSearch.onPreExecute and dismissed in the onPostExecute of both
     * task classes.
     */
    ProgressDialog pd;
    PullToRefreshGridView gvCategoryDetails;
    ProgressBar pr;
    /**
     * Static, so one page counter is shared by every instance. The request builders read
     * SearchActivity.bean.page directly, whatever bean is passed to them.
     */
    static CategoryNameBean bean = new CategoryNameBean();
    Typeface tf;
    String store_id;
    String editValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks views up with findViewById, so it must run after setContentView has inflated
        // the layout.
        setContentView(R.layout.search_activity);
        search = this;
        init();
    }

    @Override
    protected void onStart() {
        searchRunning = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        searchRunning = false;
        super.onStop();
    }

    public void init() {
        // Both clickable layouts route to onClick below, which tells them apart by view id.
        llBack = (LinearLayout) findViewById(R.id.llBackFromSearch);
        llsearch = (LinearLayout) findViewById(R.id.llSearch);
        etTextsearch = (EditText) findViewById(R.id.etSearch);
        pr = (ProgressBar) findViewById(R.id.progressBarSearch);
        gvCategoryDetails = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid_search);
        // The font is loaded from the app assets and applied to the search field only.
        tf = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMedium.ttf");
        etTextsearch.setTypeface(tf);
        llBack.setOnClickListener(this);
        llsearch.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        AppRestClient.cancle(this, true);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppRestClient.cancle(this, true);
        // The static reference must not keep a destroyed screen alive.
        if (search == this) {
            search = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBackFromSearch:
                finish();
                // Called right after finish so this screen's exit uses these animations instead of
                // the default one.
                overridePendingTransition(R.anim.open_main, R.anim.close_next);
                break;
            case R.id.llSearch:
                // The keyboard is hidden before the request so the grid and progress bar are not
                // covered while results load.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etTextsearch.getWindowToken(), 0);
                // Blank or whitespace-only text sends nothing: "  " trims to length 0, and the
                // earlier results stay on screen.
                if (etTextsearch.getText().toString().trim().length() != 0) {
                    // A new search starts from page 1 with fresh lists, so results of an earlier
                    // query are not mixed in. The old adapter still points at the old list until
                    // the success handler builds a new one.
                    bean.page = 1;
                    product_list = new ArrayList<ConstanceModle>();
                    paging_list = new ArrayList<ConstanceModle>();
                    getAllProducts(bean);
                }
                // The refresh listener is attached on the first search tap, so pull gestures have
                // no listener before that. Setting the same listener again on later taps changes
                // nothing.
                gvCategoryDetails.setOnRefreshListener(onRefress);
                break;

            default:
                break;
        }
    }

    /**
     * A pull down never reloads data; it only closes the indicator. A pull up fetches the next
     * page while one remains.
     */
    PullToRefreshBase.OnRefreshListener2<GridView> onRefress = new PullToRefreshBase.OnRefreshListener2<GridView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            new GetDataTask().execute();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            // total_pages is set on the last product model by the paging loop. No model yet (no
            // search answered) or a literal "null" (the server sent no page count): the pull only
            // closes its indicator.
            if (model != null && !model.getTotal_pages().equals("null")) {
                // parseInt throws NumberFormatException for any page count that is neither a
                // number nor the text "null".
                int page_number = Integer.parseInt(model.getTotal_pages());
                System.out.println("PAGENUMBER" + page_number);
                // With total_pages "3" and bean.page 1, the page becomes 2 and page 2 is
                // requested. On page 3, 3 > 3 is false, so the pull only closes its indicator.
                if (page_number > bean.page) {
                    bean.page++;
                    getAllProductsAfterRefress(bean);
                } else {
                    new GetDataTask().execute();
                }
            } else {
                new GetDataTask().execute();
            }
        }
    };

    /**
     * Waits off the main thread, then calls onRefreshComplete in onPostExecute, which runs on the
     * main thread as the grid requires.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                // An interrupt is swallowed, so the indicator just closes sooner.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            gvCategoryDetails.onRefreshComplete();

        }
    }

    // ParseData in Background
    public class AsyncProductsSearch extends AsyncTask<Void, Void, Void> {
        /**
         * The page sent comes from the static SearchActivity.bean, not from this field.
         */
        private CategoryNameBean bean;
        private Activity context;

        public AsyncProductsSearch(Activity context, CategoryNameBean cBean) {
            bean = cBean;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(SearchActivity.this, R.style.MyTheme);
            // With setCancelable(false) the back key and outside touches do not close the dialog,
            // so the cancel listener below fires only on an explicit cancel.
            pd.setCancelable(false);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
            // Offline, the task cancels itself before doInBackground, so AsyncTask skips
            // onPostExecute and no parsing happens.
            if (Constant.isNetworkAvailable(getApplicationContext())) {
                pd.show();
            } else {
                Toast.makeText(getApplicationContext(), "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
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
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, reading the text field from there and fetching the page
            // synchronously.
            JsonParser jParser = new JsonParser();
            try {
                // URL-encoding keeps spaces and symbols valid in the query string; "red shoes"
                // becomes "red+shoes".
                String etValues = URLEncoder.encode(etTextsearch.getText().toString(), "UTF-8");
                json = jParser.getJSONFromUrl(AppUrl.URL_SEARCH + etValues + "&page=" + SearchActivity.bean.page);
                // getJSONArray throws JSONException when the key is missing or not an array. If
                // "products" fails, neither field is updated and both keep their previous values.
                products = json.getJSONArray("products");
                paging = json.getJSONArray("paging");
                System.out.println("PRODUCTS" + products);
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed only if it is still showing.
            if (pd.isShowing()) {
                this.cancel(true);
                pd.dismiss();
            }
            if (products != null) {
                // Storing each json item in variable
                for (int i = 0; i < products.length(); i++) {
                    try {
                        // Each item gets a fresh model, which stays in model even when it is not
                        // added, so the paging loop may write onto a placeholder.
                        model = new ConstanceModle();
                        JSONObject c = products.getJSONObject(i);
                        // Storing each json item in variable
                        String prod_id = c.getString("prod_id");
                        String product_name = c.getString("product_name");
                        String product_price = c.getString("product_price");
                        String reduction_price = c.getString("reduction_price");
                        String currency = c.getString("currency");
                        String img = c.getString("product_image");

                        model.setProd_id(prod_id);
                        model.setName(product_name);
                        model.setPrice(product_price);
                        model.setReduction_price(reduction_price);
                        model.setCurrency(currency);
                        model.setDefault_image(img);
                        if (!model.getProd_id().equals("null")) {
                            product_list.add(model);
                        } else {
                            Toast.makeText(SearchActivity.this, "No Products founds...", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Page totals go onto the last product model rather than a model of their own, so the
            // pull-up check finds them there.
            if (paging != null) {
                // Storing each json item in variable
                for (int i = 0; i < paging.length(); i++) {
                    try {
                        JSONObject c = paging.getJSONObject(i);
                        // Storing each json item in variable
                        String total_pages = c.getString("total_pages");
                        String total_number_of_products = c.getString("total_number_of_products");

                        model.setTotal_pages(total_pages);
                        model.setTotal_number_of_products(total_number_of_products);

                        if (!model.getTotal_pages().equals("null")) {
                            paging_list.add(model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Relies on the adapter built by a first successful search; the new items show up
            // through it.
            adapter.notifyDataSetChanged();
            gvCategoryDetails.onRefreshComplete();
            // The tapped position indexes product_list, which is the adapter's list, so the id
            // matches the tapped cell.
            gvCategoryDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(SearchActivity.this, ProductDetailActivity.class);
                    i.putExtra("product_id", product_list.get(position).getProd_id());
                    if (Constant.isNetworkAvailable(SearchActivity.this))
                        startActivity(i);
                    else
                        Toast.makeText(SearchActivity.this, "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    // ParseData in Background
    public class AsyncProductsSearchrRefresh extends AsyncTask<Void, Void, Void> {
        private CategoryNameBean bean;
        private Activity context;

        public AsyncProductsSearchrRefresh(Activity context, CategoryNameBean cBean) {
            bean = cBean;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Unlike the first-page task, being offline only shows a toast; the fetch still runs
            // and fails inside doInBackground.
            if (!Constant.isNetworkAvailable(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
            }
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            JsonParser jParser = new JsonParser();
            try {
                String etValues = URLEncoder.encode(etTextsearch.getText().toString(), "UTF-8");
                // Same request as the first-page task; the page was already advanced by the
                // pull-up listener.
                json = jParser.getJSONFromUrl(AppUrl.URL_SEARCH + etValues + "&page=" + SearchActivity.bean.page);
                products = json.getJSONArray("products");
                paging = json.getJSONArray("paging");
                System.out.println("PRODUCTS" + products);
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Reuses the dialog created by the first-page task.
            if (pd.isShowing()) {
                this.cancel(true);
                pd.dismiss();
            }
            // Parsing matches the first-page task, appending to product_list instead of starting a
            // new list.
            if (products != null) {
                // Storing each json item in variable
                for (int i = 0; i < products.length(); i++) {
                    try {
                        model = new ConstanceModle();
                        JSONObject c = products.getJSONObject(i);
                        // Storing each json item in variable
                        String prod_id = c.getString("prod_id");
                        String product_name = c.getString("product_name");
                        String product_price = c.getString("product_price");
                        String reduction_price = c.getString("reduction_price");
                        String currency = c.getString("currency");
                        String img = c.getString("product_image");
                        model.setProd_id(prod_id);
                        model.setName(product_name);
                        model.setPrice(product_price);
                        model.setReduction_price(reduction_price);
                        model.setCurrency(currency);
                        model.setDefault_image(img);
                        if (!model.getProd_id().equals("null")) {
                            product_list.add(model);
                        } else {
                            Toast.makeText(SearchActivity.this, "No Products founds...", Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (paging != null) {
                // Storing each json item in variable
                for (int i = 0; i < paging.length(); i++) {
                    try {
                        JSONObject c = paging.getJSONObject(i);
                        String total_pages = c.getString("total_pages");
                        String total_number_of_products = c.getString("total_number_of_products");
                        // The newest model gets the current page totals, so the next pull-up reads
                        // the count from this response.
                        model.setTotal_pages(total_pages);
                        model.setTotal_number_of_products(total_number_of_products);
                        if (!model.getTotal_pages().equals("null")) {
                            paging_list.add(model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Appended items appear after the existing ones without rebuilding the adapter.
            adapter.notifyDataSetChanged();
            gvCategoryDetails.onRefreshComplete();

            gvCategoryDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(SearchActivity.this, ProductDetailActivity.class);
                    i.putExtra("product_id", product_list.get(position).getProd_id());
                    if (Constant.isNetworkAvailable(SearchActivity.this))
                        startActivity(i);
                    else
                        Toast.makeText(SearchActivity.this, "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Handles the first page of a search: it hides the grid while loading and decides whether
     * there are results to bind.
     */
    JsonHttpResponseHandler mHandlerProduct = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, JSONObject errorResponse) {
            // Puts the grid back on failure, undoing what onStart hid.
            pr.setVisibility(View.GONE);
            gvCategoryDetails.setVisibility(View.VISIBLE);
            // The toast is posted through runOnUiThread so it is shown on the main thread
            // whichever thread delivers the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SearchActivity.this, R.string.app_network_error_msg, Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A body that is not JSON, such as an error page, fails the same way.
            onFailure(statusCode, headers, throwable, (JSONObject) null);
        }

        @Override
        public void onStart() {
            // The grid stays hidden and the spinner shown until onSuccess or onFailure swap them
            // back.
            gvCategoryDetails.setVisibility(View.GONE);
            pr.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // called when response HTTP status is "200 OK"
            System.out.println("RESPONCE" + response);
            try {
                // If "products" is missing, the catch leaves both fields as they were, so an
                // earlier response's arrays may be parsed again.
                products = response.getJSONArray("products");
                paging = response.getJSONArray("paging");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            if (products != null) {
                // Storing each json item in variable
                for (int i = 0; i < products.length(); i++) {
                    try {
                        // A fresh model per item. The one from the last item stays in model for
                        // the paging loop and the empty-result check below.
                        model = new ConstanceModle();
                        JSONObject c = products.getJSONObject(i);
                        // Storing each json item in variable
                        String prod_id = c.getString("prod_id");
                        String product_name = c.getString("product_name");
                        String product_price = c.getString("product_price");
                        String reduction_price = c.getString("reduction_price");
                        String currency = c.getString("currency");
                        String img = c.getString("product_image");

                        model.setProd_id(prod_id);
                        model.setName(product_name);
                        model.setPrice(product_price);
                        model.setReduction_price(reduction_price);
                        model.setCurrency(currency);
                        model.setDefault_image(img);
                        if (!model.getProd_id().equals("null")) {
                            product_list.add(model);
                        } else {
                            // Shown once for each placeholder item whose id is the text "null".
                            Toast.makeText(SearchActivity.this, "No Products founds...", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // With no product there is no model to carry the page count.
            if (paging != null && model != null) {
                // Storing each json item in variable
                for (int i = 0; i < paging.length(); i++) {
                    try {
                        JSONObject c = paging.getJSONObject(i);
                        // Storing each json item in variable
                        String total_pages = c.getString("total_pages");
                        String total_number_of_products = c.getString("total_number_of_products");

                        // Writes the totals onto the last product model, which the pull-up
                        // listener reads.
                        model.setTotal_pages(total_pages);
                        model.setTotal_number_of_products(total_number_of_products);

                        if (!model.getTotal_pages().equals("null")) {
                            paging_list.add(model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            //if product creates set adapter
            if (products != null) {
                // model is the last product model. An empty products array, or a placeholder (its id
                // and page count both "null"), means no match: the grid drops the earlier results.
                if (products.length() == 0 || model.getProd_id().equals("null") && model.getTotal_pages().equals("null")) {
                    Toast.makeText(SearchActivity.this, "No Products Founds...", Toast.LENGTH_SHORT).show();
                    gvCategoryDetails.setAdapter(null);
                } else {
                    // A new adapter over the fresh product_list is needed because the search tap
                    // replaced the list; later pages append to this list and notify this adapter.
                    adapter = new CustomAdapterCategory(SearchActivity.this, product_list);
                    gvCategoryDetails.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    gvCategoryDetails.onRefreshComplete();
                    // Taps open the product screen through the shared listener below.
                    gvCategoryDetails.setOnItemClickListener(onitemClickListner);
                }
            }
            // Runs on every successful response, with or without results, so the spinner never
            // stays up after a reply.
            pr.setVisibility(View.GONE);
            gvCategoryDetails.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Handles pull-up pages: it appends to the current results instead of replacing them.
     */
    JsonHttpResponseHandler mHandlerProductAfterRefress = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, final JSONObject errorResponse) {
            // The pull counted the page before asking: give it back so the next pull asks again.
            bean.page--;
            // Closes the pull indicator, which stays open until a reply or a failure arrives.
            gvCategoryDetails.onRefreshComplete();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SearchActivity.this, R.string.app_network_error_msg, Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            onFailure(statusCode, headers, throwable, (JSONObject) null);
        }

        // Left empty so the grid stays visible during a page fetch; the pull indicator already
        // shows progress.
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // called when response HTTP status is "200 OK"
            System.out.println("RESPONCE" + response);
            try {
                // If this fails, products and paging keep the previous page's arrays.
                products = response.getJSONArray("products");
                paging = response.getJSONArray("paging");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            if (products != null) {
                // Storing each json item in variable
                for (int i = 0; i < products.length(); i++) {
                    try {
                        // Each product of the new page is appended after the earlier pages in
                        // product_list.
                        model = new ConstanceModle();
                        JSONObject c = products.getJSONObject(i);
                        // Storing each json item in variable
                        String prod_id = c.getString("prod_id");
                        String product_name = c.getString("product_name");
                        String product_price = c.getString("product_price");
                        String reduction_price = c.getString("reduction_price");
                        String currency = c.getString("currency");
                        String img = c.getString("product_image");
                        model.setProd_id(prod_id);
                        model.setName(product_name);
                        model.setPrice(product_price);
                        model.setReduction_price(reduction_price);
                        model.setCurrency(currency);
                        model.setDefault_image(img);
                        if (!model.getProd_id().equals("null")) {
                            product_list.add(model);
                        } else {
                            Toast.makeText(SearchActivity.this, "No Products founds...", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (paging != null) {
                // Storing each json item in variable
                for (int i = 0; i < paging.length(); i++) {
                    try {
                        JSONObject c = paging.getJSONObject(i);

                        // Storing each json item in variable
                        String total_pages = c.getString("total_pages");
                        String total_number_of_products = c.getString("total_number_of_products");

                        // The count lands on the newest model, so a later pull-up compares the new
                        // bean.page with this response's total.
                        model.setTotal_pages(total_pages);
                        model.setTotal_number_of_products(total_number_of_products);

                        if (!model.getTotal_pages().equals("null")) {
                            paging_list.add(model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Notifies the adapter built by the first search so the appended cells are drawn.
            adapter.notifyDataSetChanged();
            gvCategoryDetails.onRefreshComplete();
            // Reattaches the shared tap listener, which indexes the grown product_list.
            gvCategoryDetails.setOnItemClickListener(onitemClickListner);
        }
    };


    /**
     * The page comes from the static SearchActivity.bean, which the search tap set to 1. The query
     * travels in the URL, so the params are empty.
     */
    public void getAllProducts(CategoryNameBean bean) {
        RequestParams param = new RequestParams();
        String etValues = null;
        try {
            // UTF-8 is always supported in Java, so the catch branch does not run and etValues is
            // set.
            etValues = URLEncoder.encode(etTextsearch.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The URL is URL_SEARCH followed by the encoded text and the page, for example
        // "red+shoes&page=1".
        AppRestClient.get(SearchActivity.this, AppUrl.URL_SEARCH + etValues + "&page=" + SearchActivity.bean.page, param, mHandlerProduct);
    }

    /**
     * Builds the same URL as getAllProducts but routes the reply to the handler that appends.
     */
    public void getAllProductsAfterRefress(CategoryNameBean bean) {
        RequestParams param = new RequestParams();
        String etValues = null;
        try {
            etValues = URLEncoder.encode(etTextsearch.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // bean.page was already raised by the pull-up listener, so this asks for the next page.
        AppRestClient.get(SearchActivity.this, AppUrl.URL_SEARCH + etValues + "&page=" + SearchActivity.bean.page, param, mHandlerProductAfterRefress);
    }


    /**
     * Shared tap handler: it opens the product screen with the id at the tapped position of
     * product_list.
     */
    AdapterView.OnItemClickListener onitemClickListner = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent i = new Intent(SearchActivity.this, ProductDetailActivity.class);
            i.putExtra("product_id", product_list.get(position).getProd_id());
            // Network is checked when the cell is tapped; offline, no screen opens and only a
            // toast is shown.
            if (Constant.isNetworkAvailable(SearchActivity.this))
                startActivity(i);
            else
                Toast.makeText(SearchActivity.this, "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
        }
    };

}
