/*
 * Receives the result of sending a message typed in the chat input bar. On success it calls
 * QuestionHelper's uploadSendAnswerNum, resets the input bar and passes the sent message to
 * ReceiverUtil. On failure or exception it sets outer.model.isSendMessage back to false and shows
 * a toast.
 */
package com.game.sdk.ui.nim.chat.model

import com.game.sdk.ui.nim.chat.model.helper.QuestionHelper
import com.game.sdk.ui.nim.chat.model.receive.ReceiverUtil
import com.game.sdk.util.LogUtil
import com.game.sdk.util.ToastUtils
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage

class EditTextSendCallback(private val outer: EditTextSendListener, private val immMessage: IMMessage) : RequestCallback<Void?> {

    override fun onSuccess(param: Void?) {
        QuestionHelper.INSTANCE.uploadSendAnswerNum()
        outer.model.resetInputBar()
        ReceiverUtil.INSTANCE.updateMessage(immMessage)
    }


    /**
     * The toast depends on the first check that holds: the user is muted, then the whole team is
     * muted, otherwise a generic message that includes the error code.
     */
    override fun onFailed(code: Int) {
        outer.model.isSendMessage = false
        if (ReceiverUtil.INSTANCE.checkIsMute(outer.model.getTid(), outer.model.getAccId())) {
            ToastUtils.showToast(
                outer.model.activity,
                "发送失败，您已被禁言"
            )
        } else if (ReceiverUtil.INSTANCE.checkIsTeamMute(outer.model.getTid())) {
            ToastUtils.showToast(
                outer.model.activity,
                "发送失败，该群已禁言"
            )
        } else {
            ToastUtils.showToast(
                outer.model.activity,
                "发送失败,请稍后再试-$code"
            )
        }
    }

    override fun onException(exception: Throwable?) {
        outer.model.isSendMessage = false
        LogUtil.getInstance("NimManager").d("发送失败 code:${exception?.message}")
        ToastUtils.showToast(
            outer.model.activity,
            "发送失败-系统错误"
        )
    }
}
