/*
 * Shows the group notices of the current team in a square dialog anchored to the bottom of the
 * screen, with pull-to-refresh and load-more paging. The dialog is itself the callback for
 * NimManager.INSTANCE.getGroupNotice, so every request (page 1 on open or refresh, mPage + 1 on
 * load more) ends in onSuccess or onFail. onSuccess appends results to the list shared with
 * NimNoticeAdapter and records the page it got. onCreate must call initView, then initData, then
 * initListener, because initData creates the lateinit mAdapter that initListener uses.
 */
package com.game.sdk.ui.nim.chat.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.game.sdk.bean.chart.NimGroupNoticeBean
import com.game.sdk.domain.IBaseCallBack
import com.game.sdk.task.CollectData
import com.game.sdk.ui.floatView.FloatManager
import com.game.sdk.ui.nim.chat.adapter.NimNoticeAdapter
import com.game.sdk.ui.nim.chat.adapter.callback.LoadCallback
import com.game.sdk.ui.nim.manager.NimManager
import com.game.sdk.util.DimensionUtil
import com.game.sdk.util.MResource
import com.game.sdk.util.ToastUtils

class NimNoticeDialog(var activity: Activity) : Dialog(activity, MResource.getIdentifier(activity,"style","FloatWebDialogTheme")), IBaseCallBack<NimGroupNoticeBean> {

    /**
     * Inflated without a parent, so it has layout params only after setContentView adds it, which
     * is why onCreate reads them after that call.
     */
    private val mView: View = LayoutInflater.from(activity).inflate(MResource.getLayoutID(activity,"a_sdk_nim_dialog_group_notice_list"), null, false)
    private var mRv: RecyclerView? = null

    private var mTvTiTle: TextView? = null
    private var mRlBack: RelativeLayout? = null
    private var mSwipe: SwipeRefreshLayout? = null

    private lateinit var mAdapter: NimNoticeAdapter
    /**
     * The same list instance is handed to the adapter, so onSuccess changes it in place and then
     * notifies the adapter; it must never be reassigned.
     */
    private var data = mutableListOf<Any>()

    /**
     * The last page number that loaded successfully; load more asks for mPage + 1.
     */
    private var mPage = 1
    /**
     * Set in initData; while null, pull-to-refresh, load more and the collect call do nothing.
     */
    private var mNimPlatformTid: String?  = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mView)
        val mLayoutParams = mView.layoutParams as FrameLayout.LayoutParams
        val params = window?.attributes
        if (params != null) {
            // Portrait uses a square the size of the screen width at the bottom, for example
            // 1080x2340 gives 1080x1080; landscape uses a square the size of the screen height at
            // the bottom left.
            if (DimensionUtil.getWidth(context) < DimensionUtil.getHeight(context)) {
                params.gravity = Gravity.BOTTOM
                params.width = DimensionUtil.getWidth(context)
                params.height = DimensionUtil.getWidth(context)

            } else {
                params.gravity = Gravity.BOTTOM or Gravity.LEFT
                params.width = DimensionUtil.getHeight(context)
                params.height = DimensionUtil.getHeight(context)
            }
            // The start margin equals the side tap width in both orientations.
            mLayoutParams.marginStart = FloatManager.getH5SideTapWidth(activity)
            window?.attributes = params
            mView.layoutParams = mLayoutParams
        }
        initView()
        initData()
        initListener()

    }

    private fun initListener() {
        mRlBack?.setOnClickListener {
            dismiss()
        }
        // A refresh always asks for page 1, and onSuccess then replaces the old items because
        // pageNo is 1.
        mSwipe?.setOnRefreshListener {
            mNimPlatformTid?.let {
                NimManager.INSTANCE.getGroupNotice(1, this)
            }
        }
        // 上拉加载
        mAdapter.setLoadCallback(loadCallback())
        // The initial request for the first page.
        NimManager.INSTANCE.getGroupNotice(1, this)
    }

    private fun initView() {
        mTvTiTle = findViewById(
            MResource.getIdentifier(
                activity,
                "id",
                "tv_title"
            )
        )
        mRlBack = findViewById(
            MResource.getIdentifier(
                activity,
                "id",
                "rl_back"
            )
        )

        mSwipe = findViewById(
            MResource.getIdentifier(
                activity,
                "id",
                "swipe_content"
            )
        )

        mRv = findViewById(
            MResource.getIdentifier(
                activity,
                "id",
                "rv"
            )
        )
    }

    /**
     * Public, but it creates mAdapter, so it has to run before initListener or any callback
     * touches the adapter.
     */
    fun initData() {
        mTvTiTle?.text = "群公告"
        mNimPlatformTid = NimManager.INSTANCE.getCurrentPlatformTid()
        mRv?.apply {
            mAdapter = NimNoticeAdapter(data, activity)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            mSwipe?.setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(activity, MResource.getColorID(activity,  "yxf_sdk_white"))
            )
            mSwipe?.setColorSchemeResources(
                MResource.getColorID(activity,  "yiyuan_sdk_appColor")
            )
        }

        mNimPlatformTid?.let {
            CollectData.getInstance().collect(CollectData.NIM, CollectData.NIM_NOTICE_LIST_VIEW, it)
        }
    }

    private fun loadCallback(): LoadCallback {
        return object : LoadCallback {
            /**
             * Asks for the page after the last one that loaded; the result arrives in onSuccess
             * like any other page.
             */
            override fun onLoadMore() {
                mNimPlatformTid?.let {
                    NimManager.INSTANCE.getGroupNotice(mPage + 1, this@NimNoticeDialog)
                }
            }
        }
    }

    private fun showErrorMsg(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(activity, msg)
        }
    }

    /**
     * Used on the failure paths; it calls the adapter's no-argument onFinishLoad and stops the
     * refresh spinner.
     */
    private fun finishSwipeWork() {
        mAdapter.onFinishLoad()
        mSwipe?.isRefreshing = false
    }

    override fun onSuccess(params: NimGroupNoticeBean?) {
        if (params != null) {
            // Old items are cleared only when page 1 arrives over a non-empty list; positionStart
            // then becomes 0 for the insert below.
            if (data.size > 0 && params.data.pageNo == 1) {
                data.clear()
                mAdapter.notifyDataSetChanged()
            }
            val positionStart = data.size

            // A null result is treated as an empty page, so zero items are inserted but the load
            // state still ends.
            if (params.data.result == null) {
                params.data.result = emptyList()
            }
            val totalSize = params.data.result!!.size
            data.addAll(params.data.result!!)

            mAdapter.notifyItemRangeInserted(positionStart, totalSize)
            // True once the last page is reached, for example pageNo 3 of totalPages 3.
            mAdapter.onFinishLoad(params.data.pageNo >= params.data.totalPages)
            mSwipe?.isRefreshing = false
            // Because mPage changes only on success, a failed load more asks for the same page
            // again next time.
            mPage = params.data.pageNo
        } else {
            // A null bean shows the "群信息为空" toast and ends both loading states.
            showErrorMsg("群信息为空")
            finishSwipeWork()
        }
    }

    override fun onFail(msg: String?) {
        showErrorMsg(msg)
        finishSwipeWork()
    }
}
