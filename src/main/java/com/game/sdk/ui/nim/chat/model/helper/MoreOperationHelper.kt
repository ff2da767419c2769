/*
 * Shows one shared popup of message actions (copy, reply, answer) just above a chat message's
 * content view. showPopMoreBar first builds a MoreOperationBean from the message and the viewer's
 * role in team tid. It then inflates the popup the first time or reuses it, toggles each button,
 * aligns the button row and wires the buttons to the OnMoreBarClick callback. Finally it places
 * the popup at a vertical offset from holder.flContent. The popup lives in object state across
 * calls: dismiss only hides it, while destroy also drops it so the next call inflates a new view.
 */
package com.game.sdk.ui.nim.chat.model.helper

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.game.sdk.bean.chart.MoreOperationBean
import com.game.sdk.ui.nim.chat.adapter.viewholder.MessageBaseViewHolder
import com.game.sdk.ui.nim.chat.model.receive.ReceiverUtil
import com.game.sdk.util.DimensionUtil
import com.game.sdk.util.MResource
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.team.constant.TeamMemberType

object MoreOperationHelper {
    private var popMoreBar: PopupWindow? = null

    /**
     * Each call reassigns all click listeners on the possibly reused view, so the buttons always
     * call the callback passed most recently. Tapping the outer root dismisses the popup.
     */
    fun showPopMoreBar(
        activity: Activity,
        message: IMMessage,
        holder: MessageBaseViewHolder<*>,
        tid: String,
        accId: String,
        click: OnMoreBarClick
    ) {
        val targetPosition = IntArray(2)
        val bean = initMoreOperationBean(message, tid, accId)
        val view: View
        // The popup is created once with full width, wrap-content height and focusable set to
        // true, and is kept until destroy.
        if (popMoreBar == null) {
            val resource = MResource.getIdentifier(activity, "layout", "a_sdk_nim_pop_more_operator")
            view = LayoutInflater.from(activity).inflate(resource, null)
            popMoreBar = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        } else {
            view = popMoreBar!!.contentView
        }
        val childLayout =
            view.findViewById<LinearLayout>(MResource.getIdentifier(activity, "id", "a_sdk_ll_root"))
        val copy = view.findViewById<TextView>(MResource.getIdentifier(activity, "id", "a_sdk_copy"))
        val replay =
            view.findViewById<TextView>(MResource.getIdentifier(activity, "id", "a_sdk_replay"))
        val answer =
            view.findViewById<TextView>(MResource.getIdentifier(activity, "id", "a_sdk_answer"))
        val parentLayout =
            view.findViewById<RelativeLayout>(MResource.getIdentifier(activity, "id", "a_sdk_root"))

        replay.visibility = if (bean.showReplay) View.VISIBLE else View.GONE
        answer.visibility = if (bean.showAnswer) View.VISIBLE else View.GONE
        copy.visibility = if (bean.showCopy) View.VISIBLE else View.GONE

        // Both branches write the rule because a reused view keeps the alignment set for the
        // previous message. Without removeRule, an incoming message would inherit end alignment
        // from an earlier outgoing one.
        if (message.direct == MsgDirectionEnum.Out) {
            val layoutParams: RelativeLayout.LayoutParams = childLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            childLayout.layoutParams = layoutParams
        } else {
            val layoutParams: RelativeLayout.LayoutParams = childLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
            childLayout.layoutParams = layoutParams
        }

        copy.setOnClickListener { click.copy() }
        answer.setOnClickListener { click.answer() }
        replay.setOnClickListener { click.replay() }
        parentLayout.setOnClickListener { dismiss() }
        popMoreBar?.setTouchable(true)
        // Only targetPosition[1] is used, because the popup is shown with an x of 0 relative to
        // NO_GRAVITY.
        getShowLocation(activity, targetPosition, holder, message, bean.isManager)
        popMoreBar?.showAtLocation(holder.flContent, Gravity.NO_GRAVITY, 0, targetPosition[1])
    }

    /**
     * A member counts as a manager only when it is the Owner or a Manager of team tid; a null
     * member means not a manager. Copy is offered only for text messages. The argument order must
     * match the MoreOperationBean constructor: manager, copy, revoke, sent, replay, answer.
     */
    private fun initMoreOperationBean(message: IMMessage, tid: String, accountId: String): MoreOperationBean {
        //是不是管理员
        val teamMember = ReceiverUtil.INSTANCE.getMemberIdaAsGroup(tid, accountId)
        val isManager =
            teamMember != null && (teamMember.getType() == TeamMemberType.Owner || (teamMember.getType() == TeamMemberType.Manager))

        val canRevoke = checkShowRevoke(isManager, message)
        val isReplay = checkShowReplay(message)
        val canAnswer = checkShowAnswer(message)
        val isCopy = message.msgType == MsgTypeEnum.text
        val isASent = message.direct == MsgDirectionEnum.Out
        return MoreOperationBean(isManager, isCopy, canRevoke, isASent, isReplay, canAnswer)
    }

    /**
     * Reads flContent's window coordinates, forces x to 0 and moves y up by 80dp when a manager
     * views an incoming message, otherwise by 50dp. For example, at y=600px and density 2, the
     * result is 440 in the first case and 500 in the second.
     */
    private fun getShowLocation(
        context: Context,
        targetPosition: IntArray,
        holder: MessageBaseViewHolder<*>,
        message: IMMessage,
        isManager:Boolean
    ) {
        holder.flContent.getLocationInWindow(targetPosition)
        targetPosition[0] = 0
        targetPosition[1] = if (isManager && message.direct == MsgDirectionEnum.In) {
            targetPosition[1] - DimensionUtil.dip2px(context, 80)
        } else {
            targetPosition[1] - DimensionUtil.dip2px(context, 50)
        }
    }

    /**
     * Managers can revoke any message, non-managers can revoke only their own recent ones, and an
     * incoming message from a non-manager's view is never revocable.
     */
    private fun checkShowRevoke(isManager: Boolean, message: IMMessage): Boolean {
        if (isManager) {
            return true
        }
        if (message.direct == MsgDirectionEnum.Out) {
            // own messages can be revoked within two minutes
            return System.currentTimeMillis() - message.time <= 120000
        }
        return false
    }

    /**
     * Reply is offered only for incoming messages that are not questions and are text, image or a
     * link type.
     */
    private fun checkShowReplay(message: IMMessage): Boolean {
        //问题不可回复
        val canReplay = !QuestionHelper.INSTANCE.checkIsQuestionMessage(message)
        if (!canReplay) return false
        //只有自己对别人消息才能回复
        val isOtherSend = message.direct == MsgDirectionEnum.In
        val isSupportType =
            message.msgType == MsgTypeEnum.text || message.msgType == MsgTypeEnum.image || ReceiverUtil.INSTANCE.checkIsLinkType(
                message
            )
        return isSupportType && isOtherSend
    }

    //是否展示问题的回答
    private fun checkShowAnswer(message: IMMessage): Boolean {
        // This checks the question flag, not the answer flag, so the answer action appears on
        // incoming question messages.
        val isAnswer = QuestionHelper.INSTANCE.checkIsQuestionMessage(message)
        return message.direct == MsgDirectionEnum.In && isAnswer
    }

    fun dismiss() {
        popMoreBar?.dismiss()
    }

    /**
     * Clearing the reference makes the next showPopMoreBar inflate a fresh view from the activity
     * it is given.
     */
    fun destroy() {
        popMoreBar?.dismiss()
        popMoreBar = null
    }

}
