/*
 * Sends device details to the device initialization endpoint for guest login, and parses the reply
 * into a GuestIdBean. getParams puts identifiers from GlobalDataManager into one JSON object,
 * along with model, OS version, memory, disk, screen size and an emulator flag.
 */
package com.game.sdk.task;

import android.os.Build;

import com.game.sdk.GameSDKApi;
import com.game.sdk.bean.GuestIdBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.manager.GlobalDataManager;
import com.game.sdk.util.Constants;
import com.game.sdk.util.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客登录 设备初始化任务
 */

public class GuestIdTask extends BaseNetTask<Void, Void, GuestIdBean> {

    public GuestIdTask(IBaseCallBack<GuestIdBean> call) {
        super(call);
        // Called right after the superclass constructor, so the request is marked not to add the
        // common parameters before any of its own methods run.
        setAddCommon(false);
    }

    @Override
    public String getParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("oaid", GlobalDataManager.getInstance().getOAID());
            params.put("androidId", GlobalDataManager.getInstance().getAndroidId());
            params.put("imei", GlobalDataManager.getInstance().getIMEI());
            params.put("model", Build.MODEL);
            params.put("systemVersion", Build.VERSION.RELEASE);
            params.put("ramSize",SystemUtils.getTotalMemory());
            params.put("diskSize",SystemUtils.getTotalDisk());
            params.put("displaySize",SystemUtils.getw_h(GameSDKApi.getAcontext()));
            // Sent as 1 or 0 rather than as a JSON boolean.
            params.put("isEmulator",SystemUtils.isEmulator(GameSDKApi.getAcontext())?1:0);
            return params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error yields null instead of a partial body.
            return null;
        }
    }

    @Override
    public String getUrl() {
        return Constants.APP_DEVICE_INIT();
    }

    @Override
    public GuestIdBean parse(String s) throws JSONException {
        return GuestIdBean.parse(s);
    }
}
