/**
 * Native graphics for every test: the Auto update page's circular reveals are render-node
 * animators, which only run with their delays under native graphics.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.norrivio.galaxywallpapers;

import org.robolectric.annotation.GraphicsMode;
