/*
 * Wraps the "d_store" SharedPreferences file with typed getters and setters for login state,
 * customer id and secret key, cart id and count, addresses and category header names. Each setter
 * writes through the one shared editor and commits at once, so the value is stored before the call
 * returns. Each getter reads straight from the preferences and falls back to "", 0 or false.
 */
package com.obrotro;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obrotro.model.ConstanceModle;

import java.util.ArrayList;

public class PrefHandler {

	// Shared Preferences
	SharedPreferences s_pref;
	// Editor for Shared preferences
	SharedPreferences.Editor editor;
	// Context
	Context context;
	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	Gson gson = new Gson();
	// Sharedpref file name
	public static final String PREF_NAME = "d_store";
	private ArrayList<ConstanceModle> arrayListParents;
	private ArrayList<ConstanceModle> arrayListChils;
	private ArrayList<ConstanceModle> modle;

	/**
	 * These are the key strings inside the file; CART_ID and CART_ID_AFTER_LOGIN are both
	 * "cart_id", so they name one stored value.
	 */
	private String ID = "id", STORE_CAT_ID = "store_cat_id",
			TYPE = "type", PARENT_ID = "parent_id", NAME = "name",
			POSITION = "position", CATEGORY = "category",
			CATEGORY_NAME_FOR_HEADER = "category_Name_Header",
			HEADER_NAME = "header_name", CUSTOMER_ID = "customer_id",
			SECRATE_KEY = "secure_key", IS_LOGIN = "is_login",
			CART_ID = "cart_id", CART_COUNTS, CART_ID_AFTER_LOGIN = "cart_id",
			BILLING_ADDRESS = "billing_address",
			SHIPPING_ADDRESS = "shipping_address";;

	// Constructor
	public PrefHandler(Context context) {
		this.context = context;
		s_pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// One editor is opened here and reused by every setter, and PaymentActivity also reaches
		// this field to clear the whole file.
		editor = s_pref.edit();
		editor.commit();
	}

	public void setLogin(boolean b_IS_Login) {
		editor.putBoolean(IS_LOGIN, b_IS_Login);
		editor.commit();
	}

	public boolean get_isLogin() {
		// Defaults to false, so a file with no login entry reads as logged out.
		return s_pref.getBoolean(IS_LOGIN, false);
	}

	public String getBillingAdd() {
		return s_pref.getString(BILLING_ADDRESS, "");
	}

	public void setBillingAdd(String b_add) {
		editor.putString(BILLING_ADDRESS, b_add);
		editor.commit();
	}

	public String getSippingAdd() {
		return s_pref.getString(SHIPPING_ADDRESS, "");
	}

	public void setShippingAdd(String shippingAdd) {
		editor.putString(SHIPPING_ADDRESS, shippingAdd);
		editor.commit();
	}

	public void setCart_Counts(int cartCounts) {
		editor.putInt(CART_COUNTS, cartCounts);
		editor.commit();
	}

	public int getCart_Counts() {
		// Returns 0 when no count has been stored.
		return s_pref.getInt(CART_COUNTS, 0);
	}

	public void setCart_id(String cart_id) {
		editor.putString(CART_ID, cart_id);
		editor.commit();
	}

	public String getCart_id() {
		// Returns "" when no cart is stored; PaymentActivity appends this value straight onto the
		// payment URL.
		return s_pref.getString(CART_ID, "");
	}

	public void setCusomer_id(String customer_id) {
		editor.putString(CUSTOMER_ID, customer_id);
		editor.commit();
	}

	public String getCustomer_id() {
		return s_pref.getString(CUSTOMER_ID, "");
	}

	public void setSecret_key(String secrate_key) {
		editor.putString(SECRATE_KEY, secrate_key);
		editor.commit();
	}

	public String getSecrate_key() {
		return s_pref.getString(SECRATE_KEY, "");
	}

	public void setHeaderName(String Header_Name) {
		editor.putString(HEADER_NAME, Header_Name);
		editor.commit();
	}

	public String getHeader_Name() {
		return s_pref.getString(HEADER_NAME, "");
	}

	public void setCategoryName_Header(String cate_Header_Name) {
		editor.putString(CATEGORY_NAME_FOR_HEADER, cate_Header_Name);
		editor.commit();
	}

	public String getCategoryName_Header() {
		return s_pref.getString(CATEGORY_NAME_FOR_HEADER, "");
	}

	public String get_StoreCatId() {
		return s_pref.getString(STORE_CAT_ID, "");
	}

	public void set_StoreCatId(String storeCatId) {
		editor.putString(STORE_CAT_ID, storeCatId);
		editor.commit();

	}

}
