package com.norrivio.galaxywallpapers;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Premium upsell screen. It closes itself once a PremiumStatusEvent arrives and User reports
 * premium.
 */
public final class GoPremiumActivity extends androidx.appcompat.app.c_2 {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_go_premium);

        // Stable fullscreen layout with light status bar
        Window window = getWindow();
        View decorView = window.getDecorView();
        // 9472 is 0x2000 | 0x400 | 0x100: light status bar, layout fullscreen and layout stable.
        decorView.setSystemUiVisibility(9472);

        Window window2 = getWindow();
        // Colour 0 is fully transparent, so the layout shows behind the status bar.
        window2.setStatusBarColor(0);

        ((MaterialButton) findViewCached(ViewIds.button_become_premium)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PlanetsAnalytics.companion.logEvent("IAP_button_clicked", "");
                PurchaseLauncher.companion.launchPurchase(GoPremiumActivity.this);
            }
        });

        View findViewById = findViewCached(ViewIds.shaded_background);
        findViewById.setVisibility(0);

        View findViewById2 = findViewCached(ViewIds.shaded_background);
        // Alpha starts at 0 so that the shaded background fades in to 1.
        findViewById2.setAlpha(0.0f);
        findViewCached(ViewIds.shaded_background).animate().alpha(1.0f).setInterpolator(new c.k.a.a.b_2()).start();
        PlanetsAnalytics.companion.logEvent("screen_opened", "GoPremiumActivity");
    }

    /**
     * Caches view lookups by id. A null result is stored, but it is looked up again on the next
     * call, because get returns null either way.
     */
    public View findViewCached(int i2) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();

        View view = (View) this.viewCache.get(i2);
        if (view == null) {
            view = findViewById(i2);
            this.viewCache.put(i2, view);
        }
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the call in onStop, so events arrive only while the screen is started.
        org.greenrobot.eventbus.c_2.c().o(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        org.greenrobot.eventbus.c_2.c().q(this);
    }

    public void finish() {
        View findViewById = findViewCached(ViewIds.shaded_background);
        findViewById.setVisibility(View.INVISIBLE);
        super.finish();
    }

    @org.greenrobot.eventbus.m(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(PremiumStatusEvent premiumStatusEvent) {
        // Status changes that do not report premium leave the screen open.
        if (User.instance.isPremium2()) {
            finish();
        }
    }
}
