// Stand-in for the UC game SDK, which no registry serves: only what AppActivity calls.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {
	private static final UCGameSdk sdk = new UCGameSdk();
	private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
	private boolean initialised;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	/** Calls each registered receiver's @Subscribe method for the event. */
	public void sendEvent(int event, Object... args) {
		for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe == null || subscribe.event() != event) {
					continue;
				}
				try {
					method.setAccessible(true);
					method.invoke(receiver, args);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		check(activity, "initSdk", params);
		initialised = true;
		sendEvent(1);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkInit(activity, "login", params);
		// Logs in at once and passes a random UUID as event 4's argument, unlike the real UC SDK,
		// which first shows its own login screen.
		sendEvent(4, UUID.randomUUID().toString());
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkInit(activity, "pay", params);
		for (String key : new String[] {"accountId", "amount"}) {
			if (params.get(key) == null || "".equals(params.get(key))) {
				throw new IllegalArgumentException(key + " is missing");
			}
		}
		sendEvent(8, new OrderInfo());
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		// Only logs and checks here, unlike the real SDK, which sends the role data on.
		checkInit(activity, "submitRoleData", params);
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkInit(activity, "exit", params);
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendEvent(15, "exit");
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendEvent(16, "exit canceled");
					}
				})
				.show();
	}

	private void check(Activity activity, String call, SDKParams params) throws AliLackActivityException {
		Log.i("UCGameSdk", call + " " + params);
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}

	private void checkInit(Activity activity, String call, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity, call, params);
		if (!initialised) {
			throw new AliNotInitException();
		}
	}
}
