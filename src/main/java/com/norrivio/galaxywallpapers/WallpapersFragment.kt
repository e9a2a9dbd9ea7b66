/*
 * Shows the main wallpaper grid. After its view is created, it asks WallpaperRepository for this
 * model's wallpapers and the opposite model's wallpapers and builds a WallpaperGridAdapter from
 * them. The grid has three columns, with titles spanning the full row, and swipe-to-refresh
 * rebuilds everything. While the view exists, it listens on the default EventBus: premium status
 * changes rebind the first row, and scroll requests jump to the top. loadWallpapers looks views up
 * through requireView, so it only works once onCreateView has returned a view.
 */
package com.norrivio.galaxywallpapers

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class WallpapersFragment : Fragment() {
    /**
     * Replaced by each load; it stays null until the first one.
     */
    private var wallpaperAdapter: WallpaperGridAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no activity, nothing loads and no refresh listener is set, but EventBus
        // registration below still happens.
        activity?.let {
            loadWallpapers(it)
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).setOnRefreshListener(WallpapersRefreshListener(it, this))
        }
        // Registration here is paired with unregistration in onDestroyView, so each created view
        // registers exactly once.
        EventBus.getDefault().register(this@WallpapersFragment)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wallpapers, container, false)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this@WallpapersFragment)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PremiumStatusEvent?) {
        Timber.d("ScrollTopWallpapers received")
        wallpaperAdapter?.notifyItemChanged(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ScrollTopWallpapersEvent?) {
        Timber.d("ScrollTopWallpapers received")
        requireView().findViewById<RecyclerView>(ViewIds.recyclerview).scrollToPosition(0)
    }

    private fun loadWallpapers(activity: Activity) {
        val deviceWallpapers = WallpaperRepository.Companion.filterByDevice(DeviceUtils.DeviceInfo.getDeviceName(), activity, true).toList()

        val oppositeDeviceWallpapers = WallpaperRepository.Companion.filterByDevice(DeviceUtils.DeviceInfo.getOppositeDeviceName(), activity, false).toList()

        // Cells are a third of the full display height; for example, 2280 px gives 760 px rows.
        wallpaperAdapter = WallpaperGridAdapter(deviceWallpapers, oppositeDeviceWallpapers, activity, DeviceUtils.DeviceInfo.getScreenHeight(activity))
        // Each load sets a brand-new adapter, so the list and its positions are rebuilt from
        // scratch.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerview).adapter = wallpaperAdapter
        val gridLayoutManager = GridLayoutManager(activity, 3)
        // Titles take the whole row, wallpapers one of three columns
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Type 0 is the adapter's title type and spans all 3 columns; a null adapter falls to
            // else and gives 1.
            override fun getSpanSize(position: Int) = when (wallpaperAdapter?.getItemViewType(position)) {
                0 -> 3
                else -> 1
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.recyclerview).layoutManager = gridLayoutManager
    }

    companion object WallpapersFragmentFactory {
        /**
         * Creates a new instance of this fragment.
         * @return A new instance of fragment WallpapersFragment.
         */
        fun newInstance() = WallpapersFragment()

        /**
         * Reloads the wallpapers of the given fragment.
         */
        fun refreshWallpapers(fragment: WallpapersFragment, activity: Activity) {
            // Refreshing reruns the whole load, including a new adapter and a new layout manager.
            fragment.loadWallpapers(activity)
        }
    }
}
