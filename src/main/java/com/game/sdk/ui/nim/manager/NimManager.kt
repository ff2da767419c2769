package com.game.sdk.ui.nim.manager

import android.app.Activity
import com.game.sdk.SDKAppService
import com.game.sdk.bean.QuickBarBean
import com.game.sdk.bean.chart.CustomAttachParser
import com.game.sdk.bean.chart.NimEnterChartBean
import com.game.sdk.bean.chart.NimGroupNoticeBean
import com.game.sdk.domain.IBaseCallBack
import com.game.sdk.task.CollectData
import com.game.sdk.util.Constants
import com.game.sdk.util.GetDataImpl
import com.game.sdk.util.GsonUtils
import com.game.sdk.util.SpUtil
import com.game.sdk.util.Tip
import com.game.sdk.ui.nim.chat.model.receive.ReceiverUtil
import com.google.gson.reflect.TypeToken
import com.netease.nimlib.sdk.NimClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.team.constant.TeamMemberType
import com.netease.nimlib.sdk.team.model.TeamMember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The group chat's link to the IM service and the platform server: which group and account the
 * user chats in, its detail and notices, sending, and the unread count while the chat is closed.
 */
class NimManager private constructor() {
    companion object {
        val INSTANCE: NimManager by lazy { NimManager() }
    }

    interface NimLoginCallback {
        fun onSuccess()
    }

    interface GroupDetailCallback {
        fun onShowFloatView()
    }

    /**
     * Told when the group's members change.
     */
    interface NimGroupMemberChangeCallback {
        fun onChange()
    }

    class RoomInfo {
        var onlineNum: Int = 0
    }

    class QuickBarWrapper(val data: List<QuickBarBean>?)

    @get:JvmName("currentTidValue")
    var currentTid: String = ""
    @get:JvmName("currentPlatformTidValue")
    var currentPlatformTid: String? = null
    @get:JvmName("currentAccountValue")
    var currentAccount: String = ""
    var currentEnterGroupBean: NimEnterChartBean? = null
    var currentGroupDetailBean: NimEnterChartBean? = null
    var isDataSyncCompleted = false
    var isCanAutoEnter = false
    val roomInfo = RoomInfo()
    private var loginCallback: NimLoginCallback? = null
    private val memberCallbacks = ArrayList<NimGroupMemberChangeCallback>()
    private var startCalcUnRead = false
    var unReadCount = 0
        private set
    private val scope = CoroutineScope(Dispatchers.Main)
    private val unreadObserver = object : NimClient.Observer {
        override fun onReceive(messages: List<IMMessage>) {
            if (startCalcUnRead) unReadCount += messages.count { it.fromAccount != currentAccount }
        }
    }

    fun getCurrentTid(): String = currentTid

    fun getCurrentPlatformTid(): String? = currentPlatformTid

    fun getCurrentAccount(): String = currentAccount

    fun lazyInitNIMSdk() {
        NimClient.registerCustomAttachmentParser(CustomAttachParser())
    }

    fun nimLogout() {
        NimClient.logout()
        isDataSyncCompleted = false
        currentAccount = ""
        currentTid = ""
    }

    fun setLoginCallback(callback: NimLoginCallback) {
        loginCallback = callback
    }

    fun addNimGroupMemberChangeCallback(callback: NimGroupMemberChangeCallback) {
        memberCallbacks.add(callback)
    }

    /**
     * Fetches the group of this game; when the user is in it, logs into the IM service with the
     * members the server lists. The float ball is shown afterwards either way.
     */
    fun getGroupDetail(activity: Activity, callback: GroupDetailCallback) {
        scope.launch {
            val reply = withContext(Dispatchers.IO) {
                GetDataImpl.get(Constants.GROUP_DETAIL, mapOf("gameId" to SDKAppService.gameid,
                        "userid" to (SDKAppService.yxfUserInfo?.userid ?: "")))
            }
            val bean = reply?.let { GsonUtils.fromJson(it, NimEnterChartBean::class.java) }
            if (bean != null && bean.code == 0) {
                onGroupDetail(bean, reply)
            }
            callback.onShowFloatView()
        }
    }

    /**
     * Keeps the group detail; "members" of the reply are the group's members and roles.
     */
    fun onGroupDetail(bean: NimEnterChartBean, json: String) {
        currentGroupDetailBean = bean
        currentEnterGroupBean = bean
        currentTid = bean.data.tid ?: ""
        currentPlatformTid = bean.data.platformTid ?: currentTid
        currentAccount = bean.data.accid ?: ""
        isCanAutoEnter = bean.data.isEnter == 1
        JSONObject(json).optJSONObject("data")?.optJSONArray("members")?.let { members ->
            for (i in 0 until members.length()) {
                val m = members.getJSONObject(i)
                NimClient.addMember(currentTid, m.optString("accid"), TeamMemberType.valueOf(m.optString("type", "Normal")),
                        m.optString("teamNick"), m.optString("name"))
            }
        }
        roomInfo.onlineNum = NimClient.queryMembers(currentTid).size
        if (isCanAutoEnter) login()
    }

