/*
 * Adapter for the panel entries. Each string becomes a padded TextView, and a tap calls
 * ClickKitListener.clickKit with the row's adapter position at that moment.
 */
package com.game.sdk.ui.nim.chat.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.game.sdk.util.DimensionUtil

/**
 * The "more" panel's entries (e.g. 相片); a tap reports the entry's index.
 */
class KitAdapter(private val kits: List<String>, private val context: Context) : RecyclerView.Adapter<QuickViewHolder>() {
    interface ClickKitListener {
        fun clickKit(index: Int)
    }

    private var listener: ClickKitListener? = null

    fun setClickKitListener(listener: ClickKitListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickViewHolder {
        val padding = DimensionUtil.dip2px(context, 12)
        return QuickViewHolder(TextView(context).apply { setPadding(padding, padding, padding, padding) })
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
        (holder.mView as TextView).text = kits[position]
        // The position is read when the tap happens, not when the row is bound, so it stays
        // correct if rows move. If the row has been removed, adapterPosition is
        // RecyclerView.NO_POSITION.
        holder.mView.setOnClickListener { listener?.clickKit(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = kits.size
}
