/*
 * Fieldless type: an instance carries no data, only its class.
 */
package com.norrivio.galaxywallpapers;

public final class ScrollTopWallpapersEvent {
}
