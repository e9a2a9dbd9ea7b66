/*
 * Feeds the main grid two titled sections: a header and wallpapers for this device's model, then a
 * header and wallpapers for the opposite model. Title rows get top padding, and the first row also
 * shows a premium button when the user is not premium and can buy. Wallpaper cells load through
 * WallpaperImageLoader and become clickable only when the image is ready. A click opens
 * WallpaperDetailActivity with the wallpaper when online and shows a toast when offline. Cells are
 * a third of the given height.
 */
package com.norrivio.galaxywallpapers

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import timber.log.Timber
import org.jetbrains.anko.dip

class WallpaperGridAdapter(val context: Context, private val itemHeight: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mixes String headers and Wallpaper items; the primary constructor alone leaves it empty.
     */
    private var items: ArrayList<Any> = ArrayList()
    private var titleViewType: Int = 0
    private val wallpaperViewType: Int = 1

    /**
     * On an S10e, for example, items become "S10e Wallpapers", the device list, "S10+ Wallpapers",
     * then the opposite list, so the second header sits at index deviceWallpapers.size + 1.
     */
    constructor(deviceWallpapers: List<Wallpaper>, oppositeDeviceWallpapers: List<Wallpaper>, context: Context, itemHeight: Int) : this(context, itemHeight) {
        items.add("${DeviceUtils.DeviceInfo.getDeviceName()} Wallpapers")
        items.addAll(deviceWallpapers)
        items.add("${DeviceUtils.DeviceInfo.getOppositeDeviceName()} Wallpapers")
        items.addAll(oppositeDeviceWallpapers)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * WallpapersFragment's span lookup depends on titles having type 0.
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

                // Any header not at position 0, here the opposite-model header, gets 160dp of top
                // padding to set the sections apart.
                val rootDown = context.dip(160)

                var pxToAdd = rootDown

                // The first title sits closer to the top
                if (position == 0) {
                    pxToAdd = context.dip(32)
                }

                viewholder.screenTitle.setPadding(0, pxToAdd, 0, 0)

                // Visibility is set in both branches because title holders are recycled, and a
                // reused holder could otherwise keep the button from the first row.
                if (position == 0 && !User.instance.isPremium() && User.instance.getCanBuyIAP()) {
                    viewholder.goPremiumButton.visibility = View.VISIBLE
                    viewholder.goPremiumButton.setOnClickListener(PremiumClickListener)
                } else {
                    viewholder.goPremiumButton.visibility = View.GONE
                }
            }
            is WallpaperViewHolder -> {
                val wallpaper = items[position] as Wallpaper

                // Clicks stay off until the new image is ready, so a recycled cell cannot open the
                // wallpaper it showed before.
                viewholder.wallpaperPhoto.isClickable = false

                WallpaperImageLoader.factory.loadDrawable(wallpaper, context, true).listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        viewholder.wallpaperPhoto.isClickable = true
                        viewholder.wallpaperPhoto.setOnClickListener { _ ->

                            if (DeviceUtils.DeviceInfo.isOnline(context)) {
                                val intent = Intent(context, WallpaperDetailActivity::class.java)
                                // This putExtra call compiles only if Wallpaper is Parcelable or
                                // Serializable.
                                intent.putExtra("wallpaper", wallpaper)

                                Timber.i("wallpaper clicked: %s", wallpaper)
                                context.startActivity(intent)
                            } else {
                                Toast.makeText(context, "Please connect to the Internet to see the full resolution image", Toast.LENGTH_LONG).show()
                            }
                        }
                        // Returning false lets Glide set the drawable into the view itself.
                        return false
                    }

                    // A failed load leaves the cell unclickable.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }).transition(DrawableTransitionOptions.withCrossFade()).into(viewholder.wallpaperPhoto)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            titleViewType -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.main_title_list_item, parent, false)
                TitleViewHolder(v)
            }
            else -> {
                // Wallpaper cells use a different layout from SelectWallpaperAdapter, which has no
                // selection overlay.
                val root = LayoutInflater.from(context).inflate(R.layout.wallpaper_list_item, parent, false)
                WallpaperViewHolder(root, itemHeight)
            }
        }
    }

    class TitleViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val screenTitle: TextView = rootView.findViewById(ViewIds.main_title)
        /**
         * Every title row has this button, and onBindViewHolder hides it on every row but the
         * first.
         */
        val goPremiumButton: AppCompatImageView = rootView.findViewById(ViewIds.go_premium_button)
    }

    class WallpaperViewHolder(rootView: View, itemHeight: Int) : RecyclerView.ViewHolder(rootView) {

        val wallpaperPhoto: ImageView = rootView.findViewById(ViewIds.wallpaper_photo)
        private val rootLayout: RelativeLayout = rootView.findViewById(ViewIds.root_layout)

        init {
            // Each item takes a third of the given height
            val tempHeight = itemHeight / 3

            // Heights below 3 divide to 0, and the layout's own height is then kept.
            if (tempHeight > 0) {
                rootLayout.layoutParams.height = tempHeight
            }
        }
    }
}
