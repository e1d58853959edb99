/*
 * Builds GradientDrawable backgrounds with chained setters and combines drawables into a
 * StateListDrawable keyed by view state. ShapeBuilder wraps one drawable that each setter changes
 * in place before returning the builder, and build and applyTo both hand out that same instance.
 * StateBackgroundHelper collects the per-state drawables first and adds the fallback only inside
 * setBackground, so setBackground must be the last call.
 */
package com.midalio.android.fate_it.ui.custom;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Backgrounds built in code: ShapeBuilder makes a shape (fill, stroke, corners),
 * StateBackgroundHelper one background per view state.
 */
public class ShapeFactory {

    /**
     * Each builder owns a single drawable, so building twice or applying to two views shares one
     * object, and a later setter call changes every view that uses it.
     */
    public static class ShapeBuilder {
        private final GradientDrawable drawable = new GradientDrawable();

        public static ShapeBuilder create() {
            return new ShapeBuilder();
        }

        /** GradientDrawable.RECTANGLE (0), OVAL (1), ... */
        public ShapeBuilder setShape(int shape) {
            drawable.setShape(shape);
            return this;
        }

        public ShapeBuilder setSolidColor(int color) {
            drawable.setColor(color);
            return this;
        }

        public ShapeBuilder setStroke(int width, int color) {
            drawable.setStroke(width, color);
            return this;
        }

        public ShapeBuilder setCornerRadius(float radius) {
            drawable.setCornerRadius(radius);
            return this;
        }

        public ShapeBuilder setRadius(float radius) {
            return setCornerRadius(radius);
        }

        public GradientDrawable build() {
            return drawable;
        }

        public void applyTo(View view) {
            view.setBackground(drawable);
        }

        public void into(View view) {
            applyTo(view);
        }
    }

    public static class StateBackgroundHelper {
        private final StateListDrawable states = new StateListDrawable();
        private final Drawable normal;

        private StateBackgroundHelper(Drawable normal) {
            this.normal = normal;
        }

        public static StateBackgroundHelper create(Drawable normal) {
            return new StateBackgroundHelper(normal);
        }

        public StateBackgroundHelper addState(Drawable drawable, int state) {
            states.addState(new int[]{state}, drawable);
            return this;
        }

        public void setBackground(View view) {
            // The empty state set matches every state, and StateListDrawable uses the first entry
            // that matches, so normal goes in after the added states and shows only when none of
            // them matches.
            states.addState(new int[]{}, normal);
            view.setBackground(states);
        }
    }
}
