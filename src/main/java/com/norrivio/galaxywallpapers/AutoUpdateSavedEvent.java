/*
 * Carries no data; posting it makes MainActivity play its saved overlay animation.
 */
package com.norrivio.galaxywallpapers;

public final class AutoUpdateSavedEvent {
}
