/*
 * Holds the store's endpoint URLs as string constants, each TAG_MAIN_URL plus a fixed query routed
 * to the estore2app module. Callers use most of them as they are. Those ending in "=" expect a
 * value appended, and nothing here encodes or checks that value.
 */
package com.obrotro.beans;

/**
 * Every endpoint is built on TAG_MAIN_URL, which ends with "/" so that "index.php" joins directly
 * after it. TAG_MAIN_URL is read once, when AppUrl is loaded, from the JVM system property
 * store.url (default https://www.store.example/), so these are not compile-time constants and are
 * not inlined: the property must be set before AppUrl is first used. Endpoints come in two groups:
 * controller=receiver selects by type=, and controller=estore selects by data=.
 */
public class AppUrl {
	public static final String TAG_MAIN_URL=System.getProperty("store.url", "https://www.store.example/");
	public static final String URL_AUTHENTICATIONS=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=receiveappkey";
	/**
	 * backtoapp, beforepayment and payment are their own controllers and take neither type= nor
	 * data=.
	 */
	public static final String URL_BACKTOAPP=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=backtoapp";
	public static final String URL_BEFORE_PAYMENT=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=beforepayment";
	/**
	 * Ends with cart_id=, so the cart id is concatenated directly: URL_PAYMENT + "42" gives
	 * ...&controller=payment&cart_id=42.
	 */
	public static final String URL_PAYMENT = TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=payment&cart_id=";
	/**
	 * Same data=products route as URL_PRODUCTS and URL_SEARCH; only the trailing key differs, here
	 * pid= for one product's id.
	 */
	public static final String URL_PRODUCTS_DEATAILS = TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=estore&data=products&pid=";
	/**
	 * Registration uses type=customers, while changing an existing customer goes through
	 * type=editcustomer below.
	 */
	public static final String URL_REGISTOR=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=customers";
	public static final String URL_LOGIN=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=login";
	public static final String URL_CUSTOMER_DETAILS=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=customerdetail";
	public static final String URL_FORGOT_PASSWORD=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=forgotpassword";
	public static final String URL_EDIT_CUSTOMER=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=editcustomer";
	public static final String URL_CHANGE_PASSWORD=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=changepassword";
	/**
	 * homeslider and homebanner are two separate data= feeds, each fetched from its own URL.
	 */
	public static final String URL_SLIDER=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=estore&data=homeslider";
	public static final String URL_BANNER=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=estore&data=homebanner";
	public static final String URL_CATEGORY=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=estore&data=categorymenu";
	/**
	 * Ends with category=; appending an id such as 7 yields ...&data=products&category=7.
	 */
	public static final String URL_PRODUCTS=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=estore&data=products&category=";
	public static final String URL_ADD_TO_CART=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=carts";
	public static final String URL_CART_DETAILS=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=cartdetails";
	public static final String URL_HOME_DETAILS=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=homeapi";
	/**
	 * type=cartrule is separate from the carts and cartdetails types above.
	 */
	public static final String URL_CART_RULL=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=cartrule";
	public static final String URL_ADD_WISHLIST=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=wishlist";
	/**
	 * Wishlist add, remove and view use three distinct type= values rather than one endpoint with
	 * an action field.
	 */
	public static final String URL_REMOVE_WISHLIST=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=removewishlist";
	public static final String URL_VIEW_WISHLIST=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=viewwishlist";
	/**
	 * The keyword is appended as raw text after keyword=, so any encoding of spaces or & must
	 * happen before concatenation.
	 */
	public static final String URL_SEARCH=TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=estore&data=products&keyword=";
	public static final String URL_CMSCONTENT =TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=cmscontent";
	/**
	 * type=addresses; the addshipping and shipping types below are separate endpoints.
	 */
	public static final String URL_BILLINNG_SHIIPING =TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=addresses";
	public static final String URL_STATE =TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=state";
	public static final String URL_COUNTRY =TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=country";
	public static final String URL_ADD_SHIPPING =TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=addshipping";
	public static final String URL_SHIPPING =TAG_MAIN_URL+"index.php?fc=module&module=estore2app&controller=receiver&type=shipping";
}
