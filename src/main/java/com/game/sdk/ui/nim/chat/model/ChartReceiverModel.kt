/*
 * Drives the group chat's message list. messages holds the rows, and MessageAdapter binds them to
 * MessageViewHolder. History comes from NimClient 20 messages at a time: first the latest page,
 * then older pages added at the top. Live messages for the current group come through the observer
 * once observeIMMessage(true) registers it. Each one is appended, or its row is redrawn if its
 * uuid is already in the list. Long-press actions are turned into calls on the bound
 * ChartInputModel.
 */
package com.game.sdk.ui.nim.chat.model

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.game.sdk.bean.chart.MuteTimeBean
import com.game.sdk.domain.IBaseCallBack
import com.game.sdk.ui.asyTask.NimMuteTimeTask
import com.game.sdk.ui.nim.chat.adapter.viewholder.MessageViewHolder
import com.game.sdk.ui.nim.chat.model.helper.MoreOperationHelper
import com.game.sdk.ui.nim.chat.model.helper.OnMoreBarClick
import com.game.sdk.ui.nim.chat.model.helper.QuestionHelper
import com.game.sdk.ui.nim.chat.model.receive.ReceiverUtil
import com.game.sdk.ui.nim.manager.NimManager
import com.game.sdk.util.MResource
import com.game.sdk.util.Tip
import com.game.sdk.util.ToastUtils
import com.netease.nimlib.sdk.NimClient
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * The message side of the chat: the group's history and new messages in a list, the online
 * count, the mute state, and the actions of a long-pressed message.
 */
class ChartReceiverModel(private val mView: View, private val activity: Activity) {
    companion object {
        private const val PAGE_SIZE = 20
    }

