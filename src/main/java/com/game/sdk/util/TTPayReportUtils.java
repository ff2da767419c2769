/*
 * Fetches pending payment records for a user and game and reports each one as a purchase event
 * through GameReportHelper on the main thread. It then asks the server to clear each reported
 * order id. A failed fetch starts a timer that re-requests every five minutes, and the next
 * successful fetch cancels it. The start flag and the timer runnable are static state shared by
 * the callback and the timer, and mList keeps the last fetched list.
 */
package com.game.sdk.util;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.applog.GameReportHelper;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.LogoReportBean;
import com.game.sdk.bean.RepostPayInfoBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.GetReportPayInfoTask;
import com.game.sdk.task.LogoReportOrderIdTask;

import java.util.ArrayList;
import java.util.List;

public class TTPayReportUtils {

    private static final String TAG = "------TTPayReportUtils--------";
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final Handler timerHandler = new Handler(Looper.getMainLooper());
    private static boolean start = false;
    /**
     * Replaced wholesale by each successful fetch, not merged.
     */
    public static List<RepostPayInfoBean.PayInfo> mList = new ArrayList<>();

    public static void get_pay_callback(String userId, String gameId) {
        new GetReportPayInfoTask(mCallback, userId, gameId).execute();
    }

    private static final IBaseCallBack<RepostPayInfoBean> mCallback = new IBaseCallBack<RepostPayInfoBean>() {
        @Override
        public void onSuccess(final RepostPayInfoBean infoBean) {
            LogUtil.getInstance(TAG).e("支付上报成功 = " + infoBean.toString());
            mList = infoBean.getPayInfoArrayList();
            // The reporting loop runs on the main looper whatever thread delivers onSuccess.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (RepostPayInfoBean.PayInfo info : infoBean.getPayInfoArrayList()) {
                        CollectData.getInstance().
                                collect(CollectData.PUT_PAY_REPORT, CollectData.TT_LOGIN_PAY_REQUEST, "登陆成功---上报orderId = " + info.getOrderId());
                        GameReportHelper.onEventPurchase(
                                info.getProductType(),
                                info.getProductName(),
                                info.getProductId(),
                                info.getProductCount(),
                                info.getPayType(),
                                info.getMoneyType(),
                                true,
                                info.getMoney()
                        );
                        CollectData.getInstance().
                                collect(CollectData.PUT_PAY_REPORT, CollectData.TT_LOGIN_PAY_REQUEST, "登陆成功---上报成功 = " + info.getOrderId());
                        // One clear request per reported order; logoCallback only records the
                        // outcome.
                        new LogoReportOrderIdTask(logoCallback, info.getOrderId()).execute();
                    }
                    // Stops the retry loop once a fetch succeeds, so no further timed requests
                    // follow.
                    if (timerRunnable != null) {
                        timerHandler.removeCallbacks(timerRunnable);
                    }
                    start = false;//定时任务启动标志位 启动为true 未  false
                }
            });
        }

        @Override
        public void onFail(String message) {
            // Schedules only when the timer loop is not already running, because the loop reposts
            // itself after each request.
            if (!start) {//定时任务停止断再启动
                // 5 * 60 * 1000 = 300000 ms, which is five minutes. A run still waiting from an
                // earlier failure is replaced, so only one chain starts.
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler.postDelayed(timerRunnable, 5 * 60 * 1000);
            }
            CollectData.getInstance().
                    collect(CollectData.PUT_PAY_REPORT, CollectData.TT_LOGIN_PAY_REQUEST, "请求失败");
            LogUtil.getInstance(TAG).e("支付上报失败,mag = " + message);
        }
    };

    private static final IBaseCallBack<LogoReportBean> logoCallback = new IBaseCallBack<LogoReportBean>() {
        @Override
        public void onSuccess(LogoReportBean message) {
            CollectData.getInstance().
                    collect(CollectData.PUT_PAY_REPORT, CollectData.TT_LOGIN_PAY_REQUEST, "登陆---上报擦除成功");
        }

        @Override
        public void onFail(String message) {
            CollectData.getInstance().
                    collect(CollectData.PUT_PAY_REPORT, CollectData.TT_LOGIN_PAY_REQUEST, "登陆---上报擦除失败");
        }
    };

    // 定时任务, 每5分钟重新请求一次
    private static final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Once logout has cleared the user the timer stops.
            if (SDKAppService.yxfUserInfo == null) return;
            // Marks the loop as running so onFail does not schedule a second chain.
            start = true;
            // Reads the current user and game from SDKAppService.
            get_pay_callback(SDKAppService.yxfUserInfo.userid, SDKAppService.gameid);
            // Reposting here makes the request repeat every five minutes until onSuccess removes
            // the callback.
            timerHandler.postDelayed(timerRunnable, 5 * 60 * 1000);
        }
    };
}
