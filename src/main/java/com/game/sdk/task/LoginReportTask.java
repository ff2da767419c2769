/*
 * Reports a user's login for a game together with a spread channel, and parses the reply into
 * LoginReportBean. The constructor takes the channel from SDKAppService.yiYuanInfo when it exists
 * and otherwise keeps the empty string. getParams then posts userId, gameId and that channel as
 * JSON. When the reply code is 0, parse turns the data array into UserBean entries holding gameId,
 * userId and spreadChannel.
 */
package com.game.sdk.task;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BaseBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginReportTask extends BaseNetTask<Void, Void, LoginReportTask.LoginReportBean> {
    /**
     * Defaults to the empty string, so the field is still sent when no channel info exists.
     */
    private String spreadChannel = "";
    private String gameId;
    private String userId;

    public LoginReportTask(IBaseCallBack<LoginReportBean> call, String userId, String gameId) {
        super(call);
        this.userId = userId;
        this.gameId = gameId;
        if (SDKAppService.yiYuanInfo != null) {
            spreadChannel = SDKAppService.yiYuanInfo.getSpreadChannel();
        }
    }

    @Override
    public String getUrl() {
        return Constants.GET_REPORT_USER;
    }

    @Override
    public LoginReportBean parse(String s) throws JSONException {
        return LoginReportBean.parse(s);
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
            return null;
        }
        return params.toString();
    }

    /**
     * code and msg are kept here as well as passed to BaseBean, and toString prints these copies.
     */
    public static class LoginReportBean extends BaseBean {
        private int code;
        private String msg;
        private List<UserBean> userBeanList = new ArrayList<>();

        public LoginReportBean(int code, String message) {
            super(code, message);
        }

        @Override
        public String toString() {
            return "LoginReportBean{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    ", userBeanList=" + userBeanList +
                    '}';
        }

        public static LoginReportBean parse(String result) throws JSONException {
            JSONObject object = new JSONObject(result);
            // A missing code counts as 1, so such a reply is treated as a failure and its data
            // array is not read.
            int code = object.optInt("code", 1);
            String message = object.optString("message");
            LoginReportBean data = new LoginReportBean(code, message);
            data.code = code;
            data.msg = message;
            if (code == 0) {
                JSONArray jsonArray = object.optJSONArray("data");
                traverseList(jsonArray, data.userBeanList);
            }
            return data;
        }

        private static void traverseList(JSONArray jsonArray, List<UserBean> list) {
            // A missing or empty data array leaves the list empty rather than null.
            if (jsonArray == null || jsonArray.length() <= 0) {
                return;
            }
            UserBean bean;
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    bean = new UserBean();
                    // Each element is turned back into text and reparsed, so an element that is
                    // not an object throws and is skipped.
                    JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                    bean.setGameId(jsonObject.optString("gameId"));
                    bean.setUserId(jsonObject.optString("userId"));
                    // getString throws when spreadChannel is absent, so that entry is dropped,
                    // while a missing gameId or userId only becomes an empty string. The catch is
                    // inside the loop, so later entries are still read.
                    bean.setSpreadChannel(jsonObject.getString("spreadChannel"));
                    list.add(bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns the bean's own list, so changes to it change the bean.
         */
        public List<UserBean> getUserInfoArrayList() {
            return userBeanList;
        }


        public static class UserBean {
            private String gameId;
            private String userId;
            private String spreadChannel;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getGameId() {
                return gameId;
            }

            public void setGameId(String gameId) {
                this.gameId = gameId;
            }

            public String getSpreadChannel() {
                return spreadChannel;
            }

            public void setSpreadChannel(String spreadChannel) {
                this.spreadChannel = spreadChannel;
            }
        }
    }
}
