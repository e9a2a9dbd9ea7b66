/*
 * Shows one wallpaper full screen and lets the user set it on the home screen, the lock screen or
 * both, or save it as a JPEG to Pictures/GalaxyWallpapers. Button clicks in onCreate go to
 * applyWallpaperWithAd or downloadWallpaper. These either show a loaded interstitial and start the
 * work from its onAdOpened callback, or start the work at once. applyWallpaper and saveWallpaper
 * then hide the buttons, load the bitmap on a background thread, and post either the result card
 * or the restored button row back to the UI thread. The flag fields are shared by the click
 * handlers, applyWallpaper and flagName, so one int picks both the WallpaperManager target and the
 * analytics label.
 */
package com.norrivio.galaxywallpapers

import android.annotation.TargetApi
import android.app.WallpaperManager
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import java.io.FileOutputStream
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.gms.ads.AdListener

class WallpaperDetailActivity : AppCompatActivity() {

    /**
     * FLAG_SYSTEM is 1 and FLAG_LOCK is 2, so bothFlag is 3 and mainBothFlag, at 0, equals none of
     * them; this keeps the main button apart from the options card's both entry even though
     * applyWallpaper treats the two alike.
     */
    val homeOnlyFlag = WallpaperManager.FLAG_SYSTEM
    val lockscreenOnlyFlag = WallpaperManager.FLAG_LOCK
    val bothFlag = homeOnlyFlag or lockscreenOnlyFlag
    val mainBothFlag = 0


    /**
     * Maps a flag to the label logged in applyWallpaper; when checks the branches in order, and
     * any value outside the four flags gives an empty string.
     */
    private fun flagName(flag: Int): String {
        return when (flag) {
            homeOnlyFlag -> "FLAG_OPTIONS_HOME_ONLY"
            lockscreenOnlyFlag -> "FLAG_OPTIONS_LOCKSCREEN_ONLY"
            bothFlag -> "FLAG_OPTIONS_BOTH"
            mainBothFlag -> "FLAG_MAIN_BOTH"
            else -> ""
        }
    }

    /**
     * Called before any background work starts. Only a failed set or save makes the main button
     * row visible again.
     */
    private fun hideOptionViews() {
        // Hide options immediately
        val layout = findViewById<LinearLayout>(R.id.wallpaper_main_buttons_layout)
        layout.visibility = View.INVISIBLE
        val layout2: CardView = findViewById(R.id.cardview_wallpaper_options_layout)
        layout2.visibility = View.INVISIBLE
    }

    /**
     * Asks the media scanner to index a file written straight to storage before Q, so the saved
     * image shows up in gallery apps; on Q and later the MediaStore insert registers the image
     * instead.
     */
    private fun scanMediaFile(file: File) {
        val returnIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        returnIntent.data = Uri.fromFile(file)
        sendBroadcast(returnIntent)
    }

