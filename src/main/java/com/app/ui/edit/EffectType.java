/*
 * Ordinal order fixes each effect's index in the state's arrays.
 */
package com.app.ui.edit;

public enum EffectType {
    TYPE_LUT,
    TYPE_BRIGHTNESS,
    TYPE_CONTRAST,
    TYPE_SHARPEN,
    TYPE_HIGHLIGHT,
    TYPE_SHADOW,
    TYPE_SATURATION,
}
