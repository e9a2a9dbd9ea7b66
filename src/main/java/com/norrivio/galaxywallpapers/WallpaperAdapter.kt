/*
 * Shows a list of wallpapers as thumbnails sized to a third of the given height and width. Tapping
 * a thumbnail marks it as the single selected wallpaper and shows its delete overlay; tapping the
 * overlay cancels, while tapping its icon removes the wallpaper from this list and from
 * WallpaperStore's list, posts WallpaperDeselectedEvent and logs an analytics event. The listeners
 * and onBindViewHolder share selectedWallpaper, which decides overlay visibility whenever a row is
 * bound.
 */
package com.norrivio.galaxywallpapers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import org.greenrobot.eventbus.EventBus

class WallpaperAdapter(selectedWallpapers: ArrayList<Wallpaper>,
                       private val context: Context, itemHeight: Int,
                       itemWidth: Int) :
        RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder>() {

    /**
     * Keeps the caller's list itself, not a copy, so deletions here show in that list and
     * getWallpapers returns it.
     */
    private var wallpapers = selectedWallpapers
    private var selectedWallpaper: Wallpaper? = null
    private val itemHeight: Int
    private val itemWidth: Int

    class WallpaperViewHolder(itemView: View, itemHeight: Int, itemWidth: Int) : RecyclerView.ViewHolder(itemView) {
        val photoView: ImageView = itemView.findViewById(ViewIds.wallpaper_photo)
        val deleteLayer: FrameLayout = itemView.findViewById(ViewIds.fl_delete_overlay)
        val deleteIcon: ImageView = itemView.findViewById(ViewIds.iv_delete_icon)
        private val rootLayout: RelativeLayout = itemView.findViewById(ViewIds.root_layout)

        init {
            // Only a positive third is applied: a height of 900 sets 300, while 2 gives 0 and the
            // inflated layout height stays.
            if (itemHeight / 3 > 0) {
                rootLayout.layoutParams.height = itemHeight / 3
            }
            if (itemWidth / 3 > 0) {
                rootLayout.layoutParams.width = itemWidth / 3
            }
        }
    }

    private inner class WallpaperSelectListener internal constructor(private val wallpaper: Wallpaper, private val holder: WallpaperViewHolder) : View.OnClickListener {

        /**
         * Selecting clears any earlier selection and rebinds all rows; the rebind happens on a
         * later layout pass, after selectedWallpaper points at the new wallpaper, so only the new
         * row keeps its overlay.
         */
        override fun onClick(view: View) {
            if (selectedWallpaper != null) {
                selectedWallpaper = null
                notifyDataSetChanged()
            }
            selectedWallpaper = wallpaper
            holder.deleteLayer.visibility = View.VISIBLE
            holder.deleteLayer.setOnClickListener(OverlayCancelListener())
            holder.deleteIcon.setOnClickListener(WallpaperDeleteListener())
        }

        private inner class OverlayCancelListener internal constructor() : View.OnClickListener {

            /**
             * Hides only this holder's overlay without rebinding, which is enough because only
             * this row shows it.
             */
            override fun onClick(v: View) {
                holder.deleteLayer.visibility = View.INVISIBLE
                selectedWallpaper = null
            }
        }

        private inner class WallpaperDeleteListener internal constructor() : View.OnClickListener {

            override fun onClick(v: View) {
                // The item leaves both lists before notifyItemRemoved, so the adapter's data
                // already matches the removal RecyclerView is told about.
                wallpapers.remove(wallpaper)
                WallpaperStore.getWallpapers().remove(wallpaper)
                notifyItemRemoved(holder.adapterPosition)
                selectedWallpaper = null
                EventBus.getDefault().post(WallpaperDeselectedEvent())
                Analytics.companion.logEventWithValue("selected_wallpapers_adapter", "image_deleted")
            }
        }
    }

    init {
        this.itemWidth = itemWidth
        this.itemHeight = itemHeight
    }

    fun getWallpapers(): ArrayList<Wallpaper> {
        return wallpapers
    }

    override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
        val wallpaper = wallpapers[position]

        WallpaperImageLoader.factory.loadDrawable(wallpaper, context, true)
                .transition(withCrossFade())
                .into(holder.photoView)

        // Holders are recycled, so visibility is set on every bind from selectedWallpaper;
        // otherwise a reused row could keep another item's overlay.
        if (wallpaper == selectedWallpaper) {
            holder.deleteLayer.visibility = View.VISIBLE
        } else {
            holder.deleteLayer.visibility = View.INVISIBLE
        }

        holder.photoView.setOnClickListener(WallpaperSelectListener(wallpaper, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
        return WallpaperViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.selected_wallpaper_list_item, parent, false), itemHeight, itemWidth)
    }

    override fun getItemCount(): Int {
        return wallpapers.size
    }

}
