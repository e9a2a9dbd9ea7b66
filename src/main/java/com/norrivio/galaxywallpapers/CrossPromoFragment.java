/*
 * Shows a screen that promotes other apps; each tile opens that app's store page and logs the
 * click. Tiles are found through a small id-to-view cache that fills lazily from the fragment's
 * root view. The cache is emptied in onDestroyView, so a recreated layout never gets views from
 * the old one.
 */
package com.norrivio.galaxywallpapers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

public final class CrossPromoFragment extends Fragment {
    /**
     * Created on the first lookup and holds views of the current layout only.
     */
    private HashMap<Integer, View> viewCache;
    public static final CrossPromoFragment.CrossPromoFragmentCompanion Companion = new CrossPromoFragment.CrossPromoFragmentCompanion();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crosspromo, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view from onCreateView already belongs to the fragment here, so each lookup finds
        // its tile. findCachedView returns null only when there is no root view.
        this.findCachedView(ViewIds.crosspromo_s21).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                openAppStore("com.example.galaxy.s21.wallpaper.s21plus.wallpaper.cutout.s21wallpaper.holepunch.s21e.wallpaper.s21ultra.wallpaper");
            }
        });
        this.findCachedView(ViewIds.crosspromo_s20).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                openAppStore("com.example.galaxy.s20.wallpaper.s20plus.wallpaper.cutout.s20wallpaper.holepunch.s20e.wallpaper.s20ultra.wallpaper");
            }
        });
        this.findCachedView(ViewIds.crosspromo_note10).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                openAppStore("com.example.note10.wallpaper.note10plus.wallpaper.cutout.note10wallpaper.holepunch");
            }
        });
        this.findCachedView(ViewIds.crosspromo1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                openAppStore("com.example.galaxycoloringbook");
            }
        });
        this.findCachedView(ViewIds.crosspromo_flashlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                openAppStore("com.example.galaxyflashlight");
            }
        });
    }

    /**
     * Does nothing when the fragment has no activity, and then nothing is logged either. The
     * package name becomes the event value.
     */
    private final void openAppStore(String packageName) {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            PlayStoreHelper.Companion.openAppPage(activity, packageName);
            Analytics.companion.logEventWithValue("crosspromo_clicked", packageName);
        }

    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    // Looks views up once and keeps them until the view is destroyed
    public View findCachedView(int id) {
        // Created lazily, so a fragment whose view is never built allocates no map.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        // A missing id caches null, which reads back as absent, so that id is searched again on
        // every call.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Before the view exists or after it is destroyed, this returns null and caches
                // nothing.
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class CrossPromoFragmentCompanion {
        public final CrossPromoFragment newInstance() {
            CrossPromoFragment frag = new CrossPromoFragment();
            // Attaches an empty argument Bundle sized for one entry; no argument is put in it.
            frag.setArguments(new Bundle(1));
            return frag;
        }

        private CrossPromoFragmentCompanion() {
        }

    }
}
