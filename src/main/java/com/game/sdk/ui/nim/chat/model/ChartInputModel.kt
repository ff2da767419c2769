/*
 * Runs the input area of a team chat screen: the text field with its send button, a reply preview,
 * a paged emoji panel, a "more" panel with a photo picker, a horizontal quick bar, a question
 * button and the mute countdown that replaces the input bar. The constructor finds every view,
 * then wires the listeners, loads the emoji assets and starts the quick bar fetch. The emoji and
 * more panels share a single scrolling bottom area; moving between them, the keyboard and the
 * quick bar goes through scrollToTarget and hideBottomBar, guided by the isKeyboard,
 * currentShowKeyboard and isScrollBottomBar flags. The host screen feeds in keyboard show and hide
 * events, and bindCharReceiverModel lets this class scroll the message list. Outgoing messages
 * pick up the current reply through filterReplayMessage, and resetInputBar clears the state after
 * sending.
 */
package com.game.sdk.ui.nim.chat.model

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.game.sdk.GameSDKApi
import com.game.sdk.SDKAppService
import com.game.sdk.bean.EmojiBean
import com.game.sdk.bean.QuickBarBean
import com.game.sdk.bean.chart.LinkAttachment
import com.game.sdk.bean.chart.ReplayBean
import com.game.sdk.expan.ActivityLifeOwner
import com.game.sdk.task.CollectData
import com.game.sdk.ui.nim.ait.AitManager
import com.game.sdk.ui.nim.chat.adapter.FragmentAdapter
import com.game.sdk.ui.nim.chat.adapter.KitAdapter
import com.game.sdk.ui.nim.chat.adapter.OperatorClick
import com.game.sdk.ui.nim.chat.adapter.QuickAdapter
import com.game.sdk.ui.nim.chat.dialog.NimNoticeDialog
import com.game.sdk.ui.nim.chat.model.emoji.EmojiReplaceUtil
import com.game.sdk.ui.nim.chat.model.emoji.EmojiXmlLoader
import com.game.sdk.ui.nim.chat.model.helper.InputHelper
import com.game.sdk.ui.nim.chat.model.helper.MoreOperationHelper
import com.game.sdk.ui.nim.chat.model.helper.QuestionHelper
import com.game.sdk.ui.nim.chat.model.member.MemberInfo
import com.game.sdk.ui.nim.chat.model.receive.ReceiverUtil
import com.game.sdk.ui.nim.chat.model.view.NimScrollRoot
import com.game.sdk.ui.nim.manager.NimManager
import com.game.sdk.ui.weight.guide.ChatQuestionGuideHelper
import com.game.sdk.util.DimensionUtil
import com.game.sdk.util.GlideEngine
import com.game.sdk.util.GsonUtils
import com.game.sdk.util.JumpKit
import com.game.sdk.util.MResource
import com.game.sdk.util.SpUtil
import com.game.sdk.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo

import java.io.File

import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Holds views taken from mView, looked up by resource name through MResource, so every id must
 * exist in the inflated layout or findViewById returns null and the non-null property fails at
 * construction. Also gets emoji clicks from the emoji pages and group member change callbacks from
 * NimManager.
 */
