/*
 * Stateless click listener that posts a PremiumStateEvent carrying false on the default EventBus
 * for every click.
 */
package com.norrivio.galaxywallpapers

import android.view.View
import org.greenrobot.eventbus.EventBus

object PremiumClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(PremiumStateEvent(false))
    }
}
