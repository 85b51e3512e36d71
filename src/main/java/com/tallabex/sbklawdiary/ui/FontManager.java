package com.tallabex.sbklawdiary.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads icon fonts (FontAwesome) from assets once per path and applies them to views.
 */
public class FontManager {

    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    /**
     * synchronized guards the shared HashMap. createFromAsset builds a new Typeface on each call,
     * so each path is loaded once and then reused.
     */
    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            cache.put(assetPath, typeface);
        }
        return typeface;
    }

    /**
     * Sets the typeface on the view if it is a TextView, or on every TextView inside it.
     */
    public static void markAsIconContainer(View v, Typeface typeface) {
        // ViewGroup is tested first, and nested groups are walked recursively. Views that are
        // neither a ViewGroup nor a TextView are left as they are.
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                markAsIconContainer(vg.getChildAt(i), typeface);
            }
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(typeface);
        }
    }
}
