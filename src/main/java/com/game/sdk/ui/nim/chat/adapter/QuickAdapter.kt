/*
 * Shows quick-bar entries, each with a Glide-loaded image and a title. Tapping an entry passes its
 * QuickBarBean to the OperatorClick set through setOperatorClick. The first and last items get
 * extra outer padding.
 */
package com.game.sdk.ui.nim.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.game.sdk.bean.QuickBarBean
import com.game.sdk.util.DimensionUtil
import com.game.sdk.util.MResource

class QuickAdapter(private val dataArray: ArrayList<QuickBarBean>, private val context: Context) : RecyclerView.Adapter<QuickViewHolder>() {

    private var operatorClick: OperatorClick? = null


    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): QuickViewHolder {
        val view = LayoutInflater.from(context).inflate(MResource.getLayoutID(context, "a_sdk_nim_item_operator"), parent, false)
        return QuickViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
        // Child views are looked up by resource name through MResource on every bind.
        val ivOpt = holder.mView.findViewById<ImageView>(MResource.getIdentifier(context, "id", "a_sdk_nim_iv_operator"))
        val tvOpt = holder.mView.findViewById<TextView>(MResource.getIdentifier(context, "id", "a_sdk_nim_tv_operator"))
        val flRoot = holder.mView.findViewById<FrameLayout>(MResource.getIdentifier(context, "id", "a_sdk_fl_root"))
        val value = dataArray[position]
        Glide.with(context).load(value.images).into(ivOpt)
        tvOpt.text = value.title
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives clicks.
        holder.itemView.setOnClickListener {
            operatorClick?.quickBarClick(value)
        }
        // With three items, position 0 gets 17dp left padding, position 2 gets 17dp right padding,
        // and position 1 gets none; a single item matches the first branch only. The else branch
        // clears padding left on a recycled holder.
        when (holder.layoutPosition) {
            0 -> flRoot.setPadding(DimensionUtil.dip2px(context, 17), 0, 0, 0)
            dataArray.size - 1 -> flRoot.setPadding(0, 0, DimensionUtil.dip2px(context, 17), 0)
            else -> flRoot.setPadding(0, 0, 0, 0)
        }
    }

    override fun getItemCount(): Int {
        return dataArray.size
    }


    fun setOperatorClick(click: OperatorClick) {
        this.operatorClick = click
    }
}
