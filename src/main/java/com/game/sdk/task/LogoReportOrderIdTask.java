/*
 * Queries the report for a single order and parses the reply into a LogoReportBean. The order id
 * is the only entry in the map returned by getGetParams. getParams returns null, and the URL is
 * Constants.PAY_LOGO_SINGLE_GAME.
 */
package com.game.sdk.task;

import com.game.sdk.bean.LogoReportBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LogoReportOrderIdTask extends BaseNetTask<Void, Void, LogoReportBean> {
    private String orderId;

    public LogoReportOrderIdTask(IBaseCallBack<LogoReportBean> call, String orderId) {
        super(call, true, false);
        this.orderId = orderId;
    }

    @Override
    public String getUrl() {
        return Constants.PAY_LOGO_SINGLE_GAME;
    }

    @Override
    public Map<String, String> getGetParams() {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        return param;
    }

    @Override
    public LogoReportBean parse(String s) throws JSONException {
        return LogoReportBean.parse(s);
    }

    @Override
    public String getParams() {
        return null;
    }
}
