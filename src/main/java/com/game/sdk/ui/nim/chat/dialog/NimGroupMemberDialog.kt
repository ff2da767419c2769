/*
 * Shows a team's members in a searchable list so the user can pick one to mention. onCreate
 * inflates the layout, initView binds the views, and initViewProperty sets up the adapter before
 * initData and initListener run. initData builds the list in a main-dispatcher coroutine: it gives
 * each member a first letter, sorts them, and groups them as owner, managers, then other members
 * under letter headers. It also records each row's position in the adapter's maps. Search text and
 * side-bar touches then filter or scroll that list, and tapping a row hands the user info to
 * AitListener and closes the dialog.
 */
package com.game.sdk.ui.nim.chat.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.game.sdk.GameSDKApi
import com.game.sdk.expan.ActivityLifeOwner
import com.game.sdk.ui.nim.chat.adapter.NimMemberListAdapter
import com.game.sdk.ui.nim.chat.model.member.CharacterParser
import com.game.sdk.ui.nim.chat.model.member.MemberInfo
import com.game.sdk.ui.nim.chat.model.member.MemberTitle
import com.game.sdk.ui.nim.chat.model.member.PinyinComparator
import com.game.sdk.ui.nim.chat.model.member.utils.GroupMemberViewUtil
import com.game.sdk.ui.nim.chat.view.NimLetterSideBar
import com.game.sdk.ui.nim.manager.NimManager
import com.game.sdk.ui.nim.utils.PinyinHelper
import com.game.sdk.util.MResource
import com.netease.nimlib.sdk.team.constant.TeamMemberType
import com.netease.nimlib.sdk.team.model.TeamMember
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo

import java.util.Collections
import java.util.Locale

import kotlinx.coroutines.Dispatchers

/**
 * type is passed to the adapter unchanged; the companion constants are the two values named for
 * it.
 */
