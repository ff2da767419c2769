/*
 * Hosts the group chat room screen. bindActivity supplies the activity, and then one of three
 * things happens: the chat models are built at once, they are built by the login callback once
 * data sync completes, or the join-group view is shown and they are built after a successful join.
 * Building creates a ChartInputModel and a ChartReceiverModel that reference each other. It then
 * schedules member and history loading on the main thread and may attach gift-code and notice
 * overlays. Each public hook checks isInitialized first, so calling one before the chat is built
 * does nothing.
 */
package com.game.sdk.ui.nim.chat.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.game.sdk.bean.chart.NimEnterChartBean
import com.game.sdk.expan.ActivityLifeOwner
import com.game.sdk.ui.nim.chat.model.ChartInputModel
import com.game.sdk.ui.nim.chat.model.ChartReceiverModel
import com.game.sdk.ui.nim.chat.model.GiftCodeViewHelper
import com.game.sdk.ui.nim.chat.model.GroupFloatNoticeViewHelper
import com.game.sdk.ui.nim.chat.model.receive.ReceiverUtil
import com.game.sdk.ui.nim.chat.view.NimJoinGroupView.JoinGroupListener
import com.game.sdk.ui.nim.manager.NimManager
import com.game.sdk.ui.nim.manager.NimManager.NimLoginCallback
import com.game.sdk.util.MResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

