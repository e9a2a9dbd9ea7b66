/*
 * Hosts a three-page ViewPager kept in step with a bottom navigation bar, and sets up ads,
 * billing, analytics, review and rating in onCreate. It receives event-bus messages only between
 * onStart and onStop. A PremiumStateEvent opens the premium screen and an AutoUpdateSavedEvent
 * plays a saved animation. The premium event sets originAutoUpdate, and the purchase listener
 * reads it and resets it to false. Purchases are queried again on every resume.
 */
package com.norrivio.galaxywallpapers;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.codemybrainsout.ratingdialog.RatingDialog;

public final class MainActivity extends AppCompatActivity {
    // Origin flag reported with the premium dialog and purchase update analytics events
    private boolean originAutoUpdate;
    /**
     * Maps a view id to the view found for it, so each id is searched once. A null lookup is
     * stored too, but get then returns null, so that id is searched again next call.
     */
    private HashMap viewCache;

    /**
     * Creates the cache lazily on first use; later calls return the same View for the same id for
     * the activity's lifetime.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Stable fullscreen layout with a light status bar
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window window2 = getWindow();
        window2.setStatusBarColor(0);
        AdManager.Companion adManager = AdManager.companion;
        Context applicationContext = getApplicationContext();
        adManager.initializeAds(applicationContext);
        // Must follow initializeAds, which creates the interstitial that this call loads into.
        AdManager.companion.requestInterstitialAd();
        // Set up here, so billing exists before onResume first calls queryPurchases.
        PurchaseManager.Companion.initBillingClient(this);
        PurchaseManager.Companion.attachListener(new PurchaseManager.PurchaseListener() {
            @Override
            public void onPurchaseResult(boolean value) {
                // Reports the current flag and then clears it. After a PremiumStateEvent(true),
                // the next update logs origin_auto_true and posts true, and the update after that
                // logs origin_auto_false.
                Analytics.companion.logEventWithValue("purchase_update",
                    "origin_auto_" + originAutoUpdate);
                EventBus.getDefault().post(new PremiumStatusEvent(originAutoUpdate));
                originAutoUpdate = false;
            }
        });
        ViewPager viewPager = (ViewPager) findViewCached(ViewIds.viewpager);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Pages map to tabs as 0 wallpaper, 1 auto update and 2 more, and both listeners below
        // rely on this order.
        viewPager.setAdapter(new MainPagerAdapter(supportFragmentManager));
        ((ViewPager) findViewCached(ViewIds.viewpager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                BottomNavigationView navigation;
                int itemId;
                if (position == 0) {
                    navigation = (BottomNavigationView) MainActivity.this.findViewCached(ViewIds.navigation);
                    itemId = R.id.navigation_wallpaper;
                } else if (position == 1) {
                    navigation = (BottomNavigationView) MainActivity.this.findViewCached(ViewIds.navigation);
                    itemId = R.id.navigation_auto_update_wallpaper;
                } else {
                    if (position != 2) {
                        return;
                    }
                    navigation = (BottomNavigationView) MainActivity.this.findViewCached(ViewIds.navigation);
                    itemId = R.id.navigation_more;
                }
                // setSelectedItemId goes through the selection listener below, so a swipe also
                // sets the pager to its current page and logs a tabs_clicked event.
                navigation.setSelectedItemId(itemId);
            }
        });
        ((BottomNavigationView) findViewCached(ViewIds.navigation))
            .setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public final boolean onNavigationItemSelected(MenuItem item) {
                    int itemId = item.getItemId();
                    // Starts at 0 so the wallpaper case can pass it on unchanged.
                    int position = 0;
                    ViewPager pager;
                    switch (itemId) {
                        case R.id.navigation_auto_update_wallpaper: {
                            ViewPager autoUpdatePager = (ViewPager) MainActivity.this.findViewCached(ViewIds.viewpager);
                            autoUpdatePager.setCurrentItem(1);
                            break;
                        }
                        case R.id.navigation_more:
                            pager = (ViewPager) MainActivity.this.findViewCached(ViewIds.viewpager);
                            position = 2;
                            pager.setCurrentItem(position);
                            break;
                        case R.id.navigation_wallpaper:
                            pager = (ViewPager) MainActivity.this.findViewCached(ViewIds.viewpager);
                            pager.setCurrentItem(position);
                            break;
                        default:
                            return false;
                    }
                    // The logged index is read back from the pager after the move rather than
                    // taken from position.
                    ViewPager currentPager = (ViewPager) MainActivity.this.findViewCached(ViewIds.viewpager);
                    Analytics.companion.logEventWithValue("tabs_clicked",
                        String.valueOf(currentPager.getCurrentItem()));
                    return true;
                }
            });
        ((BottomNavigationView) findViewCached(ViewIds.navigation))
            .setOnNavigationItemReselectedListener(WallpaperReselectListener.INSTANCE);
        Analytics.Companion analytics = Analytics.companion;
        Context applicationContext2 = getApplicationContext();
        // Logging before this line finds no analytics instance and is recorded as an exception
        // instead of sent.
        analytics.init(applicationContext2);
        ReviewHelper.ReviewHelperCompanion reviewHelper = ReviewHelper.actions;
        Context applicationContext3 = getApplicationContext();
        reviewHelper.initReviewManager(applicationContext3);
        // The factory may return null, in which case no dialog is shown.
        RatingDialog ratingDialog = RatingDialogHelper.factory.createRatingDialog(this);
        if (ratingDialog != null) {
            ratingDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(PremiumStateEvent premiumStateEvent) {
        // A null event keeps the previous flag, and either way the dialog event is logged and
        // GoPremiumActivity starts.
        if (premiumStateEvent != null) {
            this.originAutoUpdate = premiumStateEvent.getValue();
        }
        Analytics.companion.logEventWithValue("show_premium_dialog",
            "origin_auto_" + this.originAutoUpdate);
        startActivity(new Intent(this, GoPremiumActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(AutoUpdateSavedEvent autoUpdateSavedEvent) {
        // Shows the overlay and attaches a listener that hides it again when the animation ends.
        // The listener is added before playAnimation so the end is not missed.
        FrameLayout frameLayout = (FrameLayout) findViewCached(ViewIds.autoupdate_saved_layout);
        frameLayout.setVisibility(View.VISIBLE);
        ((LottieAnimationView) findViewCached(ViewIds.autoupdate_saved_animation_view))
            .addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    FrameLayout frameLayout = (FrameLayout) MainActivity.this
                        .findViewCached(ViewIds.autoupdate_saved_layout);
                    frameLayout.setVisibility(View.GONE);
                }
            });
        ((LottieAnimationView) findViewCached(ViewIds.autoupdate_saved_animation_view)).playAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks purchases again each time the activity comes back to the foreground, not only on
        // first launch.
        PurchaseManager.Companion.queryPurchases();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events posted while the activity is stopped are not
        // delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
