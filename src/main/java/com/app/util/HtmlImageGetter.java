/*
 * Supplies the pictures that Html.fromHtml puts into one TextView. A source starting with "http"
 * gets an empty placeholder drawable, returned at once. When Glide delivers the bitmap, a rounded
 * drawable is put inside that placeholder and the view's text is set again, so the line is laid
 * out and drawn with the picture. Any other source is looked up as a drawable resource by name.
 * Both kinds get the same size from width and height in dp, each with its own offset array.
 */
package com.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Pictures of an HTML text: an address is loaded (Glide) and drawn once it arrives; another
 * source is a drawable of the app by name. Each is width x height dp, moved by its offsets
 * (left, top, right, bottom, in pixels), with rounded corners when asked.
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final TextView textView;
    private final int width;
    private final int height;
    private int roundPx;
    /**
     * Four numbers: the left and top offsets, then the amounts added to the right and bottom
     * edges.
     */
    private int[] drawableOffset = new int[4];
    private int[] urlDrawableOffset = new int[4];

    public HtmlImageGetter(TextView textView, int width, int height) {
        this.textView = textView;
        this.width = width;
        this.height = height;
    }

    public void setRoundPx(int roundPx) {
        this.roundPx = roundPx;
    }

    public void setDrawableOffset(int[] drawableOffset) {
        this.drawableOffset = drawableOffset;
    }

    public void setUrlDrawableOffset(int[] urlDrawableOffset) {
        this.urlDrawableOffset = urlDrawableOffset;
    }

    @Override
    public Drawable getDrawable(String source) {
        if (source != null && source.startsWith("http")) {
            final UrlDrawable drawable = new UrlDrawable();
            place(drawable, urlDrawableOffset);
            // roundPx and urlDrawableOffset are read only when the bitmap arrives, so setters
            // called after getDrawable still apply.
            Glide.with(textView).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    RoundedBitmapDrawable picture = RoundedBitmapDrawableFactory.create(textView.getResources(), bitmap);
                    picture.setCornerRadius(roundPx);
                    drawable.picture = picture;
                    place(picture, urlDrawableOffset);
                    // Setting the same text again makes the TextView lay out and redraw, so the
                    // placeholder now shows its picture.
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
            return drawable;
        }
        // A null source or an unknown name gives id 0, and then no drawable is returned.
        int id = source == null ? 0 : textView.getResources().getIdentifier(source, "drawable", textView.getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        Drawable drawable = textView.getResources().getDrawable(id);
        place(drawable, drawableOffset);
        return drawable;
    }

    private void place(Drawable drawable, int[] offset) {
        // Example: width 20 dp at density 2 with offset {0, 4, 0, 4} gives bounds left 0, top 4,
        // right 40, bottom 44.
        drawable.setBounds(offset[0], offset[1], DisplayHelper.dp2px(width) + offset[2], DisplayHelper.dp2px(height) + offset[3]);
    }

    /** Draws the loaded picture, nothing before it comes. */
    private static class UrlDrawable extends android.graphics.drawable.ColorDrawable {
        Drawable picture;

        @Override
        public void draw(Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }
    }
}
