/*
 * A dialog that cannot be cancelled by back or outside touch and offers either to download an APK
 * (any type but 2) or to install the downloaded file (type 2). The link and file name come from
 * ApkInfoUtil. Starting a download first stores downSite under "down_site", and either button
 * closes the dialog.
 */
package com.game.sdk.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.game.sdk.GameSDKApi
import com.game.sdk.util.ApkInfoUtil
import com.game.sdk.util.DownLoadUtil
import com.game.sdk.util.MResource
import com.game.sdk.util.SpUtil
import com.game.sdk.util.ToastUtils

class TipDownloadDialog(context: Activity, var type: Int, var downSite:Int) : Dialog(context, MResource.getIdentifier(context, "style", "YXFcustomDialog")) {
    private lateinit var mView: View
    var activity: Activity = context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view must be inflated before initView, which looks up its children.
        mView = LayoutInflater.from(activity).inflate(MResource.getLayoutID(activity, "a_sdk_dialog_tip_download"), null)
        setContentView(mView)
        initView()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Only downSite values other than 9, 10 and 11 pass the dialog to getNimDialogWindow.
        if (downSite != 9 && downSite != 10 && downSite != 11) {
            GameSDKApi.getInstance(activity).getNimDialogWindow(this)
        }
    }

    private fun initView() { // 初始化控件
        val tvTitle = mView.findViewById<TextView>(MResource.getIdentifier(activity, "id", "tv_title"))
        val tvCancel = mView.findViewById<TextView>(MResource.getIdentifier(activity, "id", "tv_cancel"))
        val tvDown = mView.findViewById<TextView>(MResource.getIdentifier(activity, "id", "tv_down"))
        // Only type 2 replaces the title and button texts; other types keep the layout's texts.
        if (type == 2) {
            tvTitle.text = "已下载示例APP，是否前往安装"
            tvDown.text = "去安装"
        }
        tvCancel.setOnClickListener { dismiss() }
        tvDown.setOnClickListener {
            val url = ApkInfoUtil.getInstance(activity).url
            // The link check runs before the type branch, so an empty link blocks installing too.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToast(activity, "下载链接获取失败")
                dismiss()
                return@setOnClickListener
            }
            if (type == 2) { // 安装
                DownLoadUtil.getInstance(activity).installApk(ApkInfoUtil.getInstance(activity).fileName)
            } else { // 开始下载
                SpUtil.setDownSite(activity, "down_site", downSite)
                DownLoadUtil.getInstance(activity).startDownload(url, ApkInfoUtil.getInstance(activity).fileName)
                ToastUtils.showToast(activity, "开始下载")
            }
            dismiss()
        }
    }
}
