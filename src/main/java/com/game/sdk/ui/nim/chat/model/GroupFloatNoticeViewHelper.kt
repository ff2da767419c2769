/*
 * Shows a dismissible notice banner inside a given container and remembers, per notice and
 * account, whether the user has already dismissed it. attachView inflates the layout, fills in the
 * title and content, wires the click handlers and then adds the banner to the container.
 * isShowNotice and saveNoticeStatus share one JSON record in preferences, held under a "notice"
 * key as a map from an id_createTime_account key to a Boolean flag. Closing the banner or tapping
 * it sets that flag to false, removes the banner and then runs the dismiss callback.
 */
package com.game.sdk.ui.nim.chat.model

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.game.sdk.bean.chart.NimEnterChartBean
import com.game.sdk.task.CollectData
import com.game.sdk.ui.nim.chat.dialog.NimNoticeDialog
import com.game.sdk.ui.nim.manager.NimManager
import com.game.sdk.util.GsonUtils
import com.game.sdk.util.MResource
import com.game.sdk.util.SpUtil
import org.json.JSONObject

/**
 * A null notice means nothing is filled in or recorded, and isShowNotice returns false;
 * onListenDismiss runs only after the banner has been removed from mView.
 */
class GroupFloatNoticeViewHelper(private var notice: NimEnterChartBean.DataList.Notice?, var mView: ViewGroup, val activity: Activity?, private var onListenDismiss: () -> Unit) {

    private var mGiftCodeView: View? = null

    private var mTvTitle: TextView? = null

    private var mTvContent: TextView? = null

    private var mRlClose: RelativeLayout? = null

    private var mRoot: LinearLayout? = null


    /**
     * initView must run first because initData and initListener use the views it looks up; the
     * banner is added to the container last, once it is fully set up.
     */
    fun attachView() {
        initView()
        initData()
        initListener()
        mView.addView(mGiftCodeView)
    }

    private fun initView() {
        // Inflating with attachToRoot false takes the layout params from mView but does not add
        // the view, so attachView can add it itself.
        mGiftCodeView = LayoutInflater.from(activity).inflate(MResource.getLayoutID(activity, "a_sdk_nim_top_notice"), mView, false)
        mGiftCodeView?.let { layout ->
            mTvTitle = layout.findViewById(MResource.getIdentifier(activity, "id", "tv_title"))
            mTvContent = layout.findViewById(MResource.getIdentifier(activity, "id", "tv_content"))
            mRlClose = layout.findViewById(MResource.getIdentifier(activity, "id", "rl_close"))
            mRoot = layout.findViewById(MResource.getIdentifier(activity, "id", "clw_root"))
        }
    }

    private fun initData() {
        notice?.run {
            mTvTitle?.text = title
            mTvContent?.text = content
            // The view event is reported only when there is a current platform tid, and it carries
            // that tid and the notice title.
            NimManager.INSTANCE.currentPlatformTid?.run {
                CollectData.getInstance().multiCollect(CollectData.NIM, CollectData.NIM_NOTICE_VIEW, this, notice?.title)
            }
        }
    }

    private fun initListener() {
        mRlClose?.setOnClickListener {
            setNoticeDismiss()
        }
        // A tap on the banner body reports the click, opens the notice dialog and dismisses the
        // banner; with a null activity the banner stays in place.
        mRoot?.setOnClickListener {
            notice?.run {
                NimManager.INSTANCE.currentPlatformTid?.run {
                    CollectData.getInstance().multiCollect(CollectData.NIM, CollectData.NIM_NOTICE_CLICK, this, notice?.title)
                }
            }
            activity?.let {
                NimNoticeDialog(it).show()
                setNoticeDismiss()
            }
        }
    }

    private fun detachView() {
        mView.removeView(mGiftCodeView)
    }

    /**
     * The key joins the notice id, its create time and the current account, e.g. id 7, createTime
     * 1000, account "abc" gives "7_1000_abc". An unseen key is stored as true and true is
     * returned; a key that is already stored returns its saved flag.
     */
    fun isShowNotice(): Boolean {
        notice?.let {
            val id = it.id
            val uid = NimManager.INSTANCE.getCurrentAccount()
            val mobilegameid = "${id}_${it.createTime}_${uid}"
            var isNoticeNew = true
            val data = SpUtil.getString(activity, "yiyuan_config", KEY_NEW_NOTICE_RECORD)
            val jsonRoot = if (!TextUtils.isEmpty(data)) JSONObject(data) else JSONObject()
            // An empty JSONObject serialises to "{}", whose length is 2, so this branch starts a
            // fresh map when nothing has been saved yet.
            if (TextUtils.isEmpty(jsonRoot.toString()) || jsonRoot.toString().length <= 2) {
                val map = HashMap<String, Boolean>()
                map[mobilegameid] = isNoticeNew
                //重新赋值新的json
                jsonRoot.put("notice", map)
                //保存新的提示记录
                SpUtil.save(activity, "yiyuan_config", KEY_NEW_NOTICE_RECORD, jsonRoot.toString())
            } else {
                //存在这个记录
                val noticeData = jsonRoot.get("notice").toString()
                // The saved "notice" map is read back and new keys are added to it, so records for
                // other notices and accounts are kept.
                val map = GsonUtils.fromJson(noticeData, HashMap::class.java) as HashMap<String, Boolean>
                if (null != map) {
                    if (map.containsKey(mobilegameid)) {
                        isNoticeNew = map[mobilegameid]!!
                    } else {
                        map[mobilegameid] = isNoticeNew
                        jsonRoot.put("notice", map)
                        //保存新的提示记录
                        SpUtil.save(activity, "yiyuan_config", KEY_NEW_NOTICE_RECORD, jsonRoot.toString())
                    }
                }
            }
            return isNoticeNew
        }
        // Without a notice there is nothing to show.
        return false
    }


    /**
     * The dismissed state is written before the banner is removed and before the caller's callback
     * runs.
     */
    private fun setNoticeDismiss() {
        saveNoticeStatus()
        detachView()
        onListenDismiss()
    }

    private fun saveNoticeStatus() {
        notice?.let {
            val data = SpUtil.getString(activity, "yiyuan_config", KEY_NEW_NOTICE_RECORD)
            // If no record has been saved yet, nothing is written, so the dismissal is remembered
            // only after isShowNotice has created the record.
            if (!TextUtils.isEmpty(data)) {
                val id = it.id
                val uid = NimManager.INSTANCE.getCurrentAccount()
                val mobilegameid = "${id}_${it.createTime}_${uid}"
                val jsonRoot = JSONObject(data)
                val noticeData = jsonRoot.get("notice").toString()
                val map = GsonUtils.fromJson(noticeData, HashMap::class.java) as HashMap<String, Boolean>
                // Setting the flag to false makes later isShowNotice calls return false for this
                // notice and account.
                map[mobilegameid] = false
                //重新赋值新的json
                jsonRoot.put("notice", map)
                //保存新的提示记录
                SpUtil.save(activity, "yiyuan_config", KEY_NEW_NOTICE_RECORD, jsonRoot.toString())
            }
        }
    }

    companion object {
        const val KEY_NEW_NOTICE_RECORD = "key_new_notice_record"
    }

}
