/*
 * Pager adapter for emoji pages. Each page view is supplied ready-made, with its List<EmojiBean>
 * stored as its tag. instantiateItem reads that list and gives the page's grid an adapter that
 * draws each emoji from the assets by its title. It also sends taps to the EmojiClick listener and
 * adds the page to the container, and destroyItem removes the page again.
 */
package com.game.sdk.ui.nim.chat.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.BaseAdapter
import android.graphics.BitmapFactory
import androidx.viewpager.widget.PagerAdapter
import com.game.sdk.bean.EmojiBean
import com.game.sdk.ui.nim.chat.model.EmojiClick
import com.game.sdk.util.DimensionUtil
import com.game.sdk.util.MResource

/**
 * The emoji pages: each page view carries its emoji list as its tag and shows it in its grid.
 */
class FragmentAdapter(private val pages: List<View>, private val context: Context) : PagerAdapter() {
    private var emojiClick: EmojiClick? = null

    fun setEmojiClickListener(click: EmojiClick) {
        emojiClick = click
    }

    override fun getCount(): Int = pages.size

    /**
     * The page view itself is the key returned by instantiateItem, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    @Suppress("UNCHECKED_CAST")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        // Every page tag must be a List of EmojiBean; any other tag fails this cast.
        val list = page.tag as List<EmojiBean>
        val grid = page.findViewById<GridView>(MResource.getIdentifier(context, "id", "a_sdk_nim_gv_emoji"))
        grid.adapter = object : BaseAdapter() {
            override fun getCount(): Int = list.size
            override fun getItem(i: Int): Any = list[i]
            override fun getItemId(i: Int): Long = i.toLong()
            override fun getView(i: Int, convert: View?, parent: ViewGroup?): View {
                val size = DimensionUtil.dip2px(context, 32)
                // A recycled ImageView is reused; otherwise a new one is made 32dp square.
                val image = (convert as? ImageView) ?: ImageView(context).apply {
                    layoutParams = android.widget.AbsListView.LayoutParams(size, size)
                }
                val title = list[i].title
                // An empty title gives a blank cell. Otherwise the bitmap is decoded from
                // emoji/default/<title> on every bind, and use closes the stream.
                image.setImageBitmap(if (title.isEmpty()) null
                        else context.assets.open("emoji/default/$title").use { BitmapFactory.decodeStream(it) })
                return image
            }
        }
        // The listener is read at tap time, so it can be set after the page is built.
        grid.setOnItemClickListener { _, _, i, _ -> emojiClick?.onEmojiClick(list[i]) }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
