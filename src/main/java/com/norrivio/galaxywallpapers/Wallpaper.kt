/*
 * Carries one wallpaper's five string fields and converts them to and from an Android Parcel
 * through writeToParcel and the CREATOR companion.
 */
package com.norrivio.galaxywallpapers

import android.os.Parcel
import android.os.Parcelable

data class Wallpaper(val device: String = "",
                     val title: String = "",
                     val url: String = "",
                     val category: String = "",
                     val version: String = ""
                     ): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in the private constructor, or values land in the
     * wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(device)
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(category)
        parcel.writeString(version)
    }

    companion object CREATOR: Parcelable.Creator<Wallpaper> {
        override fun createFromParcel(parcel: Parcel) = Wallpaper(parcel)
        /**
         * Slots start null until the caller fills them.
         */
        override fun newArray(i: Int) = Array<Wallpaper?>(i) { null }
    }

    /**
     * Each read throws if the parcel holds a null string.
     */
    private constructor(parcel: Parcel): this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )
}
