// Stand-in for Anko's dimension helpers (not served here): converts dp to pixels.
package org.jetbrains.anko

import android.content.Context
import kotlin.math.roundToInt

/** [value] dp in pixels: value times the display density, rounded to the nearest int. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()
