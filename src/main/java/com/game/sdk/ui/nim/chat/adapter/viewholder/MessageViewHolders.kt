/*
 * Fills the parts of a chat row from an IMMessage. initContent chooses the body by attachment
 * type. initReplayContent shows the quoted message when the remote extension carries one.
 * initAnswerNum shows the answer count on question messages. flContent and the reply and answer
 * views come from the inherited base holder.
 */
package com.game.sdk.ui.nim.chat.adapter.viewholder

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.game.sdk.bean.chart.LinkAttachment
import com.game.sdk.bean.chart.ReplayBean
import com.game.sdk.ui.nim.chat.model.emoji.EmojiReplaceUtil
import com.game.sdk.ui.nim.chat.model.helper.QuestionHelper
import com.game.sdk.util.DimensionUtil
import com.game.sdk.util.GsonUtils
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * A chat message row; the body depends on the message: text (with emoji and the question or
 * answer mark), image, or link.
 */
class MessageViewHolder(view: View, private val context: Context) : MessageBaseViewHolder<View>(view, context) {

    override fun initContent(message: IMMessage, context: Context) {
        val content = flContent
        // The row may be recycled from another message, so the old body views are cleared first.
        content.removeAllViews()
        when (val attachment = message.attachment) {
            is ImageAttachment -> {
                val size = DimensionUtil.dip2px(context, 120)
                val image = ImageView(context)
                // Images are shown 120dp square and loaded by Glide from the attachment URL.
                content.addView(image, size, size)
                Glide.with(context).load(attachment.url).into(image)
            }
            is LinkAttachment -> {
                val link = TextView(context)
                // A link with no title shows its raw link.
                link.text = attachment.title ?: attachment.link
                link.setOnClickListener(LinkViewHolderInitContent1(attachment, message, context))
                content.addView(link)
            }
            else -> {
                val text = TextView(context)
                // A null content is treated as empty. Emoji codes are replaced first, and then the
                // question or answer mark is added.
                val spannable = EmojiReplaceUtil.replaceEmoticonsForSession(context, SpannableString(message.content ?: ""))
                text.text = QuestionHelper.INSTANCE.replaceProblemSpan(context, message, spannable)
                content.addView(text)
            }
        }
    }

    override fun initReplayContent(message: IMMessage, context: Context) {
        val json = message.remoteExtension?.get("replay_message")?.toString()
        val replay = json?.let { GsonUtils.fromJson(it, ReplayBean::class.java) }
        // The reply area shows only when the extension parses to a ReplayBean that reports a
        // reply.
        setReplay(replay != null && replay.haveReplay())
        if (replay != null && replay.haveReplay()) {
            getReplayRoot().removeAllViews()
            getReplayRoot().addView(TextView(context).apply {
                // The quoted line is the nickname followed by the text, or by a fixed image
                // placeholder when the reply is not text.
                text = "${replay.nickName}${if (replay.isText()) replay.txtContent else "[图片]"}"
            })
        }
    }

    override fun initAnswerNum(message: IMMessage, context: Context) {
        val isQuestion = QuestionHelper.INSTANCE.checkIsQuestionMessage(message) &&
                message.remoteExtension?.get("question_message") == QuestionHelper.TYPE_QUESTION
        setAnswerVisible(isQuestion)
        // A missing answer_num is shown as 0.
        if (isQuestion) getAnswerRoot().text = "${message.remoteExtension?.get("answer_num") ?: 0}个回答"
    }
}
