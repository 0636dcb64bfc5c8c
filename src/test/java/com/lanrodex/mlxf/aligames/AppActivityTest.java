/*
 * Runs AppActivity under Robolectric and drives it from both ends. From the page side it calls
 * through the object registered as "GameSdk". From the SDK side it fires events on the shared
 * UCGameSdk instance. Each test checks the traces the code leaves: calls logged under the tag
 * UCGameSdk, the last script the WebView evaluated, and the latest toast. Every test launches
 * first, because launch sets the controller that the helpers and the @After teardown read.
 */
package com.lanrodex.mlxf.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.gundam.sdk.shell.open.OrderInfo;
import cn.uc.gamesdk.UCGameSdk;

import com.lanrodex.comm.GameActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * The same object that defaultSdk gives AppActivity, so sendEvent here reaches whatever
	 * receivers the launched activity registered.
	 */
	private final UCGameSdk sdk = UCGameSdk.defaultSdk();
	private ActivityController<AppActivity> controller;

	/** The start: AppActivity from the manifest's launcher intent, as Android launches it. */
	private AppActivity launch(String data, int flags) {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Null data leaves the intent without a URI; the flags let a test launch the way Android
		// does when it brings an existing task to the front.
		intent.setData(data == null ? null : Uri.parse(data)).addFlags(flags);
		// setup() takes the activity through create, start, resume and visible; idle then runs
		// anything posted to the main looper along the way.
		controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
		idle();
		return controller.get();
	}

	@After
	public void destroy() {
		controller.destroy();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private WebView webView() {
		// GameActivity sets the WebView as its only content view, so it is child 0 of the content
		// frame.
		return (WebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The interface "GameSdk" that the page calls. */
	private GameActivity page() {
		// This is the activity itself, so calls through it enter the same @JavascriptInterface
		// methods the page calls.
		return (GameActivity) shadowOf(webView()).getJavascriptInterface("GameSdk");
	}

	private String lastScript() {
		return shadowOf(webView()).getLastEvaluatedJavascript();
	}

	private static String log(String tag) {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	private static void assertLogged(String tag, String... parts) {
		String log = log(tag);
		for (String part : parts) {
			assertTrue(part + " not in " + log, log.contains(part));
		}
	}

	@Test
	public void launchInitialisesTheSdkAndLogsIn() {
		launch("game://pull?from=link", 0);
		assertLogged("UCGameSdk", "initSdk", "cpId=50, gameId=792781", "orientation=PORTRAIT",
				"pullup_info=game://pull?from=link", "login");
		// The 36 hex-and-dash characters are the random UUID that UCGameSdk.login passes as event
		// 4's argument.
		assertTrue(lastScript(), lastScript().matches("onLogin\\(0,\\[\"[0-9a-f-]{36}\"\\]\\)"));

		// UCGameSdk never sends event 5 by itself; the test fires it to check the toast and the
		// answer 102 with an empty string in the array.
		sdk.sendEvent(5, "login failed");
		assertEquals("login failed", ShadowToast.getTextOfLatestToast());
		assertEquals("onLogin(102,[\"\"])", lastScript());
	}

	@Test
	public void launchBroughtToFrontFinishesWithoutInit() {
		launch(null, 0);
		ActivityController<AppActivity> game = controller;
		ShadowLog.clear();
		// The log is cleared first, so an empty UCGameSdk log proves this second launch made no
		// SDK call before finishing.
		assertTrue(launch(null, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).isFinishing());
		assertEquals("", log("UCGameSdk"));
		// The extra activity is destroyed and the first put back, so lastScript reads the first
		// one's WebView and @After destroys it; event 4 still reaching it shows the first activity
		// keeps getting SDK events.
		controller.destroy();
		controller = game;
		sdk.sendEvent(4, "s");
		assertEquals("onLogin(0,[\"s\"])", lastScript());
	}

	@Test
	public void payAnswersUnpaidUnlessPaySuccessCameFirst() {
		launch(null, 0);
		// German formatting would write 6,00, so the expected amount=6.00 shows the price "6" gets
		// a dot whatever the default locale.
		Locale.setDefault(Locale.GERMANY);
		page().pay("{\"orderId\":\"A1\",\"uid\":\"u7\",\"price\":\"6\",\"sign\":\"s\",\"roleId\":\"r1\"}");
		assertLogged("UCGameSdk", "amount=6.00", "accountId=u7", "callbackInfo=A1|u7", "signType=MD5", "sign=s",
				"roleId=r1", "notifyUrl=http://pay.game.example:30011/1306051/uc/pay.jsp");
		// UCGameSdk.pay sends event 8 by itself, and that alone gives onPay(202).
		assertEquals("onPay(202)", lastScript());

		// With event 7 first and then 8, the answer becomes onPay(206).
		sdk.sendEvent(7, new OrderInfo());
		sdk.sendEvent(8, new OrderInfo());
		assertEquals("onPay(206)", lastScript());
	}

	@Test
	public void payRefusesAnOrderWithoutUidAndDropsOneThatIsNotJson() {
		launch(null, 0);
		// With no uid the order reads uid as "", and the expected result is still onPay(202) with
		// AppActivity's message logged under GameSdk.
		page().pay("{\"orderId\":\"A2\",\"price\":\"1\"}");
		page().pay("not json");
		// The non-JSON order stops at GameActivity's JSONException catch and evaluates no script,
		// so this 202 still comes from the first order.
		assertEquals("onPay(202)", lastScript());
		assertLogged("GameSdk", "传入参数错误异常处理", "order is not JSON: not json");
	}

	@Test
	public void roleDataIsSubmittedOnlyWhenComplete() {
		launch(null, 0);
		page().submitRoleData("{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"12\","
				+ "\"roleCTime\":\"1700000000\",\"zoneId\":\"z1\",\"zoneName\":\"Zone\"}");
		assertLogged("UCGameSdk", "submitRoleData", "roleLevel=12", "roleCTime=1700000000", "zoneName=Zone");

		ShadowLog.clear();
		// UCGameSdk logs every call it receives, so an empty log after clearing shows the
		// incomplete role data never reached the SDK.
		page().submitRoleData("{\"roleId\":\"r1\"}");
		assertEquals("", log("UCGameSdk"));
	}

	@Test
	public void backAsksBeforeExitAndCancelKeepsTheGame() {
		AppActivity activity = launch(null, 0);
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dialog button runs its listener through a posted message, so the looper must idle
		// before event 16's toast exists.
		idle();
		assertEquals("exit canceled", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void eventsOfTheSdkScreensShowToasts() {
		launch(null, 0);
		sdk.sendEvent(2, "init failed");
		assertEquals("init failed", ShadowToast.getTextOfLatestToast());
		// Events 13 and 14 carry no argument, so their toast texts come from AppActivity's own
		// handlers.
		sdk.sendEvent(13);
		assertEquals("logout succ", ShadowToast.getTextOfLatestToast());
		sdk.sendEvent(14);
		assertEquals("logout failed", ShadowToast.getTextOfLatestToast());
	}
}
