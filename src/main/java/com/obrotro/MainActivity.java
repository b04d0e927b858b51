/*
 * Runs the app's main screen: a bottom bar of tabs, a drawer of categories, a popup of content
 * pages and a frame where HomeFragments, CategoryFragments, MyAccount or LoginFragment is swapped
 * in. onCreate looks up the views and posts one JSON request through AppRestClient. mHandlerHome
 * parses the reply into the parent and child category lists, banners, slider groups and content
 * entries, then builds the popup and drawer and enables the bar buttons that depend on them. The
 * flags checkOnSuccess and chechActivityOpne let onResume and that success handler share the job
 * of adding the first HomeFragments, so whichever runs second adds it. Banner and slider data are
 * kept in static fields, so they outlive this instance and other classes in the package can read
 * them.
 */
package com.obrotro;

import android.annotation.SuppressLint;
import android.app.ActionBar.LayoutParams;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotro.beans.AppUrl;
import com.obrotro.adaptor.ListAdapterPopup;
import com.obrotro.beans.AppRestClient;
import com.obrotro.beans.CategoryNameBean;
import com.obrotro.model.ConstanceModle;
import com.obrotro.model.ModelSlider;
import com.obrotro.model.ModleCms;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that onClick below handles the search icon, the bag, the logout
 * row and the Home, Account, Favorite and More tabs. The drawer icon uses homeOnclickListener
 * instead.
 */
public class MainActivity extends FragmentActivity implements OnClickListener {

	ImageView imAccount, imHome, imFavorite, imAlert, imMore, imSearch,
			imBag, home;
	TextView appname, tvHome, tvAccount, tvAlerts, tvFavorite, tvMore,
			tvCart_count;
	LinearLayout llnaveIcon, llHome, llAccouts, llFavorite, llAlert, llMore,
			llLogout;
	/**
	 * Loaded once in init and applied to the bar labels, the popup text views and every drawer
	 * row. The drawer adapter reads it when it draws rows, so init must run before any adapter
	 * exists.
	 */
	Typeface tf;
	/**
	 * Null until the first home fragment is added, or the fragment restored into the frame after a
	 * restart such as a rotation. The null checks in onResume and in the response handlers keep
	 * it from being added twice.
	 */
	Fragment fragment = null;
	

	/** GET DATA CLASS **/
	CategoryNameBean bean;
	/**
	 * Recreated empty in the onStart of mHandlerHome and mHandlerCmsContent and filled in their
	 * onSuccess. The popup adapter shows it, and the popup click listener indexes it by row
	 * position, so rows and entries keep the same order.
	 */
	ArrayList<ModleCms> arrayListCms;
	/** POPUP WINDOW **/
	PopupWindow popupWindow;
	/**
	 * Replaced by each call to createlistViewPopupLayout or popupLayout; popupWindow wraps
	 * whichever view was inflated last.
	 */
	View popupView;
	Handler mHandler;
	JsonParser jParser;
	PrefHandler pref;
	SharedPreferences mPrefs;
	/**
	 * chechActivityOpne is true from onResume until onStop. checkOnSuccess becomes true once home
	 * data has been parsed. The home fragment is committed only when both hold, by whichever of
	 * onResume or a success handler runs second.
	 */
	boolean chechActivityOpne, checkOnSuccess;
   /**
    * Made visible in the handlers' onStart and hidden on success or failure, so it spans each
    * request.
    */
   ProgressBar pr;
   

	/** EXPLIST VIEW **/
	ExpandableListView expListView;
	/**
	 * Rebuilt on every setUpDrawer call, so it always reflects the current parent and child lists.
	 */
	ExpandableListAdapter listAdapter;
	List<String> listDataHeader;
	
	/**
	 * LinkedHashMap keeps groups in insertion order. Rows are looked up by header title, not by
	 * index, so titles act as keys.
	 */
	LinkedHashMap<String, List<String>> listDataChild;
	List<String> category_List;
	
	ProgressDialog pd;
	
	
	
	/**
	 * popupLayout fills up to 100 entries, one per content entry.
	 */
	TextView[] tv1 = new TextView[100];
	/** NEW PAYLOAD DATA **/
	ArrayList<ConstanceModle> arrayList_Perents = new ArrayList<ConstanceModle>();
	ArrayList<ConstanceModle> arrayList_Child = new ArrayList<ConstanceModle>();
	static ArrayList<ConstanceModle> list_Banner;
	/**
	 * One inner list per key of the home slider object, in the order the keys are iterated.
	 */
	static ArrayList<ArrayList<ModelSlider>> list_Slider;
	/**
	 * Scratch list for the slider group being parsed; after parsing it refers to the last group
	 * added to list_Slider.
	 */
	static ArrayList<ModelSlider> list_of_Each_Item;
	static JSONObject homeslider;
	static String header_Name;

	private DrawerLayout mDrawerLayout;

	/**
	 * Set by setUpDrawer. onClick checks it before calling isDrawerOpen(expListView), because
	 * expListView is assigned only inside setUpDrawer.
	 */
	boolean checkDrawerOpen=false;

	/**
	 * Wraps showPopupMenu as a Runnable so it can be posted to a Handler; popupWindow must already
	 * exist when it runs.
	 */
	private Runnable openPopup = new Runnable() {
		@Override
		public void run() {
			showPopupMenu();
		}
	};

