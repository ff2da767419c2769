/*
 * Sends the current game id as a JSON body to the enter-group endpoint and maps the reply into a
 * NimEnterChartBean. It then reports exactly one callback: failure on no result or a nonzero code,
 * success otherwise.
 */
package com.game.sdk.ui.asyTask

import com.game.sdk.SDKAppService
import com.game.sdk.bean.chart.NimEnterChartBean
import com.game.sdk.domain.IBaseCallBack
import com.game.sdk.task.BaseNetTask
import com.game.sdk.util.Constants
import com.game.sdk.util.GsonUtils
import com.game.sdk.util.Tip
import org.json.JSONException
import org.json.JSONObject

class NimEnterGroupTask(var callback: IBaseCallBack<NimEnterChartBean>) : BaseNetTask<Void, Void, NimEnterChartBean>(callback, false, true) {

    override fun getParams(): String? {
        val data = JSONObject()
        var json: String? = null

        try {
            data.put("gameId", SDKAppService.gameid)
            json = data.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Null here means building the JSON failed.
        return json
    }

    override fun getUrl(): String {
       return Constants.ENTER_GROUP
    }

    override fun parse(data: String?): NimEnterChartBean? {
        return if (data != null) {
            GsonUtils.fromJson(data, NimEnterChartBean::class.java) as NimEnterChartBean
        } else null
    }

    override fun onPostExecute(result: NimEnterChartBean?) {
        if (result == null) {
            // A missing result, including a null reply body, is reported as a network problem.
            callback.onFail(Tip.NET_WORSE)
        } else {
            if (result.code != 0) {
                // The whole bean goes back as JSON text, so the caller still gets every field of
                // the failed reply.
                callback.onFail(GsonUtils.toJson(result))
            } else {
                callback.onSuccess(result)
            }
        }
    }

}
