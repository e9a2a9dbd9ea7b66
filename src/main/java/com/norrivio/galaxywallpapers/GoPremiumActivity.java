/*
 * Shows the premium purchase screen. Its button logs an analytics event and starts the purchase
 * flow, and a shaded background fades in on open and is hidden on finish. While the activity is
 * started, it listens on the event bus for premium status changes and closes itself once the user
 * is premium. Views are looked up through a small cache keyed by id.
 */
package com.norrivio.galaxywallpapers;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.appcompat.app.AppCompatActivity;

public final class GoPremiumActivity extends AppCompatActivity {
    /**
     * Created lazily and filled by findViewCached.
     */
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_go_premium);

        // Stable fullscreen layout with light status bar
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Lets content draw under the status bar, with dark icons for a light background, and
        // keeps the layout stable as system bars change.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        Window window2 = getWindow();
        // 0 is a fully transparent ARGB color, so content under the bar shows through.
        window2.setStatusBarColor(0);

        ((MaterialButton) findViewCached(ViewIds.button_become_premium)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Analytics.companion.logEventWithValue("IAP_button_clicked", "");
                PurchaseManager.Companion.launchPurchaseFlow(GoPremiumActivity.this);
            }
        });

        View findViewById = findViewCached(ViewIds.shaded_background);
        findViewById.setVisibility(View.VISIBLE);

        // Starting from alpha 0 and animating to 1 makes the background fade in after it is made
        // visible.
        View findViewById2 = findViewCached(ViewIds.shaded_background);
        findViewById2.setAlpha(0.0f);
        findViewCached(ViewIds.shaded_background).animate().alpha(1.0f).setInterpolator(new FastOutSlowInInterpolator()).start();
        Analytics.companion.logEventWithValue("screen_opened", "GoPremiumActivity");
    }

    /**
     * Looks each id up once and reuses the view. A null result is stored too, but get returns null
     * for it, so that lookup is repeated on later calls.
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
        // Registered only between onStart and onStop, so status events that arrive while the
        // activity is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void finish() {
        View findViewById = findViewCached(ViewIds.shaded_background);
        // Every close through finish, including the one from the premium event below, hides the
        // shaded background first.
        findViewById.setVisibility(View.INVISIBLE);
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(PremiumStatusEvent premiumStatusEvent) {
        // No field of the event is read here; the current premium flag decides whether to close.
        if (User.instance.isPremium()) {
            finish();
        }
    }
}
