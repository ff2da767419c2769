/*
 * Requests the mute time for group tid, sent as a query parameter, and maps the reply into a
 * MuteTimeBean.
 */
package com.game.sdk.ui.asyTask

import com.game.sdk.bean.chart.MuteTimeBean
import com.game.sdk.domain.IBaseCallBack
import com.game.sdk.task.BaseNetTask
import com.game.sdk.util.Constants
import com.game.sdk.util.GsonUtils

class NimMuteTimeTask(var tid: String, callback: IBaseCallBack<MuteTimeBean>) : BaseNetTask<Void, Void, MuteTimeBean>(callback, true, true) {

    override fun getGetParams(): Map<String, String> {
        return mapOf("tid" to tid)
    }

    override fun getParams(): String? {
        // No body; tid travels only in the query parameters.
        return null
    }

    override fun getUrl(): String {
        return Constants.GET_NIM_MUTE_TIME
    }

    override fun parse(data: String?): MuteTimeBean? {
        // A null reply yields null rather than an empty bean.
        return if (data != null) {
            GsonUtils.fromJson(data, MuteTimeBean::class.java) as MuteTimeBean
        } else null
    }
}