    /**
     * The same list object is handed to ReceiverUtil, so it is only ever changed in place.
     */
    private val messages = ArrayList<IMMessage>()
    /**
     * Observer callbacks are posted here, so incoming messages change the list and adapter on the
     * main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val rvMessage: RecyclerView = mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_nim_message_listView"))
    private val tvOnline: TextView = mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_nim_tv_online"))
    private var inputModel: ChartInputModel? = null
    private var showTopHint = true
    private val adapter = MessageAdapter()
    private val observer = object : NimClient.Observer {
        override fun onReceive(received: List<IMMessage>) {
            handler.post {
                // Messages for other sessions are dropped. tid() is read for every message, so a
                // change of group applies at once.
                received.filter { it.sessionId == tid() }.forEach {
                    show(it)
                    // Another member's answer raises the count of the question it names.
                    if (it.fromAccount != NimManager.INSTANCE.currentAccount && QuestionHelper.INSTANCE.checkIsAnswerMessage(it)) {
                        // return@forEach skips only this message when its question cannot be
                        // found.
                        val question = QuestionHelper.INSTANCE.getQuestionMessageByAnswer(it) ?: return@forEach
                        QuestionHelper.INSTANCE.addAnswerNum(question)
                        refresh(question)
                    }
                }
            }
        }
    }

    init {
        rvMessage.layoutManager = LinearLayoutManager(activity)
        rvMessage.adapter = adapter
        // ReceiverUtil's updates go through show, so a known uuid redraws its row and a new one is
        // appended.
        ReceiverUtil.INSTANCE.onMessageUpdate = { show(it) }
        ReceiverUtil.INSTANCE.messageList = messages
        // Answer counts changed through QuestionHelper redraw the question's row.
        QuestionHelper.INSTANCE.setUpdateAnswerListener { refresh(it) }
    }

    private fun tid() = NimManager.INSTANCE.currentTid

    fun observeIMMessage(register: Boolean) {
        NimClient.observeReceiveMessage(observer, register)
    }

    fun bindCharInputModel(model: ChartInputModel) {
        inputModel = model
    }

    /**
     * Reaching the top of the list loads the page of older messages.
     */
    fun initLoadMoreModel() {
        rvMessage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The list is idle and cannot scroll further up (direction -1), which means the
                // user stopped at the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) loadMore()
            }
        })
    }

    fun loadMore() {
        // The query asks for the shown count plus 20. The first entries beyond the shown count are
        // taken as the older ones. For example, with 20 shown, a query for 40 that returns 35
        // gives 15 older messages, so history[0..15) goes to the top.
        val history = NimClient.queryHistory(tid(), messages.size + PAGE_SIZE)
        val older = history.size - messages.size
        // When nothing older came back, the list is left unchanged.
        if (older <= 0) return
        messages.addAll(0, history.subList(0, older))
        adapter.notifyItemRangeInserted(0, older)
        // The row that was first now has messages before it, which decide its time label.
        adapter.notifyItemChanged(older)
    }

    /**
     * The last page of history, then whether the user is still muted.
     */
    fun loadHistoryInfo() {
        // The list is cleared before the reload, so a second call replaces the messages instead of
        // appending them.
        messages.clear()
        messages.addAll(NimClient.queryHistory(tid(), PAGE_SIZE))
        adapter.notifyDataSetChanged()
        scrollToBottom()
        // The mute check runs after the list is shown. A failure is ignored, and only a positive
        // muteTime reaches the input model.
        NimMuteTimeTask(tid(), object : IBaseCallBack<MuteTimeBean> {
            override fun onSuccess(result: MuteTimeBean) {
                if (result.data.muteTime > 0) inputModel?.showMuteTime(result.data.muteTime)
            }

            override fun onFail(message: String) {}
        }).execute()
    }

    fun loadMembers(tid: String, view: View) {
        // The count shown is the size of the member list from queryMembers.
        setOnLineCount(NimClient.queryMembers(tid).size)
    }

    fun setOnLineCount(count: Int) {
        tvOnline.text = "${count}人在线"
    }

    fun selectGroupChat() {
        showTopHint = true
        scrollToBottom()
    }

    fun stopTopMessageHint() {
        showTopHint = false
    }

    fun scrollToBottom() {
        // An empty list skips the scroll, because position -1 is not valid.
        if (messages.isNotEmpty()) rvMessage.scrollToPosition(messages.size - 1)
    }

    private fun show(message: IMMessage) {
        // Messages are matched by uuid. An update to a message already shown redraws it in place,
        // while a new message goes to the end and the list scrolls down to it.
        val index = messages.indexOfFirst { it.uuid == message.uuid }
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        } else {
            messages.add(message)
            adapter.notifyItemInserted(messages.size - 1)
            scrollToBottom()
        }
    }

    private fun refresh(message: IMMessage) {
        val index = messages.indexOfFirst { it.uuid == message.uuid }
        // Messages that are not in the loaded list are ignored.
        if (index >= 0) adapter.notifyItemChanged(index)
    }

    private fun onLongClick(message: IMMessage, holder: MessageViewHolder) {
        // Only reply, copy and answer act here; the remaining actions only show a toast.
        MoreOperationHelper.showPopMoreBar(activity, message, holder, tid(), NimManager.INSTANCE.currentAccount, object : OnMoreBarClick {
            override fun replay() {
                MoreOperationHelper.dismiss()
                inputModel?.clickReplay(message)
            }

            override fun copy() {
                MoreOperationHelper.dismiss()
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The message content is copied as plain text under the label "message".
                clipboard.setPrimaryClip(ClipData.newPlainText("message", message.content))
                ToastUtils.showToast(activity, Tip.COPY_SUCC)
            }

            override fun answer() {
                MoreOperationHelper.dismiss()
                // The message is stored as the one being answered before the input switches to
                // answer mode.
                QuestionHelper.INSTANCE.setAnswerMessage(message)
                inputModel?.clickQuestion(QuestionHelper.TYPE_ANSWER)
            }

            override fun revoke() = notAllowed()
            override fun delete() = notAllowed()
            override fun kickMember() = notAllowed()
            override fun shutUp() = notAllowed()
            override fun report() = notAllowed()
        })
    }

    private fun notAllowed() {
        ToastUtils.showToast(activity, "请在群管理后台操作")
    }

    private inner class MessageAdapter : RecyclerView.Adapter<MessageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            // The row layout is looked up by resource name through MResource.
            val view = LayoutInflater.from(activity).inflate(MResource.getLayoutID(activity, "a_sdk_nim_item_message"), parent, false)
            return MessageViewHolder(view, activity)
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            val message = messages[position]
            holder.setData(message, activity)
            // The listener is set on every bind, so it captures the message now at this position
            // and not one from an earlier bind.
            holder.itemView.setOnLongClickListener {
                onLongClick(message, holder)
                true
            }
        }

        override fun getItemCount(): Int = messages.size
    }
}
