/*
 * Requests payment report data for one user and game, and parses the reply into a
 * RepostPayInfoBean. The two ids go into the map returned by getGetParams. getParams returns null,
 * so no JSON body is built, and the URL is the fixed Constants.PAY_GAME_REPORT.
 */
package com.game.sdk.task;

import com.game.sdk.bean.RepostPayInfoBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class GetReportPayInfoTask extends BaseNetTask<Void, Void, RepostPayInfoBean> {
    private String userId;
    private String gameId;

    public GetReportPayInfoTask(IBaseCallBack<RepostPayInfoBean> call, String userId, String gameId) {
        super(call, true, false);
        this.userId = userId;
        this.gameId = gameId;
    }

    @Override
    public String getUrl() {
        return Constants.PAY_GAME_REPORT;
    }

    @Override
    public Map<String, String> getGetParams() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("gameId", gameId);
        return param;
    }

    @Override
    public RepostPayInfoBean parse(String s) throws JSONException {
        return RepostPayInfoBean.parse(s);
    }

    @Override
    public String getParams() {
        return null;
    }
}
