/*
 * Base view holder for a chat message row. setData binds the pieces in a fixed order: the time
 * header, the direction flag, the sender header, the subclass body, and then the optional reply
 * and answer hooks. Sender data comes from the group-member lookup first and then from an
 * asynchronous user-info callback. The success and failure paths both end in
 * initByMessageUserBean, which writes every header view: the ida tag, official badge, avatar
 * frame, avatar, nickname and label icons. Label icons are fresh ImageViews filled by Glide after
 * they are added to the OrderDirectionLayout.
 */
package com.game.sdk.ui.nim.chat.adapter.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.game.sdk.bean.chart.ImTitle
import com.game.sdk.ui.nim.bean.MessageUserBean
import com.game.sdk.ui.nim.chat.model.receive.ReceiverUtil
import com.game.sdk.ui.weight.OrderDirectionLayout
import com.game.sdk.util.GsonUtils
import com.game.sdk.util.MResource
import com.google.gson.reflect.TypeToken
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.team.model.TeamMember
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import java.util.ArrayList

/**
 * Every view is found by resource name through MResource when the holder is built, so the inflated
 * layout must provide each of these ids.
 */
abstract class MessageBaseViewHolder<V : View>(mView: V, private val context: Context) : BaseViewHolder(mView) {

    private val clRoot: FrameLayout =
        mView.findViewById(MResource.getIdentifier(context, "id", "a_sdk_cl_root"))
    private val tvTime =
        mView.findViewById<TextView>(MResource.getIdentifier(context, "id", "a_sdk_tv_time"))
    private val root: RelativeLayout = mView.findViewById<View>(
        MResource.getIdentifier(
            context,
            "id",
            "a_sdk_root"
        )
    ) as RelativeLayout
    private val tvIde: TextView = mView.findViewById<View>(
        MResource.getIdentifier(context, "id", "a_sdk_tv_ide")
    ) as TextView
    private val ivHeadImg: ImageView = mView.findViewById<View>(
        MResource.getIdentifier(context, "id", "a_sdk_iv_head_img")
    ) as ImageView
    private val tvNickName =
        mView.findViewById<TextView>(MResource.getIdentifier(context, "id", "a_sdk_nickname"))
    private val ivOfficial: ImageView = mView.findViewById<View>(
        MResource.getIdentifier(context, "id", "a_sdk_iv_official")
    ) as ImageView
    private val ivFrame: ImageView =
        mView.findViewById(MResource.getIdentifier(context, "id", "a_sdk_iv_frame"))
    private val orderLabel = mView.findViewById<OrderDirectionLayout>(
        MResource.getIdentifier(
            context,
            "id",
            "a_sdk_ol_label_tag"
        )
    )
    /**
     * The body container that subclasses fill. getContentRoot returns this same view.
     */
    val flContent: FrameLayout = mView.findViewById<View>(
        MResource.getIdentifier(context, "id", "a_sdk_fl_content")
    ) as FrameLayout

    // 消息回复
    private val tvAnswerCount =
        mView.findViewById<TextView>(MResource.getIdentifier(context, "id", "a_sdk_tv_answer"))
    private val flReplayRoot: FrameLayout =
        mView.findViewById(MResource.getIdentifier(context, "id", "a_sdk_fl_replay_message"))

    /**
     * Set on each setData before initContent runs. It is true only for incoming messages, so
     * subclasses can read it when laying out their body.
     */
    var isLeft = false

    /** The message last bound; a late user-info answer for an earlier one is dropped. */
    private var boundMessage: IMMessage? = null

    /**
     * GONE removes the reply container from the layout instead of just hiding it.
     */
    fun setReplay(haveReplay: Boolean) {
        flReplayRoot.visibility = if (haveReplay) View.VISIBLE else View.GONE
    }

    fun getReplayRoot(): ViewGroup {
        return flReplayRoot
    }

