/*
 * Feeds a RecyclerView a mixed list in which MemberInfo entries become member rows and MemberTitle
 * entries become section headers. getItemViewType picks the view type from each entry's runtime
 * class, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder to
 * match. Header text is built at bind time from mManager and letterCount, so callers fill those
 * maps before the list is bound. getLetterTittle and moveToPosition together let a letter index
 * jump to that letter's header.
 */
package com.game.sdk.ui.nim.chat.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.game.sdk.ui.nim.chat.adapter.viewholder.NimMemberHolder
import com.game.sdk.ui.nim.chat.adapter.viewholder.NimMemberTitleHolder
import com.game.sdk.ui.nim.chat.model.member.MemberInfo
import com.game.sdk.ui.nim.chat.model.member.MemberTitle
import com.game.sdk.util.MResource
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo

/**
 * 群组成员列表
 */
class NimMemberListAdapter(var data: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val VIEW_TYPE_CONTENT = 1 //内容
        const val VIEW_TYPE_TITLE = 2 //标题
    }

    private var mOnItemClickListener: OnItemClick? = null
    var mQunzhu = HashMap<MemberInfo, Int>()
    var mManager = LinkedHashMap<MemberInfo, Int>()
    var mMember = LinkedHashMap<MemberInfo, Int>()
    var letterIndex = HashMap<String?, Int?>()
    /**
     * Maps a header letter to the member count that onBindViewHolder shows in that letter's
     * header.
     */
    var letterCount = HashMap<String?, Int?>()
    private var enterType = 1
    var context: Activity? = null

    /**
     * Sets the Activity used to inflate layouts and the enterType passed to each row's click
     * handler; the primary constructor keeps enterType at 1.
     */
    constructor(data: List<Any>, enterType: Int, context: Activity) : this(data) {
        this.context = context
        this.enterType = enterType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_CONTENT) {
            val view = LayoutInflater.from(context).inflate(MResource.getLayoutID(context, "a_sdk_nim_item_group_member"), parent, false)
            NimMemberHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(MResource.getLayoutID(context, "a_sdk_nim_item_group_title"), parent, false)
            NimMemberTitleHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (data[position] is MemberInfo) {
            // True when the next entry is also a member, so the row is not the last one in its
            // section; for [Title, A, B, Title], A gets true and B gets false, and the final entry
            // always gets false.
            val isNotHeadTitle = if (position + 1 < data.size) {
                (data[position + 1] is MemberInfo)
            } else {
                false
            }
            (holder as NimMemberHolder).setData(data[position] as MemberInfo, isNotHeadTitle)
            // Rows get click handling only if a listener was added before they are bound.
            mOnItemClickListener?.let {
                (holder as NimMemberHolder).clickItem(data[position] as MemberInfo, enterType, it)
            }
        } else if (data[position] is MemberTitle) {
            val titldBean = data[position] as MemberTitle
            when (titldBean.letter) {
                "全体成员" -> {
                    titldBean.name = "全体成员"
                }

                "群主" -> {
                    // Adds one to the manager count for the group owner, so two managers give
                    // "(3)人".
                    titldBean.name = "群主、管理员 （${mManager.size + 1})人"
                }

                else -> {
                    // For letter "A" with letterCount["A"] = 5, the header reads "A (5)人".
                    titldBean.name = titldBean.letter + " (${letterCount[titldBean.letter]}" + ")人"
                }
            }
            (holder as NimMemberTitleHolder).setData(titldBean.name)
        }
    }


    /**
     * 更新数据
     */
    fun refreshData(data: List<Any>) {
        this.data = data
        // Rebinds every row, because the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    /**
     * 读取对应letter的titie位置
     */
    fun getLetterTittle(letter: String): Int {
        // Scans from the top and returns the index of the first header with this letter, or -1 if
        // no header matches.
        for (i in 0 until itemCount) {
            if (data[i] is MemberTitle) {
                val title = data[i] as MemberTitle
                if (title.letter == letter) {
                    return i
                }
            }
        }
        return -1
    }


    /**
     * RecyclerView 移动到当前位置，
     *
     * @param mRecyclerView 当前的RecyclerView
     * @param position      要跳转的位置
     */
    fun moveToPosition(mRecyclerView: RecyclerView, position: Int) {
        (mRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    }

    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int): Int {
        return if (data[position] is MemberInfo) {
            VIEW_TYPE_CONTENT
        } else if (data[position] is MemberTitle) {
            VIEW_TYPE_TITLE
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * item点击回调
     */
    interface OnItemClick {
        fun onClickItem(nimUserInfo: NimUserInfo?)
    }

    fun addItemClickListener(listener: OnItemClick) {
        mOnItemClickListener = listener
    }
}
