package com.game.sdk.ui.nim.chat.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.game.sdk.ui.nim.chat.adapter.NimMemberListAdapter
import com.game.sdk.ui.nim.chat.model.member.MemberInfo
import com.game.sdk.util.MResource

/**
 * A member row: avatar, name, and a divider unless it is the last of its section.
 */
class NimMemberHolder(view: View) : RecyclerView.ViewHolder(view) {
    private fun <T : View> find(name: String): T = itemView.findViewById(MResource.getIdentifier(itemView.context, "id", name))

    fun setData(member: MemberInfo, isNotHeadTitle: Boolean) {
        find<TextView>("tv_name").text = member.nickOrName
        val avatar = member.nimUser?.avatar
        if (!avatar.isNullOrEmpty()) Glide.with(itemView.context).load(avatar).into(find<ImageView>("iv_avatar"))
        find<View>("v_line").visibility = if (isNotHeadTitle) View.VISIBLE else View.GONE
    }

    /**
     * Taps report the member's user info; enterType tells the list's use (look or @).
     */
    fun clickItem(member: MemberInfo, enterType: Int, listener: NimMemberListAdapter.OnItemClick) {
        itemView.setOnClickListener { listener.onClickItem(member.nimUser) }
    }
}
