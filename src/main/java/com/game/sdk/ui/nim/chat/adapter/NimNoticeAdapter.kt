/*
 * Notice list with one footer row after the data. Rows below data.size show a
 * NimGroupNoticeBean.Result, and the footer shows either the end text or the loading text. Binding
 * the footer asks LoadCallback for more, once per load. onFinishLoad clears the loading flag and
 * rebinds the footer.
 */
package com.game.sdk.ui.nim.chat.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.game.sdk.bean.chart.NimGroupNoticeBean
import com.game.sdk.ui.nim.chat.adapter.callback.LoadCallback
import com.game.sdk.util.DimensionUtil

/**
 * The group notices, title and content each, with a last row that asks for the next page when
 * it shows and says when there are no more.
 */
class NimNoticeAdapter(private val data: List<Any>, private val context: Context) : RecyclerView.Adapter<QuickViewHolder>() {
    private var loadCallback: LoadCallback? = null
    private var loading = false
    private var isEnd = false

    fun setLoadCallback(callback: LoadCallback) {
        loadCallback = callback
    }

    fun onFinishLoad() {
        loading = false
        // data.size is the footer's position, because the footer follows the last notice.
        notifyItemChanged(data.size)
    }

    fun onFinishLoad(isEnd: Boolean) {
        // isEnd keeps its value until another call to this overload changes it.
        this.isEnd = isEnd
        onFinishLoad()
    }

    override fun getItemViewType(position: Int): Int = if (position < data.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickViewHolder {
        val padding = DimensionUtil.dip2px(context, 12)
        return QuickViewHolder(TextView(context).apply { setPadding(padding, padding, padding, padding) })
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
        val tv = holder.mView as TextView
        if (position < data.size) {
            val notice = data[position] as NimGroupNoticeBean.Result
            tv.text = "${notice.title}\n${notice.content}"
        } else if (isEnd) {
            tv.text = "没有更多了"
        } else {
            tv.text = "加载中..."
            // loading blocks a second request while one is running. An empty list never asks for
            // more, so the first page has to be supplied from outside this adapter.
            if (!loading && data.isNotEmpty()) {
                loading = true
                loadCallback?.onLoadMore()
            }
        }
    }

    /**
     * The extra 1 is the footer, so an empty list still shows one row.
     */
    override fun getItemCount(): Int = data.size + 1
}
