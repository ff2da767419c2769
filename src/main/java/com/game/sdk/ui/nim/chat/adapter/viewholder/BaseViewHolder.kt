/*
 * Plain view holder base with no fields or behaviour of its own.
 */
package com.game.sdk.ui.nim.chat.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
