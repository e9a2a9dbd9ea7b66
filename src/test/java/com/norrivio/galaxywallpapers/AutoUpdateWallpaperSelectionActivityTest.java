/*
 * Drives AutoUpdateWallpaperSelectionActivity over the S10 list. Tapping grid cells adds and
 * removes wallpapers in WallpaperStore, the bottom sheet deletes entries from the selection, and
 * leaving saves the selection to the prefs so that a new activity restores it. Each test starts
 * from resetState and a freshly set-up activity; cell() waits for a thumbnail before any click.
 */
package com.norrivio.galaxywallpapers;

import static com.norrivio.galaxywallpapers.LiveWallpaperHarness.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Selecting wallpapers for the live wallpaper. */
@RunWith(AppTestRunner.class)
public class AutoUpdateWallpaperSelectionActivityTest {
    private ActivityController<AutoUpdateWallpaperSelectionActivity> controller;
    private List<Wallpaper> grid; // the grid's wallpapers; position p shows grid.get(p - 1)

    @Before
    public void setUp() throws Exception {
        resetState();
        grid = WallpaperRepository.Companion.filterByDevice(
                "S10", RuntimeEnvironment.getApplication(), true);
        controller = Robolectric.buildActivity(AutoUpdateWallpaperSelectionActivity.class).setup();
    }

    @After
    public void tearDown() {
        // selectionIsSavedWhenLeaving destroys the activity itself, so teardown runs only while
        // the activity is still alive.
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    private <T extends View> T view(int id) {
        return controller.get().findViewById(id);
    }

    /** The grid cell at position, once Glide has loaded its thumbnail (then it is clickable). */
    private SelectWallpaperAdapter.WallpaperViewHolder cell(int position) throws Exception {
        RecyclerView rv = view(R.id.recyclerview);
        // Polls for up to about 4.5 s: the holder is null until the RecyclerView lays out that
        // position, and the photo turns clickable only after its thumbnail has loaded.
        assertTrue("thumbnail loaded", idleUntil(() -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            return h != null && ((SelectWallpaperAdapter.WallpaperViewHolder) h)
                    .getWallpaperPhoto().isClickable();
        }));
        // Looked up again after the wait, because the lambda cannot hand its holder out.
        return (SelectWallpaperAdapter.WallpaperViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    private String countText() {
        return ((TextView) view(R.id.tv_selected_count)).getText().toString();
    }

    @Test
    public void tapSelectsAndTapAgainDeselects() throws Exception {
        SelectWallpaperAdapter.WallpaperViewHolder cell = cell(1);
        cell.getWallpaperPhoto().performClick();
        assertEquals(View.VISIBLE, cell.getSelectionLayer().getVisibility());
        // Cell 1 is grid.get(0), so the store holds exactly that one wallpaper.
        assertEquals(List.of(grid.get(0)), WallpaperStore.storage.getWallpapers());
        assertEquals(View.VISIBLE, view(R.id.cardview_selection_count).getVisibility());
        assertEquals("1 wallpaper selected", countText());

        cell.getWallpaperPhoto().performClick();
        assertEquals(View.INVISIBLE, cell.getSelectionLayer().getVisibility());
        assertTrue(WallpaperStore.storage.getWallpapers().isEmpty());
        assertNotEquals(View.VISIBLE, view(R.id.cardview_selection_count).getVisibility());
        // With nothing selected, the count text is emptied and its card is no longer visible.
        assertEquals("", countText());
    }

    @Test
    public void deleteInBottomSheetRemovesFromSelection() throws Exception {
        cell(1).getWallpaperPhoto().performClick();
        cell(2).getWallpaperPhoto().performClick();
        assertEquals("2 wallpapers selected", countText());
        view(R.id.cardview_selection_count).performClick(); // opens the sheet
        RecyclerView sheet = view(R.id.recyclerview_current_selection);
        // The sheet's list binds after the looper runs, so its first holder is awaited.
        assertTrue(idleUntil(() -> sheet.findViewHolderForAdapterPosition(0) != null));
        WallpaperAdapter.WallpaperViewHolder first =
                (WallpaperAdapter.WallpaperViewHolder) sheet.findViewHolderForAdapterPosition(0);

        // The first click on the photo only reveals the delete layer; the click on the icon then
        // removes the wallpaper.
        first.getPhotoView().performClick();
        assertEquals(View.VISIBLE, first.getDeleteLayer().getVisibility());
        first.getDeleteIcon().performClick();

        // Cells 1 and 2 added grid.get(0) and then grid.get(1); deleting the sheet's first entry
        // leaves only grid.get(1).
        assertEquals(List.of(grid.get(1)), WallpaperStore.storage.getWallpapers());
        assertEquals("1 wallpaper selected", countText());
        // The sheet's rows update after the looper runs, so the child count is polled down to 1.
        assertTrue(idleUntil(() -> sheet.getChildCount() == 1));
    }

    @Test
    public void selectionIsSavedWhenLeaving() throws Exception {
        cell(2).getWallpaperPhoto().performClick();
        view(R.id.button_done_selecting_wallpapers).performClick();
        assertTrue(controller.get().isFinishing());
        // The full teardown completes the leave before the prefs are read.
        controller.pause().stop().destroy();

        // The saved JSON must contain the chosen wallpaper's url.
        assertTrue(PREFS.getSelectedWallpapersJson2().contains(grid.get(1).getUrl()));
        WallpaperStore.setWallpapers(null); // as after a restart of the app
        // With the in-memory list cleared, storage still returns the wallpaper, so the list is
        // rebuilt from the saved prefs.
        assertEquals(List.of(grid.get(1)), WallpaperStore.storage.getWallpapers());

        // A second activity must show the restored selection both in the count text and on cell 2.
        controller = Robolectric.buildActivity(AutoUpdateWallpaperSelectionActivity.class).setup();
        assertEquals("1 wallpaper selected", countText());
        assertEquals(View.VISIBLE, cell(2).getSelectionLayer().getVisibility());
    }
}
