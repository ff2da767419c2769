/*
 * Counts down a mute period: each tick writes the formatted remaining time into
 * model.nimTvMuteTime. When the countdown ends, it starts NimSetMuteStatusTask for model.tid and
 * model.accId with status 0 and a MuteStatusCallback that holds this timer.
 */
package com.game.sdk.ui.nim.chat.model

import android.os.CountDownTimer

import com.game.sdk.R
import com.game.sdk.ui.asyTask.NimSetMuteStatusTask
import com.game.sdk.util.TimeUtils

class MuteTimeCountDownTimer(
    internal val model: ChartInputModel,
    private val time: Long,
    millisInFuture: Long, countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        NimSetMuteStatusTask(
            model.getTid(), model.getAccId(), 0,
            MuteStatusCallback(this)
        )
    }

    override fun onTick(millisUntilFinished: Long) {
        model.nimTvMuteTime.text = String.format(model.activity.getString(R.string.a_sdk_string_mute_time), TimeUtils.milli2ResidueStr(millisUntilFinished))
    }

}
