/*
 * Hosts the game's HTML page in a WebView and relays between it and the SDK. The activity itself
 * is the JavaScript object, so the page can reach only its @JavascriptInterface methods. Each of
 * those hands off to an abstract gameSdk method. The subclass answers by calling jsCallbackLogin
 * or jsCallbackPay, which turn the result into a script call on the page.
 */
package com.lanrodex.comm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Arrays;

/**
 * Holds the game's page and joins it to the SDK calls that the subclass implements: the page calls
 * pay and submitRoleData on the interface "GameSdk", and the results come back through onLogin and onPay.
 */
public abstract class GameActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Registered before loadUrl, so the object is in place when the page's scripts first run.
		webView.addJavascriptInterface(this, "GameSdk");
		webView.loadUrl("file:///android_asset/index.html");
		setContentView(webView);
	}

	public abstract void gameSdkInit();

	public abstract void gameSdkLogin();

	public abstract void gameSdkPay(GameOrderInfo orderInfo);

	public abstract void gameSdkSubmitRoleData(String data);

	public abstract void onKeybackClicked();

	@JavascriptInterface
	public void pay(final String order) {
		// The WebView calls interface methods on a background thread, so the SDK call is moved to
		// the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					gameSdkPay(new GameOrderInfo(order));
				} catch (JSONException e) {
					// A malformed order is only logged, and the page never gets an onPay answer
					// for it.
					Log.e("GameSdk", "order is not JSON: " + order);
				}
			}
		});
	}

	@JavascriptInterface
	public void submitRoleData(final String data) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameSdkSubmitRoleData(data);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key never finishes the activity by itself; leaving is
		// up to onKeybackClicked.
		onKeybackClicked();
	}

	public void jsCallbackLogin(int code, String[] args) {
		// JSONArray quotes and escapes each string: code 0 and args {"abc"} give
		// onLogin(0,["abc"]).
		evaluateJavascript("onLogin(" + code + "," + new JSONArray(Arrays.asList(args)) + ")");
	}

	public void jsCallbackPay(int code) {
		evaluateJavascript("onPay(" + code + ")");
	}

	private void evaluateJavascript(final String script) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The WebView must be used on the UI thread, and SDK callbacks may arrive
				// elsewhere; the null callback means the script's result is ignored.
				webView.evaluateJavascript(script, null);
			}
		});
	}
}
