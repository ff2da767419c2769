/*
 * Polls a server once a minute on the main thread for pending purchase records. Each record not
 * already in TTPayReportUtils.mList is reported as a purchase event through GameReportHelper, and
 * the server is then asked to erase that order so it is not fetched again. startTimer posts
 * payTimerRunnable, which runs GetReportPayInfoTask and reschedules itself. mCallback handles the
 * reply and may cancel the schedule. The handlers and the start flag are static, so all callers
 * share one timer.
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

/**
 * 定时获取并上报支付信息
 */
public class PayTimerUtils {

    private static final String TAG = "-------PayTimerUtils--------";

    /**
     * Main-looper handler used only to move success handling onto the main thread; the timer
     * itself lives on payTimerHandler.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final Handler payTimerHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by each timer run, read in onFail to decide whether to add a delayed run, and set back
     * to false at the end of each non-empty success pass.
     */
    private static boolean start = false;

    private static final IBaseCallBack<RepostPayInfoBean> mCallback = new IBaseCallBack<RepostPayInfoBean>() {

        @Override
        public void onSuccess(RepostPayInfoBean infoBean) {
            LogUtil.getInstance(TAG).e("支付上报成功 = " + infoBean.toString());

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty list returns before start is reset and without cancelling the
                    // timer, so polling continues.
                    if (infoBean.getPayInfoArrayList().size() <= 0) {
                        return;
                    }

                    for (RepostPayInfoBean.PayInfo payInfo : infoBean.getPayInfoArrayList()) {
                        // Orders already present in this shared list are skipped, so they are
                        // neither reported nor erased here.
                        if (TTPayReportUtils.mList.contains(payInfo)) {
                            continue;
                        }

                        CollectData.getInstance().collect(CollectData.PUT_PAY_REPORT, CollectData.TT_CLICK_PAY_REQUEST, "点击支付---上报orderId = " + payInfo.getOrderId());

                        GameReportHelper.onEventPurchase(
                                payInfo.getProductType(),
                                payInfo.getProductName(),
                                payInfo.getProductId(),
                                payInfo.getProductCount(),
                                payInfo.getPayType(),
                                payInfo.getMoneyType(),
                                true,
                                payInfo.getMoney());
                        CollectData.getInstance().collect(CollectData.PUT_PAY_REPORT, CollectData.TT_CLICK_PAY_REQUEST, "上报成功orderId = " + payInfo.getOrderId());

                        // 请求服务器去掉已上报的，避免下次重复上报
                        new LogoReportOrderIdTask(logoCallback, payInfo.getOrderId()).execute();

                        /*
                         * 如果集合中有内容，就渠道上报。最后一个item跟集合进行比较，才去移除定时器
                         */
                        if (payTimerRunnable != null && payInfo == infoBean.getPayInfoArrayList().get(infoBean.getPayInfoArrayList().size() - 1)) {
                            // The timer is cancelled only when the loop reaches the last list
                            // element, compared by identity. If that element was skipped by the
                            // continue above, this line is not reached and polling goes on.
                            payTimerHandler.removeCallbacks(payTimerRunnable);
                        }
                    }

                    start = false;
                }
            });
        }

        @Override
        public void onFail(String msg) {
            // 延迟一分钟再次请求
            if (!start) {
                // A failed request schedules another run after 60000 ms (1 * 60 * 1000).
                payTimerHandler.postDelayed(payTimerRunnable, 1 * 60 * 1000);
            }

            CollectData.getInstance().collect(CollectData.PUT_PAY_REPORT, CollectData.TT_CLICK_PAY_REQUEST, "请求失败");
            LogUtil.getInstance(TAG).e("支付上报失败,mag = " + msg);
        }
    };

    // 请求服务器去掉已上报的，避免下次重复上报
    private static final IBaseCallBack<LogoReportBean> logoCallback = new IBaseCallBack<LogoReportBean>() {
        @Override
        public void onSuccess(LogoReportBean bean) {
            CollectData.getInstance().collect(CollectData.PUT_PAY_REPORT, CollectData.TT_CLICK_PAY_REQUEST, "点击支付---上报擦除成功");
        }

        @Override
        public void onFail(String msg) {
            CollectData.getInstance().collect(CollectData.PUT_PAY_REPORT, CollectData.TT_CLICK_PAY_REQUEST, "点击支付---上报擦除失败");
        }
    };

    /**
     * 获取支付信息
     *
     * @param userId 用户id
     * @param appid  游戏id
     */
    private static void get_pay_callback(String userId, String appid) {
        // The task delivers its result to mCallback's onSuccess or onFail.
        new GetReportPayInfoTask(mCallback, userId, appid).execute();
    }

    private static final Runnable payTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // User id and game id are read from SDKAppService at every tick rather than captured
            // when the timer starts; once logout has cleared the user the polling stops.
            if (SDKAppService.yxfUserInfo == null) return;
            // Marks the loop as running so onFail does not schedule a second chain.
            start = true;
            get_pay_callback(SDKAppService.yxfUserInfo.userid, SDKAppService.gameid);
            // Reschedules itself 60000 ms later, so polling repeats until onSuccess removes the
            // callback.
            payTimerHandler.postDelayed(payTimerRunnable, 1 * 60 * 1000);
        }
    };

    /**
     * 开始定时任务
     */
    public static void startTimer() {
        if (payTimerRunnable != null) {
            // Removing pending runs first keeps repeated startTimer calls from stacking several
            // loops; the next run then happens right away.
            payTimerHandler.removeCallbacks(payTimerRunnable);
        }
        payTimerHandler.post(payTimerRunnable);
    }
}
