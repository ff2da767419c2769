package com.game.sdk.ui.nim.chat.model

import android.view.View
import com.game.sdk.ui.nim.chat.model.helper.QuestionHelper
import com.netease.nimlib.sdk.NimClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

/**
 * The send button: sends the typed text to the group, marked as the reply, question or answer
 * being written, if any.
 */
class SendButtonClickListener(override val model: ChartInputModel) : View.OnClickListener, EditTextSendListener {

    override fun onClick(v: View?) {
        val text = model.nimEditText.text.toString().trim()
        if (text.isEmpty() || model.isSendMessage) return
        val message = MessageBuilder.createTextMessage(model.getTid(), SessionTypeEnum.Team, text)
        message.remoteExtension = HashMap()
        model.filterReplayMessage(message)
        QuestionHelper.INSTANCE.filterQuestionMessage(message)
        model.isSendMessage = true
        NimClient.sendMessage(message, EditTextSendCallback(this, message))
    }
}
