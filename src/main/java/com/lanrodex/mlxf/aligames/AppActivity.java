/*
 * Connects the game's shared activity base to a third-party game SDK. A normal launch stores
 * itself in the static reference, registers the event receiver and starts the SDK with fixed game
 * parameters and the launch data string. The SDK's init-success event schedules login on the main
 * looper, and the login result is sent back through jsCallbackLogin with code 0 or 102. Payment
 * sets mPayCode to 202, the pay-success event raises it to 206, and the pay-exit event or an
 * exception from the pay call sends the current code to jsCallbackPay. The back key starts the SDK
 * exit flow, whose exit event ends the process.
 */
package com.lanrodex.mlxf.aligames;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.lanrodex.comm.GameActivity;
import com.lanrodex.comm.GameOrderInfo;

import org.json.JSONObject;

import java.util.Locale;

public class AppActivity extends GameActivity{
	/**
	 * True only on an instance launched just to bring an existing task forward; onCreate finishes
	 * that instance, and its lifecycle overrides log and return.
	 */
	public boolean mRepeatCreate = false;
	/**
	 * Static reference used by payment, role submission, exit and every event handler; only a
	 * non-repeat onCreate sets it, so those paths need a normal launch to have run first.
	 */
	private static AppActivity me;
	/**
	 * Main-looper handler, so login runs on the main thread whatever thread delivers the init
	 * event.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Data string of the launching intent, passed to the SDK as pullup_info; it is null when the
	 * intent carries no data.
	 */
	public String pullupInfo;
	UCGameSdk sdk = UCGameSdk.defaultSdk();
	/**
	 * Code sent to jsCallbackPay: 202 once a payment starts, 206 after the SDK reports success.
	 */
	private int mPayCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A launch that only brings an existing task to the front finishes at once without
		// initialising the SDK or taking the static reference; mRepeatCreate marks that instance
		// for the lifecycle methods.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.i("GameSdk", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			finish();
		} else {
			// The reference is set before initialisation so the event handlers, which all use it,
			// can reach this instance.
			me = this;
			pullupInfo = getIntent().getDataString();
			gameSdkInit();
		}
	}
	/**
	 * The receiver is registered before initSdk so the init result events can reach it.
	 */
	@Override
	public void gameSdkInit() {
		//登记初始化回调监听器
		sdk.registerSDKEventReceiver(eventReceiver);

		ParamInfo gpi = new ParamInfo();

		//游戏标识，必须填写
		gpi.setCpId(50);
		gpi.setGameId(792781);
		gpi.setServerId(0);

		//以下参数为可选
		//表示是否允许支付历史查询
		gpi.setEnablePayHistory(true);
		//表示是否允许切换账号
		gpi.setEnableUserChange(false);
		//设置横竖屏，此处为竖屏
		gpi.setOrientation(UCOrientation.PORTRAIT);

		SDKParams sdkParams = new SDKParams();
		//必须填，包含了游戏参数
		sdkParams.put("gameParams", gpi);
		sdkParams.put("pullup_info", pullupInfo);
		sdkParams.put("debugMode",false);
		//初始化SDK
		try {
			// If this throws, the exception is only printed, so no init event arrives and no login
			// follows.
			sdk.initSdk(this, sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void gameSdkLogin() {
		// The login result arrives later through event 4 or 5; the exceptions caught here are only
		// logged, and the game gets no login callback for them.
		try {
			Log.e("GameSdk", "\u767b\u5f55\ufffd?\ufffd?00000000000");
			sdk.login(this, null);
			Log.e("GameSdk", "登录结束00000000000");
		} catch (AliLackActivityException e) {
			Log.e("GameSdk", "登录出错111111111111");
			e.printStackTrace();
		} catch (AliNotInitException e) {
			Log.e("GameSdk", "登录出错22222222");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("GameSdk", "登录出错玩家数据错误222222222");
		}
	}
	@Override
	public void gameSdkPay(GameOrderInfo orderInfo) {
		/**
		 * 设置支付回调数据，仅供游戏客户端向UC转传使用
		 */
		mPayCode = 202;
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("callbackInfo", orderInfo.getExtInfo(orderInfo.getUid()));
		sdkParams.put("notifyUrl", "http://pay.game.example:30011/1306051/uc/pay.jsp");
		// Reformats the price with two decimals under Locale.US, which keeps a dot as separator;
		// for example "6" becomes "6.00" and "0.5" becomes "0.50".
		sdkParams.put("amount", String.format(Locale.US, "%.2f", Float.parseFloat(orderInfo.getPrice())));
		sdkParams.put("accountId", orderInfo.getUid());
		sdkParams.put("signType", "MD5");
		sdkParams.put("sign", orderInfo.getSign());
		sdkParams.put("roleId", orderInfo.getRoleId());
		// Each exception from the pay call reports mPayCode to the game at once, normally the 202
		// set above.
		try {
			sdk.pay(me, sdkParams);
		} catch (IllegalArgumentException e) {
			/**
			 * 这里包括传入参数错误异常处理
			 */
			Log.e("GameSdk", "传入参数错误异常处理");
			jsCallbackPay(mPayCode);
		} catch (AliLackActivityException e) {
			Log.e("GameSdk", "activity\u4e3a\u7a7a\uff0c\u5f02\u5e38\u5904\ufffd?");
			jsCallbackPay(mPayCode);
		} catch (AliNotInitException e) {
			Log.e("GameSdk", "e.printStackTrace()");
			e.printStackTrace();
			jsCallbackPay(mPayCode);
		} catch (Exception e) {
			Log.e("GameSdk", "玩家数据错误222222222");
			jsCallbackPay(mPayCode);
		}
	}
	@Override
	public void gameSdkSubmitRoleData(String data) {
		Log.e("GameSdk", "========================提交玩家数据");
		try {
			// Expects a JSON object with string fields roleId, roleName, roleLevel, roleCTime,
			// zoneId and zoneName. A non-numeric level or time throws NumberFormatException, a
			// subclass of IllegalArgumentException, and lands in the first catch; a missing key
			// lands in the generic catch. In both cases nothing is submitted.
			JSONObject jsonExData = new JSONObject(data);
			SDKParams sdkParams = new SDKParams();
			//用户角色ID
			sdkParams.put("roleId", jsonExData.getString("roleId"));
			//用户角色名称
			sdkParams.put("roleName", jsonExData.getString("roleName"));
			//用户角色等级
			sdkParams.put("roleLevel", Long.parseLong(jsonExData.getString("roleLevel")));
			//角色创建时间
			sdkParams.put("roleCTime", Long.parseLong(jsonExData.getString("roleCTime")));
			//区服id与名称
			sdkParams.put("zoneId", jsonExData.getString("zoneId"));
			sdkParams.put("zoneName",jsonExData.getString("zoneName"));
			Log.e("GameSdk", "role data=== " + jsonExData.toString());
			sdk.submitRoleData(me, sdkParams);
			Log.e("GameSdk", "提交游戏扩展数据功能调用成功");
		} catch (IllegalArgumentException e) {
			Log.e("GameSdk", "22222");
		} catch (AliLackActivityException e) {
			Log.e("GameSdk", "1111");
		} catch (AliNotInitException e) {
			Log.e("GameSdk", "3333");
		} catch (Exception e) {
			Log.e("GameSdk", "玩家数据错误");
		}
	}
    /**
     * The repeat checks here and in the overrides below only log, because the super call has
     * already run.
     */
    @Override
	public void onResume() {
		Log.e("GameSdk", "onResume()");
		super.onResume();
		if (mRepeatCreate) {
			Log.i("onResume", "is repeat activity!");
			return;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mRepeatCreate) {
			Log.i("GameSdk", "onStart is repeat activity!");
			return;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mRepeatCreate) {
			Log.i("GameSdk", "onRestart is repeat activity!");
			return;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mRepeatCreate) {
			Log.i("GameSdk", "onStop is repeat activity!");
			return;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mRepeatCreate) {
			Log.i("GameSdk", "onNewIntent is repeat activity!");
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mRepeatCreate) {
			Log.i("GameSdk", "onActivityResult is repeat activity!");
			return;
		}
	}

	@Override
	public void onPause() {
		Log.e("GameSdk", "onPause()");
		super.onPause();
		if (mRepeatCreate) {
			Log.i("GameSdk", "AppActivity:onPause is repeat activity!");
			return;
		}
	}

	@Override
	protected void onDestroy() {
		Log.e("GameSdk", "onDestroy()");
		// Unregisters this instance's receiver before the superclass teardown.
		sdk.unregisterSDKEventReceiver(eventReceiver);
		super.onDestroy();
		if (mRepeatCreate) {
			Log.i("GameSdk", "onDestroy is repeat activity!");
			return;
		}
	}
    
	@Override
	public void onKeybackClicked() {
		Log.e("GameSdk", "on key back clicked");
		ucSdkExit();
	}
	/**
	 * The exit outcome comes back as event 15 or 16; exceptions are swallowed, so the back key
	 * then has no effect.
	 */
	private void ucSdkExit() {
		try {
			sdk.exit(me, null);
		} catch (AliLackActivityException | AliNotInitException e) {
		}
	}
	// SDK event ids: 1 init succ, 2 init failed, 4 login succ, 5 login failed,
	// 13 logout succ, 14 logout failed, 15 exit, 16 exit canceled, 7 pay succ, 8 pay user exit
	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		// Posts login to the main handler instead of calling it directly from the event callback.
		@Subscribe(event = 1)
		private void onInitSucc() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					gameSdkLogin();
				}
			});
		}
		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			Toast.makeText(me, "init failed", Toast.LENGTH_SHORT).show();
		}		
		// The session id becomes the single login argument, sent with code 0.
		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			String[] args = {sid};
			Log.e("GameSdk", "login succ");
			me.jsCallbackLogin(0,args);
		}
		// Shows the failure text and reports code 102 with one empty argument.
		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			Toast.makeText(me, desc, Toast.LENGTH_SHORT).show();
			String[] args = {""};
			Log.e("GameSdk", desc);
			me.jsCallbackLogin(102,args);
		}
		
		@Subscribe(event = 13)
		private void onLogoutSucc() {
			Toast.makeText(me, "logout succ", Toast.LENGTH_SHORT).show();
		}		
		@Subscribe(event = 14)
		private void onLogoutFailed() {
			Toast.makeText(me, "logout failed", Toast.LENGTH_SHORT).show();
		}		
		// On confirmed exit, finishes the activity and then ends the whole process with
		// System.exit(0).
		@Subscribe(event = 15)
		private void onExit(String desc) {
			Toast.makeText(me, desc, Toast.LENGTH_SHORT).show();
			me.finish();
			System.exit(0);
		}
		@Subscribe(event = 16)
		private void onExitCanceled(String desc) {
			Toast.makeText(me, desc, Toast.LENGTH_SHORT).show();
		}

        // Only raises the code; the game hears about it when event 8 fires.
        @Subscribe(event = 7)
        private void onPaySucc(OrderInfo orderInfo) {
			mPayCode = 206;
        }

        // Reports the current code: 206 if success was seen earlier, otherwise still 202.
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
			jsCallbackPay(mPayCode);
        }
	};
}
