/*
 * Fetches the exit dialog advert. The constructor is private, so the task starts only through
 * getExitUrl, which wraps a GetUrl listener in a callback and runs the task at once. A success
 * passes the parsed PushBean to the listener; a failure is only logged, so the listener is never
 * called.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;

import com.game.sdk.bean.PushBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.util.Constants;
import com.game.sdk.util.LogUtil;

import org.json.JSONException;

/**
 * Fetches the advert that the exit dialog shows.
 */
public class ExitGameTask extends BaseNetTask<Void, Void, PushBean> {

    public interface GetUrl {
        void getUrl(PushBean pushBean);
    }

    private ExitGameTask(IBaseCallBack<PushBean> call) {
        super(call, true, true);
    }

    /**
     * getUrl must not be null, because onSuccess calls it with no check.
     */
    public static void getExitUrl(Activity activity, final GetUrl getUrl) {
        new ExitGameTask(new IBaseCallBack<PushBean>() {
            @Override
            public void onSuccess(PushBean result) {
                getUrl.getUrl(result);
            }

            @Override
            public void onFail(String message) {
                LogUtil.getInstance("ExitGameTask").e(message);
            }
        }).execute();
    }

    @Override
    public String getUrl() {
        return Constants.EXIT_POPUP;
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
