/*
 * Reports a registration for a user and game with a spread channel, and parses the reply into
 * RegisterCode. The first constructor reads the channel from SDKAppService.yiYuanInfo and falls
 * back to the empty string; the second takes the channel from the caller. getParams posts userId,
 * gameId and spreadChannel as one JSON object.
 */
package com.game.sdk.task;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BaseBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask extends BaseNetTask<Void, Void, RegisterTask.RegisterCode> {
    private String spreadChannel = "";
    private String gameId;
    private String userId;

    public RegisterTask(IBaseCallBack<RegisterCode> call, String userId, String gameId) {
        super(call);
        this.userId = userId;
        this.gameId = gameId;
        if (SDKAppService.yiYuanInfo != null) {
            spreadChannel = SDKAppService.yiYuanInfo.getSpreadChannel();
        }
    }

    /**
     * Uses the given channel as it stands. On Android's org.json, put with a null value removes
     * the key, so a null channel leaves spreadChannel out of the body.
     */
    public RegisterTask(IBaseCallBack<RegisterCode> call, String userId, String gameId, String spreadChannel) {
        super(call);
        this.userId = userId;
        this.gameId = gameId;
        this.spreadChannel = spreadChannel;
    }

    @Override
    public String getUrl() {
        return Constants.REGISTER_REPOST_GAME;
    }

    @Override
    public RegisterCode parse(String s) throws JSONException {
        return RegisterCode.parse(s);
    }

    @Override
    public String getParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", userId);
            params.put("gameId", gameId);
            params.put("spreadChannel", spreadChannel);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error yields null rather than a partial body.
            return null;
        }
        return params.toString();
    }

    public static class RegisterCode extends BaseBean {
        private int code;
        private String msg;

        public RegisterCode(int code, String message) {
            super(code, message);
        }

        public static RegisterCode parse(String result) throws JSONException {
            JSONObject object = new JSONObject(result);
            // As in LoginReportBean, a missing code becomes 1 and a missing message becomes an
            // empty string, so a reply lacking both still builds a failing RegisterCode instead of
            // throwing.
            int code = object.optInt("code", 1);
            String message = object.optString("message");
            RegisterCode data = new RegisterCode(code, message);
            data.code = code;
            data.msg = message;
            return data;
        }
    }
}
