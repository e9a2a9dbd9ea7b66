/*
 * Single shared Kotpref model storing one int preference, read and written through getValue and
 * setValue. Both go through one delegate and pass it the Kotlin property reference built in the
 * static block, whose name and getter signature identify the property.
 */
package com.norrivio.galaxywallpapers;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class AppVersionCode extends com.chibatching.kotpref.KotprefModel {
    public static final AppVersionCode instance = new AppVersionCode();

    private AppVersionCode() {
        super();
    }

    /**
     * Declared after instance, so instance is already built when intPref runs; an unset value
     * reads as 0.
     */
    private static final ReadWriteProperty valueDelegate = instance.intPref(0, "value", false);

    // property references handed to the preference delegate
    static final KProperty[] delegatedProperties;

    static {
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl valueProperty =
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppVersionCode.class), "value", "getValue()I");
        Reflection.mutableProperty1(valueProperty);
        properties[0] = valueProperty;
        delegatedProperties = properties;
    }

    public final int getValue() {
        return ((Number) valueDelegate.getValue(this, delegatedProperties[0])).intValue();
    }

    public final void setValue(int value) {
        valueDelegate.setValue(this, delegatedProperties[0], value);
    }
}
