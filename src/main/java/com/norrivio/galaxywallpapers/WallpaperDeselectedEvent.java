/*
 * An empty final class with no fields or methods; instances carry no state.
 */
package com.norrivio.galaxywallpapers;

public final class WallpaperDeselectedEvent {}
