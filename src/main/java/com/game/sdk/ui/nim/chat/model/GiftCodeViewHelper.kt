/*
 * Shows a gift code panel inside a given ViewGroup. It is inflated at construction but added only
 * when attachView runs. attachView finds the child views, binds the code and the optional usage
 * text, reports giftId through CollectData, wires the buttons and then adds the panel. The copy
 * button puts the code on the clipboard, and the close button removes the panel and then calls
 * onListenDismiss, so the caller learns of the dismissal only after the view is gone.
 */
package com.game.sdk.ui.nim.chat.model

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.game.sdk.task.CollectData
import com.game.sdk.util.MResource
import com.game.sdk.util.ToastUtils

class GiftCodeViewHelper(
    private var giftId: String,
    private var giftCode: String,
    private var usage: String?,
    var mView: ViewGroup,
    val activity: Activity?,
    private var onListenDismiss: () -> Unit,
) {

    /**
     * Inflated with mView as parent but not attached, so it gets layout params that fit mView;
     * attachView is the only place that adds it.
     */
    private val mGiftCodeView: View = LayoutInflater.from(activity).inflate(MResource.getLayoutID(
        activity,"a_sdk_nim_dialog_enter_group_gif"), mView,false)
    private var mRlClose: RelativeLayout? = null
    private var mTvGiftCode: TextView? = null
    private var mTvBtnCopy: TextView? = null
    private var mTvUsage: TextView? = null

    /**
     * The views are looked up and filled before the panel is added to mView.
     */
    fun attachView() {
        initView()
        initData()
        initListener()
        mView.addView(mGiftCodeView)
    }

    private fun initData() {
        CollectData.getInstance().collect(CollectData.NIM, CollectData.NIM_GIFT_VIEW, giftId)

        mTvGiftCode?.text = giftCode
        // When usage is null, the usage view keeps whatever text the layout gives it.
        usage?.let {
            mTvUsage?.text = it
        }
    }

    private fun initListener() {
        // Order on close: toast, report, remove the panel, then notify the owner.
        mRlClose?.setOnClickListener {
            ToastUtils.showToast(activity, "后续可前往我的礼包查看")
            CollectData.getInstance().collect(CollectData.NIM, CollectData.NIM_GIFT_CANCEL_CLICK, giftId)
            detachView()
            onListenDismiss.invoke()
        }
        mTvBtnCopy?.setOnClickListener {
            // Copies giftCode as a plain-text clip and then reports the copy with giftId.
            val clipboard: ClipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", giftCode)
            clipboard.setPrimaryClip(clip)
            ToastUtils.showToast(activity, "复制成功")
            CollectData.getInstance().collect(CollectData.NIM, CollectData.NIM_GIFT_COPY_CLICK, giftId)
        }
    }

    private fun initView() {
        mRlClose = mGiftCodeView.findViewById(
            MResource.getIdentifier(
                activity,
                "id",
                "a_sdk_nim_dialog_enter_close"
            )
        )

        mTvGiftCode = mGiftCodeView.findViewById(
                MResource.getIdentifier(
                        activity,
                        "id",
                        "a_sdk_nim_tv_gift_code"
                )
        )
        mTvBtnCopy = mGiftCodeView.findViewById(
                MResource.getIdentifier(
                        activity,
                        "id",
                        "a_sdk_nim_tv_btn_copy"
                )
        )
        mTvUsage = mGiftCodeView.findViewById(
                MResource.getIdentifier(
                        activity,
                        "id",
                        "a_sdk_nim_tv_usage_content"
                )
        )
    }

    private fun detachView() {
        mView.removeView(mGiftCodeView)
    }


}
