package com.game.sdk.ui.nim.chat.model.receive

import com.game.sdk.bean.chart.LinkAttachment
import com.netease.nimlib.sdk.NimClient
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.team.constant.TeamMemberType
import com.netease.nimlib.sdk.team.model.TeamMember
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * What the chat needs to know about messages, members and mute state.
 */
class ReceiverUtil private constructor() {
    companion object {
        val INSTANCE: ReceiverUtil by lazy { ReceiverUtil() }

        /** A time label is shown when five minutes passed since the message before. */
        private const val TIME_GAP = 5 * 60 * 1000L
    }

    interface OnUserInfoCallback {
        fun getUserInfo(userInfo: NimUserInfo)

        fun onFailed()
    }

    /** Set when the user was removed from the group, or left it. */
    var isKickOut = false
    var isQuitGroup = false

    /** Told when a sent message changed (e.g. its sending finished). */
    var onMessageUpdate: ((IMMessage) -> Unit)? = null

    /** The chat's messages in their order, as its message list holds them. */
    var messageList: List<IMMessage> = emptyList()

    fun checkIsLinkType(message: IMMessage): Boolean = message.attachment is LinkAttachment

    fun checkIsMute(tid: String, accId: String): Boolean = NimClient.queryMember(tid, accId)?.isMute ?: false

    fun checkIsTeamMute(tid: String): Boolean = NimClient.isTeamMute(tid)

    /** The first message shows its time, and each one whose time is five minutes after the one before it. */
    fun checkShowTime(message: IMMessage): Boolean {
        val index = messageList.indexOfFirst { it.uuid == message.uuid }
        return index <= 0 || message.time - messageList[index - 1].time >= TIME_GAP
    }

    fun getIdaString(member: TeamMember?): String = when (member?.type) {
        TeamMemberType.Owner -> "群主"
        TeamMemberType.Manager -> "管理员"
        else -> ""
    }

    fun getMemberIdaAsGroup(tid: String, account: String): TeamMember? = NimClient.queryMember(tid, account)

    /** "HH:mm" for today, else "MM-dd HH:mm". */
    fun getTimeShowString(time: Long): String {
        val today = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = time }
        val sameDay = today.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
        return SimpleDateFormat(if (sameDay) "HH:mm" else "MM-dd HH:mm", Locale.CHINA).format(Date(time))
    }

    fun getUserInfo(account: String, callback: OnUserInfoCallback) {
        NimClient.getUserInfo(account)?.let { callback.getUserInfo(it) } ?: callback.onFailed()
    }

    fun updateMessage(message: IMMessage) {
        onMessageUpdate?.invoke(message)
    }
}
