/*
 * Single shared Kotpref model holding the auto-update wallpaper settings: four string preferences
 * and one boolean, each with a default used until it is first set. Every getter and setter calls
 * its delegate with the matching entry of delegatedProperties, so an accessor's index must equal
 * the slot the static block fills for that property. A Wallpaper reference is also kept, but only
 * in a static field in memory, not in preferences. The selection screen reads and sets the
 * bottom-sheet flag so that the sheet expands automatically only until it has been seen expanded.
 */
package com.norrivio.galaxywallpapers;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class AutoUpdateWallpaperPrefs extends com.chibatching.kotpref.KotprefModel {
   public static final AutoUpdateWallpaperPrefs instance = new AutoUpdateWallpaperPrefs();

   /**
    * Lives only in memory: it is not written to preferences, is shared by every caller, and is
    * null until setWallpaper is called, and again after the process restarts.
    */
   private static Wallpaper wallpaper;

   /**
    * Delegates are created after instance, since each stringPref or booleanPref call needs the
    * already constructed model.
    */
   private static final ReadWriteProperty wallpapersSelectionPref = instance.stringPref("selection_all", "wallpapersSelection", false);
   private static final ReadWriteProperty updateFrequencyPref = instance.stringPref("frequency_day", "updateFrequency", false);
   private static final ReadWriteProperty manuallyUpdatePref = instance.stringPref("manually_update_two_fingers_tap", "manuallyUpdate", false);
   /**
    * Defaults to an empty JSON array, so an unset selection reads as a list with no entries.
    */
   private static final ReadWriteProperty selectedWallpapersJsonPref = instance.stringPref("[]", "selectedWallpapersJson", false);
   private static final ReadWriteProperty hasSeenBottomSheetSelectionExpandedPref = instance.booleanPref(false, "hasSeenBottomSheetSelectionExpanded", false);

   private AutoUpdateWallpaperPrefs() {
      super();
   }

   // property references handed to the preference delegates
   static final KProperty[] delegatedProperties;

   static {
      // One slot per delegate, in the order 0 wallpapersSelection, 1 updateFrequency, 2
      // manuallyUpdate, 3 selectedWallpapersJson, 4 hasSeenBottomSheetSelectionExpanded; adding a
      // preference means growing this array and using the new index in both of its accessors.
      KProperty[] properties = new KProperty[5];
      MutablePropertyReference1Impl wallpapersSelectionProperty =
              new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AutoUpdateWallpaperPrefs.class),
                      "wallpapersSelection", "getWallpapersSelection()Ljava/lang/String;");
      Reflection.mutableProperty1(wallpapersSelectionProperty);
      properties[0] = wallpapersSelectionProperty;
      MutablePropertyReference1Impl updateFrequencyProperty =
              new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AutoUpdateWallpaperPrefs.class),
                      "updateFrequency", "getUpdateFrequency()Ljava/lang/String;");
      Reflection.mutableProperty1(updateFrequencyProperty);
      properties[1] = updateFrequencyProperty;
      MutablePropertyReference1Impl manuallyUpdateProperty =
              new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AutoUpdateWallpaperPrefs.class),
                      "manuallyUpdate", "getManuallyUpdate()Ljava/lang/String;");
      Reflection.mutableProperty1(manuallyUpdateProperty);
      properties[2] = manuallyUpdateProperty;
      MutablePropertyReference1Impl selectedWallpapersJsonProperty =
              new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AutoUpdateWallpaperPrefs.class),
                      "selectedWallpapersJson", "getSelectedWallpapersJson()Ljava/lang/String;");
      Reflection.mutableProperty1(selectedWallpapersJsonProperty);
      properties[3] = selectedWallpapersJsonProperty;
      MutablePropertyReference1Impl hasSeenProperty =
              new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AutoUpdateWallpaperPrefs.class),
                      "hasSeenBottomSheetSelectionExpanded", "getHasSeenBottomSheetSelectionExpanded()Z");
      Reflection.mutableProperty1(hasSeenProperty);
      properties[4] = hasSeenProperty;
      delegatedProperties = properties;
   }

   public final String getWallpapersSelection2() {
      // Slot 0 carries the property name and getter signature the delegate receives for this
      // preference.
      return (String) wallpapersSelectionPref.getValue(this, delegatedProperties[0]);
   }

   public final void setWallpapersSelection(String value) {
      wallpapersSelectionPref.setValue(this, delegatedProperties[0], value);
   }

   public final String getUpdateFrequency2() {
      return (String) updateFrequencyPref.getValue(this, delegatedProperties[1]);
   }

   public final void setUpdateFrequency(String value) {
      updateFrequencyPref.setValue(this, delegatedProperties[1], value);
   }

   public final String getManuallyUpdate2() {
      return (String) manuallyUpdatePref.getValue(this, delegatedProperties[2]);
   }

   public final void setManuallyUpdate(String value) {
      manuallyUpdatePref.setValue(this, delegatedProperties[2], value);
   }

   public final String getSelectedWallpapersJson2() {
      return (String) selectedWallpapersJsonPref.getValue(this, delegatedProperties[3]);
   }

   public final void setSelectedWallpapersJson(String value) {
      selectedWallpapersJsonPref.setValue(this, delegatedProperties[3], value);
   }

   /**
    * Whether the selection bottom sheet has already been shown expanded once.
    */
   public final boolean getHasSeenBottomSheetSelectionExpanded2() {
      // Reads slot 4; the delegate hands back a boxed Boolean that is unboxed here, false until
      // first set.
      return (Boolean) hasSeenBottomSheetSelectionExpandedPref.getValue(this, delegatedProperties[4]);
   }

   public final void setHasSeenBottomSheetSelectionExpanded(boolean value) {
      hasSeenBottomSheetSelectionExpandedPref.setValue(this, delegatedProperties[4], value);
   }

   /**
    * Instance methods over a static field, so every holder of instance sees the same Wallpaper.
    */
   public final Wallpaper getWallpaper() {
      return AutoUpdateWallpaperPrefs.wallpaper;
   }

   public final void setWallpaper(Wallpaper wallpaper) {
      AutoUpdateWallpaperPrefs.wallpaper = wallpaper;
   }
}
