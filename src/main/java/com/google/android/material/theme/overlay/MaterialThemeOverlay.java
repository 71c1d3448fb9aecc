package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.aldeto.logomaker.R;

public class MaterialThemeOverlay {
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS = {android.R.attr.theme, R.attr.theme};
    private static final int[] MATERIAL_THEME_OVERLAY_ATTR = {R.attr.materialThemeOverlay};

    // Prefers the first theme attribute and falls back to the second one.
    private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attributeSet) {
        // No default style is passed here, so only values from the attribute set and the current
        // theme are read. Indexes 0 and 1 follow the order of ANDROID_THEME_OVERLAY_ATTRS.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ANDROID_THEME_OVERLAY_ATTRS);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        // Both ids are read before recycle(), because the TypedArray must not be used afterwards.
        obtainStyledAttributes.recycle();
        if (resourceId == 0) {
            resourceId = resourceId2;
        }
        return resourceId;
    }

    private static int obtainMaterialThemeOverlayId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    /**
     * Returns the given context unchanged when no overlay style is set or when it is already a
     * ContextThemeWrapper whose getThemeResId() equals that style, so repeated calls don't stack
     * wrappers.
     */
    public static Context wrap(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int styleOverlayId = obtainMaterialThemeOverlayId(context, attributeSet, defStyleAttr, defStyleRes);
        boolean alreadyWrapped = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == styleOverlayId;
        if (styleOverlayId == 0 || alreadyWrapped) {
            return context;
        }
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, styleOverlayId);
        int themeOverlayId = obtainAndroidThemeOverlayId(context, attributeSet);
        if (themeOverlayId != 0) {
            // force=true lets this style replace values the wrapper's theme already holds.
            contextThemeWrapper.getTheme().applyStyle(themeOverlayId, true);
        }
        return contextThemeWrapper;
    }
}
