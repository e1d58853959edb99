package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.presenter.ImagePresenter;

/**
 * The app's banner slide: its picture only, filling the slide, loaded by the app's image loader
 * (the slider's own loader calls a Picasso that the app's Picasso no longer has); a tap goes to the
 * slide's listener.
 */
public class DiscoverySliderView extends BaseSliderView {

    public DiscoverySliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // A new picture view is built on each call.
        ImageView image = new ImageView(getContext());
        // Stretches the picture to the slide's bounds, whatever its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the view was built still gets
                // the tap.
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(DiscoverySliderView.this);
                }
            }
        });
        new ImagePresenter(-1).displayImage(getUrl(), image);
        return image;
    }
}
