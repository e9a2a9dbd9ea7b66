/*
 * Glide request listener tied to one cell and one wallpaper. Once the drawable is ready, it
 * enables clicking and installs a toggle that adds the wallpaper to WallpaperStore.storage's list
 * or removes it. The toggle also shows or hides the overlay and posts a selected or deselected
 * event on EventBus with an analytics record. Both callbacks return false, so Glide still puts the
 * drawable into the view.
 */
package com.norrivio.galaxywallpapers

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.greenrobot.eventbus.EventBus
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * The holder must be a SelectWallpaperAdapter.WallpaperViewHolder, or the cast in onResourceReady
 * throws ClassCastException.
 */
class SelectionImageListener(private val holder: RecyclerView.ViewHolder, private val wallpaper: Wallpaper) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        (holder as SelectWallpaperAdapter.WallpaperViewHolder).wallpaperPhoto.isClickable = true
        // Clicking toggles the selection of this wallpaper
        holder.wallpaperPhoto.setOnClickListener { _ ->

            if (WallpaperStore.storage.getWallpapers().contains(wallpaper)) {
                // Because contains is checked first, removal only runs for a wallpaper already in
                // the list.
                WallpaperStore.storage.getWallpapers().remove(wallpaper)
                holder.selectionLayer.visibility = View.INVISIBLE

                EventBus.getDefault().post(WallpaperDeselectedEvent())
                Analytics.companion.logEventWithValue("wallpaper_selection_adapter", "image_unselected")
            } else {
                WallpaperStore.storage.getWallpapers().add(wallpaper)
                holder.selectionLayer.visibility = View.VISIBLE
                // Alpha is reset to 0 so every selection fades in over 150 ms from fully
                // transparent.
                holder.selectionLayer.alpha = 0f
                holder.selectionLayer.animate().alpha(1.0f).setInterpolator(FastOutSlowInInterpolator()).setDuration(150).start()

                EventBus.getDefault().post(WallpaperSelectedEvent())
                Analytics.companion.logEventWithValue("wallpaper_selection_adapter_url", wallpaper.url)
            }
        }

        // Returning false lets Glide go on and set the drawable into the target.
        return false
    }

    /**
     * On a failed load the cell stays unclickable, because clicks are enabled only in
     * onResourceReady.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
