/*
 * The background step queries the latest version endpoint with the game id and the installed
 * versionName, then parses the reply into a ResultCode. onPostExecute then runs on the main
 * thread. A newer version with a download URL opens the download dialog, and with method "1" the
 * flow stops there. Otherwise, if a login listener is set and nobody is logged in, the login
 * screen opens. compare and part order versions by each dotted part as a number.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.Constants;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the game's latest version; when it is newer than the installed one, the download dialog
 * is shown. Otherwise a login that is waiting for this check goes on to the login screen.
 */
public class GetLatestVersionTask extends AsyncTask<Void, Void, ResultCode> {
    private static final String TAG = "-----GetLatestVersionTask-----";
    private final Context context;
    private final Activity activity;

    public GetLatestVersionTask(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Returns the installed versionName, or an empty string when the package is not found. It is
     * called twice, once for the query and again for the comparison. A null versionName is handled
     * by compare as a version with no parts.
     */
    private String currentVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    protected ResultCode doInBackground(Void... voids) {
        Map<String, String> query = new HashMap<>();
        query.put("gameid", com.game.sdk.SDKAppService.gameid);
        query.put("version", currentVersion());
        String reply = GetDataImpl.get(Constants.LATEST_VERSION, query);
        // A missing reply and an unparseable reply both give null. onPostExecute treats null as no
        // update and goes straight to the login check.
        if (reply == null) return null;
        try {
            ResultCode code = new ResultCode();
            code.getLatestVersion(new JSONObject(reply));
            return code;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        // An update is offered only if all four conditions hold: there is a result, its code is 0,
        // its URL is not empty, and its version is strictly newer. An equal version shows no
        // dialog.
        if (result != null && result.code == 0 && !TextUtils.isEmpty(result.url)
                && compare(result.latestVersion, currentVersion()) > 0) {
            LogUtil.getInstance(TAG).d("new version " + result.latestVersion);
            GameSDKApi.getInstance(activity).showDownApkDialog(activity, result.url, result.method);
            // method "1" returns before the login check, so the login screen does not open behind
            // the compulsory download dialog. Any other method shows the dialog and still opens
            // login.
            if ("1".equals(result.method)) return;
        }
        if (GameSDKApi.sLoginListener != null && !SDKAppService.isLogin) {
            GameSDKApi.getInstance(activity).showUiLogin();
        }
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9".
     */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        // The loop runs to the longer length and counts missing parts as 0, so "1.2" equals
        // "1.2.0". Example: "1.10" against "1.9" ties on 1, then 10 against 9 gives a positive
        // result.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            // trim lets " 3" read as 3. A part that is not a plain integer, such as "2-beta",
            // counts as 0, so "1.2-beta" compares equal to "1.0".
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