	/**
	 * Dismisses the current popupWindow and needs it to have been built first.
	 */
	private Runnable closePopup = new Runnable() {
		@Override
		public void run() {
			popupWindow.dismiss();
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		pref = new PrefHandler(MainActivity.this);
		mHandler = new Handler();
		jParser = new JsonParser();
		init();
		bean = new CategoryNameBean();

		// Stores the title text the layout starts with. Later taps on drawer entries overwrite the
		// category header through the same PrefHandler.
		pref.setHeaderName(appname.getText().toString());
		
		// Shows the logout row only for a logged-in user; getHomeDetails then starts the single
		// startup request.
		setLayoutVisiblity();
		/** GET HOME DETAILS **/
		getHomeDetails();

	}

	@Override
	protected void onResume() {
		super.onResume();
		pref = new PrefHandler(MainActivity.this);
		setLayoutVisiblity();
		setCartCounts();
		chechActivityOpne = true;
		// Covers a response that arrived while the activity was stopped: onSuccess skipped the
		// commit then, so it happens here instead.
		if (checkOnSuccess) {
			if (fragment == null) {
				fragment = new HomeFragments();
				getSupportFragmentManager().beginTransaction()
						.add(R.id.content_frame, fragment).commit();
			}
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		pref = new PrefHandler(MainActivity.this);
		setCartCounts();
		setLayoutVisiblity();
	}

	@Override
	public void onBackPressed() {
		AppRestClient.cancleAll(MainActivity.this, true);
	}
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("Destroyy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("Pauese");
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("Stop");
		// Cleared so that a response arriving while the activity is stopped does not commit a
		// fragment transaction; onResume adds the fragment later.
		chechActivityOpne = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitByBackKey();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Yes cancels outstanding requests through AppRestClient.cancleAll and then finishes; No only
	 * lets the dialog close.
	 */
	protected void exitByBackKey() {

		AlertDialog alertbox = new AlertDialog.Builder(MainActivity.this)
				.setMessage("Do you want to exit from app?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Exit
						AppRestClient.cancleAll(MainActivity.this, true);
						
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// do nothing
					}
				}).show();
	}

	/**
	 * Finds every bar view, applies the font and wires listeners. The drawer icon gets
	 * homeOnclickListener; the other controls share this activity's onClick.
	 */
	public void init() {
		/** NAV DRAWER **/
	    mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		pr = (ProgressBar) findViewById(R.id.progressBarMainactivity);
		imAccount = (ImageView) findViewById(R.id.imAccount);
		imHome = (ImageView) findViewById(R.id.imHome);
		imFavorite = (ImageView) findViewById(R.id.imFavorite);
		imAlert = (ImageView) findViewById(R.id.imAlert);
		imMore = (ImageView) findViewById(R.id.imMore);
		imSearch = (ImageView) findViewById(R.id.imSearch);
		home = (ImageView) findViewById(R.id.nav_Icon);
		imBag = (ImageView) findViewById(R.id.imBagMainActivity);

		appname = (TextView) findViewById(R.id.appname);
		tvHome = (TextView) findViewById(R.id.tvHome);
		tvAccount = (TextView) findViewById(R.id.tvAccount);
		tvAlerts = (TextView) findViewById(R.id.tvAlert);
		tvFavorite = (TextView) findViewById(R.id.tvFavorite);
		tvMore = (TextView) findViewById(R.id.tvMore);
		tvCart_count = (TextView) findViewById(R.id.cart_Count_Main);

		llnaveIcon = (LinearLayout) findViewById(R.id.llnav_icon);
		llHome = (LinearLayout) findViewById(R.id.llHome);
		llAccouts = (LinearLayout) findViewById(R.id.llAccount);
		llFavorite = (LinearLayout) findViewById(R.id.llFavorite);
		llAlert = (LinearLayout) findViewById(R.id.llAlert);
		llMore = (LinearLayout) findViewById(R.id.llMore);
		llLogout = (LinearLayout) findViewById(R.id.llLogout);

		tf = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueMedium.ttf");
		
		
		appname.setTypeface(tf);
		tvHome.setTypeface(tf);
		tvAccount.setTypeface(tf);
		tvAlerts.setTypeface(tf);
		tvFavorite.setTypeface(tf);
		tvMore.setTypeface(tf);
		tvCart_count.setTypeface(tf);
		llnaveIcon.setOnClickListener(homeOnclickListener);
		imSearch.setOnClickListener(this);
		llAccouts.setOnClickListener(this);
		llAlert.setOnClickListener(this);
		llFavorite.setOnClickListener(this);
		llHome.setOnClickListener(this);
		llMore.setOnClickListener(this);
		imBag.setOnClickListener(this);
		imMore.setOnClickListener(this);
		llLogout.setVisibility(View.GONE);

		// These stay disabled until a success handler enables them, because their actions need
		// popupWindow, expListView or parsed data that exists only after the response.
		imBag.setClickable(false);
		llMore.setClickable(false);
		imMore.setClickable(false);
		llHome.setClickable(false);
		llAccouts.setClickable(false);

		setCartCounts();

	}

	/**
	 * The badge is hidden first and shown only for a positive count. For example, a count of 3
	 * shows "3", while 0 leaves it hidden.
	 */
	public void setCartCounts() {
		tvCart_count.setVisibility(View.GONE);
		if (pref.getCart_Counts() > 0) {
			tvCart_count.setVisibility(View.VISIBLE);
			// The count is concatenated to a String; passing a bare int to setText would be taken
			// as a string resource id.
			tvCart_count.setText("" + pref.getCart_Counts());
		}
	}

	/**
	 * The row is hidden first, so after logout clears the login flag the row disappears again; its
	 * listener is attached only when it is shown.
	 */
	public void setLayoutVisiblity() {
		llLogout.setVisibility(View.GONE);
		if (pref.get_isLogin()) {
			llLogout.setVisibility(View.VISIBLE);
			llLogout.setOnClickListener(this);
		}
	}

	/**
	 * Rebuilds the drawer on every tap before toggling it, so the list matches the latest category
	 * data. A tap before the response arrives builds it from empty lists.
	 */
	OnClickListener homeOnclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Must come first: setUpDrawer assigns expListView, which isDrawerOpen needs.
			setUpDrawer();
			if (mDrawerLayout.isDrawerOpen(expListView)) {
				mDrawerLayout.closeDrawer(expListView);
			} else {
				mDrawerLayout.openDrawer(expListView);
			}
		}
	};
	
	 @SuppressLint("NewApi")
	private void setUpDrawer() {
		 checkDrawerOpen=true;
		/** SIMPLE NAVIGATION DARWER **/
		mDrawerLayout.setDrawerListener(mDrawerListener);
	
		
		/** EXPAND THE LIST VIEW **/
		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		expListView.setGroupIndicator(null);

		// preparing list data
		prepareListData();

		listAdapter = new ExpandableListAdapter(MainActivity.this,listDataHeader,listDataChild);

		// setting list adapter
		expListView.setAdapter(listAdapter);
		// Leaves the drawer closed after the rebuild; homeOnclickListener opens it afterwards if
		// needed.
		mDrawerLayout.closeDrawer(expListView);
		
		
		// Row 0 of a group opens the parent category. Row n opens the nth child returned by
		// getChildList, at index n-1. For example, if group 2 has children at flat indices [4, 7],
		// row 2 gives k = 1 and opens arrayList_Child.get(7). Either way the content frame is
		// replaced with a CategoryFragments given that category's store_cat_id.
		expListView.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				/** PASS DATA TO CATEGORY **/
				Bundle b = new Bundle();
				ArrayList<Integer> listArray = new ArrayList<Integer>();
				// Walks the parents only to find the one at groupPosition; at most one iteration
				// matches.
				for (int i = 0; i < arrayList_Perents.size(); i++) {
					if (groupPosition == i) {
						listArray = getChildList(i);

						// the first child row is the parent category itself
						if (childPosition == 0) {
							
							pref.setCategoryName_Header(arrayList_Perents
									.get(i).getCatname());
							appname.setText(arrayList_Perents.get(i)
									.getCatname());
							

							// This local variable shadows the field, so the activity's fragment
							// reference still points at the earlier fragment.
							Fragment fragment = new CategoryFragments();
							getSupportFragmentManager().beginTransaction()
									.replace(R.id.content_frame, fragment)
									.attach(fragment).commit();

							b.putString("Store_id", arrayList_Perents.get(i)
									.getStore_cat_id());
							// The arguments are set after commit(), but commit only schedules the
							// transaction on the main thread, so the fragment has them when it is
							// created.
							fragment.setArguments(b);

						} else {

							for (int k = 0; k < listArray.size(); k++) {
								if (childPosition - 1 == k) {
									pref.setCategoryName_Header(arrayList_Child
											.get(listArray.get(k))
											.getCatname());
									appname.setText(arrayList_Child.get(
											listArray.get(k)).getCatname());

									Fragment fragment = new CategoryFragments();
									getSupportFragmentManager()
											.beginTransaction()
											.replace(R.id.content_frame,
													fragment).attach(fragment)
											.commit();

									b.putString(
											"Store_id",
											arrayList_Child.get(
													listArray.get(k))
													.getStore_cat_id());
									fragment.setArguments(b);

								}
							}
						}
					}
				}
				
				// Returning false leaves the list's default click handling in place after the
				// drawer closes.
				mDrawerLayout.closeDrawer(expListView);

				return false;
			}
		});

	}
	
	/**
	 * GET CHILD LIST
	 */

	public ArrayList<Integer> getChildList(int p_id) {
		String getParent_id = null;
		ArrayList<Integer> arrChildposition = new ArrayList<Integer>();

		/*
		 * GET PERENT ID BY PEREENT POSITION
		 */
		for (int i = 0; i < arrayList_Perents.size(); i++) {

			if (p_id == i) {
				getParent_id = arrayList_Perents.get(i).getId();
			}
		}

		/*
		 * GET CHILD ITEM BY PID = PARENT ID
		 */

		for (int j = 0; j < arrayList_Child.size(); j++) {
			if (getParent_id.equals(arrayList_Child.get(j).getParent_id())) {
				arrChildposition.add(j);
			}
		}
		return arrChildposition;
	}

	// GET VALUE DATA
  
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new LinkedHashMap<String, List<String>>();
		// Holds parent ids by position for the matching loop below; it has room for 100 parents.
		String[] p_id = new String[100];

		for (int i = 0; i < arrayList_Perents.size(); i++) {
			listDataHeader.add(arrayList_Perents.get(i).getCatname());
			p_id[i] = arrayList_Perents.get(i).getId();
		}
		for (int k = 0; k < arrayList_Perents.size(); k++) {
			category_List = new ArrayList<String>();
			category_List.add(0, arrayList_Perents.get(k).getCatname());

			for (int i = 0; i < arrayList_Child.size(); i++) {
				if (p_id[k].equals(arrayList_Child.get(i).getParent_id())) {
					category_List.add(arrayList_Child.get(i).getCatname());
				}
			}

			// Keyed by category name. If two parents share a name, the later list replaces the
			// earlier one under the shared key, and both headers show it.
			listDataChild.put(listDataHeader.get(k), category_List);
		}
	}
	
	
	

	/** CREATE CUSTOMIZE LIST VIEW **/
	private void createlistViewPopupLayout() {

		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.popup, null);
		ListView lv = (ListView) popupView.findViewById(R.id.lv22);
		ListAdapterPopup adapter = new ListAdapterPopup(
				getApplicationContext(), arrayListCms);

		lv.setAdapter(adapter);

		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent i = new Intent(MainActivity.this, CmsActivity.class);
				i.putExtra("cms_values", arrayListCms.get(position)
						.getAccess_name());

				startActivity(i);
				overridePendingTransition(R.anim.open_next, R.anim.close_next);
				popupWindow.dismiss();

			}
		});
	}

	/** CREATE CUSTOMIZE POPUP LAYOUT **/
	@SuppressWarnings("deprecation")
	private void popupLayout() {

		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		popupView = layoutInflater.inflate(R.layout.popup, null);

		LinearLayout llPopUp = (LinearLayout) popupView
				.findViewById(R.id.llPopUp);
		for (int i = 0; i < arrayListCms.size(); i++) {
			tv1[i] = new TextView(this);

			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			LayoutParams para = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			tv1[i].setTypeface(tf);
			tv1[i].setPadding(5, 0, 5, 0);
			tv1[i].setText(arrayListCms.get(i).getAccess_name());
			tv1[i].setTextColor(getResources().getColor(
					R.color.product_detail_descriptions));
			tv1[i].setGravity(Gravity.CENTER);
			tv1[i].setTextSize(16);
			// setHeight takes pixels, while setTextSize(float) takes scaled pixels (sp).
			tv1[i].setHeight(50);
			llPopUp.addView(tv1[i], params);

		}

		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

	}

	/** SHOW POPUP LAYOUT **/
	private void showPopupMenu() {
		popupWindow.showAtLocation((View) findViewById(R.id.llMore), Gravity.BOTTOM
				| Gravity.RIGHT, 0, (int) getResources().getDimension(
				R.dimen.popup_height_frombottom));
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// An empty BitmapDrawable background is what lets outside touches dismiss a PopupWindow on
		// older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imSearch:
			Intent i = new Intent(this, SearchActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.open_next, R.anim.close_next);
			break;
		case R.id.imBagMainActivity:
			Intent i1 = new Intent(this, CartActivity.class);
			startActivity(i1);
			overridePendingTransition(R.anim.open_next, R.anim.close_next);
			break;
		case R.id.llLogout:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Logout");
			builder.setMessage(
					getResources().getString(R.string.app_logout_msg))
					.setCancelable(false)
					.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog, int id) {
									// Clears everything stored through PrefHandler's editor, then
									// redraws the logout row and badge from the cleared values. It
									// pops the whole back stack (null with INCLUSIVE removes every
									// entry) before showing a fresh home fragment.
									pref.editor.clear().commit();
									setLayoutVisiblity();
									setCartCounts();
									getSupportFragmentManager()
											.popBackStack(
													null,
													FragmentManager.POP_BACK_STACK_INCLUSIVE);
									// The field is reassigned so that onResume sees a non-null
									// fragment and does not add a second one.
									fragment = new HomeFragments();
									getSupportFragmentManager()
											.beginTransaction()
											.replace(R.id.content_frame,
													fragment).commit();

								}
							});
			builder.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

			break;

		case R.id.llHome:
			fragment = new HomeFragments();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
			appname.setText(getResources().getString(R.string.app_name));
			System.out.println("DRAWER"+checkDrawerOpen +"");
			// checkDrawerOpen is true only once setUpDrawer has assigned expListView, so the
			// drawer check is skipped before that.
			if (checkDrawerOpen) {
				if (mDrawerLayout.isDrawerOpen(expListView)) {
					mDrawerLayout.closeDrawer(expListView);
				}
			}

			break;

		/** ACCOUNT/LOGIN FRAGMENST **/

		case R.id.llAccount:
			// Logged-in users get MyAccount and everyone else gets LoginFragment; both branches
			// assign fr.
			Fragment fr;
			if (pref.get_isLogin()) {

				fr = new MyAccount();

			} else {
				fr = new LoginFragment();

			}

			if (fr != null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame, fr).commit();
				appname.setText(getResources().getString(R.string.app_name));
				
				System.out.println("DRWAWE"+checkDrawerOpen);
				if (checkDrawerOpen &&  mDrawerLayout.isDrawerOpen(expListView)) {
					mDrawerLayout.closeDrawer(expListView);
				}

			}

			break;
		case R.id.llFavorite:
			// Only logged-in users reach the wish list; others just see a toast.
			if (pref.get_isLogin()) {
				Intent i2 = new Intent(this, WishListActivity.class);
				startActivity(i2);
			} else {
				Toast.makeText(getApplicationContext(), "Please login first ",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.llMore:

			// llMore becomes clickable only after createlistViewPopupLayout, so popupWindow exists
			// here; the tap toggles the popup.
			if (!popupWindow.isShowing()) {
				showPopupMenu();
			} else {
				popupWindow.dismiss();
			}
			break;
		}

	}

	/**
	 * Posts {"cmscontent":{"access_name":"cms"}} as JSON to URL_HOME_DETAILS, with mHandlerHome
	 * receiving the reply. It is also the retry action of the failure dialog.
	 */
	public void getHomeDetails(){

		JSONObject jObject = new JSONObject();
		JSONObject cmscontent = new JSONObject();
		try {
			cmscontent.put("access_name", "cms");
			jObject.put("cmscontent", cmscontent);
		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		AppRestClient
		.post(MainActivity.this,
				AppUrl.URL_HOME_DETAILS,
				jObject, "application/json",mHandlerHome);


	}

	/**
	 * All four callbacks are empty; setUpDrawer registers it on every call.
	 */
	private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

		@Override
		public void onDrawerStateChanged(int status) {

		}

		@Override
		public void onDrawerSlide(View view, float slideArg) {

		}

		@Override
		public void onDrawerOpened(View view) {

		}

		@Override
		public void onDrawerClosed(View view) {

		}
	};

	/** HANDLER FOR GET HOME PAGE DETAILS **/
	JsonHttpResponseHandler mHandlerHome = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// JsonHttpResponseHandler calls this variant when the body is not JSON. Only a 200
			// reply with such a body gets the retry dialog; other codes are handled as the failure
			// below. Yes repeats the request and No closes the activity.
			if (statusCode==200) {
				pr.setVisibility(View.GONE);
				AppRestClient.cancleAll(MainActivity.this, true);
				new AlertDialog.Builder(MainActivity.this)
				.setTitle(getResources().getString(R.string.app_popup_network_error_msg_tital))
				.setMessage(getResources().getString(R.string.app_popup_network_error_refress_msg))
				.setPositiveButton(getResources().getString(R.string.app_popup_yes_msg), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getHomeDetails();
					}
				})
				.setNegativeButton(getResources().getString(R.string.app_popup_no_msg), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert).show();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(MainActivity.this, R.string.app_network_error_msg,
								Toast.LENGTH_LONG).show();
					}
				});
				
			} else {
				// Any other status goes to the JSON failure variant with a null body, which only
				// hides the progress bar and shows a toast.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
			
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {

			// No retry dialog on this path: the bar is hidden and a long toast shows the network
			// error.
			pr.setVisibility(View.GONE);

			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(MainActivity.this, R.string.app_network_error_msg,
							Toast.LENGTH_LONG).show();
				}
			});

		}

		// Runs before the request. It resets the content, banner and slider lists so the parse
		// starts from empty. The category lists are not cleared here, so each successful parse
		// appends to them.
		@Override
		public void onStart() {

			pr.setVisibility(View.VISIBLE);
			arrayListCms = new ArrayList<ModleCms>();
			list_Banner = new ArrayList<ConstanceModle>();
			list_Slider = new ArrayList<ArrayList<ModelSlider>>();
			
		}
		
		@Override
		public void onCancel() {
			System.out.println("Cancle");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			System.out.println("RESPONCE" + response);

			if (response != null) {
				
				JSONObject receiver;
				try {
					receiver = response.getJSONObject("receiver");
					String status_code = receiver.getString("status_code");
					String status_message = receiver.getString("status_message");

					JSONObject category_Menu = receiver.getJSONObject("categorymenu");
					
					JSONArray homeBanner = receiver.getJSONArray("homebanner");
					
					 // Stored in the static field, so the raw slider object stays reachable after
					 // this call.
					 homeslider= receiver.getJSONObject("homeslider");
					         
					JSONObject cmscontent = receiver.getJSONObject("cmscontent");

					final JSONArray Parents = category_Menu.getJSONArray("Parent");
					JSONArray Child = category_Menu.getJSONArray("Child");
					
					/**
					 * GET MENU CATEGORY
					 */
					
					System.out.println("MENU" + category_Menu);
					System.out.println("Banner" + homeBanner);
					System.out.println("Slider" + homeslider);
					System.out.println("CMS" + cmscontent);


					if (Parents != null) {

						// Each parent is parsed in its own try, so a malformed entry is skipped
						// and the rest are kept. set_StoreCatId is written for every entry, so the
						// value left behind is the last parsed entry's: the last child if there is
						// one, otherwise the last parent.
						for (int i = 0; i < Parents.length(); i++) {
							try {
								CategoryNameBean bean = new CategoryNameBean();
								// A fresh PrefHandler per entry, shadowing the activity's field.
								PrefHandler pref = new PrefHandler(MainActivity.this);
								ConstanceModle modle = new ConstanceModle();
								JSONObject c = Parents.getJSONObject(i);
								bean.id = c.getString("id");
								bean.store_cat_id = c
										.getString("store_cat_id");
								pref.set_StoreCatId(bean.store_cat_id);
								bean.type = c.getString("type");
								bean.Parent_id = c.getString("Parent_id");
								bean.catname = c.getString("catname");

						
								modle.setId(c.getString("id"));
								modle.setStore_cat_id(c.getString("store_cat_id"));
								modle.setParent_id(c.getString("Parent_id"));
								modle.setCatname(c.getString("catname"));
								modle.setType(c.getString("type"));
								
								
								arrayList_Perents.add(modle);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
					/** GET MENU CHILD CATEGORY **/

					if (Child != null) {

						// Children are parsed the same way; their Parent_id is what getChildList
						// and prepareListData match against parent ids.
						for (int i = 0; i < Child.length(); i++) {
							try {
								CategoryNameBean bean = new CategoryNameBean();
								PrefHandler pref = new PrefHandler(MainActivity.this);
								ConstanceModle modle = new ConstanceModle();
								JSONObject c = Child.getJSONObject(i);
								bean.id = c.getString("id");
								bean.store_cat_id = c
										.getString("store_cat_id");
								pref.set_StoreCatId(bean.store_cat_id);
								bean.type = c.getString("type");
								bean.Parent_id = c.getString("Parent_id");
								bean.catname = c.getString("catname");

								modle.setId(c.getString("id"));
								modle.setStore_cat_id(c.getString("store_cat_id"));
								modle.setParent_id(c.getString("Parent_id"));
								modle.setCatname(c.getString("catname"));
								modle.setType(c.getString("type"));
								
								arrayList_Child.add(modle);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					
					/** GET HOME PAGE BANNER **/
					if(homeBanner!=null){
						 // There is no per-entry try here, so one malformed banner ends the whole
						 // parse through the outer catch, and the slider and content sections are
						 // skipped.
						 for(int i=0;i<homeBanner.length();i++){
							 ConstanceModle modle=new ConstanceModle();
							 JSONObject c=homeBanner.getJSONObject(i);
							 modle.setTitle(c.getString("title"));
							 modle.setLink(c.getString("link"));
							 modle.setImage(c.getString("image"));
							 modle.setPostion(c.getString("postion"));
							 list_Banner.add(modle);
						 }
					}
					/** GET SLIDER IMAGES **/
					
					if(homeslider!=null){
						// Each key becomes one inner list. For example, key "a" with 2 items and
						// key "b" with 3 items give list_Slider = [[2 items], [3 items]], in the
						// order keys() yields them. i counts keys, so it stays below
						// homeslider.length() for every key.
						Iterator<String> keys = homeslider.keys();
					int i=0;

						while( keys.hasNext() ){
				        	 String key = keys.next();
				        	 if(i<homeslider.length()){
				        	 
				        		 list_of_Each_Item=new ArrayList<ModelSlider>();
								
								JSONArray slider_items = homeslider.getJSONArray(key);
								 int len = slider_items.length();
								for(int k=0;k<len;k++){
									ModelSlider modle=new ModelSlider();
									JSONObject c=slider_items.getJSONObject(k);
									modle.setProduct_image(c.getString("product_image"));
									modle.setProduct_price(c.getString("product_price"));
									modle.setReduction_price(c.getString("reduction_price"));
									modle.setProd_id(c.getString("prod_id"));
									modle.setName(c.getString("name"));
									modle.setCurrency(c.getString("currency"));
									modle.setProduct_name(c.getString("product_name"));
									list_of_Each_Item.add(modle);
									
								}
								
				        	 }
								
								// i equals the current size of list_Slider, so this insert
								// appends.
								list_Slider.add(i, list_of_Each_Item);
								i++;
							}
					}
					
					/**GET hoeme PAGE CMS**/
					if (cmscontent != null) {
						// Each content entry keeps its access_name and description; the popup
						// shows them in this order.
						JSONArray cms = cmscontent.getJSONArray("cms");
						for (int i = 0; i < cms.length(); i++) {
							ModleCms modle = new ModleCms();
							JSONObject c = cms.getJSONObject(i);
							modle.setAccess_name(c.getString("access_name"));
							modle.setDescription(c.getString("description"));
							arrayListCms.add(modle);
						}
					}
					
						} catch (JSONException e) {
							e.printStackTrace();
					     }
				
				
				
				// The popup is built before llMore is enabled below, because the More tap uses
				// popupWindow.
				createlistViewPopupLayout();
				// The drawer is rebuilt now that the category lists are filled.
				setUpDrawer();
				imBag.setClickable(true);
				llMore.setClickable(true);
				llAccouts.setClickable(true);
				llHome.setClickable(true);

				// Lets a later onResume add the home fragment if this response arrived while the
				// activity was stopped.
				checkOnSuccess = true;
				mDrawerLayout.setVisibility(View.VISIBLE);
				pr.setVisibility(View.GONE);

				// Commits only while the activity is between onResume and onStop; otherwise
				// onResume does it.
				if (chechActivityOpne) {
					if (fragment == null) {
						fragment = new HomeFragments();
						getSupportFragmentManager().beginTransaction()
								.add(R.id.content_frame, fragment).commit();
					}
				}

			}
		}
	};
	
	
	
	/** HANDLER FOR GET CATEGORY MENU **/

	JsonHttpResponseHandler mHandlerCategoryMenu = new JsonHttpResponseHandler() {

		// Same dialog as the home handler, but here Yes only closes the dialog without repeating a
		// request; No finishes the activity.
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			
			
			if (statusCode==200) {
				pr.setVisibility(View.GONE);
				AppRestClient.cancleAll(MainActivity.this, true);
				new AlertDialog.Builder(MainActivity.this)
				.setTitle(getResources().getString(R.string.app_popup_network_error_msg_tital))
				.setMessage(getResources().getString(R.string.app_popup_network_error_refress_msg))
				.setPositiveButton(getResources().getString(R.string.app_popup_yes_msg), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton(getResources().getString(R.string.app_popup_no_msg), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert).show();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(MainActivity.this, R.string.app_network_error_msg,
								Toast.LENGTH_LONG).show();
					}
				});
			}
			
		}

		// The JSON failure variant does nothing for this request.
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {

		}

		@Override
		public void onStart() {

			pr.setVisibility(View.VISIBLE);

		}

		// Reads "categorymenu" from the top level of the reply, not from a "receiver" object.
		// Parents and children are appended to the same lists the home handler fills; the drawer
		// shows them at its next rebuild.
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			System.out.println("RESPONCE" + response);

			if (response != null) {
				
                 

				JSONObject category_Menu;
				JSONArray Parents = null;
				JSONArray Child = null;
				// If the menu or either array is missing, the matching local stays null and its
				// loop is skipped.
				try {
					category_Menu = response.getJSONObject("categorymenu");
					Parents = category_Menu.getJSONArray("Parent");
					Child = category_Menu.getJSONArray("Child");
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
                

				/**
				 * GET MENU CATEGORY
				 */
				if (Parents != null) {

					for (int i = 0; i < Parents.length(); i++) {
						try {
							CategoryNameBean bean = new CategoryNameBean();
							PrefHandler pref = new PrefHandler(
									MainActivity.this);
							ConstanceModle modle = new ConstanceModle();
							JSONObject c = Parents.getJSONObject(i);
							bean.id = c.getString("id");
							bean.store_cat_id = c.getString("store_cat_id");
							pref.set_StoreCatId(bean.store_cat_id);
							bean.type = c.getString("type");
							bean.Parent_id = c.getString("Parent_id");
							bean.catname = c.getString("catname");

							modle.setId(c.getString("id"));
							modle.setStore_cat_id(c.getString("store_cat_id"));
							modle.setParent_id(c.getString("Parent_id"));
							modle.setCatname(c.getString("catname"));
							modle.setType(c.getString("type"));
							
							arrayList_Perents.add(modle);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}
				/** GET MENU CHILD CATEGORY **/

				if (Child != null) {

					for (int i = 0; i < Child.length(); i++) {
						try {
							CategoryNameBean bean = new CategoryNameBean();
							PrefHandler pref = new PrefHandler(
									MainActivity.this);
							ConstanceModle modle = new ConstanceModle();
							JSONObject c = Child.getJSONObject(i);
							bean.id = c.getString("id");
							bean.store_cat_id = c.getString("store_cat_id");
							pref.set_StoreCatId(bean.store_cat_id);
							bean.type = c.getString("type");
							bean.Parent_id = c.getString("Parent_id");
							bean.catname = c.getString("catname");

							modle.setId(c.getString("id"));
							modle.setStore_cat_id(c.getString("store_cat_id"));
							modle.setParent_id(c.getString("Parent_id"));
							modle.setCatname(c.getString("catname"));
							modle.setType(c.getString("type"));
							
							
							arrayList_Child.add(modle);
							// The bag becomes clickable as soon as any child entry parses.
							imBag.setClickable(true);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				System.out.println("HIIIE");
			}
		}
	};


	/** HANDLER FOR CMS **/
	// CMS HANDLER
	JsonHttpResponseHandler mHandlerCmsContent = new JsonHttpResponseHandler() {

		// Hides the progress bar and shows the network-error toast; the content list keeps
		// whatever onStart left in it.
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {

			pr.setVisibility(View.GONE);	
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(MainActivity.this, R.string.app_network_error_msg,
							Toast.LENGTH_LONG).show();
				}
			});

		}

		@Override
		public void onStart() {

			// Starts each content request from an empty list so entries from earlier replies are
			// not shown twice.
			arrayListCms = new ArrayList<ModleCms>();

		}

		// Reads status_code, status_message and the cms array from "cmscontent". Entries are added
		// only when the status parses to 200; any other status shows status_message as a toast.
		// The popup is rebuilt and More enabled in either case, with an empty list when nothing
		// was added.
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			System.out.println("RESPONCE" + response);
			if (response != null) {
				try {
					JSONObject cmscontent_responce = response
							.getJSONObject("cmscontent");
					String status_code = cmscontent_responce
							.getString("status_code");
					String status_message = cmscontent_responce
							.getString("status_message");
					JSONArray cms = cmscontent_responce.getJSONArray("cms");

					if (Integer.parseInt(status_code) == 200) {

						for (int i = 0; i < cms.length(); i++) {
							ModleCms modle = new ModleCms();
							JSONObject c = cms.getJSONObject(i);
							modle.setAccess_name(c.getString("access_name"));
							modle.setDescription(c.getString("description"));
							arrayListCms.add(modle);

						}

					} else {
						Toast.makeText(MainActivity.this, status_message,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				createlistViewPopupLayout();
				llMore.setClickable(true);

			}
		}
	};
	/** HANDLER FOR GET HOME BANNER **/

	JsonHttpResponseHandler mHandlerHomeBanner = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {

			pr.setVisibility(View.GONE);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(MainActivity.this,
							R.string.app_network_error_msg, Toast.LENGTH_LONG)
							.show();
				}
			});

		}

		

		@Override
		public void onStart() {

			// Starts each banner request from an empty static list.
			list_Banner = new ArrayList<ConstanceModle>();

		}

		// Reads "homebanner" from the top level of the reply and appends one entry per banner. One
		// malformed banner stops the loop and keeps the ones before it.
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			System.out.println("RESPONCE" + response);
		try {
					if (response != null) {
						
						JSONArray homeBanner = response.getJSONArray("homebanner");
						 for(int i=0;i<homeBanner.length();i++){
							 ConstanceModle modle=new ConstanceModle();
							 JSONObject c=homeBanner.getJSONObject(i);
							 modle.setTitle(c.getString("title"));
							 modle.setLink(c.getString("link"));
							 modle.setImage(c.getString("image"));
							 modle.setPostion(c.getString("postion"));
							 list_Banner.add(modle);
						 }
						}
				}  
		catch (JSONException e) {
			
			e.printStackTrace();
		}
					
				}

				
			};
	/** HANDLER FOR SLIDER IMAGES **/
			JsonHttpResponseHandler mHandlerHomeSlider = new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {

					pr.setVisibility(View.GONE);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(MainActivity.this,
									R.string.app_network_error_msg,
									Toast.LENGTH_LONG).show();
						}
					});

				}

				@Override
				public void onStart() {

					// Starts each slider request from an empty list of groups.
					list_Slider = new ArrayList<ArrayList<ModelSlider>>();

				}
				
				@Override
				public void onCancel() {
					System.out.println("Cancle");
				}
				

				// Parses "homeslider" exactly as mHandlerHome does. It then runs the same
				// finishing steps: it sets the flags, shows the drawer layout, enables Account and
				// Home, rebuilds the drawer and adds the home fragment if none exists. It does not
				// build the popup or enable More.
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					System.out.println("SLIDER" + response);
					if (response != null) {
						try {
							
							homeslider= response.getJSONObject("homeslider");
							
							
							Iterator<String> keys = homeslider.keys();
							int i=0;

								while( keys.hasNext() ){
						        	 String key = keys.next();
						        	 if(i<homeslider.length()){
						        	 
						        	
										list_of_Each_Item=new ArrayList<ModelSlider>();
										
										 JSONArray slider_items = homeslider.getJSONArray(key);
											 int len = slider_items.length();
											for(int k=0;k<len;k++){
												ModelSlider modle=new ModelSlider();
												JSONObject c=slider_items.getJSONObject(k);
												modle.setProduct_image(c.getString("product_image"));
												modle.setProduct_price(c.getString("product_price"));
												modle.setReduction_price(c.getString("reduction_price"));
												modle.setProd_id(c.getString("prod_id"));
												modle.setName(c.getString("name"));
												modle.setCurrency(c.getString("currency"));
												modle.setProduct_name(c.getString("product_name"));
												list_of_Each_Item.add(modle);
												
											}
											
						        	 }
										
										list_Slider.add(i, list_of_Each_Item);
										i++;
									}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					
				checkOnSuccess = true;
				mDrawerLayout.setVisibility(View.VISIBLE);
				pr.setVisibility(View.GONE);
				
				llAccouts.setClickable(true);
				llHome.setClickable(true);
				setUpDrawer();
				if (chechActivityOpne) {
					if (fragment == null) {
						fragment = new HomeFragments();
						getSupportFragmentManager().beginTransaction()
								.add(R.id.content_frame, fragment).commit();
					}
				}
			}
		}
	};
	
	/**
	 * An inner class, so it uses the activity's tf for every row. Groups are the header titles; a
	 * group's rows are found by looking its title up in the map, so headers and map keys must
	 * match.
	 */
	public class ExpandableListAdapter extends BaseExpandableListAdapter {

		private Context _context;
		private List<String> _listDataHeader; 
		private HashMap<String, List<String>> _listDataChild;

		public ExpandableListAdapter(Context context, List<String> listDataHeader,
				HashMap<String, List<String>> listChildData) {
			this._context = context;
			this._listDataHeader = listDataHeader;
			this._listDataChild = listChildData;
		}

		@Override
 		public Object getChild(int groupPosition, int childPosititon) {
			// Maps a group position to its title, the title to its row list, and then takes the
			// row at childPosititon.
			return this._listDataChild.get(this._listDataHeader.get(groupPosition))
					.get(childPosititon);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are just positions, which is why hasStableIds returns false.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			final String childText = (String) getChild(groupPosition, childPosition);

			// Reuses a recycled row view when the list supplies one and inflates list_item only
			// when it does not.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.list_item, null);
			}

			TextView txtListChild = (TextView) convertView
					.findViewById(R.id.lblListItem);
			txtListChild.setTypeface(tf);
			txtListChild.setText(childText);
		
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return this._listDataChild
					.get(this._listDataHeader.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this._listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return this._listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		/**
		 * Draws a header with a minus icon and bold text when expanded, and a plus icon and normal
		 * text when collapsed. prepareListData puts the parent's own name first in every group it
		 * builds, so each of those groups has at least one row and shows its indicator.
		 */
		@SuppressLint("InflateParams")
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

	 
			String headerTitle = (String) getGroup(groupPosition);
		
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				convertView = infalInflater.inflate(R.layout.list_group, null);
				
			}
		
			TextView lblListHeader = (TextView) convertView
					.findViewById(R.id.lblListHeader);
		
			lblListHeader.setTypeface(tf);
			
			lblListHeader.setText(headerTitle);
			
			
			View ind = convertView.findViewById(R.id.imgroudp_Indicator);
			// The indicator is looked up by id and skipped when the inflated layout does not
			// contain it.
			if (ind != null) {
				ImageView indicator = ((ImageView) ind);
				if (isExpanded) {
					indicator. setImageResource(R.drawable.minus_icn);
					lblListHeader.setTypeface(tf, Typeface.BOLD);
				}else{
					indicator.setImageResource(R.drawable.plus_icn);
					lblListHeader.setTypeface(tf, Typeface.NORMAL);
					}
				
				if (getChildrenCount(groupPosition) == 0) {
					indicator.setVisibility(View.INVISIBLE);
				} else {
					indicator.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Every row can be selected, which is what lets onChildClick in setUpDrawer receive
			// taps.
			return true;
		}
	}
	
	
}
