/*
 * Mirrors a set of R.id values as static final int fields. Each field takes its value straight
 * from R.id, so the two always agree, and the private constructor keeps the class a holder of
 * constants only.
 */
package com.norrivio.galaxywallpapers;

/**
 * The view ids the screens and adapters look up, each the R.id of the same name.
 */
public final class ViewIds {
    /**
     * Each reference to R.id binds the field to an id that must exist in the app's resources, so
     * removing one of these view ids from the layouts makes this class fail to compile.
     */
    public static final int autoupdate_saved_animation_view = R.id.autoupdate_saved_animation_view;
    public static final int autoupdate_saved_layout = R.id.autoupdate_saved_layout;
    public static final int button_become_premium = R.id.button_become_premium;
    public static final int button_done_selecting_wallpapers = R.id.button_done_selecting_wallpapers;
    public static final int cardview_launch_livewallpaper = R.id.cardview_launch_livewallpaper;
    public static final int cardview_selection_count = R.id.cardview_selection_count;
    public static final int crosspromo1 = R.id.crosspromo1;
    public static final int crosspromo_flashlight = R.id.crosspromo_flashlight;
    public static final int crosspromo_note10 = R.id.crosspromo_note10;
    public static final int crosspromo_s20 = R.id.crosspromo_s20;
    public static final int crosspromo_s21 = R.id.crosspromo_s21;
    public static final int fl_delete_overlay = R.id.fl_delete_overlay;
    public static final int go_premium_button = R.id.go_premium_button;
    public static final int illu_1 = R.id.illu_1;
    public static final int illu_2 = R.id.illu_2;
    public static final int illu_3 = R.id.illu_3;
    public static final int illu_4 = R.id.illu_4;
    public static final int illu_5 = R.id.illu_5;
    public static final int imageview_launch_livewallpaper_crown = R.id.imageview_launch_livewallpaper_crown;
    public static final int iv_delete_icon = R.id.iv_delete_icon;
    public static final int main_title = R.id.main_title;
    public static final int navigation = R.id.navigation;
    /**
     * The radio_change_*, radio_frequency_* and radio_selection_* ids are the option buttons whose
     * checked states AutoUpdateWallpaperFragmentTest reads after the preferences are restored and
     * saved.
     */
    public static final int radio_change_longpress = R.id.radio_change_longpress;
    public static final int radio_change_twofingerstap = R.id.radio_change_twofingerstap;
    public static final int radio_frequency_day = R.id.radio_frequency_day;
    public static final int radio_frequency_devicewake = R.id.radio_frequency_devicewake;
    public static final int radio_frequency_hour = R.id.radio_frequency_hour;
    public static final int radio_selection_all = R.id.radio_selection_all;
    public static final int radio_selection_user_made = R.id.radio_selection_user_made;
    public static final int recyclerview = R.id.recyclerview;
    public static final int recyclerview_current_selection = R.id.recyclerview_current_selection;
    public static final int root_layout = R.id.root_layout;
    public static final int selection_layer = R.id.selection_layer;
    public static final int shaded_background = R.id.shaded_background;
    public static final int swipe_container = R.id.swipe_container;
    /**
     * tv_selected_count and tv_selection_count are different ids: the selection screen's count
     * text and the auto-update page's count text, as the tests read them.
     */
    public static final int tv_selected_count = R.id.tv_selected_count;
    public static final int tv_selection_count = R.id.tv_selection_count;
    public static final int view_shaded_content_layer = R.id.view_shaded_content_layer;
    public static final int viewpager = R.id.viewpager;
    public static final int wallpaper_photo = R.id.wallpaper_photo;

    /**
     * Private and empty: the fields are reached statically and no instance is ever made.
     */
    private ViewIds() {
    }
}
