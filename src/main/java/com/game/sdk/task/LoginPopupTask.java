package com.game.sdk.task;

import com.game.sdk.GameSDKApi;
import com.game.sdk.bean.PushBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.ui.dialog.PushMessage;
import com.game.sdk.util.Constants;

import org.json.JSONException;

/**
 * Fetches the notices and messages to pop up after login.
 */
public class LoginPopupTask extends BaseNetTask<Void, Void, PushBean> {

    public LoginPopupTask(IBaseCallBack<PushBean> call) {
        super(call, true, true);
    }

    /**
     * Shows one popup; popType 1 is a message, which the player must close with its button.
     */
    public static void showDialog(int popType, PushBean.DataBean pop) {
        PushBean bean = new PushBean(0, "");
        bean.data.add(pop);
        PushMessage.show(GameSDKApi.getAcontext(), bean, popType == 1);
    }

    @Override
    public String getUrl() {
        return Constants.LOGIN_POPUP;
    }

    @Override
    public String getParams() {
        return null;
    }

    @Override
    public PushBean parse(String s) throws JSONException {
        return PushBean.parse(s);
    }
}
