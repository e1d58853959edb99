/*
 * Wraps one RecyclerView row and offers chainable setters that find a child view by id and change
 * it. getView caches each lookup in a SparseArray so repeated ids skip findViewById. Every setter
 * goes through getView and returns this. Images load through Picasso, and backgrounds are built as
 * GradientDrawables.
 */
package com.midalio.android.fate_it.adapter.delegate;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * RecyclerView holder of one row, with setters that find the row's views by id (cached).
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * A missing id stores null, and get returns null for it, so that id is searched again on each
     * call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Used to read the display density in setGradientBackground.
     */
    public final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    /** Loads an image URL into the ImageView (nothing for an empty URL). */
    public ViewHolder setImageUrl(int id, String url) {
        ImageView view = getView(id);
        // Because an empty URL loads nothing, a recycled row keeps its previous image.
        if (url != null && !url.isEmpty()) {
            Picasso.get().load(url).into(view);
        }
        return this;
    }

    /**
     * Same as setImageUrl.
     */
    public ViewHolder setImage(int id, String url) {
        return setImageUrl(id, url);
    }

    public ViewHolder setImageFile(int id, File file) {
        ImageView view = getView(id);
        Picasso.get().load(file).into(view);
        return this;
    }

    public ViewHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setVisible(int id, boolean visible) {
        // false gives GONE, not INVISIBLE, so the hidden view takes no space.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setEnabled(int id, boolean enabled) {
        getView(id).setEnabled(enabled);
        return this;
    }

    public ViewHolder setColorFilter(int id, ColorFilter filter) {
        ImageView view = getView(id);
        view.setColorFilter(filter);
        return this;
    }

    public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    /** A rounded background of one colour, radius in pixels. */
    public ViewHolder setRoundBackground(int id, int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        getView(id).setBackground(drawable);
        return this;
    }

    /** A rounded left-to-right gradient background, radius in dp. */
    public ViewHolder setGradientBackground(int id, int startColor, int endColor, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        // Converts dp to pixels; 8dp at density 2.0 gives 16 px corners.
        drawable.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        getView(id).setBackground(drawable);
        return this;
    }
}
