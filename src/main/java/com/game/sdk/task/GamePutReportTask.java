/*
 * Sends one integer, type, as a JSON body to the report endpoint. The task builds its own
 * callback, so callers only create and run it: a success is ignored and a failure message is only
 * logged.
 */
package com.game.sdk.task;

import com.game.sdk.bean.BaseBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;
import com.game.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports that the game sent the player to the platform app; type tells from where.
 */
public class GamePutReportTask extends BaseNetTask<Void, Void, BaseBean> {
    private final int type;

    public GamePutReportTask(int type) {
        super(new IBaseCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
            }

            @Override
            public void onFail(String message) {
                LogUtil.getInstance("GamePutReportTask").e(message);
            }
        });
        this.type = type;
    }

    @Override
    public String getUrl() {
        return Constants.GAME_PUT_REPORT;
    }

    @Override
    public String getParams() {
        try {
            // JSONObject.put with a fixed key and an int does not throw here; the catch is there
            // only because put declares JSONException.
            return new JSONObject().put("type", type).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public BaseBean parse(String s) throws JSONException {
        JSONObject object = new JSONObject(s);
        // A reply with no code field reads as 1 rather than 0, so it never looks like the code 0
        // that other tasks here treat as success; a missing message becomes the empty string.
        return new BaseBean(object.optInt("code", 1), object.optString("message"));
    }
}