    /**
     * The setBitmap overload that takes a which flag needs API 24; below that onCreate hides the
     * more button, so only the main button, which takes the one-argument path, can reach this.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private fun applyWallpaper(wallpaper: Wallpaper, flag: Int) {
        hideOptionViews()

        doAsync {
            try {
                // Waits on the worker thread for the loaded bitmap; any failure here or in
                // setBitmap lands in the catch block, which prints it, records it to Crashlytics
                // and shows the main button row again.
                val bitmap = WallpaperImageLoader.factory.loadBitmap(wallpaper, applicationContext).submit().get()
                if (applicationContext == null) return@doAsync

                val wallpaperManager = WallpaperManager.getInstance(applicationContext)
                // Home-only and lock-only pass a null crop hint, which uses the whole bitmap, with
                // allowBackup true; both and main use the one-argument setBitmap, which targets
                // the home and lock screens together.
                when (flag) {
                    lockscreenOnlyFlag -> wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                    homeOnlyFlag -> wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                    bothFlag, mainBothFlag -> wallpaperManager.setBitmap(bitmap)
                }

                // View changes go through uiThread because views may only be touched on the main
                // thread; the analytics calls below stay on the worker thread.
                uiThread {
                    val layout2: CardView = findViewById(R.id.card_all_set)
                    layout2.visibility = View.VISIBLE
                }
                Analytics.companion.logEventWithValue("selected_wallpaper_url", wallpaper.url)
                Analytics.companion.logEventWithValue("selected_wallpaper_flag", flagName(flag))

            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                uiThread { findViewById<LinearLayout>(R.id.wallpaper_main_buttons_layout).visibility = View.VISIBLE }
            }
        }
    }


    /**
     * Writes the wallpaper as a JPEG under Pictures/GalaxyWallpapers; hideOptionViews runs first
     * on the calling thread, before the background work starts.
     */
    fun saveWallpaper(wallpaper: Wallpaper) {
        hideOptionViews()

        doAsync {
            try {
                val bitmap = WallpaperImageLoader.factory.loadBitmap(wallpaper, applicationContext).submit().get()

                // Activity closed?
                if (applicationContext == null) return@doAsync

                // Gives a name such as wallpaper_<millis>.jpg for the MediaStore display name; the
                // pre-Q branch builds its own name from a second clock read.
                val OUTPUT_IMAGE_NAME = "wallpaper_${System.currentTimeMillis()}.jpg"

                // Before Q the file goes into the public Pictures directory by path, after
                // creating the folder and an empty file as needed, and is then scanned; from Q on,
                // a MediaStore row with RELATIVE_PATH places it in the same folder without a file
                // path.
                if (!DeviceUtils.isAndroidQOrLater) {
                    val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/GalaxyWallpapers")
                    if (!imagesDir.exists()) {
                        imagesDir.mkdirs()
                    }
                    val imageFile = File(imagesDir, "wallpaper_${System.currentTimeMillis()}.jpg")
                    if (!imageFile.exists()) {
                        imageFile.createNewFile()
                    }
                    DeviceUtils.saveBitmapAsJpeg(bitmap, FileOutputStream(imageFile))
                    scanMediaFile(imageFile)
                } else {
                    val values = ContentValues()
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, OUTPUT_IMAGE_NAME)
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    values.put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + "/GalaxyWallpapers"
                    )

                    val resolver = applicationContext.contentResolver
                    // insert returns null when no row is made, and then nothing is written; use
                    // closes the output stream once saveBitmapAsJpeg returns or throws.
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    if (uri != null) {
                        resolver.openOutputStream(uri)?.use {
                            DeviceUtils.saveBitmapAsJpeg(bitmap, it)
                        }

                    }
                }
                // The text is replaced because card_all_set is shared with applyWallpaper, which
                // shows the same card without touching its text.
                uiThread {
                    val textView = findViewById<TextView>(R.id.wallpaper_detail_all_set_text)
                    textView.text = getString(R.string.description_youre_all_set_saved)

                    val layout2: CardView = findViewById(R.id.card_all_set)
                    layout2.visibility = View.VISIBLE
                }
                Analytics.companion.logEventWithValue("wallpaper_downloaded_url", wallpaper.url)
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                uiThread { findViewById<LinearLayout>(R.id.wallpaper_main_buttons_layout).visibility = View.VISIBLE }
            }
        }
    }

    /**
     * Uses the same ad gating as applyWallpaperWithAd but ends in saveWallpaper. The state value
     * is loaded, null when no interstitial exists, or not_loaded; not_loaded covers an ad still
     * loading and also a loaded ad skipped for a premium user.
     */
    fun downloadWallpaper(wallpaper: Wallpaper) {
        val params = Bundle()
        // With an ad ready and a non-premium user, the save runs from the onAdOpened() callback of
        // the listener given to setAdListener(), not here. The rating dialog follows onAdClosed().
        if (AdManager.companion.getLoadedInterstitial()?.isLoaded == true && !User.instance.isPremium()) {
            AdManager.companion.getLoadedInterstitial()?.setAdListener(object : AdListener() {

                override fun onAdOpened() {
                    saveWallpaper(wallpaper)
                }

                override fun onAdClosed() {
                    RatingDialogHelper.factory.createRatingDialog(this@WallpaperDetailActivity)?.show()
                    // Requests the next interstitial so a later click can find one already loaded.
                    AdManager.companion.requestInterstitialAd()
                }
            })
            AdManager.companion.getLoadedInterstitial()?.show()
            params.putString("state", "loaded")
            Analytics.companion.logEvent("interstitial_loading", params)
        } else {
            saveWallpaper(wallpaper)
            params.putString("state", if (AdManager.companion.getLoadedInterstitial() == null) "null" else "not_loaded")
            // Without the ad, the rating dialog shows at once while the save is still running in
            // the background.
            RatingDialogHelper.factory.createRatingDialog(this@WallpaperDetailActivity)?.show()
            Analytics.companion.logEvent("interstitial_loading", params)
        }
    }

    /**
     * Gates applyWallpaper behind a loaded interstitial for non-premium users. The listener starts
     * the work when the ad opens, then shows the rating dialog and requests another ad when it
     * closes. Otherwise the work and the rating dialog both start at once.
     */
    fun applyWallpaperWithAd(wallpaper: Wallpaper, flag: Int) {
        val params = Bundle()
        if (AdManager.companion.getLoadedInterstitial()?.isLoaded == true && !User.instance.isPremium()) {
            AdManager.companion.getLoadedInterstitial()?.setAdListener(object : AdListener() {

                override fun onAdOpened() {
                    applyWallpaper(wallpaper, flag)
                }

                override fun onAdClosed() {
                    RatingDialogHelper.factory.createRatingDialog(this@WallpaperDetailActivity)?.show()
                    AdManager.companion.requestInterstitialAd()
                }
            })
            AdManager.companion.getLoadedInterstitial()?.show()
            params.putString("state", "loaded")
            Analytics.companion.logEvent("interstitial_loading", params)
        } else {
            applyWallpaper(wallpaper, flag)
            params.putString("state", if (AdManager.companion.getLoadedInterstitial() == null) "null" else "not_loaded")
            RatingDialogHelper.factory.createRatingDialog(this@WallpaperDetailActivity)?.show()
            Analytics.companion.logEvent("interstitial_loading", params)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_detail)

        // These flags let the layout draw under the status and navigation bars, which is why the
        // insets listener below has to lift the bottom views by hand.
        this.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LOW_PROFILE
        window.statusBarColor = Color.TRANSPARENT

        // The launching intent must carry a Wallpaper under the key wallpaper; without it the !!
        // throws and the activity fails in onCreate.
        val wallpaper = intent.getParcelableExtra<Wallpaper>("wallpaper")!!
        // The request made with true is given as the thumbnail, so it can fill the image view
        // while the request made with false is still loading.
        WallpaperImageLoader.factory
            .loadDrawable(wallpaper, this, false)
            .thumbnail(WallpaperImageLoader.factory.loadDrawable(wallpaper, this, true))
            .into(findViewById<ImageView>(R.id.wallpaper_full_photo))


        // The more button is the only way to open the options card with home-only, lock-only and
        // download; hiding it below N keeps the flag-taking setBitmap calls out of reach there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            findViewById<MaterialButton>(R.id.wallpaper_detail_more_button).visibility =
                View.INVISIBLE
        }

        // Apply paddings
        findViewById<FrameLayout>(R.id.wallpaper_detail_root).setOnApplyWindowInsetsListener { _, insets ->
            findViewById<LinearLayout>(R.id.wallpaper_main_buttons_layout).setPadding(
                0,
                0,
                0,
                insets.systemWindowInsetBottom
            )


            // On each insets pass, the button row gets a bottom padding equal to the bottom system
            // inset, and the shadow gradient and options card get a matching bottom margin, so
            // with a 48 px bar all three sit 48 px up; the layoutParams are assigned back so the
            // new margins take effect.
            val params = (findViewById<View>(R.id.wallpaper_detail_shadow_gradient)).layoutParams as FrameLayout.LayoutParams
            params.setMargins(0, 0, 0, insets.systemWindowInsetBottom)
            findViewById<View>(R.id.wallpaper_detail_shadow_gradient).layoutParams = params


            val params2 =
                (findViewById<CardView>(R.id.cardview_wallpaper_options_layout)).layoutParams as FrameLayout.LayoutParams
            params2.setMargins(0, 0, 0, insets.systemWindowInsetBottom)
            findViewById<CardView>(R.id.cardview_wallpaper_options_layout).layoutParams = params2

            // Consuming the insets stops them from being passed on to child views, so the bottom
            // offset is not applied a second time.
            insets.consumeSystemWindowInsets()
        }

        // The main buttons fade from transparent to opaque over 600 ms after a 500 ms delay.
        findViewById<LinearLayout>(R.id.wallpaper_main_buttons_layout).alpha = 0f
        findViewById<LinearLayout>(R.id.wallpaper_main_buttons_layout).animate().alpha(1f)
            .setInterpolator(FastOutSlowInInterpolator()).setDuration(600).setStartDelay(500).start()

        findViewById<MaterialButton>(R.id.wallpaper_detail_more_button).setOnClickListener {
            val size = Point()
            windowManager.defaultDisplay.getRealSize(size)

            // Animate wallpaper options view
            findViewById<CardView>(R.id.cardview_wallpaper_options_layout).visibility = View.VISIBLE
            // destY is the card's laid-out position; the card is moved to the bottom edge of the
            // real display and slides back up over 300 ms, so on a 2400 px tall display it starts
            // at y 2400 and ends at destY.
            val destY = findViewById<CardView>(R.id.cardview_wallpaper_options_layout).y
            findViewById<CardView>(R.id.cardview_wallpaper_options_layout).y = size.y.toFloat()
            findViewById<CardView>(R.id.cardview_wallpaper_options_layout).animate().y(destY)
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(300).start()

            Analytics.companion.logEventWithValue("wallpaper_detail_button_clicked", "MORE")
        }

        // Uses mainBothFlag so analytics can tell this button apart from the options card's both
        // entry.
        findViewById<MaterialButton>(R.id.wallpaper_detail_set_as_main_button).setOnClickListener {
            applyWallpaperWithAd(wallpaper, mainBothFlag)
            Analytics.companion.logEventWithValue("wallpaper_detail_button_clicked", "FLAG_MAIN_BOTH")
        }

        findViewById<LinearLayout>(R.id.linearlayout_set_wallpaper).setOnClickListener {
            applyWallpaperWithAd(wallpaper, homeOnlyFlag)
            Analytics.companion.logEventWithValue("wallpaper_detail_button_clicked", "FLAG_OPTIONS_HOME_ONLY")
        }

        findViewById<LinearLayout>(R.id.linearlayout_set_lockscreen).setOnClickListener {
            applyWallpaperWithAd(wallpaper, lockscreenOnlyFlag)
            Analytics.companion.logEventWithValue("wallpaper_detail_button_clicked", "FLAG_OPTIONS_LOCKSCREEN_ONLY")
        }

        findViewById<LinearLayout>(R.id.linearlayout_set_both).setOnClickListener {
            applyWallpaperWithAd(wallpaper, bothFlag)
            Analytics.companion.logEventWithValue("wallpaper_detail_button_clicked", "FLAG_OPTIONS_BOTH")
        }

        findViewById<LinearLayout>(R.id.linearlayout_download).setOnClickListener {
            // From Q on, the MediaStore write needs no storage permission, so the download starts
            // at once; earlier releases go through StoragePermissionHelper, whose permission
            // result comes back through onRequestPermissionsResult.
            if (DeviceUtils.isAndroidQOrLater) {
                downloadWallpaper(wallpaper)
            } else {
                StoragePermissionHelper.downloadWallpaperWithPermission(this, wallpaper)
            }
            Analytics.companion.logEventWithValue("wallpaper_detail_button_clicked", "FLAG_OPTIONS_DOWNLOAD")
        }

        findViewById<MaterialButton>(R.id.wallpaper_detail_goback_button).setOnClickListener {
            finish()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the grant results to StoragePermissionHelper together with this activity, so the
        // helper can act on the request it started.
        StoragePermissionHelper.onPermissionResult(this, requestCode, grantResults)
    }

}
