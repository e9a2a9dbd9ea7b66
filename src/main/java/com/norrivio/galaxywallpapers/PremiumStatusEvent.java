/*
 * Event carrying one flag; when true, the wallpaper fragment opens the chooser if the user
 * qualifies.
 */
package com.norrivio.galaxywallpapers;

public final class PremiumStatusEvent {
    private final boolean enabled;

    public PremiumStatusEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
