/*
 * Keeps two boolean flags as preferences through Kotpref delegates on one singleton: isPremium,
 * default false, and canBuyIAP, default true. The static block builds the property references that
 * each getter and setter passes to its delegate.
 */
package com.norrivio.galaxywallpapers;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class User extends com.chibatching.kotpref.KotprefModel {
    static final KProperty[] delegatedProperties;
    public static final User instance = new User();
    /**
     * Declared after instance because booleanPref is called on it; static fields initialize top to
     * bottom, so moving this above instance would call it on null.
     */
    private static final ReadWriteProperty premiumDelegate = instance.booleanPref(false, "isPremium", false);
    private static final ReadWriteProperty canBuyIAPDelegate = instance.booleanPref(true, "canBuyIAP", false);

    static {
        MutablePropertyReference1Impl premiumProperty =
            new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(User.class), "isPremium", "isPremium()Z");
        Reflection.mutableProperty1(premiumProperty);
        MutablePropertyReference1Impl canBuyIAPProperty =
            new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(User.class), "canBuyIAP", "getCanBuyIAP()Z");
        Reflection.mutableProperty1(canBuyIAPProperty);
        // Array order must match the accessors' indices: 0 for isPremium, 1 for canBuyIAP.
        delegatedProperties = new KProperty[] {premiumProperty, canBuyIAPProperty};
    }

    private User() {
        super();
    }

    public final boolean isPremium() {
        return ((Boolean) premiumDelegate.getValue(this, delegatedProperties[0])).booleanValue();
    }

    public final void setPremium(boolean premium) {
        premiumDelegate.setValue(this, delegatedProperties[0], Boolean.valueOf(premium));
    }

    public final boolean getCanBuyIAP() {
        return ((Boolean) canBuyIAPDelegate.getValue(this, delegatedProperties[1])).booleanValue();
    }

    public final void setCanBuyIAP(boolean canBuyIAP) {
        canBuyIAPDelegate.setValue(this, delegatedProperties[1], Boolean.valueOf(canBuyIAP));
    }
}
