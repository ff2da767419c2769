/*
 * Tracks question/answer compose mode and reads and writes question metadata in a message's remote
 * extension map. sendQuestionEvent puts a coloured three-character prefix into the input and sets
 * currentType. While that span exists, filterQuestionMessage stamps outgoing messages with a
 * "question_message" type, plus either an answer_num of 0 or the uuid of the question being
 * answered. Answer counts live under "answer_num" and are incremented or overwritten;
 * uploadSendAnswerNum passes the updated question to the listener set by setUpdateAnswerListener.
 * All state sits on a lazily created singleton and persists until deleteTag or release clears it.
 */
package com.game.sdk.ui.nim.chat.model.helper

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.game.sdk.bean.chart.AnswerCountBean
import com.game.sdk.ui.nim.manager.NimManager
import com.game.sdk.util.DimensionUtil
import com.game.sdk.util.MResource
import com.netease.nimlib.sdk.msg.model.IMMessage

class QuestionHelper private constructor() {
    /**
     * Set by setUpdateAnswerListener and cleared by release; it is called only from
     * uploadSendAnswerNum.
     */
    private var sendUpdate: ((IMMessage) -> Unit)? = null

    /**
     * A non-null span is the flag for question or answer mode that isQuestion and
     * filterQuestionMessage depend on.
     */
    private var questionSpan: ForegroundColorSpan? = null
    /**
     * The question being answered, set by setAnswerMessage. Its uuid tags outgoing answers and its
     * count is raised by uploadSendAnswerNum.
     */
    var questionMessage: IMMessage? = null
    var currentType = TYPE_QUESTION
    var canSeeQuestion = false
    var getServiceFinish = false

    fun isQuestion() = questionSpan != null
    private fun getCurrentTid() = NimManager.INSTANCE.getCurrentTid()

