/*
 * Carries one boolean, which MainActivity stores as its origin flag before opening the premium
 * screen.
 */
package com.norrivio.galaxywallpapers;

public final class PremiumStateEvent {
    private final boolean value;

    public PremiumStateEvent(boolean value) {
        this.value = value;
    }

    public final boolean getValue() {
        return this.value;
    }
}
