/*
 * Feeds a RecyclerView with one title row followed by wallpaper cells, telling them apart by
 * whether an item is a Wallpaper. On bind, each cell shows its selection overlay if
 * WallpaperStore.storage already holds that wallpaper, then loads the image through
 * WallpaperImageLoader with a cross-fade. SelectionImageListener makes the cell clickable and
 * attaches the select/deselect toggle only once the image is ready. Every wallpaper cell is sized
 * to a third of the height given to the adapter.
 */
package com.norrivio.galaxywallpapers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import org.jetbrains.anko.dip

class SelectWallpaperAdapter(private val context: Context, private val itemHeight: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds String titles and Wallpaper objects together; the primary constructor alone leaves it
     * empty, so the list shows nothing.
     */
    private var items: ArrayList<Any> = ArrayList()
    private var titleViewType: Int = 0
    private val wallpaperViewType: Int = 1

    /**
     * The title string goes at position 0, followed by the wallpapers in the order given.
     */
    constructor(deviceWallpapers: List<Wallpaper>, context: Context, itemHeight: Int) : this(context, itemHeight) {
        items.add(context.getString(R.string.title_select_wallpapers))
        items.addAll(deviceWallpapers)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Any item that is not a Wallpaper, such as the title string, gets the title type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is Wallpaper) wallpaperViewType
               else titleViewType
    }

    override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, position: Int) {
        when (viewholder) {
            is TitleViewHolder -> {
                val text = items[position].toString()
                viewholder.screenTitle.text = text

                // 20dp is converted to pixels for the screen density and used as top padding.
                val pxToAdd = context.dip(20)

                viewholder.screenTitle.setPadding(0, pxToAdd, 0, 0)
            }
            is WallpaperViewHolder -> {
                val wallpaper = items[position] as Wallpaper

                // Holders are recycled, so clicks stay off until the new image is ready; otherwise
                // a tap could reach the listener left from the wallpaper bound earlier.
                viewholder.wallpaperPhoto.isClickable = false

                // Already selected wallpapers show the selection overlay
                if (WallpaperStore.storage.getWallpapers().contains(wallpaper)) {
                    // Visibility is set in both branches because a recycled holder may still show
                    // the overlay from its last wallpaper.
                    viewholder.selectionLayer.visibility = View.VISIBLE
                } else {
                    viewholder.selectionLayer.visibility = View.INVISIBLE
                }
                WallpaperImageLoader.factory.loadDrawable(wallpaper, context, true).listener(SelectionImageListener(viewholder, wallpaper)).transition(DrawableTransitionOptions.withCrossFade()).into(viewholder.wallpaperPhoto)
            }
        }
    }

    /**
     * Title rows are inflated with the parent's context, while wallpaper cells use the adapter's
     * context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            titleViewType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.main_title_list_item, parent, false)
                TitleViewHolder(v)
            }
            else -> {
                val root = LayoutInflater.from(context).inflate(R.layout.select_wallpaper_list_item, parent, false)
                WallpaperViewHolder(root, itemHeight)
            }
        }
    }

    class TitleViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val screenTitle: TextView = rootView.findViewById(ViewIds.main_title)
    }

    class WallpaperViewHolder(rootView: View, itemHeight: Int) : RecyclerView.ViewHolder(rootView) {

        val wallpaperPhoto: ImageView = rootView.findViewById(ViewIds.wallpaper_photo)
        val selectionLayer: FrameLayout = rootView.findViewById(ViewIds.selection_layer)
        private val rootLayout: RelativeLayout = rootView.findViewById(ViewIds.root_layout)

        init {
            // Each item takes a third of the given height
            val tempHeight = itemHeight / 3

            // Heights below 3 divide to 0, and the layout's own height is then kept; for example,
            // a 2280 px height gives 760 px cells.
            if (tempHeight > 0) {
                rootLayout.layoutParams.height = tempHeight
            }
        }
    }
}