    fun setAnswerVisible(enable: Boolean) {
        tvAnswerCount.visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun getAnswerRoot(): TextView {
        return tvAnswerCount
    }

    fun getUserAvatar(): ImageView {
        return ivHeadImg
    }

    /**
     * No-op by default. setData calls it after initContent and before initAnswerNum.
     */
    open fun initReplayContent(message: IMMessage, context: Context) {}

    fun getContentRoot(): ViewGroup? {
        return flContent
    }

    /**
     * The order matters: isLeft must be set before initContent reads it. The sender header may
     * finish later, because its user info arrives through a callback.
     */
    fun setData(message: IMMessage, context: Context) {
        clRoot.visibility = View.VISIBLE
        // The time text is set even when the header is hidden, so whether it shows depends only on
        // checkShowTime.
        tvTime.visibility =
            if (ReceiverUtil.INSTANCE.checkShowTime(message)) View.VISIBLE else View.GONE
        tvTime.text = ReceiverUtil.INSTANCE.getTimeShowString(message.time)
        isLeft = message.direct == MsgDirectionEnum.In
        boundMessage = message
        initUserData(message)
        initContent(message, context)
        initReplayContent(message, context)
        initAnswerNum(message, context)
    }

    abstract fun initContent(message: IMMessage, context: Context)
    /**
     * The group member found for the sender supplies the ida text, its type and the label list.
     * Account user info then supplies the nickname, avatar, badge and frame.
     */
    private fun initUserData(message: IMMessage) {
        // 群设置 优先级
        val mTeamMember = getGroupExtension(message)

        val ida: String = ReceiverUtil.INSTANCE.getIdaString(mTeamMember?.first)
        // Falls back to 0 when the sender has no group member or the member has no type.
        val idaType: Int = mTeamMember?.first?.type?.value ?: 0


        ReceiverUtil.INSTANCE.getUserInfo(message.fromAccount, object : ReceiverUtil.OnUserInfoCallback{
            override fun getUserInfo(userInfo: NimUserInfo) {
                // A holder rebound to another message meanwhile keeps that message's sender.
                if (boundMessage !== message) return
                var nickName = userInfo.name
                val teamNick = mTeamMember?.first?.teamNick
                // The team nickname replaces the account name only when the group member exists
                // and its team nickname is non-empty.
                if (mTeamMember != null && !TextUtils.isEmpty(teamNick)) {
                    nickName = teamNick
                }
                val mUserBean = MessageUserBean(nickName, if (userInfo.avatar.isNullOrEmpty()) "" else userInfo.avatar,
                    ida, idaType, mTeamMember?.second, null
                )
                userInfo.extensionMap?.let {
                    // Any "type" value other than 0 selects the "image" entry as the badge; a
                    // missing key also differs from 0. An empty string hides the badge later.
                    mUserBean.officialImg = if (userInfo.extensionMap["type"]!=0) userInfo.extensionMap["image"].toString() else ""
                    // 头像挂件 check
                    val frameImg = userInfo.extensionMap["frameImg"]
                    val valEndTime = userInfo.extensionMap["valEndTime"]
                    // valEndTime is read as seconds and multiplied by 1000. For example, "100"
                    // becomes 100000 ms. The frame shows only while that time is still ahead of
                    // the current clock and frameImg is non-empty.
                    if (frameImg != null && frameImg.toString().isNotEmpty() && valEndTime != null && valEndTime.toString().isNotBlank() && (valEndTime.toString().toLong())*1000>System.currentTimeMillis()){
                        mUserBean.frameImg="https://cdn.example/images/auto_increment/$frameImg"
                    }
                }
                initByMessageUserBean(mUserBean)
            }

            override fun onFailed() {
                if (boundMessage === message) setByExtension()
            }

            // On failure the row still shows a fixed placeholder nickname and the default avatar,
            // but keeps the ida and labels from the group lookup.
            private fun setByExtension() {
                initByMessageUserBean(MessageUserBean("无法获取", "", ida, idaType, mTeamMember?.second, null))
            }
        })
    }

    /**
     * The first value of the pair is the sender's group member. The second is the list of label
     * icon URLs, which is null when there is no member or no "imTitle" extension.
     */
    private fun getGroupExtension(message: IMMessage): Pair<TeamMember?, List<String>?> {
        val mTeamMember = ReceiverUtil.INSTANCE.getMemberIdaAsGroup(
            message.sessionId,
            message.fromAccount
        )
        return Pair(
            mTeamMember,
            // 群设置 标签解析
            mTeamMember?.extension?.get("imTitle")?.let {
                return@let (GsonUtils.fromJsonArray(
                    it.toString(),
                    object : TypeToken<List<ImTitle>>() {}
                ))
            }?.map { "https://cdn.example/images/auto_increment/${it.message}" }

        )
    }

    /**
     * Writes every header view from one bean, so a recycled holder gets all of them overwritten on
     * each bind.
     */
    private fun initByMessageUserBean(bean: MessageUserBean) {
        tvIde.visibility =
            if (bean.showIda()) View.VISIBLE else View.GONE
        tvIde.text = bean.ida

        // INVISIBLE keeps the badge's space so the nickname does not shift. The frame below uses
        // GONE instead.
        if (TextUtils.isEmpty(bean.officialImg)) {
            ivOfficial.visibility = View.INVISIBLE
        } else {
            Glide.with(context).load(bean.officialImg).into(ivOfficial)
            ivOfficial.visibility = View.VISIBLE
        }

        if (TextUtils.isEmpty(bean.frameImg)) {
            ivFrame.visibility = View.GONE
        } else {
            Glide.with(context).load(bean.frameImg).into(ivFrame)
            ivFrame.visibility = View.VISIBLE
        }
        // The placeholder drawable shows while the avatar loads. It also shows when the bean's url
        // is empty.
        Glide.with(context).load(bean.url)
            .placeholder(
                MResource.getIdentifier(
                    context,
                    "drawable",
                    "a_sdk_nim_ic_loading_placeholder"
                )
            )
            .into(ivHeadImg)
        tvNickName.text = bean.nickName

        // 标签显示
        initLabel(bean.labelList)
    }

    open fun initAnswerNum(message: IMMessage, context: Context) {}

    /**
     * Drops null and empty entries. When none remain, the layout is hidden and its old children
     * are left in place rather than rebuilt.
     */
    private fun initLabel(labelList: List<String?>?) {
        var mHaveLabel = false
        // 去除空的标签
        val haveLabel = ArrayList<String>()
        if (labelList != null) {
            for (str in labelList) {
                if (str != null && !str.isEmpty()) {
                    haveLabel.add(str)
                }
            }
        }
        if (haveLabel.size > 0) {
            mHaveLabel = true
        }
        orderLabel.visibility = if (mHaveLabel) View.VISIBLE else View.GONE
        if (!mHaveLabel) {
            return
        }
        addLabelToOrderLayout(orderLabel, haveLabel)
    }

    private fun addLabelToOrderLayout(
        ol: OrderDirectionLayout,
        arrayList: java.util.ArrayList<String>
    ) {
        // Clears earlier icons so a reused holder does not collect labels from previous messages.
        ol.removeAllViews()
        for (label in arrayList) {
            val labelView = getLabelImageView(ol.context, label) ?: continue
            if (labelView.parent == null) {
                ol.addView(labelView)
            } else {
                ol.removeView(labelView)
                ol.addView(labelView)
            }
        }
    }

    /**
     * Returns an empty ImageView at once. The bitmap is set when Glide finishes, after the view is
     * already in the layout. DiskCacheStrategy.ALL caches both the source and the decoded image.
     */
    private fun getLabelImageView(context: Context, icon: String): ImageView? {
        val labelView = ImageView(context)
        // SimpleTarget is created without a size, so Glide loads the bitmap at its original
        // dimensions.
        Glide.with(context).asBitmap().load(icon).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : SimpleTarget<Bitmap>() {

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    labelView.setImageBitmap(resource)
                }
            })
        return labelView
    }


}
