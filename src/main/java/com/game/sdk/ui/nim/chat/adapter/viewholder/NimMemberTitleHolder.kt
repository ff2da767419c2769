/*
 * Header row of the member list. setData puts the title, which may be null, into the view found by
 * the tv_title resource name.
 */
package com.game.sdk.ui.nim.chat.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.game.sdk.util.MResource

/**
 * A header row of the member list.
 */
class NimMemberTitleHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun setData(title: String?) {
        itemView.findViewById<TextView>(MResource.getIdentifier(itemView.context, "id", "tv_title")).text = title
    }
}
