/*
 * Entry point a game calls into: a singleton built from the host Activity that loads cached config
 * and device data, watches for shakes, and drives login through a chain of async tasks. login runs
 * passCheck, may fetch spread-channel info, may prompt for permissions, then calls
 * preLoginThenLogin; that method re-enters itself after the package-list and guest-id requests
 * finish, then starts initSDK and the installed-package and version checks. After login,
 * LoginSuccess starts online polling on xhandler and a popup, red point and tips chain that ends
 * by showing the float ball. State is shared through static fields here, SDKAppService, and the
 * "yiyuan_config" preferences file; the remaining methods size dialog and activity windows.
 */
package com.game.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.core.app.ActivityCompat;

import com.bytedance.applog.AppLog;
import com.bytedance.hume.readapk.HumeSDK;
import com.game.sdk.bean.GetApkInfoBean;
import com.game.sdk.bean.GuestIdBean;
import com.game.sdk.bean.OnlineBean;
import com.game.sdk.bean.PackageBean;
import com.game.sdk.bean.PushBean;
import com.game.sdk.bean.SpreadChannelInfoBean;
import com.game.sdk.bean.TipsInfoBean;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.domain.OnLogOutListener;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnOfflineCallBack;
import com.game.sdk.domain.OnPayStatusChanged;
import com.game.sdk.domain.RedPointListener;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RoleResult;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.domain.SupportFunListener;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.manager.InterfaceManager;
import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.GetApkUrlTask;
import com.game.sdk.task.GetSpreadChannelInfoTask;
import com.game.sdk.task.GuestIdTask;
import com.game.sdk.task.InitTask;
import com.game.sdk.task.LoginPopupTask;
import com.game.sdk.task.OnlineTask;
import com.game.sdk.task.PackagesTask;
import com.game.sdk.task.ShowTipsTask;
import com.game.sdk.ui.asyTask.ExitGameTask;
import com.game.sdk.ui.asyTask.GetLatestVersionTask;
import com.game.sdk.ui.asyTask.GetRedPointTask;
import com.game.sdk.ui.dialog.ChooseExitDialog;
import com.game.sdk.ui.dialog.PushMessage;
import com.game.sdk.ui.dialog.RequestPermissionDialog;
import com.game.sdk.ui.dialog.ShowDownApkDialog;
import com.game.sdk.ui.dialog.ShowLoginAnimDialog;
import com.game.sdk.ui.dialog.ShowVertifyVoiceDialog;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.helper.Settings;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.GetInfoActivity;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.mainUI.LoginQuickActivity;
import com.game.sdk.ui.nim.manager.NimManager;
import com.game.sdk.util.ApkInfoUtil;
import com.game.sdk.util.BffKit;
import com.game.sdk.util.CheckApkUtils;
import com.game.sdk.util.CheckReportUtil;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.IMEIGet;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.InitChannelDao;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LogcatHelper;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.PayTimerUtils;
import com.game.sdk.util.PermissionHelper;
import com.game.sdk.util.PreferencesUtils;
import com.game.sdk.util.ShakeListener;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.TTPayReportUtils;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.Tip;
import com.game.sdk.util.ToastUtils;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is static, so it outlives a single instance: logOut and cleanInstance only drop the
 * instance reference, and the request-status fields below keep their values.
 */
public class GameSDKApi {
	private static final String TAG = "-----GameSDKApi-----";
	private static GameSDKApi instance = null;
	private static Application.ActivityLifecycleCallbacks sLifecycleCallbacks;
	/**
	 * Last result of isLandscape(); if measuring throws, the previous value is returned again.
	 */
	private static boolean isLandscape;
	/**
	 * Set in preLoginThenLogin only when a package name is configured, and can also be switched to
	 * true by tipsCallBack; tipsCallBack reads it to decide whether to set red point text.
	 */
	private static boolean isInstall = false;
	/**
	 * Loaded from preferences in init with a default of true; showTip sets it to false and saves
	 * it when the user picks the "don't show" option.
	 */
	public static boolean is_show_float_tip = true;

	/**
	 * Activity from the first getInstance call after the instance was cleared; almost every method
	 * here uses it, and later getInstance calls with other activities do not replace it.
	 */
	private static Activity sActivity = null;
	/**
	 * Assigned in login; LoginSuccess calls it directly, so login must have run before a full
	 * login success is reported.
	 */
	public static OnLoginListener sLoginListener = null;
	public static OnLogOutListener sOnLogOutListener = null;
	public static OnPayStatusChanged sOnPayStatusChanged = null;
	/**
	 * Exit-dialog image cached by cacheImg; a failed download that yields null keeps the previous
	 * bitmap.
	 */
	public static Bitmap sBitmap;

	/**
	 * Channel read with HumeSDK in login; the failure branch of mSpreadChannelInfoCallback wraps
	 * it as JSON to store as a fallback.
	 */
	private static String touTiaoChannel = "";
	/**
	 * Filled from yiYuanInfo only when the package is not installed and yiYuanInfo exists; stays
	 * empty otherwise and is passed to GetApkUrlTask and ShowTipsTask.
	 */
	private static String spreadChannel = "";
	
	public static boolean sShowFileProviderErrorToast = true;

	public static boolean isShowFileProviderErrorToast() {
		return sShowFileProviderErrorToast;
	}

	public static void setShowFileProviderErrorToast(boolean showFileProviderErrorToast) {
		sShowFileProviderErrorToast = showFileProviderErrorToast;
	}

	/**
	 * 实例化GameSDKApi类
	 * 
	 * @param activity
	 */
	private GameSDKApi(Activity activity) {
		// Must be assigned before init, because init and everything it starts read sActivity.
		sActivity = activity;
		LogUtil.getInstance(TAG).d("last build time: 202111261347");
		init();
		// The callbacks go on the Application, so every activity of the app that resumes updates
		// currAct and forwards resume and pause to AppLog; a new construction after logOut
		// replaces the set the earlier one registered.
		if (sLifecycleCallbacks != null)
			sActivity.getApplication().unregisterActivityLifecycleCallbacks(sLifecycleCallbacks);
		sLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				currAct=activity;
				try {
					// AppLog.onResume(Context) is looked up by reflection; any lookup or invoke
					// failure is only logged so the lifecycle event continues normally.
					Method method = AppLog.class.getMethod("onResume", Context.class);
					method.invoke(null, activity);
				} catch (Exception e) {
					LogUtil.getInstance(TAG).e(e.getMessage());

				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				try {
					Method method = AppLog.class.getMethod("onPause", Context.class);
					method.invoke(null, activity);
				} catch (Exception e) {
					LogUtil.getInstance(TAG).e(e.getMessage());
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}
		};
		sActivity.getApplication().registerActivityLifecycleCallbacks(sLifecycleCallbacks);

	}

	private void init() {
		// 获取oaid
		if (SDKAppService.oaid == null || TextUtils.isEmpty(SDKAppService.oaid))
			Util.getOaid(sActivity);
		// Log capture started here keeps running until logOut stops it.
		LogcatHelper.getInstance(sActivity).start();
		SharedPreferences prefs = sActivity.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE);
		is_show_float_tip = prefs.getBoolean("is_show_float_tip", true);
		// Cached info is read from the same "yiyuan_config" file whose tip flag was just loaded.
		SpUtil.readYiYuanInfoFromSp(prefs);
		Util.getConfig(sActivity);
		// Logged after Util.getConfig, so these lines show the values present once it returns.
		LogUtil.getInstance(TAG).d("初始化-----agentid = " + SDKAppService.agentid);
		LogUtil.getInstance(TAG).d("初始化-----gameid = " + SDKAppService.gameid);

