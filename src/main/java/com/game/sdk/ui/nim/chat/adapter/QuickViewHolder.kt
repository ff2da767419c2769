/*
 * View holder that keeps its view as mView for the adapters to bind.
 */
package com.game.sdk.ui.nim.chat.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class QuickViewHolder(val mView: View) : RecyclerView.ViewHolder(mView)