class NimGroupMemberDialog(var context: Activity, var type: Int, var aitListener: AitListener) :
  Dialog(
    context,
    MResource.getIdentifier(context, "style", "FloatWebDialogTheme")
  ) {
  /**
   * Collects one MemberInfo per member that has user info; filledData then sets letters on these
   * same objects.
   */
  private var data: MutableList<Any> = ArrayList()
  /**
   * Full display list of MemberTitle headers and MemberInfo rows; filterData searches it and
   * restores it when the search box is empty.
   */
  private var mRandDate: MutableList<Any> = ArrayList()
  private var characterParser: CharacterParser? = null
  private var mSidrbar: NimLetterSideBar? = null
  private var mTipLetter: TextView? = null
  private var mTitleLayout: LinearLayout? = null
  private var mSearch: EditText? = null
  private var mRv: RecyclerView? = null
  private lateinit var mAdapter: NimMemberListAdapter
  /**
   * Set only when the owner's account equals the current account, and it decides whether the
   * all-members entry is added.
   */
  private var mGroupIsOwner = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    GameSDKApi.setOrientation(context)
    setContentView(
      LayoutInflater.from(context)
        .inflate(MResource.getLayoutID(context, "a_sdk_nim_dialog_group_memberlist"), null)
    )
    GameSDKApi.getInstance(context).getNimDialogWindow(this)
    initView()
    // Must run after initView, because it uses the bound views; those views are nullable, so any
    // that are missing just skip their steps.
    initViewProperty()
  }

  private fun initView() {
    mSidrbar = findViewById<NimLetterSideBar>(
      MResource.getIdentifier(
        context,
        "id",
        "sidrbar"
      )
    )
    mTipLetter = findViewById<TextView>(MResource.getIdentifier(context, "id", "tv_tip_letter"))
    mTitleLayout = findViewById<LinearLayout>(MResource.getIdentifier(context, "id", "tl"))
    mSearch = findViewById<EditText>(MResource.getIdentifier(context, "id", "search"))
    mRv = findViewById<RecyclerView>(MResource.getIdentifier(context, "id", "rv"))
    if (mTitleLayout != null) {
      val tvTitle = mTitleLayout!!.findViewById<TextView>(
        MResource.getIdentifier(
          context,
          "id",
          "tv_title"
        )
      )
      if (tvTitle != null) {
        tvTitle.text = "选择提醒的人"
      }
    }
  }

  private fun initViewProperty() {
    mSidrbar?.setTextView(mTipLetter)
    characterParser = CharacterParser.getInstance()
    mRv?.layoutManager = LinearLayoutManager(context)
    // The adapter starts empty and is filled by refreshData when initData's coroutine finishes; it
    // must exist before initListener registers its click listener.
    mAdapter = NimMemberListAdapter(ArrayList(), type, context)
    mRv?.adapter = mAdapter
    initData()
    initListener()
  }

  private fun initListener() {
    mSearch?.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
      ) {
      }

      override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
      ) {
        filterData(s.toString())
      }

      override fun afterTextChanged(s: Editable?) {}
    })
    mSidrbar?.setOnTouchingLetterChangedListener(object : NimLetterSideBar.OnTouchingLetterChangedListener {
      override fun onTouchingLetterChanged(s: String?) {
        // Only letters present in letterIndex scroll the list. Those are letters of Normal-role
        // members, so touching any other letter does nothing.
        if (mAdapter.letterIndex.containsKey(s)) {
          if (mRv != null) {
            mAdapter.moveToPosition(
              mRv!!,
              mAdapter.getLetterTittle(s!!)
            )
          }
        }
      }
    })

    mAdapter.addItemClickListener(object : NimMemberListAdapter.OnItemClick {
      override fun onClickItem(nimUserInfo: NimUserInfo?) {
        aitListener.onAitNimUser(nimUserInfo)
        // The dialog closes right after the listener is told, so one tap picks exactly one entry.
        dismiss()
      }
    })

    if (mTitleLayout != null) {
      val btFlowbt = mTitleLayout!!.findViewById<RelativeLayout>(
        MResource.getIdentifier(
          context,
          "id",
          "rl_back"
        )
      )
      if (btFlowbt != null) {
        btFlowbt.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View) {
            dismiss()
          }
        })
      }
    }
  }

  private fun initData() {
    ActivityLifeOwner.launch(context, Dispatchers.Main) {
      val memberList = GroupMemberViewUtil.INSTANCE.getMemberList()
      val allUserInfo = GroupMemberViewUtil.INSTANCE.getAllUserInfo()
      // Throws if the member list is null; each item is cast to TeamMember, and members missing
      // from allUserInfo are left out.
      val len = memberList!!.size
      for (i in 0 until len) {
        val teamMember = memberList[i] as TeamMember
        val nimUserInfo = allUserInfo[teamMember.getAccount()]
        if (nimUserInfo != null) {
          var nickOrName = nimUserInfo.getName()
          Log.d(
            "nickOrName",
            "initData -->  nimUserInfo.name:" + nimUserInfo.getName() + " teamMember.teamNick:" + teamMember.getTeamNick()
          )
          // A non-empty team nickname replaces the account name, e.g. name "Tom" with team nick
          // "Captain" shows as "Captain".
          if (!TextUtils.isEmpty(teamMember.getTeamNick())) {
            nickOrName = teamMember.getTeamNick()
          }
          data.add(
            MemberInfo(
              teamMember.getTid(),
              nimUserInfo.getAccount(),
              nickOrName,
              "",
              allUserInfo[teamMember.getAccount()],
              teamMember.getType(),
              teamMember.getTeamNick(),
              ""
            )
          )
        }
      }
      // Letters are written into the MemberInfo objects in place before sorting with
      // PinyinComparator.
      val friendSet = filledData(data)
      Collections.sort(friendSet, PinyinComparator.getInstance())
      val qunzhu = ArrayList<Any>()
      val guanliyuan = ArrayList<Any>()
      val changyongrenyuan = ArrayList<Any>()
      val letterList = ArrayList<String>()
      // Each owner gets its own "群主" title row and managers get no title. Every other role goes to
      // the last group, where letterList gives each letter a single header at its first
      // appearance.
      for (sortModel in friendSet) {
        if (sortModel.roleType == TeamMemberType.Owner) {
          qunzhu.add(MemberTitle("群主"))
          qunzhu.add(sortModel)
          if (NimManager.INSTANCE.getCurrentAccount() == sortModel.account) {
            mGroupIsOwner = true
          }
        } else if (sortModel.roleType == TeamMemberType.Manager) {
          guanliyuan.add(sortModel)
        } else {
          if (!TextUtils.isEmpty(sortModel.letter) && !letterList.contains(sortModel.letter)) {
            letterList.add(sortModel.letter!!)
            changyongrenyuan.add(MemberTitle(sortModel.letter))
          }
          changyongrenyuan.add(sortModel)
        }
      }
      // The final order is owners, then managers, then the remaining members.
      mRandDate.addAll(qunzhu)
      mRandDate.addAll(guanliyuan)
      mRandDate.addAll(changyongrenyuan)
      // Stores positions as indexes into mRandDate at this point. For example, three Normal
      // members lettered "B" starting at index 5 give letterIndex["B"] = 5 and letterCount["B"] =
      // 3.
      for (i in 0 until mRandDate.size) {
        val nimObjs: Any = mRandDate[i]
        if (nimObjs is MemberInfo) {
          if (nimObjs.roleType == TeamMemberType.Owner) {
            mAdapter.mQunzhu.put(nimObjs, i)
          } else if (nimObjs.roleType == TeamMemberType.Manager) {
            mAdapter.mManager.put(nimObjs, i)
          } else if (nimObjs.roleType == TeamMemberType.Normal) {
            mAdapter.mMember.put(nimObjs, i)
            val letter: String? = nimObjs.letter
            if (!mAdapter.letterIndex.containsKey(letter)) mAdapter.letterIndex
              .put(letter, i)
            if (!mAdapter.letterCount.containsKey(letter)) mAdapter.letterCount
              .put(letter, 1) else mAdapter.letterCount
              .put(letter, mAdapter.letterCount.get(letter)?.plus(1))
          }
        }
      }
      if (mGroupIsOwner) {
        // Both inserts go at index 0, so the "全体成员" title ends up first and the "@全体成员" entry
        // second. The entry carries the Owner role and no user info.
        mRandDate.add(
          0,
          MemberInfo("", "@全体成员", "@全体成员", "全体成员", null, TeamMemberType.Owner, "@全体成员", "")
        )
        mRandDate.add(0, MemberTitle("全体成员"))
      }
      mAdapter.refreshData(mRandDate)
    }
  }

  /**
   * An empty name gives "#". Otherwise the first character of nickOrName's first-letter pinyin is
   * upper-cased and kept only if it is A–Z: "zs" becomes "Z", while "1a" becomes "#". The returned
   * list is the same object as the input, cast.
   */
  private fun filledData(listMember: List<Any>): List<MemberInfo> {
    var len = listMember.size
    for (i in 0 until len) {
      val sortModel: MemberInfo = listMember[i] as MemberInfo
      if (sortModel.name.isNullOrEmpty()) {
        sortModel.letter = "#"
      } else {
        var pinyin = PinyinHelper.toFirstPinyin(sortModel.nickOrName)
        if (pinyin.isNotEmpty()) {
          pinyin = pinyin.substring(0, 1)
          pinyin = pinyin.uppercase(Locale.ROOT)
        }
        if (pinyin.matches(Regex("[A-Z]"))) {
          sortModel.letter = pinyin.uppercase(Locale.ROOT)
        } else {
          sortModel.letter = "#"
        }
      }
    }
    return listMember as List<MemberInfo>
  }

  /**
   * An empty search restores the full list, headers included. Otherwise title rows are dropped and
   * a MemberInfo is kept if its name is null, contains filterStr case-sensitively, or has a full
   * pinyin that starts with filterStr ignoring case, so "LI" matches a name whose pinyin begins
   * "li".
   */
  private fun filterData(filterStr: String) {
    val filterDateList: MutableList<Any> = ArrayList()
    if (TextUtils.isEmpty(filterStr)) {
      mAdapter.refreshData(mRandDate)
    } else {
      val len = mRandDate.size
      for (i in 0 until len) {
        val sortModel1: Any = mRandDate[i]
        if (sortModel1 is MemberInfo) {
          val sortModel: MemberInfo = sortModel1
          val nickOrName: String? = sortModel.name
          if (nickOrName == null || nickOrName.indexOf(filterStr) != -1 || PinyinHelper.toAllPinyin(nickOrName)
              .startsWith(filterStr, true)
          ) {
            filterDateList.add(sortModel)
          }
        }
      }
      mAdapter.refreshData(filterDateList)
    }
  }

  interface AitListener {
    /**
     * Called with the user info of the row the adapter reports as tapped.
     */
    fun onAitNimUser(nimUserInfo: NimUserInfo?)
  }

  companion object {
    const val LIST_TYPE_LOOK_MEMBER = 1
    const val LIST_TYPE_AT_MEMBER = 2
  }
}
