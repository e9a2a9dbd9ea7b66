package com.norrivio.galaxywallpapers;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Items of view type 0 take the whole row of three columns, all other items take one column.
 */
public final class SelectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final SelectWallpaperAdapter adapter;

    SelectionSpanSizeLookup(SelectWallpaperAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        SelectWallpaperAdapter selectAdapter = this.adapter;
        int spanSize = ((selectAdapter != null) ?
                selectAdapter.getItemViewType(position) : null) != 0 ? 1 : 3;
        return spanSize;
    }
}