class NimGroupChatView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var mView: View
    internal lateinit var charReceiverModel: ChartReceiverModel
    internal lateinit var charInputModel: ChartInputModel
    private var joinGroupView: NimJoinGroupView? = null
    /**
     * Set only by bindActivity; initChartModel builds nothing while it is null.
     */
    private var activity: Activity? = null
    private var joinGroupErrorListener: JoinGroupListener? = null

    init {
        // With attachToRoot true, inflate returns the parent passed in, so mView is this
        // FrameLayout itself; that is why the later casts to ViewGroup hold.
        mView = LayoutInflater.from(context).inflate(MResource.getLayoutID(context, "a_sdk_act_nim_chart_room"), this, true)
        // 拦截点击，避免穿透到下层
        setOnClickListener { }
    }

    private fun initJoinGroupView() {
        if (NimManager.INSTANCE.currentGroupDetailBean == null) {
            return
        }
        joinGroupView = mView.findViewById(
                MResource.getIdentifier(context, "id", "nim_join_group"))

        joinGroupView?.setGroupDetail()
        // After a kick-out or a quit, auto-enter is skipped and the user must go through the join
        // view instead.
        if (NimManager.INSTANCE.isCanAutoEnter && !ReceiverUtil.INSTANCE.isKickOut && !ReceiverUtil.INSTANCE.isQuitGroup) {
            Log.e("NimManager", "sync data status：" + NimManager.INSTANCE.isDataSyncCompleted)
            if (NimManager.INSTANCE.isDataSyncCompleted) {
                initChartModel()
            } else {
                // Sync is not finished yet, so building is deferred to the login callback's
                // onSuccess.
                NimManager.INSTANCE.setLoginCallback(object : NimLoginCallback{
                    override fun onSuccess() {
                        initChartModel()
                    }
                })
            }
        } else {
            joinGroupView?.visibility = View.VISIBLE
            joinGroupView?.setJoinGroupListener(object : JoinGroupListener {
                override fun joinGroupSuccess() {
                    joinGroupErrorListener?.joinGroupSuccess()
                    initChartModel()
                }

                override fun joinGroupFail(bean: NimEnterChartBean) {
                    joinGroupErrorListener?.joinGroupFail(bean)
                }
            })
        }
    }


    /**
     * Builds only when an activity is bound and both the current tid and the current account are
     * non-empty. resetObserve runs first so that any earlier receiver model stops observing before
     * it is replaced.
     */
    private fun initChartModel() {
        if (activity != null && !TextUtils.isEmpty(NimManager.INSTANCE.currentTid) && !TextUtils.isEmpty(
                        NimManager.INSTANCE.currentAccount)) {
            resetObserve(  )
            charInputModel = ChartInputModel(mView, activity!!)
            charReceiverModel = ChartReceiverModel(mView, activity!!)
            charReceiverModel.observeIMMessage(true)
            // The two models reference each other, so both are constructed before either bind
            // call.
            charReceiverModel.bindCharInputModel(charInputModel)
            charInputModel.bindCharReceiverModel(charReceiverModel)
            charReceiverModel.initLoadMoreModel()//初始化加载更多模块
            initProtectedLoad()//在主线程协程中处理其他加载任务
            initGiftCodePopupWindow()
            initGroupFloatNotice()
        }
    }

    private fun initGroupFloatNotice() {
        val group = NimManager.INSTANCE.currentEnterGroupBean
        // Only the first dataList entry is used; a null group or an empty list skips the notice.
        if (group != null && group.dataList.size > 0) {
            val notice = group.dataList.get(0).notice
            val helper = GroupFloatNoticeViewHelper(notice, mView as ViewGroup, activity, {
                charInputModel.checkQuestionStatus()
            })
            // While the notice shows, the question guide is deferred, and the lambda given to the
            // helper runs checkQuestionStatus.
            if(helper.isShowNotice()){
                helper.attachView()
                //需要全部加载完才显示
                charInputModel.setDelayShowQuestGuide(true)
            }
        }
    }

    private fun initGiftCodePopupWindow() {
        val detailBean = NimManager.INSTANCE.currentGroupDetailBean
        // The gift code is shown only when isEnter is 0, the first entry has a non-empty code, and
        // alreadyShow is false.
        if (detailBean != null && detailBean.data.isEnter == 0) {
            val group = NimManager.INSTANCE.currentEnterGroupBean
            if (group != null && group.dataList.size > 0) {
                val giftCode = group.dataList.get(0).giftCode
                val method = group.dataList.get(0).method
                val giftId = group.dataList.get(0).giftId
                val alreadyShow = group.dataList.get(0).alreadyShow
                if (!TextUtils.isEmpty(giftCode) && !alreadyShow) {
                    //需要全部加载完才显示
                    charInputModel.setDelayShowQuestGuide(true)
                    val helper = GiftCodeViewHelper(giftId,giftCode, method, mView as ViewGroup, activity, {
                        charInputModel.checkQuestionStatus()
                    })
                    helper.attachView()
                    // Marking the entry as shown stops a later rebuild from attaching the popup a
                    // second time.
                    group.dataList.get(0).alreadyShow = true
                }
            }
        }


    }
    private fun resetObserve(){
        if(::charReceiverModel.isInitialized){
            charReceiverModel.observeIMMessage(false)
        }
    }

    /**
     * Nothing is built until this runs; calling it again repeats the whole join-or-enter decision
     * with the new activity.
     */
    fun bindActivity(activity: Activity) {
        this.activity = activity
        initJoinGroupView()
    }

    /**
     * Work is staggered on the main dispatcher and tied to the activity. After 400 ms the online
     * count is set, with a negative value such as -1 shown as 0, and members load; after another
     * 500 ms history loads.
     */
    private fun initProtectedLoad() {
        activity?.run {
            ActivityLifeOwner.launch(this, Dispatchers.Main) {
                delay(400)
                var onlineCount = NimManager.INSTANCE.roomInfo.onlineNum
                charReceiverModel.setOnLineCount(if (onlineCount < 0) 0 else onlineCount)
                charReceiverModel.loadMembers(NimManager.INSTANCE.currentTid, mView)
                //加载群通知和公告
                delay(500)
                charReceiverModel.loadHistoryInfo()
            }
        }
    }

    fun onKeyBoardShow() {
        if(::charInputModel.isInitialized){
            charInputModel.onKeyboardShow()
        }
    }

    fun onKeyBoardHide() {
        if(::charInputModel.isInitialized){
            charInputModel.onKeyboardHide()
        }

    }

    fun setJoinGroupErrorListener(listener: JoinGroupListener) {
        this.joinGroupErrorListener = listener
    }

    /**
     * Both models are assigned together in initChartModel, so one isInitialized check covers both.
     * The question guide is checked here only when no overlay has deferred it.
     */
    fun selectGroupChat() {
        if(::charInputModel.isInitialized){
            charReceiverModel.selectGroupChat()
            if(!charInputModel.getDelayShowQuestGuideStatus()){
                charInputModel.checkQuestionStatus()
            }
        }
    }

    /**
     * Stops message observation but keeps the models; a later initChartModel replaces them.
     */
    fun onReInit() {
        if(::charInputModel.isInitialized) {
            charReceiverModel.observeIMMessage(false)
        }
    }

    /**
     * Only stops the receiver's top-message hint, and only once the chat is built.
     */
    fun onOtherSelect() {
        if(::charInputModel.isInitialized){
            charReceiverModel.stopTopMessageHint()
        }

    }

    fun onDismissDialog() {
        if(::charInputModel.isInitialized) {
            charReceiverModel.stopTopMessageHint()
        }
    }

}
