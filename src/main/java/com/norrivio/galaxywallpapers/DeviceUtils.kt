/*
 * Companion object DeviceInfo gathers device helpers: the full display size read from an activity,
 * writing a bitmap as JPEG, SDK and connectivity checks, and naming the phone model. The model is
 * found by substring matching on Build.MODEL. Both getDeviceName and getOppositeDeviceName start
 * from isS10Plus, so the two names always differ.
 */
package com.norrivio.galaxywallpapers

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.net.ConnectivityManager
import android.os.Build
import java.io.IOException
import java.io.OutputStream

class DeviceUtils {
    companion object DeviceInfo {

        /**
         * If the activity or any link in the chain is null, the Point keeps its starting (0, 0)
         * and the result is 0.
         */
        fun getScreenWidth(activity: Activity?): Int {
            val size = Point(0, 0)
            activity?.windowManager?.defaultDisplay?.getRealSize(size)
            return size.x
        }

        fun getScreenHeight(activity: Activity?): Int {
            val size = Point(0, 0)
            activity?.windowManager?.defaultDisplay?.getRealSize(size)
            return size.y
        }

        /**
         * Writes at JPEG quality 85, then flushes and closes the stream passed in, so the caller
         * must not write to it afterwards.
         */
        @Throws(IOException::class)
        fun saveBitmapAsJpeg(bitmap: Bitmap, os: OutputStream) {
            val outputStream = os
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream)
            outputStream.flush()
            outputStream.close()
        }

        val isAndroidQOrLater: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        fun isOnline(context: Context): Boolean {
            val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connMgr.activeNetworkInfo
            // activeNetworkInfo is null when there is no active network, and then the result is
            // false.
            return networkInfo != null && networkInfo.isConnected
        }

        /**
         * A model containing SM-G975 gives "S10+" and SM-G970 gives "S10e"; any other model,
         * including non-Samsung ones, gives "S10".
         */
        fun getDeviceName() = if (isS10Plus()) "S10+" else {
            if (modelMatches("SM-G970")) {
                "S10e"
            } else {
                "S10"
            }
        }

        /**
         * An S10e is not S10+, so its opposite name is "S10+".
         */
        fun getOppositeDeviceName() = if (isS10Plus()) "S10" else "S10+"


        fun isS10Plus() = modelMatches("SM-G975")

        private fun modelMatches(model: String): Boolean {
            return Build.MODEL.contains(model)
        }
    }
}
