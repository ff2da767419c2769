package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BaseBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.BffKit;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.Tip;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to the platform server: POSTs getParams() as JSON, or with isGet sends getGetParams()
 * as the query, to getUrl(); the reply is parsed with parse and reported through the callback.
 * Unless switched off, the common fields (game, agent, guest, user, token) are added to the request.
 */
public abstract class BaseNetTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final IBaseCallBack<Result> callBack;
    private final boolean isGet;
    private boolean addCommon;

    public BaseNetTask(IBaseCallBack<Result> callBack) {
        this(callBack, false, true);
    }

    public BaseNetTask(IBaseCallBack<Result> callBack, boolean isGet, boolean addCommon) {
        this.callBack = callBack;
        this.isGet = isGet;
        this.addCommon = addCommon;
    }

    public abstract String getUrl();

    public abstract String getParams();

    public abstract Result parse(String s) throws JSONException;

    public Map<String, String> getGetParams() {
        return new HashMap<>();
    }

    public void setAddCommon(boolean addCommon) {
        this.addCommon = addCommon;
    }

    private Map<String, String> commonParams() {
        Map<String, String> common = new HashMap<>();
        if (addCommon) {
            common.put("gameid", SDKAppService.gameid);
            common.put("agentid", SDKAppService.agentid);
            common.put("guestid", BffKit.getGuestId());
            if (SDKAppService.yxfUserInfo != null) {
                common.put("userid", SDKAppService.yxfUserInfo.userid);
                common.put("token", SDKAppService.yxfUserInfo.getToken());
            }
        }
        return common;
    }

    @Override
    protected Result doInBackground(Params... params) {
        try {
            String reply;
            if (isGet) {
                Map<String, String> query = new HashMap<>(commonParams());
                query.putAll(getGetParams());
                reply = GetDataImpl.get(getUrl(), query);
            } else {
                String body = getParams();
                JSONObject json = new JSONObject(body == null ? "{}" : body);
                for (Map.Entry<String, String> e : commonParams().entrySet()) {
                    if (!json.has(e.getKey())) json.put(e.getKey(), e.getValue());
                }
                reply = GetDataImpl.post(getUrl(), json.toString());
            }
            return reply == null ? null : parse(reply);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * No result is a network failure; a reply whose code is not 0 fails with its message.
     */
    @Override
    protected void onPostExecute(Result result) {
        if (callBack == null) return;
        if (result == null) {
            callBack.onFail(Tip.NET_WORSE);
        } else if (result instanceof BaseBean && ((BaseBean) result).getCode() != 0) {
            callBack.onFail(((BaseBean) result).getMessage());
        } else {
            callBack.onSuccess(result);
        }
    }
}