		// 摇动功能
		mShakeListener = new ShakeListener(sActivity);
		// A shake first dismisses any open tip dialog; only when logged in does it clear
		// FloatManager's hidden flag (recording the float shake event when it was hidden), mark
		// the float status in JSUtils and show the float ball again.
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				LogUtil.getInstance(TAG).d("摇一摇功能监听");
				if (tip_dialog != null && tip_dialog.isShowing()) {
					tip_dialog.dismiss();
				}
				LogUtil.getInstance(TAG).d("摇一摇功能监听-----isLogin = " + SDKAppService.isLogin);
				if (SDKAppService.isLogin) {
					LogUtil.getInstance(TAG).d("-----摇一摇功能-----");
					if (FloatManager.isHide) {
						FloatManager.isHide = false;
						CollectData.getInstance().collect(CollectData.FLOAT, CollectData.FLOAT_SHAKE, null);
					}
					JSUtils.setFloatStatus(sActivity, true);
					showFloatView();
				}
			}
		});

		//获取屏幕宽高
		DisplayMetrics display = sActivity.getResources().getDisplayMetrics();
		// Screen size is captured once here from the display metrics and is not refreshed on
		// rotation by this class.
		SDKAppService.screenWidth = display.widthPixels;
		SDKAppService.screenHeight = display.heightPixels;
		// Setting scaledDensity to density on this metrics object makes sp sizes render as dp,
		// ignoring the user's font scale.
		display.scaledDensity = display.density;
		NimManager.Companion.getINSTANCE().lazyInitNIMSdk();
	}

	/**
	 * The two runtime permissions this class checks before login and asks about in
	 * checkIsOnceRequestPermission.
	 */
	public static String[] permissions = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE
	};

	private void requestPermissionThenLogin() {
		List<String> mPermissionList = new ArrayList<>();
		for (String permission : permissions) {
			if (ActivityCompat.checkSelfPermission(sActivity, permission) != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(permission);
			}
		}
		// PermissionHelper decides what is missing; the list built just above is not passed to it.
		PermissionHelper permissionHelper = new PermissionHelper(true);
		boolean unHavePermission = !permissionHelper.checkPermission(sActivity);

		boolean isOnceRequestPermission = checkIsOnceRequestPermission();
		// Prompts only when no earlier request is recorded and permissions are missing; onOpen
		// only records the flag and does not continue login here, while onCancel continues login
		// and records the flag, so the prompt is not shown again.
		if (!isOnceRequestPermission & unHavePermission) {
			permissionHelper.requestPermission(sActivity, new RequestPermissionDialog.RequestPermissionCallback() {
				@Override
				public void onOpen() {
					saveRequestPermissionStatus();
				}

				@Override
				public void onCancel() {
					preLoginThenLogin();
					saveRequestPermissionStatus();
				}

			});
			// Returning keeps login from starting now; it continues from the dialog callback
			// instead.
			return;
		}
		preLoginThenLogin();
	}

	/**
	 * Reports whether asking again should be skipped: true when the flag is stored, or on API 23+
	 * when the system says a rationale is due for either permission (the user denied before),
	 * which also stores the flag. Example: first run, nothing denied yet, so flag false and both
	 * rationales false, result false, and the prompt is shown.
	 */
	private boolean checkIsOnceRequestPermission() {
		boolean isOnceRequestPermission = sActivity
				.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE)
				.getBoolean("request_permission", false);
		boolean isShouldRequestPermission = false;
		if (!isOnceRequestPermission && Build.VERSION.SDK_INT >= 23) {
			boolean isShouldRequestExternal = sActivity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			boolean isShouldRequestPhone = sActivity.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
			isShouldRequestPermission = isShouldRequestExternal || isShouldRequestPhone;
			if (isShouldRequestPermission) {
				saveRequestPermissionStatus();
			}
		}
		return isOnceRequestPermission || isShouldRequestPermission;
	}

	/**
	 * Uses apply, so the flag is written in the background and the caller does not wait.
	 */
	private void saveRequestPermissionStatus() {
		SharedPreferences.Editor edit = sActivity.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE).edit();
		edit.putBoolean("request_permission", true);
		edit.apply();
	}

	/**
	 * Re-entrant login gate: each pending request returns early and its callback calls this method
	 * again. Example with no known package and no guest id: the first call starts requestPackages
	 * and returns; its callback sets the status to 2 and re-enters; the guest-id step sets status
	 * 1, starts the request and returns; that callback sets 2 and re-enters, and this time initSDK
	 * runs.
	 */
	public static void preLoginThenLogin() {
		// Runs on every entry, including each re-entry from a callback, so SDKAppService.dm is
		// rebuilt each time.
		initDM();

		Util.checkAndUpdateYiYuanInfo(sActivity);
		// Package-list status is 0 before a request and 2 once it succeeded or failed; it is never
		// set to 1, so a call made while a request is running starts another one.
		if (requestPackages != 2 && !Util.checkAppExist(sActivity, Constants.YI_YUAN_PACKAGE_NAME)) {
			if (requestPackages != 2) {
				if (requestPackages == 0) {
					requestPackages();
				}
				return;
			}
		}
		// Guest-id status: 0 not requested, 1 in flight (later calls just return), 2 finished; at
		// 2 login continues even if no guest id was stored.
		if (!BffKit.hasGuestId() && (requestGuestIdStatus != 2)) {
			if (requestGuestIdStatus == 0) {
				requestGuestIdStatus = 1;
				requestGuestId();
			}
			return;
		}
		initSDK();

		// With an empty package name, isInstall keeps its earlier value (false at first, or true
		// if tipsCallBack set it).
		if (!TextUtils.isEmpty(Constants.YI_YUAN_PACKAGE_NAME)) {
			// 正常游戏就检查包体是否安装
			isInstall = Util.checkAppExist(sActivity, Constants.YI_YUAN_PACKAGE_NAME);
		}

		// Installed: download state 3 with progress "0" is recorded and the latest-version check
		// runs; not installed: the APK info request runs first and mApkInfoCallback starts the
		// version check.
		if (isInstall) {
			//安装过包体
			ApkInfoUtil.getInstance(sActivity).setDownloadStatus(3);
			ApkInfoUtil.getInstance(sActivity).setDownloadProgress("0");
			LogUtil.getInstance(TAG).e("使用缓存中的包名查询存在母包上报状态 = " + ApkInfoUtil.getInstance(sActivity).getDownloadStatus());
			new GetLatestVersionTask(sActivity, sActivity).execute();
		}else{
			//没装过包体
			if (SDKAppService.yiYuanInfo != null)
				spreadChannel = SDKAppService.yiYuanInfo.getSpreadChannel();
			new GetApkUrlTask(mApkInfoCallback, true, false, spreadChannel).execute();
		}
	}

	/**
	 * On success the returned names are checked in order and the first installed one becomes
	 * YI_YUAN_PACKAGE_NAME; if none is installed the name is left as it was. Failure also marks
	 * the step done so login is not blocked.
	 */
	private static void requestPackages() {
		new PackagesTask(new IBaseCallBack<PackageBean>() {
			@Override
			public void onSuccess(PackageBean result) {
				requestPackages = 2;
				for (String aPackage : result.getPackages()) {
					if (Util.checkAppExist(sActivity, aPackage)) {
						SDKAppService.requestedPackageStatus = true;
						Constants.YI_YUAN_PACKAGE_NAME = aPackage;
						break;
					}
				}
				preLoginThenLogin();
			}

			@Override
			public void onFail(String result) {
				requestPackages = 2;
				preLoginThenLogin();
			}
		}).execute();
	}

	/**
	 * A null or empty guest id is not stored; since the status is already 2, the next pass skips
	 * this step and continues without one.
	 */
	private static void requestGuestId() {
		new GuestIdTask(new IBaseCallBack<GuestIdBean>() {
			@Override
			public void onSuccess(GuestIdBean data) {
				requestGuestIdStatus = 2;
				String guestid = data.getGuestid();
				if (guestid != null && !guestid.isEmpty()) {
					BffKit.setGuestId(guestid);
				}
				preLoginThenLogin();
			}

			@Override
			public void onFail(String result) {
				requestGuestIdStatus = 2;
				preLoginThenLogin();
			}
		}).execute();
	}

	/**
	 * Default callback only logs; changeAntiAddiction replaces it, and being static the last
	 * caller's callback stays until replaced again.
	 */
	public static IBaseCallBack<String> antiAddictionCallBack = new IBaseCallBack<String>() {
		@Override
		public void onSuccess(String data) {
			LogUtil.getInstance(TAG).e("空实现 onSuccess");
		}

		@Override
		public void onFail(String result) {
			LogUtil.getInstance(TAG).e("空实现 onFail");
		}
	};

	@SuppressLint({"MissingPermission", "HardwareIds"})
	private static void initDM() {
		LogUtil.getInstance(TAG).business("初始化设备信息...");
		SharedPreferences prefs = sActivity.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE);
		DeviceMsg info = new DeviceMsg();
		if (SDKAppService.oaid == null || TextUtils.isEmpty(SDKAppService.oaid))
			Util.getOaid(sActivity);
		info.setImeil(IMEIGet.getIMEI(sActivity));
		info.netType = NetworkImpl.getNetType(sActivity);
		// False means nothing has been saved yet, so the live values are collected in this branch.
		boolean isFirst = prefs.getBoolean("isFirstSaveDM", false);
		if (!isFirst) {
			info.userua = Util.getUserUa(sActivity);
			info.mac = NetworkImpl.getLocalMacAddressFromWifiInfo(sActivity);
			info.android_id = android.provider.Settings.Secure.getString(sActivity.getBaseContext().getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			String phone = "";
			try{
				TelephonyManager tm = ((TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE));
				// getLine1Number throws SecurityException without the phone permission; the catch
				// stores deviceinfo with an empty phone part, e.g. "||android11" on release 11,
				// instead of "<number>||android11".
				phone = tm.getLine1Number();
				info.deviceinfo = phone + "||android"
						+ android.os.Build.VERSION.RELEASE;
			} catch (Exception e) {
				info.deviceinfo = "||android"
						+ android.os.Build.VERSION.RELEASE;
				LogUtil.getInstance(TAG).business("相关权限尚未开启" + info.toString());
			}
			SDKAppService.dm = info;
			LogUtil.getInstance(TAG).business("首次获取设备信息 = " + info.toString());
			saveDmInfo(info);
		} else {
			info.deviceinfo = prefs.getString("deviceinfo", "");
			info.userua = prefs.getString("userua", "");
			info.mac = prefs.getString("mac", "");
			info.android_id = prefs.getString("android_id", "");
			// In the cached branch the stored fields are combined with the IMEI and network type
			// read at the top of this call.
			SDKAppService.dm = info;
			LogUtil.getInstance(TAG).business("从SharePreferences中设备信息 = " + info.toString());
		}
	}

	/**
	 * commit writes synchronously, so the flag is on disk before initDM's next call checks it.
	 */
	private static void saveDmInfo(DeviceMsg info) {
		LogUtil.getInstance(TAG).business("保存设备信息");
		SharedPreferences prefs = sActivity.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("userua", info.userua);
		edit.putString("deviceinfo", info.deviceinfo);
		edit.putString("mac", info.mac);
		edit.putString("android_id", info.android_id);
		edit.putBoolean("isFirstSaveDM", true);
		edit.commit();
	}

	/**
	 * 获得实例化对象
	 * 
	 * @param activity
	 * @return
	 */
	public static GameSDKApi getInstance(Activity activity) {
		if (instance == null) {
			synchronized (GameSDKApi.class) {
				if (instance == null) {
					instance = new GameSDKApi(activity);
				}
			}
		}
		return instance;
	}

	/**
	 * Code 3 only shows the login animation dialog; code 2 with popupStatus 1 opens the
	 * anti-addiction page (outside taps close it only when closeStatus is 1); any other code runs
	 * the full success path below.
	 */
	public void LoginSuccess(Activity activity, int loginSuccessCode) {
		if (loginSuccessCode == 3) {
			showLoginAnimDialog();
			return;
		} else if (loginSuccessCode == 2 && SDKAppService.popupStatus == 1) {
			Settings setting = Settings.create().isCenter("true").isClip(true)
					.canFinishTouchOutside(SDKAppService.closeStatus == 1)
					.canCancel(false);
			FloatWebActivity.jump(sActivity, Constants.WEBVIEWURL + "/anti/addiction", setting, true);
			return;
		}

		// Pending polls are removed before running xrunnable once on the thread pool; that run
		// reposts itself on xhandler, so a repeated success restarts the chain instead of adding a
		// second one.
		if (xhandler != null && xrunnable != null) {
			xhandler.removeCallbacks(xrunnable);
		}
		ThreadPoolManager.getInstance().addTask(xrunnable);

		// Needs SDKAppService.yxfUserInfo to be set before a full success is reported.
		TTPayReportUtils.get_pay_callback(SDKAppService.yxfUserInfo.userid, SDKAppService.gameid);

		if (sActivity != null) {
			LogUtil.getInstance(TAG).business("登录成功");
			// This timestamp feeds the five-second guard in passCheck.
			SDKAppService.lastLoginTime = SystemClock.uptimeMillis();
			SDKAppService.isLogin = true;
			new LoginPopupTask(popupCallBack).execute();
			//上传埋点
			CollectData.getInstance().upload(getAcontext());
			// Passes the callback built in startLoginSuccessProcess.
			sLoginListener.loginSuccess(SDKAppService.logincallBack);
			//登录成功缓存退出框图片
			cacheImg(getAcontext());
			//获取群组信息
			NimManager.Companion.getINSTANCE().getGroupDetail(sActivity, new NimManager.GroupDetailCallback() {
				@Override
				public void onShowFloatView() {
					//显示红点
					new GetRedPointTask(redPointCallBack).execute();
				}
			});
		}

	}

	/**
	 * 初始化SDK接口
	 */
	private static void initSDK() {
		InitChannelDao.initTouTiaoSdk(sActivity);
		LogUtil.getInstance(TAG).business("初始化接口");
		new InitTask().execute();
	}

	/**
	 * 前置条件的检查
	 * 
	 * @param context
	 * @return
	 */
	private boolean passCheck(Context context) {
		LogUtil.getInstance(TAG).business("接入检查...");
		if (context instanceof Activity) {
			// GameFileProvider.check runs only when the context is an Activity.
			GameFileProvider.check((Activity) context);
		}
		// 网络状态
		if (!NetworkImpl.isNetWorkConneted(context)) {
			DialogUtil.getInstance().toast(sActivity, Tip.NET_WORSE);
			return false;
		}
		// 五秒限制
		if (SDKAppService.isLogin) {
			long currentTime = SystemClock.uptimeMillis();
			long time = (currentTime - SDKAppService.lastLoginTime);

			if (time < 5000) {
				LogUtil.getInstance(TAG).business("5秒内无法重新调用登录框");
				return false;
			}
		}

		// 是否主线程调用
		if (Looper.myLooper() != Looper.getMainLooper()) {
			LogUtil.getInstance(TAG).d("实例化失败,未在主线程调用");
		}
		// 是否处于测试模式
		if (Constants.isTest) {
			Toast.makeText(context, "当前处于测试环境,请注意", Toast.LENGTH_LONG).show();
		}
		if (!SDKAppService.applicationCheck) {
			DialogUtil.getInstance().toast(sActivity, "Application未接入");
			return false;
		}
		if (!checkVersionFile(context)) {
			DialogUtil.getInstance().toast(sActivity, "配置文件未找到，联系客服或技术人员");
			return false;
		}
		return true;
	}

	/**
	 * Reads the asset as one JSON string and passes only when "version" equals "1.5"; a missing
	 * file or bad JSON returns false, and a missing key gives "" from optString, also false.
	 */
	private boolean checkVersionFile(Context context) {
		AssetManager am = context.getAssets();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open("com.game.sdk/com.game.sdk.versiondRyHi")))) {
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			JSONObject obj = new JSONObject(sb.toString());
			String version = obj.optString("version");
			LogUtil.getInstance(TAG).business(String.format("版本文件检查：assets version = %s, sdk version = %s", version, "1.5"));
			return version.equals("1.5");
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 登陆
	 *
	 * @param context
	 * @param listener
	 */
	@MainThread
	public void login(Context context, OnLoginListener listener) {
		LogUtil.getInstance(TAG).business("===========================");
		LogUtil.getInstance(TAG).business("唤起登录");
		// A failed check returns before any state changes, so sLoginListener keeps its old value.
		if (!passCheck(context))
			return;
		// 移除流动球
		removeFloatView();
		sLoginListener = listener;
		touTiaoChannel = HumeSDK.getChannel(context);
		// The channel lookup runs only once successfully: its success callback sets the spread
		// status, after which logins go straight to sdkLogin.
		if ((touTiaoChannel != null && !TextUtils.isEmpty(touTiaoChannel)
				&& !SpUtil.getSpreadStatus(sActivity, "statusOfspreadChannel"))) {
			new GetSpreadChannelInfoTask(mSpreadChannelInfoCallback,
					true, false, touTiaoChannel).execute();
		} else {
			sdkLogin();
		}
	}

	/**
	 * Runtime permissions exist from API 23, so older devices skip the permission step.
	 */
	private void sdkLogin() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissionThenLogin();
		} else {
			preLoginThenLogin();
		}
	}

	/**
	 * Builds {"spreadChannel": value}; returns null if building the JSON fails.
	 */
	private String toJson(String touTiaoChannel) {
		JSONObject json;
		String spreadChannelJson = null;
		try {
			json = new JSONObject();
			json.put("spreadChannel", touTiaoChannel);
			spreadChannelJson = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spreadChannelJson;
	}

	public void showUiLogin() {
		int lastLoginType = TokenKit.getLastType(sActivity);
		// Quick login is used only when Util.canQuickLogin allows it and the last login type is 3
		// or -1; every other type opens the normal login screen.
		if (Util.canQuickLogin(sActivity) && (lastLoginType == 3 || lastLoginType == -1)) {
			LoginQuickActivity.jump(sActivity);
		} else {
			LoginActivity.jump(sActivity);
		}
	}

	/**
	 * 防沉迷自助修改
	 *
	 * @param activity
	 * @param callBack
	 */
	public void changeAntiAddiction(Activity activity, IBaseCallBack<String> callBack) {
		// The check uses the passed activity for the toast, not sActivity.
		if (!SDKAppService.isLogin) {
			DialogUtil.getInstance().toast(activity, "请先登陆");
			return;
		}
		// The page opened below cannot be cancelled or closed by an outside tap.
		antiAddictionCallBack = callBack;
		Settings setting = Settings.create().isCenter("true").isClip(true)
				.canCancel(false).canFinishTouchOutside(false);
		FloatWebActivity.jump(activity, Constants.WEBVIEWURL + "/anti/addiction/change", setting, false);
	}

	/**
	 * 设置注销监听
	 *
	 * @param listener
	 */
	public void setLogOutListener(OnLogOutListener listener) {
		sOnLogOutListener = listener;
	}

	/**
	 * 退出登陆
	 */
	public void logOut(boolean isExitGame) {

		// Runs before SDKAppService.clean(), while the login flag still holds its logged-in value,
		// because removeFloatView does nothing when not logged in.
		removeFloatView();
		if (mShakeListener != null) {
			mShakeListener.stop();
			// Dropped rather than restarted; only a new instance's init creates another shake
			// listener.
			mShakeListener = null;
		}
		//释放SDK
		NimManager.Companion.getINSTANCE().nimLogout();
		LogcatHelper.getInstance(sActivity).stop();
		LogUtil.getInstance(TAG).d("移除Service");

		SDKAppService.clean();

		// 停止在线状态轮询
		if (xhandler != null && xrunnable != null)
			xhandler.removeCallbacks(xrunnable);

		// The next getInstance builds a new instance and runs init again, but static fields such
		// as the request statuses keep their values, so the package and guest-id steps are not
		// repeated.
		instance = null;

		// true finishes sActivity and ends the process; false calls sOnLogOutListener, which must
		// have been set through setLogOutListener.
		if (isExitGame) {
			sActivity.finish();
			System.exit(0);
		} else {
			sOnLogOutListener.onSuccess();
		}

	}
	/**
	 * 清空单例
	 */
	public void cleanInstance() {
		// Only the reference is cleared; online polling, listeners and static state are left as
		// they are.
		instance = null;
	}
	/**
	 * 角色信息上传
	 * 
	 * @param context
	 * @param info
	 * @param tracking_id
	 * @param listener
	 */
	@SuppressLint("StaticFieldLeak")
	public void getRoleInfo(final Context context, final RoleInfo info,
							final int tracking_id, final onRoleListener listener) {
		if (SDKAppService.yxfUserInfo == null) {
			LogUtil.getInstance(TAG).business("角色信息上传失败，Sdk已注销");
			return;
		}
		LogUtil.getInstance(TAG).d("获取用户角色信息");
		LogUtil.getInstance(TAG).d("info = " + info.toString());
		LogUtil.getInstance(TAG).d("tracking_id = " + tracking_id);
		new AsyncTask<Void, Void, ResultCode>() {
			@Override
			protected ResultCode doInBackground(Void... params) {
				ResultCode code = null;
				try {
					final JSONObject jsonObject = new JSONObject();
					jsonObject.put("gameid", SDKAppService.gameid);
					jsonObject.put("trackingId", tracking_id);
					jsonObject.put("roleid", info.getRoleID());
					jsonObject.put("rolename", info.getRoleName());
					jsonObject.put("serverid", info.getServerID());
					jsonObject.put("servername", info.getServerName());
					jsonObject.put("level", info.getRoleLevel());
					jsonObject.put("vipLevel", info.getRoleVIP());
					// SDKAppService.dm is filled by initDM during login; role upload needs it to
					// be set.
					jsonObject.put("imeil", SDKAppService.dm.getImeil());
					jsonObject.put("mac", SDKAppService.dm.mac);
					jsonObject.put("androidId", SDKAppService.dm.android_id);
					jsonObject.put("params", "1.5");
					jsonObject.put("username", SDKAppService.yxfUserInfo.username);
					LogUtil.getInstance(TAG).d("获取用户角色信息-----jsonObject = " + jsonObject.toString());
					// mHandler posts the debug text to the looper it was created on, so
					// GetInfoActivity is not updated from doInBackground's worker thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							GetInfoActivity.setInfo("提交用户角色信息-----jsonObject = \n" + jsonObject.toString());
						}
					});

					code = GetDataImpl.getInstance(context).getUserGameInfo(
							jsonObject.toString());
					if (code != null) {
						LogUtil.getInstance(TAG).d("获取用户角色信息-----code = " + code.code);
						LogUtil.getInstance(TAG).d("获取用户角色信息-----msg = " + code.message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return code;
			}

			@Override
			protected void onPostExecute(ResultCode result) {
				// A null result, from a JSON error or a null server reply, shows the network toast
				// and leaves listener uncalled.
				if (result == null) {
					DialogUtil.getInstance().toast(sActivity, Tip.NET_WORSE);
					return;
				}
				// When DialogUtil.flag is set, any code other than 1 is only logged and listener
				// is not called.
				if (DialogUtil.flag && result.code != 1) {
					LogUtil.getInstance(TAG).d(Tip.NET_WORSE + ",提交角色信息失败");
					return;
				}
				super.onPostExecute(result);
				RoleResult roleResult = new RoleResult();
				roleResult.setCode(result.code);
				roleResult.setMsg(result.message);
				GetInfoActivity.setInfo(roleResult);
				RolecallBack roleBack = new RolecallBack();
				roleBack.code = result.code;
				roleBack.msg = result.message;
				// Only code 0 counts as success; every other code goes to onError with the server
				// message.
				if (result.code == 0)
					listener.onSuccess(roleBack);
				else
					listener.onError(roleBack);

			}

		}.execute();

	}

	/**
	 * Thin delegations to InterfaceManager; no login or network check is made here.
	 */
	public void checkSupportFunc(String name, SupportFunListener listener) {
			InterfaceManager.checkSupportFunc(name, listener);
	}

	public void invokeRedPoint(String name, RedPointListener listener) {
		InterfaceManager.invokeRedPoint(name, listener);
	}

	public void invokeSupportFunc(Activity activity, String linkType, final SupportFunListener listener) {
		InterfaceManager.openVipWeb(activity, linkType, listener);
	}

	/**
	 * 支付
	 * 
	 */
	public void pay(Context context, HashMap<String, Object> params) {
		if (context == null) {
			Log.e("djh_p", "context==null");
			return;
		}

		if (params == null) {
			Log.e("djh_p", "params==null");
			return;
		}
		String roleId = (String) params.get("roleId");
		String money = (String) params.get("money");
		String serverId = (String) params.get("serverId");
		String productName = (String) params.get("productName");
		String productDesc = (String) params.get("productDesc");
		String attach = (String) params.get("attach");
		String sign = (String) params.get("sign");
		String uId = (String) params.get("uId");

		boolean isTrue = Util.checkPayParam(context, roleId, money,
				serverId, productName, productDesc, attach, sign, uId);
		if (isTrue) {
			LogUtil.getInstance(TAG).d("pay params = " + params);
			// payParams is stored before the private overload runs, so it is set even when that
			// overload then stops on its network, login or amount check.
			SDKAppService.payParams = toPayParams(serverId, roleId, money, attach, productName, productDesc, sign, uId);
			pay(context, roleId, money, serverId, productName, productDesc, attach, sign, uId);
		}

	}

	/**
	 * Checks network, login and amount in that order, then starts the pay timer, opens the
	 * recharge page and hides the float ball.
	 */
	private void pay(Context context, String roleId, String money, String serverId, String productName, String productDesc, String attach, String sign, String uId) {
		if (!NetworkImpl.isNetWorkConneted(context)) {
			DialogUtil.getInstance().toast(sActivity, Tip.NET_WORSE);
			return;
		}

		if (!SDKAppService.isLogin) {
			DialogUtil.getInstance().toast(sActivity, "请先登录！");
			return;
		}

		// The amount must be digits only: "600" passes, while "6.00", "-1" and "" are refused.
		if (money == null || "".equals(money) || !money.matches("[0-9]+")) {
			DialogUtil.getInstance().toast(sActivity, "请输入金额,金额为数字");
			return;
		}

		PayTimerUtils.startTimer();

		String url = Constants.WEBVIEWURL + "/cp/recharge";
		Settings setting = Settings.create().isCenter("true").isClip(true).isPay(true);
		FloatWebActivity.jump(sActivity, url, setting, true);
		removeFloatView();
	}

	/**
	 * 流动球红点
	 */
	public void showRedPointView() {
		LogUtil.getInstance(TAG).d("------红点启动------");
		LogUtil.getInstance(TAG).d("红点启动-----isLogin = " + SDKAppService.isLogin);
		LogUtil.getInstance(TAG).d("acontext.isFinishing = " + sActivity.isFinishing());
		if (Looper.myLooper() != Looper.getMainLooper()) {// 判断是否在主线程调用
			LogUtil.getInstance(TAG).d("显示红点失败,未在主线程调用");
		}
		if (!SDKAppService.isLogin) {
			return;
		}
		if (!sActivity.isFinishing()) {
			xhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					FloatManager.getInstance(sActivity).showRedPointView();
				}
			}, 1000);
		}
	}

	/**
	 * 显示流动球
	 */
	public void showFloatView() {
		if (Looper.myLooper() != Looper.getMainLooper()) {// 判断是否在主线程调用
			LogUtil.getInstance(TAG).d("显示浮标失败,未在主线程调用");
		}
		// 登录成功后才能显示图标
		if (!SDKAppService.isLogin) {
			return;
		}
		if (!sActivity.isFinishing()) {
			FloatManager.getInstance(sActivity).showFloatView();
		}
		// send becomes true even when the activity is finishing, but not when logged out, because
		// that case returns first.
		send = true;
	}

	/**
	 * Tracks whether the float ball was last asked to show (true) or hide (false).
	 */
	public static boolean send = true;

	/**
	 * 隐藏流动球
	 */
	public void removeFloatView() {
		if (Looper.myLooper() != Looper.getMainLooper()) {// 判断是否在主线程调用
			LogUtil.getInstance(TAG).d("隐藏浮标失败,未在主线程调用");
		}
		if (!SDKAppService.isLogin) {
			return;
		}
		if (!sActivity.isFinishing()) {
			FloatManager.getInstance(sActivity).removeFloatView();
		}
		// Like showFloatView, the flag is left unchanged when not logged in.
		send = false;
	}

	/**
	 * 判断当前屏幕是否是横屏
	 */

	public boolean isLandscape() {
		try {
			int width = DimensionUtil.getWidth(sActivity);
			int height = DimensionUtil.getHeight(sActivity);

			// A square screen counts as portrait, since width must be strictly greater.
			isLandscape = width > height;
		} catch (Exception e) {
			LogUtil.getInstance(TAG).d("isLandscap Exception ==" + e.getMessage());
		}
		LogUtil.getInstance(TAG).d("isLandscape==" + isLandscape);
		return isLandscape;
	}

	/**
	 * 对话框大小适资宽度跟随屏幕变小的变小,主要处理界面用
	 * 
	 * 
	 * @param activity
	 */

	public void getWindow(Activity activity, int margin) {
		Window dialogWindow = activity.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = DimensionUtil.dip2px(activity, 307);
		p.height = DimensionUtil.dip2px(activity, 307);
		// 横屏的时候当宽度小于高度的时候
		if (DimensionUtil.getWidth(activity) < DimensionUtil.dip2px(
				activity, 307)) {
			p.width = DimensionUtil.getWidth(activity)
					- DimensionUtil.dip2px(activity, margin);
		}
		// 竖屏的时候 当高度小于宽度的时候
		if (DimensionUtil.getHeight(activity) < DimensionUtil.dip2px(
				activity, 307)) {
			p.height = DimensionUtil.getHeight(activity)
					- DimensionUtil.dip2px(activity, margin);
		}

		p.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(p);
	}

	/**
	 * Sizes the window to the full screen width and height reported by DimensionUtil.
	 */
	public void getHoldWindow(Activity activity) {
		Window dialogWindow = activity.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.width = DimensionUtil.getWidth(activity);
		params.height = DimensionUtil.getHeight(activity);
		dialogWindow.setAttributes(params);
	}

	public void getHoldWindow(Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.width = DimensionUtil.getWidth(dialog.getContext());
		params.height = DimensionUtil.getHeight(dialog.getContext());
		dialogWindow.setAttributes(params);
	}

	/**
	 * 公告 webview 按照反向放置适配卡片式窗口
	 * 
	 * @param activity
	 */
	public void getWebWindow(Activity activity) {
		Window dialogWindow = activity.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();

		if (DimensionUtil.getWidth(activity) < DimensionUtil
				.getHeight(activity)) {
			p.gravity = Gravity.BOTTOM;

			p.width = DimensionUtil.getWidth(activity);
			p.height = DimensionUtil.getWidth(activity);
		} else {
			p.gravity = Gravity.LEFT;

			p.width = DimensionUtil.getHeight(activity);
			p.height = DimensionUtil.getHeight(activity);
		}

		dialogWindow.setAttributes(p);
	}

	/**
	 * The landscape branch subtracts the top of the visible display frame from the height while
	 * the width stays the full height. Example: height 1080 and r.top 60 give width 1080 and
	 * height 1020; a negative top leaves the height at 1080.
	 */
	public void getWebWindow(Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();

		if (DimensionUtil.getWidth(dialog.getContext()) < DimensionUtil
				.getHeight(dialog.getContext())) {
			p.gravity = Gravity.BOTTOM;

			p.width = DimensionUtil.getWidth(dialog.getContext());
			p.height = DimensionUtil.getWidth(dialog.getContext());
		} else {
			Rect r = new Rect();
			dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			p.gravity = Gravity.LEFT;
			p.width = DimensionUtil.getHeight(dialog.getContext());
			if (r.top >= 0) {
				p.height = DimensionUtil.getHeight(dialog.getContext())
						- r.top;
			} else {
				p.height = DimensionUtil.getHeight(dialog.getContext());
			}

		}
		dialogWindow.setAttributes(p);
	}

	/**
	 * Same sizing as the Activity form of getWebWindow, measured from the dialog's context.
	 */
	public void getNimDialogWindow(Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();

		if (DimensionUtil.getWidth(dialog.getContext()) < DimensionUtil
				.getHeight(dialog.getContext())) {
			p.gravity = Gravity.BOTTOM;

			p.width = DimensionUtil.getWidth(dialog.getContext());
			p.height = DimensionUtil.getWidth(dialog.getContext());
		} else {
			p.gravity = Gravity.LEFT;

			p.width = DimensionUtil.getHeight(dialog.getContext());
			p.height = DimensionUtil.getHeight(dialog.getContext());
		}

		dialogWindow.setAttributes(p);
	}

	/**
	 * 主要用于界面适配
	 * 
	 * @param dialog
	 */
	public void getDialogWindow(Dialog dialog, int margin) {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = DimensionUtil.dip2px(sActivity, 307);
		p.height = DimensionUtil.dip2px(sActivity, 307);
		if (DimensionUtil.getWidth(sActivity) < DimensionUtil.dip2px(
				sActivity, 307)) {
			p.width = DimensionUtil.getWidth(sActivity)
					- DimensionUtil.dip2px(sActivity, margin);
		}
		if (DimensionUtil.getHeight(sActivity) < DimensionUtil.dip2px(
				sActivity, 307)) {
			p.height = DimensionUtil.getHeight(sActivity)
					- DimensionUtil.dip2px(sActivity, margin);
		}
		p.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(p);
	}

	/**
	 * Latest dialog shown by showTip; the shake handler dismisses it if it is still showing.
	 */
	private static Dialog tip_dialog;

	public void showTip() {
		LogUtil.getInstance(TAG).d("showTip-----is_show_float_tip = " + is_show_float_tip);
		if (!is_show_float_tip)
			return;

		// A new dialog is built on each call, replacing the reference to any earlier one.
		tip_dialog = new Dialog(sActivity, MResource.getIdentifier(sActivity, "style", "YXFcustomDialog"));
		View root = LayoutInflater.from(sActivity).inflate(
				MResource.getLayoutID(sActivity, "a_sdk_float_tip_hide_dialog"), null);
		Button btn_cancel = root.findViewById(MResource.getIdentifier(sActivity,
				"id", "btn_cancel"));
		TextView tv_cancler = root.findViewById(MResource.getIdentifier(
				sActivity, "id", "tv_tip_none"));

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tip_dialog.dismiss();
			}
		});
		// The "don't show" option saves false, so showTip returns early from then on, including
		// after restarts because init reloads the flag.
		tv_cancler.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				is_show_float_tip = false;
				tipSave(sActivity, is_show_float_tip);
				tip_dialog.dismiss();
			}
		});
		// Outside taps and back cannot close it, so only the two buttons dismiss it.
		tip_dialog.setCanceledOnTouchOutside(false);
		tip_dialog.setCancelable(false);
		tip_dialog.setContentView(root);
		tip_dialog.show();
	}

	/**
	 * commit writes synchronously, so the choice is saved before the dialog closes.
	 */
	private void tipSave(Context context, boolean isTip) {
		SharedPreferences prefs = context.getSharedPreferences(
				"yiyuan_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("is_show_float_tip", isTip);
		edit.commit();
	}

	/**
	 * Stores is_show_float_order in the same file; this class never reads that key.
	 */
	public void orderSave(Context context, boolean isTip) {
		SharedPreferences prefs = context.getSharedPreferences(
				"yiyuan_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("is_show_float_order", isTip);
		edit.commit();
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public void focusEt(EditText codeEt) {
		codeEt.setFocusable(true);
		codeEt.setFocusableInTouchMode(true);
		codeEt.requestFocus();
	}

	/**
	 * 显示登录动画弹窗
	 */
	public void showLoginAnimDialog() {
		// The work hops through the thread pool and back with runOnUiThread, so the dialog is
		// always built on the UI thread whichever thread calls this.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				sActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ShowLoginAnimDialog dialog = new ShowLoginAnimDialog(sActivity,
								MResource.getIdentifier(sActivity, "style", "YXFcustomDialog"), sActivity);
						dialog.getWindow().setGravity(Gravity.TOP);
						dialog.show();
						// 屏蔽返回键
						dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
								// Consumes back events whose repeat count is 0, which covers a
								// normal press and release, so back does not close the dialog.
								return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
							}
						});
					}
				});
			}
		});
	}

	/**
	 * 显示语音验证码弹窗
	 */
	public void showVertifyVoiceDialog(final SendVerifyListener sendVerifyListener, final Activity act) {
		// Same hop through the pool to the UI thread as showLoginAnimDialog, but on the given
		// activity and centered.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ShowVertifyVoiceDialog dialog = new ShowVertifyVoiceDialog(act,
								MResource.getIdentifier(act, "style", "YXFcustomDialog"), 0, act, sendVerifyListener);
						dialog.getWindow().setGravity(Gravity.CENTER);
						dialog.show();
						// 屏蔽返回键
						dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
								return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
							}
						});
					}
				});
			}
		});
	}

	/**
	 * 显示下载包体弹窗
	 */
	public void showDownApkDialog(final Activity act, final String url, final String method) {
		// Passes url and method straight to ShowDownApkDialog; back presses are consumed the same
		// way.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ShowDownApkDialog dialog = new ShowDownApkDialog(act,
								MResource.getIdentifier(act, "style", "YXFcustomDialog"), 0, act, url, method);
						dialog.getWindow().setGravity(Gravity.CENTER);
						dialog.show();
						// 屏蔽返回键
						dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
								return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
							}
						});
					}
				});
			}
		});
	}

	public static void setOnPayStatusChanged(OnPayStatusChanged listener) {
		sOnPayStatusChanged = listener;
	}

	/**
	 * Finish shows the logout dialog on sActivity, not on the activity currently in front.
	 */
	public static OnOfflineCallBack sOnOfflineCallBack = new OnOfflineCallBack() {

		@Override
		public void Finish() {
			Log.d(TAG, "Finish() called");
			JSUtils.LoginOutDialog(sActivity);
		}

	};
	/**
	 * Online poll: runs OnlineTask only while sActivity is on top, then reschedules itself. An
	 * interval under 180 s becomes 300 s and is stored back, so 120 yields 300 s while 600 stays
	 * 600 s. Errors from the check are caught so rescheduling still happens; the chain ends only
	 * through removeCallbacks.
	 */
	Runnable xrunnable = new Runnable() {

		@Override
		public void run() {
			LogUtil.getInstance(TAG).d("xrunnable " + "SDKAppService.isLogin : " + SDKAppService.isLogin);
			try{
				if(Util.isTopActivity(sActivity)){
					new OnlineTask(onlineCallBack).execute();
				}else{
					LogUtil.getInstance(TAG).d("App not active.");
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			if (SDKAppService.onlineTime < 180)
				SDKAppService.onlineTime = 5 * 60;
			xhandler.postDelayed(this, SDKAppService.onlineTime * 1000);
		}
	};
	/**
	 * Bound to the main looper, so reposted polls and delayed red point updates run on the UI
	 * thread.
	 */
	Handler xhandler = new Handler(Looper.getMainLooper());

	/**
	 * Created with the no-argument constructor, so it uses the looper of the thread that first
	 * loads this class.
	 */
	private static Handler mHandler = new Handler();
	private static int requestGuestIdStatus = 0;
	/**
	 * Defaults to 0; set to 2 once the package-list request succeeds or fails.
	 */
	private static int requestPackages;

	/**
	 * Created in init and stopped and cleared in logOut.
	 */
	public ShakeListener mShakeListener = null;

	/**
	 * 是否显示退出框广告
	 */
	private static boolean showExitAd = false;

	public static Activity getAcontext() {
		return sActivity;
	}

	/**
	 * Updated on every activity resume across the app by the lifecycle callbacks.
	 */
	public static Activity currAct=null;

	public static boolean getShowExitAd() {
		return showExitAd;
	}
	/**
	 * 禁用旋转
	 * @param activity
	 */
	public static void setOrientation(Activity activity) {
		// getInstance here builds the singleton with this activity if none exists, which runs
		// init.
		boolean isLandscape = GameSDKApi.getInstance(activity).isLandscape();
		if (isLandscape) {
			setActRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setActRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}

	public static void onProviderCreate(Context context){
		SDKAppService.applicationCheck = true;
	}


	/**
	 * @param activity
	 * @description 检查版本更新
	 */
	public static void checkVer(final Activity activity) {
		// A null activity is ignored instead of starting the version check.
		if (activity == null) return;
		new GetLatestVersionTask(activity, activity).execute();
	}

	/**
	 * @param activity
	 * @param popupStatus 防沉迷弹窗状态
	 * @param closeStatus 防沉迷弹窗能否点击外部关闭
	 * @param cpToken     SDKToken 用于cp校验<br>
	 * @param reserved    保留字段
	 * @param userId      用户id
	 * @description 登录成功后做游戏的相关操作，弹窗和登录回调<br>
	 */
	public static void startLoginSuccessProcess(Activity activity, int popupStatus, int closeStatus,
												String cpToken, String reserved, String userId) {
		SDKAppService.closeStatus = closeStatus;
		SDKAppService.popupStatus = popupStatus;
		LogincallBack callBack = new LogincallBack();
		callBack.cpToken = cpToken;
		callBack.userId = userId;
		SDKAppService.logincallBack = callBack;
		GameSDKApi.getInstance(activity).LoginSuccess(activity, 3);
	}


	/**
	 * @param activity
	 * @description 弹出游戏退出框
	 */
	public static void showExitView(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ChooseExitDialog.show(activity, null);
			}
		});
	}

	/**
	 * Same as the single-argument form, passing the callback instead of null.
	 */
	public static void showExitView(final Activity activity, OnExitCallBack callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ChooseExitDialog.show(activity, callback);
			}
		});
	}
	
	/**
	 * 缓存退出框图片
	 * 
	 * @param activity
	 */
	public static void cacheImg(final Activity activity) {
		// Pop status 0 enables the exit ad and downloads the first entry's image, so data must
		// hold at least one entry; any other status disables the ad and keeps the old bitmap.
		ExitGameTask.getExitUrl(activity, new ExitGameTask.GetUrl() {
			@Override
			public void getUrl(PushBean pushBean) {
				if (pushBean.getPopStatus() == 0) {
					showExitAd = true;
					ImgUtil.getBitmap4UrlCon(pushBean.data.get(0).getPopImg(), new ShowLoginAnimDialog.OnGetBitmapCallBack() {
						@Override
						public void getBitmap(Bitmap bitmap) {
							if(bitmap != null){
								sBitmap = bitmap;
							}
						}
					}, activity, 0);
				}else{
					showExitAd = false;
				}
			}
		});
	}

	/**
	 * 获取母包下载信息
	 */
	private static IBaseCallBack<GetApkInfoBean> mApkInfoCallback = new IBaseCallBack<GetApkInfoBean>() {
		// Records URL, installed flag, file name and package list; the file name is the returned
		// MD5 or "yiyuan_aj_apk" when it is empty. If no such file exists locally, status and
		// progress reset to 0. Success and failure both end with the version check.
		@Override
		public void onSuccess(GetApkInfoBean result) {
			boolean checkApkIsInstalled = CheckApkUtils.checkApkIsInstalled(sActivity, result.getApkPackNameList());
			String packname = result.getAppMd5();
			if (TextUtils.isEmpty(packname)) {
				packname = "yiyuan_aj_apk";
			}
			ApkInfoUtil apkInfoUtil = ApkInfoUtil.getInstance(sActivity);
			apkInfoUtil.setUrl(result.getDownLoadUrl());
			apkInfoUtil.setInstalled(checkApkIsInstalled);
			apkInfoUtil.setFileName(packname);
			apkInfoUtil.setApkPackNameList(result.getApkPackNameList());
			boolean isHasAPK = CheckApkUtils.isHasApk(packname, sActivity);
			if (!isHasAPK) {
				apkInfoUtil.setDownloadStatus(0);
				apkInfoUtil.setDownloadProgress("0");
				LogUtil.getInstance(TAG).e("包体没有安装 = " + apkInfoUtil.getDownloadStatus());
			}
			new GetLatestVersionTask(sActivity, sActivity).execute();
		}

		@Override
		public void onFail(String result) {
			new GetLatestVersionTask(sActivity, sActivity).execute();
			ToastUtils.showToast(sActivity, result);
			LogUtil.getInstance(TAG).e("获取包名错误 = " + result);
		}
	};


	/**
	 * Success reports info and starts ShowTipsTask; failure only logs, so this path does not show
	 * the float ball.
	 */
	private IBaseCallBack<ResultCode> redPointCallBack = new IBaseCallBack<ResultCode>() {
        @Override
        public void onSuccess(ResultCode result) {
            CheckReportUtil.reportInfo(sActivity);
            new ShowTipsTask(tipsCallBack,true,false,spreadChannel).execute();
        }

        @Override
        public void onFail(String result) {
            Log.e(TAG, "红点接口出错 = " + result);
        }
    };
	private IBaseCallBack<TipsInfoBean> tipsCallBack = new IBaseCallBack<TipsInfoBean>() {
		@Override
		public void onSuccess(TipsInfoBean result) {
			if (!isInstall)
				isInstall = CheckApkUtils.checkApkIsInstalled(sActivity, result.getApkPackNameList());
			// loginCount rises by one on each successful tips reply and is saved; red point text
			// is set only when it reaches exactly 2, e.g. counts 1, 2, 3 set it only on the second
			// reply, and only if the package is not installed and the reply says the user has not
			// logged into the app.
			int loginCount = PreferencesUtils.getInt(sActivity, "loginCount");
			loginCount += 1;
			PreferencesUtils.putInt(sActivity, "loginCount", loginCount);
			if (loginCount == 2 && !isInstall && !result.getIsLoginApp()) {
				SDKAppService.redPointText = result.getTips();
			}
			showFloatView();
		}

		@Override
		public void onFail(String result) {
			LogUtil.getInstance(TAG).e("悬浮球显示提示失败 = " + result);
			showFloatView();
		}
	};
	private IBaseCallBack<OnlineBean> onlineCallBack = new IBaseCallBack<OnlineBean>() {
		@Override
		public void onSuccess(OnlineBean data) {
			// Status 1 updates red-count and text (only non-zero counts and non-empty text
			// overwrite) and redraws the red point; 2 opens the time-over page that cannot be
			// closed; 3 shows the warning text as a tip push; anything else is logged.
			switch (data.getStatus()) {
				case 1:
					LogUtil.getInstance(TAG).e("normal game time.");
					if (data.getRedStatus() > 0)
						SDKAppService.redNoticesCount = data.getRedStatus();
					if (!TextUtils.isEmpty(data.getRedPointText())) {
						SDKAppService.redPointText = data.getRedPointText();
					}
					GameSDKApi.getInstance(getAcontext()).showRedPointView();
					break;
				case 2:
					Settings setting = Settings.create().isCenter("true")
							.isClip(true).canCancel(false)
							.canFinishTouchOutside(false);
					FloatWebActivity.jump(sActivity,
							Constants.WEBVIEWURL + "/anti/addiction/time/over", setting, false);
					break;
				case 3:
					PushBean pBean = PushMessage.asTipPushBean(data.getWarnText());
					PushMessage.show(sActivity, pBean,true);
					break;
				default:
					LogUtil.getInstance(TAG).e("unknown status!");
					break;
			}
		}

		@Override
		public void onFail(String result) {
			LogUtil.getInstance(TAG).e(result);
		}
	};
	/**
	 * Shows at most one popup per login: popStatus 1 means none, otherwise the first entry that
	 * qualifies is shown and the loop stops. Records go in a per-user file "yiyuan_popup_<userId>"
	 * under keys like "message_<id>_once" or "normal_<id>_day".
	 */
	private IBaseCallBack<PushBean> popupCallBack = new IBaseCallBack<PushBean>() {
		@Override
		public void onSuccess(PushBean data) {
			//0 需要弹出  1  不需要弹出
			if (data.getPopStatus() == 1) return;
			boolean isPopup = false;
			List<PushBean.DataBean> popLists = data.data;
			SharedPreferences sPer = sActivity.getSharedPreferences("yiyuan_popup_" + SDKAppService.logincallBack.userId, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sPer.edit();
			for (PushBean.DataBean pop : popLists) {
				if (isPopup) break;
				String key1 = "normal";
				String linkKey = "";
				// popup_id is overwritten for each entry examined, so it ends as the id of the
				// last entry checked.
				SDKAppService.popup_id = pop.getId();
				linkKey = "no_url";
				if (pop.getPopType() == 1) {
					key1 = "message";
				}
				if (pop.getLinkUrl().isEmpty()) {
					//1 只弹出一次 2：每天第一次弹框 3、4：直接弹框
					switch (pop.getPushFrequency()) {
						case 1:
							boolean isOne = sPer.getBoolean(key1 + "_" + SDKAppService.popup_id + "_" + "once", false);
							if (!isOne) {
								LoginPopupTask.showDialog(pop.getPopType(), pop);
								edit.putBoolean(key1 + "_" + SDKAppService.popup_id + "_" + "once", true);
								edit.apply();
								isPopup = true;
							}
							break;
						case 2:
							String daykey = key1 + "_" + SDKAppService.popup_id + "_" + "day";
							// "yyMMdd" strings have equal length, so string comparison follows
							// date order and a stored day earlier than today lets the popup show
							// again.
							String todays = new SimpleDateFormat("yyMMdd", Locale.ENGLISH).format(new Date());

							//上次弹出的日期
							String lastday = sPer.getString(daykey, "");
							if (TextUtils.isEmpty(lastday) || todays.compareTo(lastday) > 0) {
								LoginPopupTask.showDialog(pop.getPopType(), pop);
								edit.putString(daykey, todays);
								edit.apply();
								isPopup = true;
							}
							break;
						// Frequencies 3 and 4 show every time with no record kept; unknown
						// frequencies never show.
						case 3:
						case 4:
							LoginPopupTask.showDialog(pop.getPopType(), pop);
							isPopup = true;
							break;
						default:
							break;
					}
				} else {
					//已经弹出跳过
					boolean isIns = sPer.getBoolean(key1 + "_" + SDKAppService.popup_id + "_" + linkKey, false);
					if (isIns) continue;
					LoginPopupTask.showDialog(pop.getPopType(), pop);
					isPopup = true;
				}
			}
		}

		@Override
		public void onFail(String result) {
			DialogUtil.getInstance().toast(sActivity, result);
		}
	};
	private IBaseCallBack<SpreadChannelInfoBean> mSpreadChannelInfoCallback = new IBaseCallBack<SpreadChannelInfoBean>() {
		@Override
		public void onSuccess(SpreadChannelInfoBean result) {
			// Success stores the channel data and sets the spread status, so later logins skip the
			// lookup; failure stores {"spreadChannel": channel} without setting the status, so the
			// next login tries again. Both continue with sdkLogin.
			sActivity.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE).edit().putString("channel", result.getData()).commit();
			SpUtil.setSpreadStatus(sActivity, "statusOfspreadChannel", true);
			sdkLogin();
		}

		@Override
		public void onFail(String result) {
			LogUtil.getInstance(TAG).e("获取渠道信息错误" + result);
			sActivity.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE).edit().putString("channel", toJson(touTiaoChannel)).commit();
			sdkLogin();
		}
	};

	public static void setActRequestedOrientation(Activity act, int mOrientation) {
		// The requested orientation is left unchanged on API levels 26 and 27.
		if (Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27) {
			act.setRequestedOrientation(mOrientation);
		}
	}

    /**
     * Maps the arguments to the server's key names (sign as payCpSign, uId as cpUid); returns ""
     * if building the JSON fails.
     */
    private String toPayParams(String serverId, String roleId,
                               String money, String attach,
                               String productName, String productDesc,
                               String sign, String uId) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("serverid", serverId);
            paramsJson.put("roleid", roleId);
            paramsJson.put("money", money);
            paramsJson.put("attach", attach);
            paramsJson.put("productname", productName);
            paramsJson.put("productdesc", productDesc);
            paramsJson.put("payCpSign", sign);
            paramsJson.put("cpUid", uId);
            return paramsJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

	/**
	 * Stops the online poll without logging out; LoginSuccess starts it again.
	 */
	public void reMoveOnline() {
		if (xhandler != null && xrunnable != null)
			xhandler.removeCallbacks(xrunnable);
	}
}
