package com.game.sdk.ui.nim.chat.model

import com.game.sdk.bean.BaseBean
import com.game.sdk.domain.IBaseCallBack
import com.game.sdk.util.ToastUtils

/**
 * Result of lifting a mute when its countdown ended: the input bar comes back.
 */
class MuteStatusCallback(private val timer: MuteTimeCountDownTimer) : IBaseCallBack<BaseBean> {
    override fun onSuccess(result: BaseBean) {
        timer.model.cancelMute()
    }

    override fun onFail(message: String) {
        ToastUtils.showToast(timer.model.activity, message)
    }
}
