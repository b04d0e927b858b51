/*
 * Shows one store's products in a pull-to-refresh grid, fetching them page by page from a URL
 * built from the store_id argument and the page counter in bean. A first load goes through
 * getAllProducts and mHandlerProduct, which empty product_list and paging_list, fill them from the
 * JSON response and set a new adapter on the grid. Pulling up calls getProductAfterRefress, whose
 * handler appends to the same lists and only notifies the existing adapter, so a first load must
 * have set that adapter beforehand. Both lists and the page number are saved with the instance
 * state and restored in onActivityCreated. Tapping a grid cell opens ProductDetailActivity with
 * that product's id, and the two AsyncTask classes repeat the same parsing over a blocking
 * JsonParser fetch.
 */
package com.obrotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAll extends Fragment implements View.OnClickListener {
	/**
	 * Scratch model shared by every parser and by the pull-up listener; after a parse it holds the
	 * last model built, which the paging loop also writes to and which the empty-result check
	 * reads.
	 */
	ConstanceModle model = null;
	/**
	 * Backs the grid: the adapter is built over this list, so appending a page and notifying the
	 * adapter shows it without a new adapter.
	 */
	ArrayList<ConstanceModle> product_list = new ArrayList<>();
	/**
	 * Filled only by the paging loops; onPullUpToRefresh reads total_pages from element 0 alone.
	 */
	ArrayList<ConstanceModle> paging_list = new ArrayList<>();
	
	JSONObject json;
	/**
	 * products and paging keep the arrays from the latest response and are shared by every handler
	 * and task; if a key is missing the catch leaves the previous array in place.
	 */
	public JSONArray products;
	public JSONArray paging;
	/**
	 * Read once in onCreate; every request URL is AppUrl.URL_PRODUCTS, then this id, then "&page="
	 * and the counter.
	 */
	String store_id;
	
	/**
	 * This bean is the fragment's own page counter; each tab pages on its own. Both request
	 * methods build the URL from it.
	 */
	CategoryNameBean bean = new CategoryNameBean();
	CustomAdapterCategory adapter;
	
	GridView gvCategoryDetails;
	View view;
	Context context;
	
	PullToRefreshGridView pullTorefreshGV;
	ListView lvCategoryDetails;
	
	ProgressDialog pd;
	
	/**
	 * Set true when a first-load request starts and false when it succeeds; it is otherwise only
	 * printed.
	 */
	boolean checkProccessRunnign;
	ProgressBar pr;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with arguments holding store_id, since getArguments()
		// returns null when none were set and this call would then throw.
		store_id = this.getArguments().getString("store_id");
		System.out.println("BACKINFRAGMENTALL");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_page, container, false);
		pr = (ProgressBar) view.findViewById(R.id.progressBarFragmentAll);
		pullTorefreshGV = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
		// The adapter and click listener go on this inner grid, while visibility and the refresh
		// indicator are set on the wrapper.
		gvCategoryDetails = pullTorefreshGV.getRefreshableView();
		pullTorefreshGV.setOnRefreshListener(onRefress);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the lists and the page lets a recreated fragment redraw without a new request.
		outState.putSerializable("product_list", product_list);
		outState.putSerializable("paging_list", paging_list);
		outState.putInt("page", bean.page);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On a fresh start the counter is reset to page 1 before the first request.
		if (savedInstanceState == null) {
			bean.page = 1;
			getAllProducts(bean);	
		} else {
			System.out.println("TIMEEECALL"+savedInstanceState.getSerializable("product_list"));
			System.out.println("PROCCES"+checkProccessRunnign);
			product_list = (ArrayList<ConstanceModle>) savedInstanceState.getSerializable("product_list");
			paging_list = (ArrayList<ConstanceModle>) savedInstanceState.getSerializable("paging_list");
			// The restored page number replaces whatever the counter held.
			bean.page = savedInstanceState.getInt("page");
			// An empty saved list means nothing was loaded, so the saved page is requested again
			// through the first-load path, which also clears both lists.
			if  (product_list.isEmpty()){
				getAllProducts(bean);
		 	} else if (product_list!= null || paging_list!=null) {
				// The grid is looked up again and given a new adapter over the restored list,
				// because this view and its grid were freshly inflated.
				pullTorefreshGV =(PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
				gvCategoryDetails = pullTorefreshGV.getRefreshableView();
				adapter=new CustomAdapterCategory(getActivity(),product_list);
				adapter.notifyDataSetChanged();
				gvCategoryDetails = pullTorefreshGV.getRefreshableView();
				gvCategoryDetails.setAdapter(adapter);
				gvCategoryDetails.setOnItemClickListener(onitemClickListner);
			}
		}
	}
	
	/**
	 * Pull-up requests the next page only when a known total exceeds the current page; every other
	 * branch, and pull-down, just closes the indicator through GetDataTask.
	 */
	PullToRefreshBase.OnRefreshListener2<GridView> onRefress = new PullToRefreshBase.OnRefreshListener2<GridView>() {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			gvCategoryDetails.setFocusable(true);
			model = new ConstanceModle();
			// Only a successful page response fills paging_list, and a new first load clears it in
			// onStart; while it is empty, or the total is the text "null", the pull only closes.
			model.setTotal_pages(paging_list.isEmpty() ? null : paging_list.get(0).getTotal_pages());
			System.out.println("MODLELLEL"+model.getTotal_pages());
			if (model.getTotal_pages()!=null && !model.getTotal_pages().equals("null")) {
				// For example, total_pages "3" with page 2 gives 3 > 2, so the page becomes 3 and
				// is requested; at page 3 the test fails and the pull only closes.
				int page_number = Integer.parseInt(model.getTotal_pages());
				System.out.println("PAGENUMBER"+page_number);
				if (page_number>bean.page) {
					if (Constant.isNetworkAvailable(getActivity())) {
						// Incremented before the request so the URL names the next page; the
						// next-page failure handler decrements it again.
						bean.page++;
						getProductAfterRefress(bean);	
					} else { 
						pullTorefreshGV.onRefreshComplete();
						Toast.makeText(getActivity(), "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
					}
				} else {
					new GetDataTask().execute();
				}
			} else {
				new GetDataTask().execute();
			}
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			// Pull-down never reloads data; it only waits out the task's delay and closes the
			// indicator.
			new GetDataTask().execute();
		}
	};
	
	/**
	 * Lets the pull indicator animate briefly, then closes it on the UI thread; the result is
	 * always null and is ignored.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Simulates a background job.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			pullTorefreshGV.onRefreshComplete();
		}
	}
	
	AdapterView.OnItemClickListener onitemClickListner = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent i = new Intent(getActivity(), ProductDetailActivity.class);
			// The click position indexes product_list, the same list the adapter was built over.
			i.putExtra("product_id", product_list.get(position).getProd_id());
			// The detail screen opens only when the network check passes; otherwise a toast is
			// shown and nothing starts.
			if (Constant.isNetworkAvailable(getActivity())) {
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
			} else {
				Toast.makeText(getActivity(), "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
			}
		}

	};
	
	public void getAllProducts(final CategoryNameBean bean) {
		RequestParams param = new RequestParams();
		// The response goes to mHandlerProduct, whose onStart empties both lists and swaps the
		// grid for the progress bar.
		AppRestClient.get(getActivity(), AppUrl.URL_PRODUCTS+ store_id+"&page="+bean.page, param, mHandlerProduct);
		System.out.println("URLLLL"+AppUrl.URL_PRODUCTS+ store_id+"&page="+bean.page);
	}
	
	public void getProductAfterRefress(final CategoryNameBean bean) {
		RequestParams param = new RequestParams();
		// The response goes to mHandlerProductAfterRefress, which keeps both lists and appends the
		// new page to them.
		AppRestClient.get(getActivity(), AppUrl.URL_PRODUCTS+ store_id+"&page="+bean.page, param, mHandlerProductAfterRefress);
		System.out.println("URLLLL"+AppUrl.URL_PRODUCTS+ store_id+"&page="+bean.page);
	}

	/**
	 * Handles the first load: it shows progress, rebuilds the lists from the response and sets a
	 * fresh adapter.
	 */
	JsonHttpResponseHandler mHandlerProduct = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// A status of 200 gets the retry dialog: Yes asks for the same page again; No closes
			// the activity. Any other status is handled as the failure below.
			if(statusCode==200)
			{
				pr.setVisibility(View.GONE);
				pullTorefreshGV.setVisibility(View.VISIBLE);
				AppRestClient.cancleAll(getActivity(), true);
				new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getString(R.string.app_popup_network_error_msg_tital))
				.setMessage(getResources().getString(R.string.app_popup_network_error_refress_msg))
				.setPositiveButton(getResources().getString(R.string.app_popup_yes_msg), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getAllProducts(bean);
					}

				})
				.setNegativeButton(getResources().getString(R.string.app_popup_no_msg), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getActivity().finish();
					} 
				})
				.setIcon(android.R.drawable.ic_dialog_alert).show();
				
                // Besides the retry dialog, a network error toast is shown as well.
                getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(),R.string.app_network_error_msg, Toast.LENGTH_LONG).show();
					}
				});
			} else {
				// Delegates to the JSON failure overload with no error body, so both failure paths
				// end the same way.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			pr.setVisibility(View.GONE);
			pullTorefreshGV.setVisibility(View.VISIBLE);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(),R.string.app_network_error_msg, Toast.LENGTH_LONG).show();
				}
			});
		}

		@Override
		public void onStart() {
			// Replacing the lists drops anything restored or loaded earlier; the grid keeps its
			// old adapter until a success sets one over the new list.
			pullTorefreshGV.setVisibility(View.GONE);
			pr.setVisibility(View.VISIBLE);
			product_list = new ArrayList<>();
			paging_list = new ArrayList<>();
			checkProccessRunnign = true;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			checkProccessRunnign = false;
			System.out.println("RESPONCE"+response);
			try {
				// Both keys are read in one try, so if "products" is missing, "paging" is not read
				// at all and keeps its previous value.
				products =	response.getJSONArray("products");
				paging =	response.getJSONArray("paging");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (products!=null) {
				for (int i= 0; i<products.length(); i++) {
					try {
						model = new ConstanceModle();
						JSONObject c = products.getJSONObject(i);
						model.setProd_id(c.getString("prod_id"));
						model.setName(c.getString("name"));
						model.setPrice(c.getString("price"));
						model.setReduction_price(c.getString("reduction_price"));
						model.setCurrency(c.getString("currency"));
						model.setDefault_image( c.getString("default_image"));
						// A product whose prod_id is the text "null" is parsed but left out of the
						// grid.
						if (!model.getProd_id().equals("null")) {
							product_list.add(model);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (paging !=null) {
				for (int j = 0; j<paging.length(); j++) {
					try {
						// Each paging entry is written onto the last product model from the loop
						// above and that same object is added. For example, with two products and
						// one paging entry, paging_list holds the second product carrying
						// total_pages.
						JSONObject c = paging.getJSONObject(j);
						model.setTotal_pages(c.getString("total_pages"));
						model.setTotal_number_of_products(c.getString("total_number_of_products"));
						paging_list.add(model);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (products!=null) {
				// The no-products toast needs both fields of the last model to be the text "null",
				// as with a single placeholder product; otherwise a new adapter is set and the
				// click listener attached.
				if (model.getProd_id().equals("null") && model.getTotal_pages().equals("null")) {
					Toast.makeText(getActivity(), "No Products Founds...", Toast.LENGTH_SHORT).show();
				} else {
					adapter=new CustomAdapterCategory(getActivity(),product_list);
					adapter.notifyDataSetChanged();
					gvCategoryDetails.setAdapter(adapter);
					pullTorefreshGV.onRefreshComplete();
					gvCategoryDetails.setOnItemClickListener(onitemClickListner);
				}
			} 
			// The progress bar is hidden and the grid shown after either branch.
			pr.setVisibility(View.GONE);
			pullTorefreshGV.setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * Handles the next-page request: it appends to the existing lists, and its empty onStart
	 * leaves the lists and the progress bar untouched.
	 */
	JsonHttpResponseHandler mHandlerProductAfterRefress = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// Same as the first-load handler, but Yes repeats the next-page request with the page
			// already incremented; any other status is handled as the failure below.
			if(statusCode==200)
			{
				pr.setVisibility(View.GONE);
				pullTorefreshGV.setVisibility(View.VISIBLE);
				AppRestClient.cancleAll(getActivity(), true);
				new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getString(R.string.app_popup_network_error_msg_tital))
				.setMessage(getResources().getString(R.string.app_popup_network_error_refress_msg))
				.setPositiveButton(getResources().getString(R.string.app_popup_yes_msg), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getProductAfterRefress(bean);
					}

				})
				.setNegativeButton(getResources().getString(R.string.app_popup_no_msg), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getActivity().finish();
					} 
				})
				.setIcon(android.R.drawable.ic_dialog_alert).show();
				
                getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(),R.string.app_network_error_msg, Toast.LENGTH_LONG).show();
					}
				});
			} else {
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			// The progress bar is not touched because this request never showed it. The page was
			// not loaded, so the counter goes back and the pull indicator closes.
			bean.page--;
			pullTorefreshGV.onRefreshComplete();
			pullTorefreshGV.setVisibility(View.VISIBLE);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(),R.string.app_network_error_msg, Toast.LENGTH_LONG).show();
				}
			});
		}

		@Override
		public void onStart() {	}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			System.out.println("RESPONCE"+response);
			try {
				products =	response.getJSONArray("products");
				paging =	response.getJSONArray("paging");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (products!=null) {
				for (int i= 0; i<products.length(); i++) {
					try {
						model = new ConstanceModle();
						JSONObject c = products.getJSONObject(i);
						model.setProd_id(c.getString("prod_id"));
						model.setName(c.getString("name"));
						model.setPrice(c.getString("price"));
						model.setReduction_price(c.getString("reduction_price"));
						model.setCurrency(c.getString("currency"));
						model.setDefault_image( c.getString("default_image"));
						if (!model.getProd_id().equals("null")) {
							product_list.add(model);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (paging !=null) {
				for (int j = 0; j<paging.length(); j++) {
					try {
						JSONObject c = paging.getJSONObject(j);
						model.setTotal_pages(c.getString("total_pages"));
						model.setTotal_number_of_products(c.getString("total_number_of_products"));
						paging_list.add(model);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Unlike the first-load handler, this check is not wrapped in a products null test.
			if (model.getProd_id().equals("null") && model.getTotal_pages().equals("null")) {
				Toast.makeText(getActivity(), "No Products Founds...", Toast.LENGTH_SHORT).show();
			} else {
				// The adapter from the first load is reused, so the appended items appear below
				// those already shown.
				adapter.notifyDataSetChanged();
				pullTorefreshGV.onRefreshComplete();
				gvCategoryDetails.setOnItemClickListener(onitemClickListner);
			}
		}
	};
	


	/**
	 * Fetches one page with the blocking JsonParser behind a non-cancelable progress dialog, then
	 * parses it like mHandlerProduct but without emptying the lists first, so it appends.
	 */
	public class AsyncProducts extends AsyncTask<Void,Void,Void>{ 
		private Activity context;
		private CategoryNameBean bean;
		
		public AsyncProducts(Activity context,CategoryNameBean cBean) {
			this.bean = cBean;
			this.context=context;
		}
		
		@Override
		protected void onPreExecute() {
			pd=new ProgressDialog(context, R.style.MyTheme);
			pd.setCancelable(false);
			pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
			// Without network the dialog stays hidden and the task is cancelled, and AsyncTask
			// then calls onCancelled instead of onPostExecute.
			if (Constant.isNetworkAvailable(context.getApplicationContext())) {
				pd.show();
			} else {
				Toast.makeText(context, "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
				cancel(true);
			}
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) { 
						AsyncProducts.this.cancel(true);
						pd.dismiss();
				}
			});
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			JsonParser  jParser = new JsonParser();

			try {
				
				// Runs on the background thread, so the network call does not block the UI;
				// parsing into models waits for onPostExecute on the UI thread.
				json = jParser.getJSONFromUrl(AppUrl.URL_PRODUCTS+ store_id+"&page="+bean.page);
				products =	json.getJSONArray("products");
				paging = json.getJSONArray("paging");
				System.out.println("PRODUCTS"+products);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the lists and adapter are touched.
			if (pd.isShowing()) {
				cancel(true);
				pd.dismiss();
			}

			if (products!=null) {
				for (int i= 0; i<products.length(); i++) {
					try {
						model = new ConstanceModle();
						JSONObject c = products.getJSONObject(i);
						model.setProd_id(c.getString("prod_id"));
						model.setName(c.getString("name"));
						model.setPrice(c.getString("price"));
						model.setReduction_price(c.getString("reduction_price"));
						model.setCurrency(c.getString("currency"));
						model.setDefault_image( c.getString("default_image"));
						if (!model.getProd_id().equals("null")) {
							product_list.add(model);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (paging !=null) {
				for (int i = 0; i<paging.length(); i++) {
					try {
						JSONObject c = paging.getJSONObject(i);
						model.setTotal_pages(c.getString("total_pages"));
						model.setTotal_number_of_products(c.getString("total_number_of_products"));
						paging_list.add(model);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (products!=null) {
				if (model.getProd_id().equals("null") && model.getTotal_pages().equals("null")) {
					Toast.makeText(getActivity(), "No Products Founds...", Toast.LENGTH_SHORT).show();
				} else {
					// Like the first-load handler, it builds a new adapter over product_list
					// rather than notifying the existing one.
					adapter=new CustomAdapterCategory(getActivity(),product_list);
					adapter.notifyDataSetChanged();
					gvCategoryDetails.setAdapter(adapter);
					pullTorefreshGV.onRefreshComplete();
					gvCategoryDetails.setOnItemClickListener(onitemClickListner);
				}
			} 
		}
	}

	/**
	 * Next-page variant of AsyncProducts: it appends the fetched page and notifies the existing
	 * adapter, with no progress dialog.
	 */
	public class AsyncProductsRefress extends AsyncTask<Void,Void,Void>{ 
		private Activity context;
		private CategoryNameBean bean;
		
		public AsyncProductsRefress(Activity context,CategoryNameBean cBean) {
			this.bean = cBean;
			this.context=context;
		}
		
		@Override
		protected void onPreExecute() {
			// Without network it only shows a toast; the task is not cancelled and the fetch still
			// runs.
			if (Constant.isNetworkAvailable(context.getApplicationContext())) {
			} else {
				Toast.makeText(context, "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
			}
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			JsonParser  jParser = new JsonParser();

			try {
				System.out.println("PAGE"+bean.page);
				json = jParser.getJSONFromUrl(AppUrl.URL_PRODUCTS+ store_id+"&page="+bean.page);
				products =	json.getJSONArray("products");
				paging = json.getJSONArray("paging");
				System.out.println("PRODUCTS"+products);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) { 
			super.onPostExecute(result);
			if (products!=null) {
				for (int i= 0; i<products.length(); i++) {
					try {
						model = new ConstanceModle();
						JSONObject c = products.getJSONObject(i);
						model.setProd_id(c.getString("prod_id"));
						model.setName(c.getString("name"));
						model.setPrice(c.getString("price"));
						model.setReduction_price(c.getString("reduction_price"));
						model.setCurrency(c.getString("currency"));
						model.setDefault_image( c.getString("default_image"));
						if (!model.getProd_id().equals("null")) {
							product_list.add(model);	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (paging !=null) {
				for (int i = 0; i<paging.length(); i++) {
					try {
						JSONObject c = paging.getJSONObject(i);
						model.setTotal_pages(c.getString("total_pages"));
						model.setTotal_number_of_products(c.getString("total_number_of_products"));
						// Only this parser skips paging entries whose total_pages is the text
						// "null", so such entries never reach paging_list.
						if (!model.getTotal_pages().equals("null")) {
							paging_list.add(model);	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (model.getProd_id().equals("null") && model.getTotal_pages().equals("null")) {
				Toast.makeText(getActivity(), "No Products Founds...", Toast.LENGTH_SHORT).show();
			} else {
				// Assumes a first load already set the adapter; appended items are shown by
				// notifying it.
				adapter.notifyDataSetChanged();
				pullTorefreshGV.onRefreshComplete();
				gvCategoryDetails.setOnItemClickListener(onitemClickListner);
			}
		}
	}
}
