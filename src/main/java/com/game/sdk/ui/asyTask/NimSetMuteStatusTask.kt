/*
 * Sends the group id, the member's account id and the mute status as a JSON body. On code 0 it
 * applies the same status through NimClient.setMute, so the local state follows the server.
 * Creating an instance runs it, because init calls execute.
 */
package com.game.sdk.ui.asyTask

import com.game.sdk.bean.BaseBean
import com.game.sdk.domain.IBaseCallBack
import com.game.sdk.task.BaseNetTask
import com.game.sdk.util.Constants
import com.netease.nimlib.sdk.NimClient
import org.json.JSONObject

/**
 * Sets the member's mute status in the group (0 lifts it, 1 mutes); it starts when created.
 */
class NimSetMuteStatusTask(private val tid: String, private val accId: String, private val status: Int,
                           callback: IBaseCallBack<BaseBean>) : BaseNetTask<Void, Void, BaseBean>(callback, false, true) {
    /**
     * init runs after the constructor properties are set, so getParams already sees tid, accId and
     * status when the task runs.
     */
    init {
        execute()
    }

    override fun getParams(): String = JSONObject().put("tid", tid).put("accid", accId).put("status", status).toString()

    override fun getUrl(): String = Constants.SET_NIM_MUTE_STATUS

    override fun parse(s: String?): BaseBean? {
        if (s == null) return null
        val json = JSONObject(s)
        val bean = BaseBean(json.optInt("code", 1), json.optString("message"))
        // Only status 1 mutes locally; any other value, not just 0, is applied as unmute. A failed
        // code leaves the local state as it was.
        if (bean.code == 0) NimClient.setMute(tid, accId, status == 1)
        return bean
    }
}