    /**
     * The method dispatches a synthetic touch event at (0,0), disables long press and clears the
     * field, then appends a two-character label plus a space. That prefix is 3 characters long, so
     * setSpan(0, 3) colours exactly it and setSelection(3) puts the cursor right after it.
     */
    fun sendQuestionEvent(etContent: EditText, type: Int) {
        currentType = type
        val time = System.currentTimeMillis()
        val downEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0f, 0f, 0)
        etContent.dispatchTouchEvent(downEvent)
        etContent.isLongClickable = false
        etContent.setText("")
        // A fresh span is made on every call, which switches isQuestion to true.
        questionSpan = ForegroundColorSpan(Color.parseColor("#50B9C0"))
        etContent.editableText?.apply {
            if (type == TYPE_QUESTION) {
                append("提问 ")
            } else {
                append("解答 ")
            }
            setSpan(questionSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        etContent.setSelection(3)
    }

    companion object {
        const val TYPE_QUESTION = 1
        const val TYPE_ANSWER = 2

        /**
         * Kotlin's default lazy is synchronized, so every caller shares this one instance.
         */
        val INSTANCE: QuestionHelper by lazy {
            QuestionHelper()
        }
    }

    /**
     * When the message carries "question_message", the first three characters of the given
     * spannable are covered by an icon sized 23x16dp. Any value other than TYPE_QUESTION selects
     * the answer icon. The length check is made on message.content, not on the spannable, and a
     * null spannable is returned unchanged.
     */
    fun replaceProblemSpan(
        context: Context,
        message: IMMessage,
        spannableString: SpannableString?
    ): SpannableString? {
        val map = message.remoteExtension
        if (map != null) {
            val questionType = map["question_message"]
            if (questionType != null) {
                val askDrawable = if (questionType == TYPE_QUESTION) {
                    ContextCompat.getDrawable(context, MResource.getIdentifier(context, "drawable", "a_sdk_ic_question"))
                } else {
                    ContextCompat.getDrawable(context, MResource.getIdentifier(context, "drawable", "a_sdk_ic_answer"))
                }
                askDrawable?.let {
                    val rightWith = DimensionUtil.dip2px(context, 23)
                    val rightHeight = DimensionUtil.dip2px(context, 16)
                    it.setBounds(0, 0, rightWith, rightHeight)//设置图片参数
                    val span = ImageSpan(it, ImageSpan.ALIGN_BOTTOM)//通过ImageSpan控制图片的位置
                    spannableString?.let { result ->
                        if (message.content.length >= 3) {
                            result.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }

                }
            }
        }
        return spannableString
    }


    /**
     * Returns true only when the stored value equals TYPE_QUESTION; a missing map or key gives
     * false.
     */
    fun checkIsQuestionMessage(message: IMMessage): Boolean {
        val map = message.remoteExtension
        if (map != null) {
            val questionType = map["question_message"]
            if (questionType != null) {
                return (questionType == TYPE_QUESTION)
            }
        }
        return false
    }

    fun checkIsAnswerMessage(message: IMMessage): Boolean {
        val map = message.remoteExtension
        if (map != null) {
            val questionType = map["question_message"]
            if (questionType != null) {
                return (questionType == TYPE_ANSWER)
            }
        }
        return false
    }

    /**
     * Looks the question up by the String stored under "question_message_ID"; a missing or
     * non-String value yields null.
     */
    fun getQuestionMessageByAnswer(message: IMMessage): IMMessage? {
        val map = message.remoteExtension
        if (map != null) {
            val questionID = map["question_message_ID"]
            if (questionID != null && questionID is String) {
                return NimManager.INSTANCE.getMessageById(questionID)
            }
        }
        return null
    }

    /**
     * After this call isQuestion is false, so filterQuestionMessage leaves messages untouched
     * until the next sendQuestionEvent.
     */
    fun deleteTag() {
        questionSpan = null
        questionMessage = null
    }

    fun setAnswerMessage(message: IMMessage) {
        questionMessage = message
    }


    /**
     * Messages are changed only in question mode and only when they already have an extension map.
     * An answer sent with no questionMessage set gets its type but no question ID.
     */
    fun filterQuestionMessage(message: IMMessage): IMMessage {
        if (isQuestion()) {
            val map = message.remoteExtension
            if (map != null) {
                map["question_message"] = currentType
                if (currentType == TYPE_QUESTION) {
                    map["answer_num"] = 0
                } else {
                    questionMessage?.let {
                        map["question_message_ID"] = it.uuid
                    }
                }
                message.remoteExtension = map
            }

        }
        return message
    }

    /**
     * 上传提问的回答次数
     */
    fun uploadSendAnswerNum() {
        // Returns early when no question is being answered; otherwise it increments the count and
        // then notifies the listener.
        addAnswerNum(questionMessage ?: return)
        sendUpdate?.invoke(questionMessage!!)
    }


    /**
     * 修改提问的回答次数
     */
    fun addAnswerNum(message: IMMessage?) {
        message ?: return
        val map = message.remoteExtension
        if (map != null) {
            val answerNum = map["answer_num"]
            if (answerNum != null && answerNum is Int) {
                map["answer_num"] = answerNum + 1
            }
            message.remoteExtension = map
        }
    }

    /**
     * Overwrites the count only when "answer_num" already holds an Int, so messages without that
     * key stay unchanged.
     */
    private fun setAnswerNum(message: IMMessage?,answer:Int) {
        message ?: return
        val map = message.remoteExtension
        if (map != null) {
            val answerNum = map["answer_num"]
            if (answerNum != null && answerNum is Int) {
                map["answer_num"] = answer
            }
            message.remoteExtension = map
        }
    }

    /**
     * A count of 0, which is also the result for a uuid with no entry, leaves the message as it
     * is. For example, an entry with count 4 sets answer_num to 4.
     */
    fun setQuestionAnswerCount(questions: ArrayList<IMMessage>, answerCount: List<AnswerCountBean>) {
        questions.forEach {
            val uuid = it.uuid
            val count = findAnswerCountByUUid(uuid, answerCount)
            if (count != 0) {
                setAnswerNum(it,count)
            }
        }
    }

    /**
     * Linear scan in which the first matching entry wins; no match returns 0.
     */
    private fun findAnswerCountByUUid(uuid: String, answerList: List<AnswerCountBean>): Int {
        answerList.forEach {
            if (it.messageId == uuid) {
                return it.answerCount
            }
        }
        return 0
    }

    fun setUpdateAnswerListener(listen: ((IMMessage) -> Unit)) {
        sendUpdate = listen
    }

    fun release() {
        sendUpdate = null
    }

    /**
     * Each question is inserted at index 0, so the result is in reverse input order: [q1, text,
     * q2] gives [q2, q1].
     */
    fun filterQuestionList(items: ArrayList<IMMessage>): ArrayList<IMMessage> {
        val questionList = ArrayList<IMMessage>()
        items.forEach {
            if (checkIsQuestionMessage(it)) {
                questionList.add(0, it)
            }
        }
        return questionList
    }
}
