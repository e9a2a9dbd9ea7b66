/*
 * Marker event carrying no data; only its class identifies it.
 */
package com.norrivio.galaxywallpapers;

public final class WallpaperSelectedEvent {}
