/*
 * Static wrapper around one shared AsyncHttpClient. post turns a JSONObject into a UTF-8 string
 * body, and get sends RequestParams. Each first applies the 120-second timeout and prints the URL.
 * The cancel methods act on that same client, so they reach requests started through either
 * method.
 */
package com.obrotro.beans;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class AppRestClient {

	/**
	 * Shared by all callers of this class, so the timeout and any cancellation apply across every
	 * request made through it.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Milliseconds, as AsyncHttpClient.setTimeout expects: 120000 ms is 120 seconds.
	 */
	public static final int TAG_TIMEOUT = 120000;

	public static void setTimeOutTime() {
		client.setTimeout(TAG_TIMEOUT);
	}

	public static void cancle(Context con, boolean mayInterruptIfRunning) {
		client.cancelRequests(con, mayInterruptIfRunning);
	}

	public static void cancleByTAG(Context con, int TAG, boolean mayInterruptIfRunning) {
		client.cancelRequestsByTAG(TAG, mayInterruptIfRunning);
	}

	public static void cancleAll(Context con, boolean mayInterruptIfRunning)

	{
		client.cancelAllRequests(mayInterruptIfRunning);
	}

	public static void post(Context con, String url,
							JSONObject jdata, String contentType,
							AsyncHttpResponseHandler responseHandler) {
		try {
			StringEntity entity = new StringEntity(jdata.toString(), "UTF-8");
			setTimeOutTime();
			System.out.println("URL" + url);
			client.post(con, url, entity, contentType, responseHandler);
		} catch (Exception e) {

		}
	}

	public static void get(Context con, final String url, RequestParams params,
						   AsyncHttpResponseHandler responseHandler) {
		setTimeOutTime();
		System.out.println("URL" + url);
		client.get(url, params, responseHandler);
	}

}