    /**
     * Joined through NimJoinGroupView: the user becomes a member and logs in, and later opens of
     * the chat enter it directly.
     */
    fun onJoinGroup() {
        isCanAutoEnter = true
        NimClient.addMember(currentTid, currentAccount, TeamMemberType.Normal, "", currentGroupDetailBean?.data?.nickName)
        ReceiverUtil.INSTANCE.isKickOut = false
        ReceiverUtil.INSTANCE.isQuitGroup = false
        memberCallbacks.forEach { it.onChange() }
        login()
    }

    private fun login() {
        if (currentAccount.isEmpty()) return
        val data = currentGroupDetailBean?.data
        NimClient.login(currentAccount, data?.nickName ?: currentAccount, data?.avatar ?: "")
        NimClient.observeReceiveMessage(unreadObserver, true)
        isDataSyncCompleted = true
        loginCallback?.onSuccess()
        loginCallback = null
    }

    fun getGroupNotice(page: Int, callback: IBaseCallBack<NimGroupNoticeBean>) {
        scope.launch {
            val reply = withContext(Dispatchers.IO) {
                GetDataImpl.get(Constants.GROUP_NOTICE, mapOf("tid" to (currentPlatformTid ?: ""), "pageNo" to page.toString()))
            }
            val bean = reply?.let { GsonUtils.fromJson(it, NimGroupNoticeBean::class.java) }
            when {
                bean == null -> callback.onFail(Tip.NET_WORSE)
                bean.code != 0 -> callback.onFail(bean.message)
                else -> callback.onSuccess(bean)
            }
        }
    }

    /**
     * The quick bar entries of the group; null when the server cannot be reached.
     */
    suspend fun getQuickBar(activity: Activity): QuickBarWrapper? {
        val reply = withContext(Dispatchers.IO) {
            GetDataImpl.get(Constants.QUICK_BAR, mapOf("tid" to (currentPlatformTid ?: "")))
        } ?: return null
        val data = JSONObject(reply).optJSONArray("data")?.toString() ?: "[]"
        return QuickBarWrapper(GsonUtils.fromJsonArray(data, object : TypeToken<List<QuickBarBean>>() {}))
    }

    fun sendPhoto(message: IMMessage, callback: RequestCallback<Void>) {
        if (deniedSend()) return
        NimClient.sendMessage(message, callback)
    }

    /**
     * Sending is refused while the user or the whole group is muted, or before joining.
     */
    fun deniedSend(): Boolean {
        val member = getTeamMemberByAccount(currentAccount) ?: return true
        return member.isMute || (ReceiverUtil.INSTANCE.checkIsTeamMute(currentTid) && member.type == TeamMemberType.Normal)
    }

    fun getNimNick(account: String, callback: (String) -> Unit) {
        val member = NimClient.queryMember(currentTid, account)
        val nick = if (!member?.teamNick.isNullOrEmpty()) member?.teamNick else NimClient.getUserInfo(account)?.name
        callback(nick ?: account)
    }

    fun getMessageById(uuid: String): IMMessage? =
            NimClient.queryHistory(currentTid, Int.MAX_VALUE).firstOrNull { it.uuid == uuid }

    fun getTeamMemberByAccount(account: String): TeamMember? = NimClient.queryMember(currentTid, account)

    /**
     * Reports a tap on a message's link.
     */
    fun reportClick(message: IMMessage, type: String, link: String) {
        CollectData.getInstance().multiCollect(CollectData.NIM, 16, currentPlatformTid ?: message.sessionId, type, link)
    }

    fun onGroupShow() {
        startCalcUnRead = false
        unReadCount = 0
    }

    fun onGroupDismiss(isUploadOnlineTime: Boolean, isJustLeaveChat: Boolean) {
        if (isJustLeaveChat) startCalcUnRead = !SpUtil.getNimDisturbingStatus(com.game.sdk.GameSDKApi.getAcontext())
    }

    fun onDialogDismiss(isUploadOnlineTime: Boolean) {
        startCalcUnRead = !SpUtil.getNimDisturbingStatus(com.game.sdk.GameSDKApi.getAcontext())
    }

    fun setStartCalcUnRead(start: Boolean) {
        startCalcUnRead = start
    }
}
