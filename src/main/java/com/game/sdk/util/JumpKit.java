/*
 * Routes SDK navigation requests by jump type. Types 2–4 open a web dialog at Constants.WEBVIEWURL
 * plus the path, 6 opens FloatWebActivity, and 5 launches another app through a URI scheme. The
 * scheme path checks permissions, appends the logged-in user's id and token, fires a report task
 * and starts the parsed intent. If no app handles it, a download dialog or a toast is shown.
 * parseMessageUrl turns message text containing Constants.MESSAGE_URL into such a scheme launch.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.game.sdk.SDKAppService;
import com.game.sdk.task.GamePutReportTask;
import com.game.sdk.ui.dialog.FloatWebDialog;
import com.game.sdk.ui.dialog.TipDownloadDialog;
import com.game.sdk.ui.helper.Settings;
import com.game.sdk.ui.mainUI.FloatWebActivity;

public class JumpKit {
    private static String TAG = "-----JumpKit-----";



    /**
     * An unknown jumpType does nothing. Only the web-dialog branch checks for a null activity.
     */
    public static void jump(Activity activity, int jumpType, String url, int iconType) {
        switch (jumpType) {
            default:
                break;
            case 2:
            case 3:
            case 4: {
                if (activity == null) {
                    return;
                }
                Settings settings = Settings.create()
                        .isCenter("false");

                FloatWebDialog.showSDK(activity, Constants.WEBVIEWURL + url, settings, true);
                break;
            }
            case 5: {
                //跳转buff
                jumpBuffWithScheme(activity, url, iconType);
                break;
            }
            case 6: {
                FloatWebActivity.jump(activity, url, Settings.create().orientation("s"), false);
                break;
            }
        }
    }


    public static void jumpBuffWithScheme(Activity activity, String url, int iconType) {
        // Two permission checks run in turn: this one with PermissionHelper(false), then the
        // default one inside jumpAppWithScheme. If either fails, permission is requested and
        // nothing launches, so the caller must trigger the jump again after the grant.
        PermissionHelper permissionHelper = new PermissionHelper(false);
        if (!permissionHelper.checkPermission(activity)) {
            permissionHelper.requestPermission(activity, null);
            return;
        }

        jumpAppWithScheme(activity, url, iconType);
    }



    public static void jumpAppWithScheme(Activity activity, String url, int iconType) {
        PermissionHelper permissionHelper = new PermissionHelper();
        if (!permissionHelper.checkPermission(activity)) {
            permissionHelper.requestPermission(activity, null);
            return;
        }

        if (activity == null) {
            return;
        }


        if (!url.contains("sdkuserid") && !url.contains("sdktoken")) {
            if (!url.contains("?")) {
                url = url + "?";
            }
            if (!url.endsWith("?")) {
                url = url + "&";
            }
            url = url + "sdkuserid=" + SDKAppService.yxfUserInfo.userid + "&sdktoken=" + SDKAppService.yxfUserInfo.getToken();
        }

        LogUtil.getInstance("TAG").e("Uri " + url);
        try {
            //通知上报
            new GamePutReportTask(2).execute();
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // Adding BROWSABLE and clearing the component and selector keeps the URI from naming
            // an explicit target, so it resolves like a browser link.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {

            // The toast appears only when no download dialog could be offered.
            if (!showDownLoadApkDialog(activity, iconType)) {
                ToastUtils.showToast(activity, "请先安装一元手游");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns mode 2 when the APK file is already present and mode 1 when only a download URL is
     * known. Returns false when neither holds, letting the caller fall back to a toast.
     */
    private static boolean showDownLoadApkDialog(Activity activity, int iconType) {
        ApkInfoUtil apkInfoUtil = ApkInfoUtil.getInstance(activity);
        if (!TextUtils.isEmpty(apkInfoUtil.getFileName()) && CheckApkUtils.isHasApk(apkInfoUtil.getFileName(), activity)) {  //已下载
            new TipDownloadDialog(activity, 2, iconType).show();
            return true;
        } else if (StringUtil.isNotEmpty(apkInfoUtil.getUrl())) { //未下载
            new TipDownloadDialog(activity, 1, iconType).show();
            return true;
        }

        return false;
    }

    /**
     * 解析短信  返回true  则短信消息
     */
    public static boolean parseMessageUrl(Activity activity, String message){
        String content = getSubContent(message);
        if(TextUtils.isEmpty(content)){
            return false;
        }

        // The built URL already contains "?" and does not end with it, so jumpAppWithScheme
        // appends the credentials after "&" unless the message content already carries them.
        jumpAppWithScheme(activity,String.format("yiyuan://yuewan/sdkMessage?%s&sdkfrom=sdk&sdkgameid=%s",content,SDKAppService.gameid),7);
        return true;
    }

    /**
     * 获取短信内容
     */
    private static String getSubContent(String smsContent){
        String returnValue = smsContent;
        String regex = Constants.MESSAGE_URL;
        if (returnValue.length() < regex.length()) {
            return "";
        }
        if (!returnValue.contains(regex)) {
            return "";
        }
        // Keeps everything after the first occurrence of the marker. With marker "M" and text
        // "abcMx=1", the result is "x=1".
        returnValue = returnValue.substring(returnValue.indexOf(regex) + regex.length());

        if (TextUtils.isEmpty(returnValue)) {
            return "";
        } else {
            return returnValue;
        }
    }

}
