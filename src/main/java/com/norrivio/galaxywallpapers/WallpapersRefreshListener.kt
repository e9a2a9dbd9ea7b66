/*
 * Swipe handler that reloads the fragment's wallpapers through WallpapersFragment, clears the
 * refresh spinner as soon as that call returns, and logs a swipe_to_refresh event with an empty
 * bundle.
 */
package com.norrivio.galaxywallpapers

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class WallpapersRefreshListener(context: FragmentActivity, fragment: WallpapersFragment) : SwipeRefreshLayout.OnRefreshListener {
    private val activity = context
    private val fragment = fragment

    override fun onRefresh() {
        WallpapersFragment.refreshWallpapers(fragment, activity)
        // The spinner is turned off right after the reload call, with nothing waiting on any later
        // completion.
        fragment.requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false

        val bundle = Bundle()

        Analytics.companion.logEvent("swipe_to_refresh", bundle)
    }
}