class ChartInputModel(
    val mView: View,
    val activity: Activity
) : EmojiClick, NimManager.NimGroupMemberChangeCallback {

    private val nimQuickBar: RecyclerView =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_recyclerView_operator_bar"))

    private val nimSpaceMore: Space =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_space_more"))


    private val nimIvMoreKit: ImageView =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_iv_more_kit"))

    private val nimIvEmoji: ImageView =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_nim_iv_emoji"))
    private val nimBtnSend: TextView =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_nim_btn_send"))
    /**
     * Internal so other input helpers can read and edit the text directly.
     */
    internal val nimEditText: EditText =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_et_content"))

    /**
     * Shown in place of the input bar while the user is muted; see showMuteTime(Boolean).
     */
    internal val nimTvMuteTime: TextView =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_tv_mute_time"))

    private val nimLlInputBar: LinearLayout =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_ll_et_input"))

    private val nimViewSplit: View =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_view_split"))

    private val nimBottomSpace: Space =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_space"))

    private val nimIvQuestion: ImageView =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_iv_question"))

    private val nimReplayClose: ImageView =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_iv_close"))

    private val nimReplayRoot: RelativeLayout =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_rl_reply"))

    private val nimReplayTxt: TextView =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_tv_content"))

    private val nimReplayImgRoot: LinearLayout =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_replay_image"))

    private val nimReplayName: TextView =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_tv_replay_name"))

    private val nimReplayImg: ImageView =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_replay_img"))



    /**
     * Message list view; scrolling it goes through chartReceiverModel and not through this
     * reference.
     */
    private val recyclerView: RecyclerView =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_nim_message_listView"))
    /**
     * Scroll container that slides the bottom panels in and out; scrollTo and scrollToTarget on it
     * set how much of the bottom area shows.
     */
    private val nimScrollRoot: NimScrollRoot =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_nim_ll_scroll"))
    private val nimEmojiRoot: RelativeLayout =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_nim_chart_emoji_root"))
    private val nimMoreKitRoot: FrameLayout =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_nim_chart_kit_root"))
    private val nimNumIndex: LinearLayout =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_nim_ll_num_index"))


    private val nimEmojiViewPager: ViewPager =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_nim_vp_emoji"))

    private val nimMoreKitRecyclerview: RecyclerView =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_nim_recyclerView_kit"))
    /**
     * Its layout height is set to the target panel height before each animated scroll, so the area
     * is sized for the panel being opened, or 0 when closing.
     */
    private val nimScrollLayoutRoot: LinearLayout =
        mView.findViewById(MResource.getIdentifier(activity, "id", "a_sdk_nim_message_bottom_layout"))
    /**
     * count and start hold the values from the last onTextChanged call, and isDelete is set in
     * beforeTextChanged; afterTextChanged passes all three to InputHelper, which depends on the
     * TextWatcher calling before, on, then after for each edit.
     */
    private var count = 0
    private var start = 0
    private var isDelete = false
    /**
     * Both lazy lists start empty and are filled by loadEmojiByAssets and initEmojiViewPage.
     */
    private val emojiFragment: ArrayList<View> by lazy { createEmojiFragment() }
    private val emojiList: ArrayList<EmojiBean> by lazy { createEmojiList() }


    /**
     * Number of emoji indices that go on one page; each page is padded to PAGE_NUM slots and then
     * ends with a delete key.
     */
    private val emojiPageSize = 27
    private var emojiPageNum = 0
    /**
     * Panel heights in pixels, used as scroll distances: 204dp for the emoji panel and 166dp for
     * the more panel further down.
     */
    private val emojiHeight = DimensionUtil.dip2px(activity, 204)
    /**
     * True while the emoji button shows the keyboard icon, which means the emoji panel is the
     * active input; changeEmojiStatus keeps the icon and this flag the same.
     */
    private var isKeyboard = false
    private val quickList: ArrayList<QuickBarBean> by lazy { createQuickList() }

    private val moreKitHeight = DimensionUtil.dip2px(activity, 166)
    private var scrollJob: Job? = null
    /**
     * Set by onKeyboardShow and cleared by onKeyboardHide; picks the scroll start when a panel
     * opens over an open keyboard.
     */
    private var currentShowKeyboard = false
    /**
     * True for 300 ms after a panel switch so that a keyboard-hide event during the switch does
     * not reset the scroll position or bring back the quick bar.
     */
    private var isScrollBottomBar = false
    private var mMuteCountTimer: CountDownTimer? = null
    private var mMuteStatus = false
    private var isDelayShowQuestionGuide = false
    /**
     * Last measured height of the edit text, so the global layout listener scrolls the list only
     * when the field grows or shrinks, for example when a second line appears.
     */
    private var lastEditTextHeight = 0

    private var isLandscape = false
    /**
     * Optional; while it is null, scrollToBottom does nothing.
     */
    private var chartReceiverModel: ChartReceiverModel? = null

    private lateinit var quickAdapter: QuickAdapter

    var replayBean: ReplayBean? = null

    /**
     * isLandscape has to be read before onInitView, since the touch handlers and onKeyboardHide
     * pick different scroll and keyboard behaviour by orientation.
     */
    init {
        isLandscape = GameSDKApi.getInstance(activity).isLandscape
        initKeyBordMode()
        onInitView()
    }

    internal fun getAccId(): String {
        return NimManager.INSTANCE.currentAccount
    }

    internal fun getTid(): String {
        return NimManager.INSTANCE.currentTid!!
    }

    /**
     * Order matters inside initEmoji, since the page count comes from the loaded emoji list; the
     * quick bar starts its fetch last, before the member change registration.
     */
    private fun onInitView() {
        initInputBar()
        initEmoji()
        initMoreKit()
        initQuickBar()
        initGroupChangeListen()
    }

    private fun initGroupChangeListen() {
        NimManager.INSTANCE.addNimGroupMemberChangeCallback(this)
    }

    private fun initMoreKit() {
        initKitList()
    }

    private fun initEmoji() {
        loadEmojiByAssets()
        initNumIndex()
        initEmojiViewPage()
        initEmojiTagByXml()
    }

    /**
     * Keeps the keyboard hidden on entry, and with ADJUST_PAN the window is shifted instead of
     * resized when the keyboard opens; the bottom panels are handled by manual scrolling.
     */
    private fun initKeyBordMode() {
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    private fun initInputBar() {
        // Multi-line flag lets the field grow in height, which is what the layout listener in
        // initTextListener reacts to.
        nimEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        initTextListener()
        initTouch()
        initEditTextSend()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouch() {
        // Closing the reply preview drops replayBean, and when QuestionHelper is in type 2 it also
        // removes the input tag that InputHelper placed in the text.
        nimReplayClose.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                replayBean = null
                setReplayBar()
                if(QuestionHelper.INSTANCE.currentType == 2){
                    InputHelper.deleteInputTag(nimEditText)
                }
            }
        })
        // Tapping the field brings back the keyboard: in landscape the root is scrolled to
        // emojiHeight, in portrait back to 0, and the emoji icon, panels and quick bar are reset.
        // Returning false lets the EditText still handle the touch for focus and cursor placement.
        nimEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (isLandscape) {
                    nimScrollRoot.scrollTo(0, emojiHeight)
                } else {
                    nimScrollRoot.scrollTo(0, 0)
                }
                showSoftInput(nimEditText)
                changeEmojiStatus(false)
                // Passes true so the panels are just hidden without an animated scroll, because
                // the keyboard is taking their place.
                hideBottomBar(true)
                setQuickBarVisible(false)
                InputHelper.checkClickQuestion(activity,nimEditText)
            }
            false
        }

        nimIvMoreKit.setOnClickListener {
            // Does nothing if the more panel is already open, so a repeat tap does not start
            // another scroll.
            if (nimMoreKitRoot.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            changeEmojiStatus(isKeyboard = false)
            setQuickBarVisible(false)
            scrollShowMoreKit()

            // In landscape the keyboard is hidden by hand; in portrait only the panel scroll runs.
            if(isLandscape){
                hideSoftInput(nimEditText)
            }

        }

        nimIvEmoji.setOnClickListener {
            // When the emoji panel is active the button works as a keyboard toggle; when it is
            // not, it reports an event through CollectData, opens the emoji panel and switches the
            // icon to the keyboard.
            if (isKeyboard) {
                if (!isLandscape) {
                    nimScrollRoot.scrollTo(0, 0)
                }
                showSoftInput(nimEditText)
                changeEmojiStatus(false)
            } else {
                NimManager.INSTANCE.currentPlatformTid
                    ?.let { tid ->
                        CollectData.getInstance().multiCollect(
                            CollectData.NIM,
                            CollectData.NIM_GROUP_EMOJI_CLICK, tid
                        )
                    }
                setQuickBarVisible(false)
                scrollShowEmoji()
                changeEmojiStatus(isKeyboard = true)

                if(isLandscape){
                    hideSoftInput(nimEditText)
                }
            }
        }

        // Reports the tap, then runs the same flow as clickQuestion(1).
        nimIvQuestion.setOnClickListener {
            CollectData.getInstance().multiCollect(
                CollectData.NIM,
                CollectData.NIM_QUESTION_CLICK, getTid(), SDKAppService.gameid
            )
            clickQuestion(1)
        }

    }

    interface InputBarClick {
        fun sendMessage()

        fun showMoreKit()

        fun showEmoji()
    }

    /**
     * Shows the reply preview from replayBean: hidden when there is no bean or haveReplay() is
     * false, otherwise either the "nick:text" line or the nick with an image thumbnail loaded
     * through Glide. The early return keeps the null case from hiding the root again.
     */
    @SuppressLint("SetTextI18n")
    fun setReplayBar(){
        replayBean?.let {
            nimReplayRoot.visibility = if(it.haveReplay()){
                View.VISIBLE
            }else{
                View.GONE
            }
            nimReplayTxt.visibility = if(it.isText()){
                View.VISIBLE
            }else{
                View.GONE
            }
            nimReplayImgRoot.visibility = if(it.isText()){
                View.GONE
            }else{
                View.VISIBLE
            }
            if(it.isText()){
                nimReplayTxt.text = "${it.nickName}:${it.txtContent}"
            }else{
                nimReplayName.text = it.nickName
                Glide.with(nimReplayImg).load(it.imgContent).into(nimReplayImg)
            }
            return
        }
        nimReplayRoot.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    fun clickReplay(message: IMMessage){
        showSoftInput(nimEditText)
        val replayBeanTmp = ReplayBean()
        val nickName = message.fromNick
        // When fromNick is null, the nick is filled later by the coroutine, so the text preview
        // built just below may be built before the nick is set.
        if (nickName == null) {
            // 消息未带昵称时异步获取
            ActivityLifeOwner.launch(activity,Dispatchers.Main){
                NimManager.INSTANCE.getNimNick(message.fromAccount){
                    replayBeanTmp.nickName = "${it}："
                }
            }
        } else {
            replayBeanTmp.nickName = nickName + "："
        }
        replayBeanTmp.id = message.fromAccount
        if (message.msgType == MsgTypeEnum.text) {
            val builder = SpannableStringBuilder()
            builder.append(replayBeanTmp.nickName)
            builder.append(
                EmojiReplaceUtil.replaceEmoticonsForSession(activity,SpannableString(message.content))
            )
            nimReplayTxt.text = builder
            replayBeanTmp.txtContent = if (message.content.length > 60) {
                message.content.subSequence(0, 60).toString()
            } else {
                message.content
            }
        } else if (message.msgType == MsgTypeEnum.image) {
            val content = (message.attachment as ImageAttachment).thumbUrl
            replayBeanTmp.imgContent = content
            val url = (message.attachment as ImageAttachment).url
            replayBeanTmp.imgDetailUrl =
                if (TextUtils.isEmpty(url)) replayBeanTmp.imgContent else url
        } else {
            // Any message type other than text, image or link returns here and leaves the existing
            // replayBean and bar unchanged, although the keyboard has already been opened.
            if (!ReceiverUtil.INSTANCE.checkIsLinkType(message)) {
                return
            }
            if (message.attachment is LinkAttachment) {
                var replayContentTmp = activity.getString(
                    MResource.getIdentifier(
                        activity,
                        "string",
                        "a_sdk_string_link"
                    )
                )
                replayContentTmp += (message.attachment as LinkAttachment).title
                nimReplayTxt.text = replayBeanTmp.nickName + replayContentTmp
                replayBeanTmp.txtContent = if (replayContentTmp.length > 60) {
                    replayContentTmp.subSequence(0, 60).toString()
                } else {
                    replayContentTmp
                }
                replayBeanTmp.linkUrl = (message.attachment as LinkAttachment).link
            }
        }
        replayBean = replayBeanTmp
        setReplayBar()
    }

    /**
     * Opens the keyboard after a 100 ms delay on the main thread, while the question event is sent
     * right away; the delay lets QuestionHelper change the field first.
     */
    fun clickQuestion(type:Int) {
        ActivityLifeOwner.launch(activity,Dispatchers.Main){
            delay(100)
            showSoftInput(nimEditText)
        }
        QuestionHelper.INSTANCE.sendQuestionEvent(nimEditText,type)
    }

    private fun initEditTextSend() {
        nimBtnSend.setOnClickListener(SendButtonClickListener(this))
    }

    /**
     * Called after a send: clears the @ mentions, the reply and the text, and lets long click work
     * again; the order means setReplayBar sees a null bean and hides the preview.
     */
    internal fun resetInputBar() {
        AitManager.aitMap.clear()
        isSendMessage = false
        replayBean = null
        setReplayBar()
        nimEditText.setText("")
        nimEditText.isLongClickable = true
        QuestionHelper.INSTANCE.deleteTag()
    }

    /**
     * Adds the current reply as JSON under the "replay_message" key of the message's remote
     * extension. Nothing is added when there is no reply, when haveReplay() is false, or when the
     * message has no remote extension map yet. Returns the same message object.
     */
    internal fun filterReplayMessage(message: IMMessage): IMMessage {
        val replayBean = replayBean
        if(replayBean != null && replayBean.haveReplay()){
            val remoteExtension = message.remoteExtension
            if (remoteExtension != null) {
                remoteExtension["replay_message"] = GsonUtils.toJson(replayBean)
                message.remoteExtension = remoteExtension
            }
        }
        return message
    }

    /**
     * Cleared by resetInputBar; set outside the code shown here.
     */
    internal var isSendMessage = false

    private fun initTextListener() {
        // Global layout fires often, so the height check lets only real size changes scroll the
        // message list.
        nimEditText.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (nimEditText.measuredHeight != lastEditTextHeight) {
                    lastEditTextHeight = nimEditText.measuredHeight
                    scrollToBottom()
                }
            }
        })
        nimEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The send button appears as soon as the text is non-empty and the more button
                    // comes back when it is empty; after that InputHelper gets the edit position,
                    // for example mentions and question tags.
                    setSendBtnVisible(s.toString().isNotEmpty())
                    InputHelper.afterText(
                        isDelete, activity, s, start, count, this@ChartInputModel
                    )
                    InputHelper.deleteQuestion(s,start, isDelete,nimEditText)
                }

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // A deletion is an edit that removes more characters than it adds, for example a
                // backspace has count 1 and after 0; @ mention positions are then updated before
                // the text changes.
                isDelete = count > after
                if (isDelete) {
                    AitManager.updateAitIndex(s)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this@ChartInputModel.start = start
                this@ChartInputModel.count = count
            }
        })
    }

    /**
     * The send button and the more button with its spacer share a slot, so exactly one side shows.
     */
    private fun setSendBtnVisible(isVisible: Boolean) {
        nimSpaceMore.visibility = if (isVisible) View.GONE else View.VISIBLE
        nimIvMoreKit.visibility = if (isVisible) View.GONE else View.VISIBLE
        nimBtnSend.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun bindCharReceiverModel(chartReceiverModel: ChartReceiverModel) {
        this.chartReceiverModel = chartReceiverModel
    }

    companion object {
        /**
         * 3 rows of 9 emoji slots per page; the delete key is added after them as slot 28.
         */
        private const val PAGE_NUM = 3 * 9
        private const val TAG = "ChartInputModel"
    }

    private fun scrollToBottom() {
        chartReceiverModel?.scrollToBottom()
    }

    /**
     * Reads every file under assets emoji/default except ones whose name contains "delete" and
     * takes the number between the first "_" and the first "." as its index, so "emoji_12.png"
     * gives 12. A name without those characters or with a non-number there throws. The list is
     * sorted by index before it is stored.
     */
    private fun loadEmojiByAssets() {
        val emojiListTmp = mutableListOf<EmojiBean>()
        val files = activity.assets.list("emoji/default")
        if (files != null) {
            for (file in files) {
                if (!file.contains("delete")) {
                    val index = Integer.parseInt(
                        file.subSequence(
                            file.indexOf("_") + 1,
                            file.indexOf(".")
                        ).toString()
                    )
                    emojiListTmp.add(EmojiBean(file, index))
                }
            }

        }
        emojiList.addAll(emojiListTmp.sortedBy { it.index })
    }

    private fun initNumIndex() {
        // One dot per page, with emojiPageSize (27) emoji per page; for example 55 emoji give
        // ceil(55/27.0) = 3 dots. The dots are tagged 1 to emojiPageNum and the first one starts
        // out selected.
        emojiPageNum = ceil((emojiList.size) / emojiPageSize.toDouble()).toInt()
        for (i in 1..emojiPageNum) {
            val textView = TextView(activity)
            val params = LinearLayout.LayoutParams(
                DimensionUtil.dip2px(
                    activity,
                    4
                ),
                DimensionUtil.dip2px(
                    activity,
                    4
                )
            )
            textView.tag = i
            params.setMargins(
                DimensionUtil.dip2px(
                    activity,
                    6
                ), 0, 0, 0
            )
            textView.layoutParams = params
            textView.background = ContextCompat.getDrawable(
                activity,
                MResource.getIdentifier(activity, "drawable", "a_sdk_nim_shape_emoji_index")
            )
            nimNumIndex.addView(textView, params)
        }
        selectIndex(1)
    }

    /**
     * Enables only the dot whose tag equals index; the drawable marks the enabled dot as the
     * selected page. Tags are 1-based, so the page listener adds 1 to its 0-based position.
     */
    private fun selectIndex(index: Int) {
        for (i in 0 until nimNumIndex.childCount) {
            val view = nimNumIndex.getChildAt(i) ?: continue
            view.isEnabled = view.tag as Int == index
        }
    }

    private fun initEmojiViewPage() {
        // Page i takes the emoji whose index lies in [27*i, 27*i+27), pads with blank beans (index
        // -2) up to 27 slots and adds the delete key (index -1) last. The list rides on the page
        // view's tag, where FragmentAdapter can read it.
        for (i in 0 until emojiPageNum) {
            val emojiListTmp = mutableListOf<EmojiBean>()
            for (bean in emojiList) {
                if (bean.index >= i * emojiPageSize && bean.index < (i + 1) * emojiPageSize) {
                    emojiListTmp.add(bean)
                }
            }
            for (index in emojiListTmp.size until PAGE_NUM) {
                emojiListTmp.add(EmojiBean("", -2))
            }
            emojiListTmp.add(EmojiBean("emoji_delete.png", -1))

            val pageView = LayoutInflater.from(activity).inflate(
                MResource.getLayoutID(
                    activity,
                    "a_sdk_nim_emoji_sub_fragment"
                ), null, false
            )
            pageView.tag = emojiListTmp
            emojiFragment.add(pageView)
        }
        val fragmentAdapter = FragmentAdapter(emojiFragment, activity)
        fragmentAdapter.setEmojiClickListener(this)
        // Keeps every emoji page in memory, so swiping never rebuilds a page.
        nimEmojiViewPager.offscreenPageLimit = emojiPageNum
        nimEmojiViewPager.adapter = fragmentAdapter
        nimEmojiViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                selectIndex(position + 1)
            }

        })
    }

    private fun initEmojiTagByXml() {
        // Loads the map from emoji file names to text tags that onEmojiClick uses to insert text.
        EmojiXmlLoader.INSTANCE.parse(activity, "emoji/emoji.xml")
    }

    private fun changeEmojiStatus(isKeyboard: Boolean) {
        if (isKeyboard) {
            nimIvEmoji.setImageResource(
                MResource.getIdentifier(
                    activity,
                    "drawable",
                    "a_sdk_nim_ic_keyboard"
                )
            )
        } else {
            nimIvEmoji.setImageResource(
                MResource.getIdentifier(
                    activity,
                    "drawable",
                    "a_sdk_nim_ic_emoji"
                )
            )
        }
        this.isKeyboard = isKeyboard
    }

    /**
     * Opens the emoji panel. With the keyboard up the scroll runs from emojiHeight, if the more
     * panel was open it runs from moreKitHeight, and otherwise from 0, always ending at
     * emojiHeight. The switching flag is cleared 300 ms later, matching the scroll duration.
     */
    private fun scrollShowEmoji() {
        isScrollBottomBar = true // 标记正在切换底部栏，收起键盘时不重置滚动位置

        var kitLength = 0
        if (nimMoreKitRoot.visibility == View.VISIBLE) {
            nimMoreKitRoot.visibility = View.GONE
            kitLength = moreKitHeight
        }
        scrollToTarget(if (currentShowKeyboard) emojiHeight else kitLength, emojiHeight)
        setViewVisible(nimEmojiRoot, true)
        ActivityLifeOwner.launch(activity,Dispatchers.Main){
            delay(300)
            isScrollBottomBar = false
        }
    }

    private fun createEmojiFragment(): ArrayList<View> {
        return ArrayList()
    }

    private fun createEmojiList(): ArrayList<EmojiBean> {
        return ArrayList()
    }

    override fun onEmojiClick(bean: EmojiBean) {
        // Emoji with no entry in tagArray, such as the blank padding slots, do nothing.
        val str = EmojiXmlLoader.INSTANCE.tagArray?.get(bean.title)
        if (str != null) {
            // 删除标签模拟退格键
            if (str == "\\delete") {
                nimEditText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            } else {
                // Replaces the current selection with the tag, or inserts it at the cursor when
                // nothing is selected; a negative selection start, meaning no cursor, is treated
                // as 0.
                var start = nimEditText.selectionStart
                val end = nimEditText.selectionEnd
                if (start < 0) {
                    start = 0
                }
                val editable = nimEditText.text
                editable?.replace(start, end, str)
            }
        }
    }

    /**
     * Inserts an @ mention at the cursor and stores it in AitManager.aitMap. With no user, or a
     * user who is not a team member, it is "all members" with a null value; with start at 3 its
     * position is 3 + 4 + 1 = 8. Otherwise the member's nickOrName plus a space is used. Only a
     * long click puts "@" in the inserted text and moves the position to the end of the current
     * text.
     */
    fun onAtMemberListener(nimUserInfo: NimUserInfo?, isLongClick: Boolean) {
        var memberName = "所有人 "
        val aitBean = AitManager.AitBean(start + 4 + 1, "@$memberName")
        var memberInfo: MemberInfo? = null
        nimUserInfo?.let {
            memberInfo = getGroupMemberInfo(nimUserInfo)
        }
        if (memberInfo == null) {
            AitManager.aitMap[aitBean] = null // @所有人
        } else {
            memberName = memberInfo!!.nickOrName + " "
            val aitBean = AitManager.AitBean(start + memberName.length + 1, "@$memberName")
            if (isLongClick) {
                CollectData.getInstance().multiCollect(
                    CollectData.NIM,
                    CollectData.NIM_LONG_AIT_CLICK, getTid(), SDKAppService.gameid, memberInfo!!.name
                )
                aitBean.curPos = memberName.length + nimEditText.text.length + 1
                memberName = "@$memberName"
            }

            AitManager.aitMap[aitBean] = memberInfo
        }

        val editable = nimEditText.editableText
        editable.insert(nimEditText.selectionStart, memberName)

    }

    /**
     * Builds a MemberInfo only when NimManager knows the account as a member of the current team;
     * otherwise null, which onAtMemberListener treats as mentioning all members.
     */
    private fun getGroupMemberInfo(info: NimUserInfo): MemberInfo? {
        val teamMember = NimManager.INSTANCE.getTeamMemberByAccount(info.account)
        return if (teamMember != null) {
            MemberInfo(
                teamMember.tid,
                info.account,
                info.name,
                "",
                info,
                teamMember.type,
                teamMember.teamNick,
                ""
            )
        } else {
            null
        }
    }

    private fun createQuickList(): ArrayList<QuickBarBean> {
        return ArrayList()
    }

    private fun initKitList() {
        // The grid has a single entry, the photos item, so index 0 is the only case handled.
        val kit = arrayListOf("相片")
        val kitAdapter = KitAdapter(kit, activity)
        kitAdapter.setClickKitListener(object : KitAdapter.ClickKitListener {
            override fun clickKit(index: Int) {
                when (index) {
                    0 -> {
                        NimManager.INSTANCE.currentPlatformTid
                            ?.let { tid ->
                                CollectData.getInstance().multiCollect(
                                    CollectData.NIM,
                                    CollectData.NIM_GROUP_IMG_CLICK, tid
                                )
                            }
                        // Closes the panel with the animated scroll before opening the picker.
                        hideBottomBar()
                        selectPhoto()
                    }
                }
            }

        })
        nimMoreKitRecyclerview.layoutManager = GridLayoutManager(activity, 4)
        nimMoreKitRecyclerview.adapter = kitAdapter
    }

    /**
     * Mirror of scrollShowEmoji for the more panel: it starts from moreKitHeight with the keyboard
     * up, from emojiHeight when the emoji panel was open, and from 0 otherwise, ending at
     * moreKitHeight.
     */
    private fun scrollShowMoreKit() {
        isScrollBottomBar = true // 标记正在切换底部栏，收起键盘时不重置滚动位置
        var emojiLength = 0
        if (nimEmojiRoot.visibility == View.VISIBLE) {
            nimEmojiRoot.visibility = View.GONE
            emojiLength = emojiHeight
        }
        scrollToTarget(if (currentShowKeyboard) moreKitHeight else emojiLength, moreKitHeight)
        setViewVisible(nimMoreKitRoot, true)
        ActivityLifeOwner.launch(activity,Dispatchers.Main){
            delay(300)
            isScrollBottomBar = false
        }
    }

    /**
     * Sets the visibility, and unless isSmooth is set runs a 150 ms fade in or out; the fade
     * starts after the visibility change, so a view being hidden is already GONE.
     */
    private fun setViewVisible(v: View, isVisible: Boolean, isSmooth: Boolean = false) {
        if (isVisible) {
            v.visibility = View.VISIBLE
        } else {
            v.visibility = View.GONE
        }
        if (!isSmooth) {
            val alpha: Animation = if (isVisible) {
                AlphaAnimation(0f, 1f)
            } else {
                AlphaAnimation(1f, 0f)
            }
            alpha.duration = 150
            v.animation = alpha
            v.startAnimation(alpha)
        }
    }

    fun isBottomBarShow(): Boolean {
        return !(nimEmojiRoot.visibility == View.GONE && nimMoreKitRoot.visibility == View.GONE)
    }

    /**
     * Closes whichever panel is open. With isSmooth it only hides them; otherwise it shows the
     * quick bar and animates the scroll from that panel's height (more panel first, else emoji)
     * down to 0. Either way the emoji icon goes back to the emoji image. Does nothing when both
     * panels are already GONE.
     */
    fun hideBottomBar(isSmooth: Boolean = false) {
        if (nimEmojiRoot.visibility != View.GONE || nimMoreKitRoot.visibility != View.GONE) {
            var l = if (nimMoreKitRoot.visibility == View.VISIBLE) {
                moreKitHeight
            } else {
                emojiHeight
            }
            if (isSmooth) {
                nimEmojiRoot.visibility = View.GONE
                nimMoreKitRoot.visibility = View.GONE
            } else {
                setQuickBarVisible(true)
                scrollToTarget(l, 0)
                nimEmojiRoot.visibility = View.GONE
                nimMoreKitRoot.visibility = View.GONE
            }


            changeEmojiStatus(false)
        }
    }

    /**
     * Sizes the bottom layout to the target first and then asks NimScrollRoot for a 300 ms scroll
     * from the start offset to the target.
     */
    private fun scrollToTarget(from: Int, to: Int) {
        nimScrollLayoutRoot.layoutParams.height = to
        nimScrollRoot.scrollToTarget(from, to, 300)
    }

    private fun initQuickBar() {
        quickAdapter = QuickAdapter(quickList,activity)
        nimQuickBar.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        nimQuickBar.adapter = quickAdapter
        // Fetches the quick bar on the main dispatcher. A null result shows a toast and stops; an
        // empty list leaves the bar hidden, and a non-empty one is appended and shown.
        ActivityLifeOwner.launch(activity,Dispatchers.Main){
            val nimMessageWrapper = NimManager.INSTANCE.getQuickBar(activity) ?: ToastUtils.showToast(activity,"系统错误").run {
                return@launch
            }
            if (!nimMessageWrapper!!.data.isNullOrEmpty()) {
                nimMessageWrapper!!.data?.let { quickList.addAll(it) }
                setQuickBarVisible(true)
                quickAdapter.notifyDataSetChanged()
            }
        }
        quickAdapter.setOperatorClick(object : OperatorClick {
            override fun quickBarClick(bean: QuickBarBean) {
                quickJump(bean)
            }
        })
    }

    /**
     * linkType 0 opens the notice dialog. Other types report the tap with the item title and then
     * open an app scheme: 9 and 8 go to fixed pages with the game id, while 3, 2 and 1 also need a
     * non-empty jumpurl. Any other type stops after reporting.
     */
    private fun quickJump(bean: QuickBarBean) {
        if (bean.linkType == 0) {
            NimManager.INSTANCE.currentPlatformTid
                ?.let { tid ->
                    CollectData.getInstance().multiCollect(
                        CollectData.NIM, CollectData.NIM_QUICK_BAR_CLICK, tid, bean.title
                    )
                }
            NimNoticeDialog(activity).show()
        } else {
            NimManager.INSTANCE.currentPlatformTid
                ?.let { tid ->
                    CollectData.getInstance().multiCollect(
                        CollectData.NIM, CollectData.NIM_QUICK_BAR_CLICK, tid, bean.title
                    )
                }
            when (bean.linkType) {
                9 -> {
                    JumpKit.jumpAppWithScheme(
                        activity, String.format(
                            "sdkapp://app.example/smallAccount?sdkfrom=sdk&sdkgameid=%s",
                            SDKAppService.gameid
                        ), 1
                    )
                }
                8 -> {
                    JumpKit.jumpAppWithScheme(
                        activity, String.format(
                            "sdkapp://app.example/saveMoney?sdkfrom=sdk&sdkgameid=%s",
                            SDKAppService.gameid
                        ), 1
                    )
                }
                3 -> {
                    if (!TextUtils.isEmpty(bean.jumpurl)) {
                        JumpKit.jumpAppWithScheme(
                            activity, String.format(
                                "sdkapp://app.example/web?path=%s?&sdkfrom=sdk&sdkgameid=%s",
                                bean.jumpurl, SDKAppService.gameid
                            ), 1
                        )
                    }
                }
                2 -> {
                    if (!TextUtils.isEmpty(bean.jumpurl)) {
                        JumpKit.jumpAppWithScheme(
                            activity, String.format(
                                "sdkapp://app.example/gameinfo?gameId=%s&sdkfrom=sdk&sdkgameid=%s",
                                bean.jumpurl, SDKAppService.gameid
                            ), 1
                        )
                    }
                }
                1 -> {
                    if (!TextUtils.isEmpty(bean.jumpurl)) {
                        JumpKit.jumpAppWithScheme(
                            activity, String.format(
                                "sdkapp://app.example/gametopic?id=%s&sdkfrom=sdk&sdkgameid=%s",
                                bean.jumpurl, SDKAppService.gameid
                            ), 1
                        )
                    }
                }
            }
        }
    }

    /**
     * With an empty list the bar is always hidden and the message list is not scrolled; otherwise
     * the bar's visibility changes and the list is scrolled to the bottom, because the space below
     * the list changed.
     */
    private fun setQuickBarVisible(isVisible: Boolean) {
        if (quickList.size < 1) {
            nimQuickBar.visibility = View.GONE
            return
        }
        if (isVisible) {
            nimQuickBar.visibility = View.VISIBLE
        } else {
            nimQuickBar.visibility = View.GONE
        }
        scrollToBottom()
    }

    /**
     * Only acts while the keyboard is known to be open, based on the last onKeyboardShow or
     * onKeyboardHide.
     */
    fun hideKeyboard() {
        if (!currentShowKeyboard) {
            return
        }
        hideSoftInput(nimEditText)
    }

    /**
     * Stops when NimManager denies sending. Otherwise it opens a gallery for one compressed image
     * with no camera and no preview, and sends the first result as an image message to the current
     * team with SendPhotoCallback.
     */
    private fun selectPhoto() {
        if (NimManager.INSTANCE.deniedSend()) {
            return
        }
        hideKeyboard()
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)// 最大图片选择数量
            .isCamera(false)// 是否显示拍照按钮
            .isEnableCrop(false)// 是否裁剪
            .isCompress(true)// 是否压缩
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .circleDimmedLayer(true) // 是否显示为圆形
            .isPreviewImage(false) // 是否预览图片
            .showCropFrame(false) // 裁剪是否显示模板
            .showCropGrid(false) // 是否显示裁剪框格子
            .freeStyleCropEnabled(false) // 是否显示可拖动裁剪框(是否可拖动图片)
            .withAspectRatio(1, 1) // 裁剪比例
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: List<LocalMedia?>) {
                    if (result.isEmpty()) {
                        return
                    }
                    val media = result[0]
                    val file = File(media?.realPath)
                    val photoMessage = MessageBuilder.createImageMessage(
                        getTid(),
                        SessionTypeEnum.Team,
                        file,
                        file.name
                    )
                    NimManager.INSTANCE.sendPhoto(photoMessage, SendPhotoCallback(photoMessage))
                }

                override fun onCancel() {
                }

            })
    }

    /**
     * Unless a panel switch is running, it brings back the quick bar and resets the scroll to 0.
     * In portrait the emoji icon is also reset, while in landscape the icon is left alone because
     * the keyboard is hidden on purpose when a panel opens.
     */
    fun onKeyboardHide() {
        if (!isScrollBottomBar) {
            setQuickBarVisible(true)
            nimScrollRoot.scrollTo(0, 0)
        }
        if (!isLandscape) {
            changeEmojiStatus(false)
        }
        currentShowKeyboard = false
    }

    fun onKeyboardShow() {
        currentShowKeyboard = true
        scrollToBottom()
    }

    private var currentKeyboardHeight = 0
    /**
     * Makes the view focusable and focused before asking for the keyboard, because
     * InputMethodManager only shows it for the focused view; a null view throws at the !!
     * operator.
     */
    private fun showSoftInput(view: View?) {
        view!!.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    private fun hideSoftInput(view: View?) {
        (view!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Takes the mute length in seconds, so 90 becomes 90000 ms for the timer. It closes any menu,
     * panel and keyboard before swapping the input bar for the countdown label.
     */
    fun showMuteTime(muteTime: Long) {
        Log.d(TAG, "showMuteTime: ..........")
        mMuteStatus = true
        MoreOperationHelper.dismiss()
        hideBottomBar()
        hideKeyboard()
        Log.d(TAG, "showMuteTime: ..........showMuteTime(true) ")
        showMuteTime(true)
        startMuteTimeCountDown(muteTime * 1000)
    }

    /**
     * Cancels any running timer first so only one countdown updates the label; the new timer ticks
     * every 1000 ms.
     */
    private fun startMuteTimeCountDown(muteTime: Long) {
        mMuteCountTimer?.cancel()
        mMuteCountTimer = MuteTimeCountDownTimer(this,muteTime, muteTime, 1000)
        mMuteCountTimer?.start()
    }

    /**
     * Clears the flag and the label before stopping the timer.
     */
    fun cancelMute() {
        mMuteStatus = false
        showMuteTime(false)
        mMuteCountTimer?.cancel()
    }

    fun getMuteStatus(): Boolean {
        return mMuteStatus
    }

    /**
     * Swaps the countdown label for the input bar, the split line and the bottom spacer.
     */
    fun showMuteTime(show: Boolean) {
        if (show) {
            nimTvMuteTime.visibility = View.VISIBLE
            nimLlInputBar.visibility = View.GONE
            nimViewSplit.visibility = View.GONE
            nimBottomSpace.visibility = View.GONE
        } else {
            nimTvMuteTime.visibility = View.GONE
            nimLlInputBar.visibility = View.VISIBLE
            nimViewSplit.visibility = View.VISIBLE
            nimBottomSpace.visibility = View.VISIBLE
        }
    }

    fun setDelayShowQuestGuide(isDelay: Boolean) {
        isDelayShowQuestionGuide = isDelay
    }

    fun getDelayShowQuestGuideStatus(): Boolean {
        return isDelayShowQuestionGuide
    }

    /**
     * Shows the question guide only once: the SpUtil flag is set right after the guide is posted,
     * and posting waits for mView to be laid out so the guide can point at the question button.
     */
    fun checkQuestionStatus() {
        if (!SpUtil.getBoolean(activity,"config_chat_question")) {
            isDelayShowQuestionGuide = true
            mView.post {
                ChatQuestionGuideHelper(activity, mView, nimIvQuestion).showGuideLayout()
            }
            SpUtil.putBoolean(activity,"config_chat_question",true)
        }

    }

    /**
     * Called by NimManager when group members change; reloads the member picker dialog that
     * InputHelper keeps.
     */
    override fun onChange() {
        InputHelper.reLoadGroupMemberDialog()
    }

}
