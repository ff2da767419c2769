/*
 * Handles edits to the chat input box: emoji replacement, removing @-mentions, opening the group
 * member picker when "@" is typed, and removing a leading question tag. A single member dialog is
 * held in the object and reused across calls until reLoadGroupMemberDialog or release clears it.
 * The question-tag methods act only while QuestionHelper reports an active question, and they
 * clear that state once they remove the tag.
 */
package com.game.sdk.ui.nim.chat.model.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.widget.EditText
import com.game.sdk.expan.ActivityLifeOwner.launch
import com.game.sdk.ui.nim.ait.AitManager
import com.game.sdk.ui.nim.chat.dialog.NimGroupMemberDialog
import com.game.sdk.ui.nim.chat.model.ChartInputModel
import com.game.sdk.ui.nim.chat.model.emoji.EmojiReplaceUtil
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import kotlinx.coroutines.Dispatchers

@SuppressLint("StaticFieldLeak")
object InputHelper {

    /**
     * Created on the first "@" and shown again on later ones; release dismisses it and drops the
     * reference.
     */
    private var groupMember: NimGroupMemberDialog? = null

    fun afterText(
        isDelete: Boolean,
        activity: Activity,
        s: Editable,
        start: Int,
        count: Int,
        inputModel: ChartInputModel
    ) {
        // Runs on the main dispatcher. The emoticons in the changed range are replaced first, and
        // then the code handles either a deletion or an insertion.
        activity.launch(Dispatchers.Main) {
            EmojiReplaceUtil.replaceEmoticons(activity, s, start, count)
            if (isDelete) {
                deleteAit(s, start, count)
            } else {
                // The member picker opens only when the inserted text is exactly "@". Pasting text
                // that contains "@" among other characters does not open it.
                if (s.subSequence(start, start + count).toString() == "@") {
                    inputModel.hideKeyboard()
                    // The dialog is built once with a listener bound to this inputModel. Later
                    // calls reuse it even if they pass a different inputModel, until the reference
                    // is cleared.
                    if (groupMember == null)
                        groupMember = NimGroupMemberDialog(activity, 2, object : NimGroupMemberDialog.AitListener {
                            override fun onAitNimUser(nimUserInfo: NimUserInfo?) {
                                inputModel.onAtMemberListener(nimUserInfo, false)
                            }
                        })
                    groupMember?.show()
                }
            }
        }
    }

    /**
     * 遍历AitManager.aitMap内容与删除的范围做判断
     */
    internal fun deleteAit(s: Editable?, start: Int, count: Int) {
        s?.let {
            val listSet = AitManager.aitMap
            // A mention matches when its stored curPos equals start + count + 1. For example, with
            // start 5 and count 0, only a mention whose curPos is 6 matches. Its text begins at
            // curPos minus the content length, clamped at 0; what is left of it goes, and the text
            // after it stays.
            val end = start + count + 1
            val fit = listSet.keys.iterator()
            while (fit.hasNext()) {
                val bean = fit.next()
                if (bean.curPos != end) continue
                val realStart = (bean.curPos - bean.content.length).coerceAtLeast(0)
                val realEnd = (realStart + bean.content.length - 1).coerceAtMost(s.length)
                s.delete(realStart, realEnd)
                AitManager.aitMap.remove(bean)
                // only the first matching mention is removed
                break
            }
        }
    }

    fun checkClickQuestion(activity: Activity, editText: EditText) {
        if (QuestionHelper.INSTANCE.isQuestion()) {
            activity.launch(Dispatchers.Main) {
                editText.setSelection(editText.text.length)
            }
        }
    }

    /**
     * When a deletion touches position 2 or earlier while a question tag is active, the first two
     * characters are removed. If the text is shorter, only what exists is removed. Long-click is
     * re-enabled and the tag state is cleared.
     */
    fun deleteQuestion(s: Editable?, start: Int, isDelete: Boolean, editText: EditText) {
        //判断删除信息时 进行拦截
        if (start <= 2 && isDelete && QuestionHelper.INSTANCE.isQuestion()) {
            s?.run {
                val realStart = 0
                val realEnd = 2.coerceAtMost(s.length)
                s.delete(realStart, realEnd)
                editText.isLongClickable = true
                QuestionHelper.INSTANCE.deleteTag()
            }
        }
    }

    fun deleteInputTag(editText: EditText) {
        val s = editText.editableText
        if (QuestionHelper.INSTANCE.isQuestion()) {
            // Only the first character is removed here, or nothing if the text is empty.
            s.delete(0, 1.coerceAtMost(s.length))
            editText.isLongClickable = true
            QuestionHelper.INSTANCE.deleteTag()
        }
    }

    /**
     * Dropping the reference makes the next "@" build a new dialog with the current activity and
     * listener, without dismissing the old one.
     */
    fun reLoadGroupMemberDialog() {
        groupMember = null
    }

    fun release() {
        groupMember?.dismiss()
        groupMember = null
    }
}
