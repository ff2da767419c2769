package com.game.sdk.ui.nim.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.game.sdk.bean.chart.NimEnterChartBean
import com.game.sdk.domain.IBaseCallBack
import com.game.sdk.ui.asyTask.NimEnterGroupTask
import com.game.sdk.ui.nim.manager.NimManager
import com.game.sdk.util.GsonUtils
import com.game.sdk.util.ToastUtils

/**
 * Shown to a user not yet in the group: joining sends NimEnterGroupTask; on success the user
 * enters the chat, a refusal is handed to the listener with the server's reply.
 */
class NimJoinGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface JoinGroupListener {
        fun joinGroupSuccess()

        fun joinGroupFail(bean: NimEnterChartBean)
    }

    private var listener: JoinGroupListener? = null
    private val tip = TextView(context)
    private val join = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        join.text = "加入群聊"
        addView(tip)
        addView(join)
        join.setOnClickListener { joinGroup() }
    }

    fun setGroupDetail() {
        val data = NimManager.INSTANCE.currentGroupDetailBean?.data
        tip.text = if (data?.isEnter == 1) "已在群聊中" else "加入本游戏的玩家群，和大家一起聊天吧"
    }

    fun setJoinGroupListener(listener: JoinGroupListener) {
        this.listener = listener
    }

    private fun joinGroup() {
        join.isEnabled = false
        NimEnterGroupTask(object : IBaseCallBack<NimEnterChartBean> {
            override fun onSuccess(result: NimEnterChartBean) {
                NimManager.INSTANCE.onJoinGroup()
                visibility = GONE
                listener?.joinGroupSuccess()
            }

            override fun onFail(message: String) {
                join.isEnabled = true
                val bean = runCatching { GsonUtils.fromJson(message, NimEnterChartBean::class.java) }.getOrNull()
                if (bean != null) listener?.joinGroupFail(bean) else ToastUtils.showToast(context, message)
            }
        }).execute()
    }
}
