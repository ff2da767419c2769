/*
 * Reports logged-in users with a delay. getReportUser waits twenty seconds on the main thread,
 * then runs LoginReportTask. Each user in a successful response gets an AppLog "loginReport"
 * register event and a RegisterTask, and their outcomes are only logged. The handler and both
 * callbacks are shared static state.
 */
package com.game.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.applog.GameReportHelper;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.task.LoginReportTask;
import com.game.sdk.task.RegisterTask;

import java.util.List;

public class LoginReportUtils{
    private static final String TAG = "LoginReportUtils";
    /**
     * Bound to the main looper, so the delayed runnable and the task start both run on the UI
     * thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static String logTextSuccess= "用户登陆上报成功";
    private static String logTextFail = "用户登陆上报失败";
    private static final IBaseCallBack<LoginReportTask.LoginReportBean> mGetReportUserCallback = new IBaseCallBack<LoginReportTask.LoginReportBean>() {
        @Override
        public void onSuccess(LoginReportTask.LoginReportBean reportBean) {
            List<LoginReportTask.LoginReportBean.UserBean> mList = reportBean.getUserInfoArrayList();
            // An empty user list sends no reports.
            for (LoginReportTask.LoginReportBean.UserBean userBean : mList) {
                LoginReportUtils.reportLoginId(userBean.getUserId(), userBean.getGameId(),
                        userBean.getSpreadChannel());
            }
            Log.e(TAG, "获取信息成功"+reportBean.toString());

        }

        @Override
        public void onFail(String msg) {
            Log.e(TAG, "获取信息失败");
        }

    };

    public static void getReportUser(String userId, String gameId) {
        // Final copies let the anonymous Runnable capture the arguments.
        final String newUserId = userId;
        final String newGameId = gameId;
        // 做一个二十秒的延时保证
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoginReportTask(mGetReportUserCallback, newUserId, newGameId).execute();
            }
        }, 20 * 1000);

    }


    private static void reportLoginId(String userId, String gameId, String spreadChannel) {
        // The AppLog event is recorded for each user before their RegisterTask starts.
        GameReportHelper.onEventRegister("loginReport", true);
        new RegisterTask(mRegisterCallback, userId, gameId, spreadChannel).execute();
    }

    /**
     * Declared after use in reportLoginId, but that method only runs after class initialization,
     * so the field is already set.
     */
    private static final IBaseCallBack<RegisterTask.RegisterCode> mRegisterCallback = new IBaseCallBack<RegisterTask.RegisterCode>() {
        @Override
        public void onSuccess(RegisterTask.RegisterCode code) {
            LogUtil.getInstance(TAG).e(logTextSuccess);
        }

        @Override
        public void onFail(String msg) {
            LogUtil.getInstance(TAG).e(logTextFail);
        }
    };
}
