/*
 * Reports basic device and network data at SDK initialization and keeps the online time from the
 * reply. The callback is fixed in the constructor: on success it copies InitBean.getOnlineTime
 * into SDKAppService.onlineTime, and failures are ignored.
 */
package com.game.sdk.task;

import android.os.Build;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.InitBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化时获取数据
 */

public class InitTask extends BaseNetTask<Void, Void, InitBean> {
    private static final String TAG = "-----初始化-----";

    public InitTask() {
        super(new IBaseCallBack<InitBean>() {
            @Override
            public void onSuccess(InitBean result) {
                // Overwrites the shared static value on each successful reply.
                SDKAppService.onlineTime = result.getOnlineTime();
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    @Override
    public String getParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("mac", SDKAppService.dm.mac);
            params.put("networkType", SDKAppService.dm.netType);
            params.put("manufacturer", Build.MANUFACTURER);
            params.put("model", Build.MODEL);    // 手机型号
            params.put("systemVersion", Build.VERSION.RELEASE); // 设置系统版本信息
            params.put("ua", SDKAppService.dm.userua);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return params.toString();
    }

    @Override
    public String getUrl() {
        return Constants.INIT();
    }

    @Override
    public InitBean parse(String s) throws JSONException {
        return InitBean.parse(s);
    }
}
