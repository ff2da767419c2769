package com.game.sdk.ui.nim.chat.model

import com.game.sdk.GameSDKApi
import com.game.sdk.ui.nim.chat.model.receive.ReceiverUtil
import com.game.sdk.util.ToastUtils
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * Result of sending a photo: the sent message is shown, a failure is told.
 */
class SendPhotoCallback(private val message: IMMessage) : RequestCallback<Void> {
    override fun onSuccess(param: Void?) {
        ReceiverUtil.INSTANCE.updateMessage(message)
    }

    override fun onFailed(code: Int) {
        ToastUtils.showToast(GameSDKApi.getAcontext(), "图片发送失败-$code")
    }

    override fun onException(exception: Throwable?) {
        ToastUtils.showToast(GameSDKApi.getAcontext(), "图片发送失败-系统错误")
    }
}
