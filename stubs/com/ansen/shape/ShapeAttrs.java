/* Part of the small ansen Shape replacement: reads the shape attributes (app:solidColor, app:strokeColor, app:corners, ...) of a layout by name, without styleables. */
package com.ansen.shape;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

final class ShapeAttrs {
    private static final String NS = "http://schemas.android.com/apk/res-auto";

    private ShapeAttrs() {
    }

    /** A color attribute (literal or @color reference), 0 when absent. */
    static int color(Context c, AttributeSet attrs, String name) {
        if (attrs == null) {
            return 0;
        }
        try {
            int res = attrs.getAttributeResourceValue(NS, name, 0);
            if (res != 0) {
                return c.getResources().getColor(res, c.getTheme());
            }
            String v = attrs.getAttributeValue(NS, name);
            return v == null ? 0 : Color.parseColor(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A dimension attribute in px (literal like "10dp"/"10.0dip"/"3px" or @dimen reference), 0 when absent. */
    static float dimen(Context c, AttributeSet attrs, String name) {
        if (attrs == null) {
            return 0;
        }
        try {
            int res = attrs.getAttributeResourceValue(NS, name, 0);
            if (res != 0) {
                return c.getResources().getDimension(res);
            }
            String v = attrs.getAttributeValue(NS, name);
            if (v == null) {
                return 0;
            }
            int i = 0;
            while (i < v.length() && (Character.isDigit(v.charAt(i)) || v.charAt(i) == '.' || v.charAt(i) == '-')) {
                i++;
            }
            float n = Float.parseFloat(v.substring(0, i));
            String unit = v.substring(i);
            int u = unit.startsWith("dp") || unit.startsWith("dip") ? TypedValue.COMPLEX_UNIT_DIP
                    : unit.startsWith("sp") ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX;
            return TypedValue.applyDimension(u, n, c.getResources().getDisplayMetrics());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
