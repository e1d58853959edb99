package com.midalio.android.fate_it.videoplayer;

import android.content.Context;
import android.view.TextureView;

/**
 * TextureView that sizes itself to the video's aspect ratio within the parent's measure specs.
 */
public class ResizableTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public ResizableTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 当视频旋转角度为90或270时，将widthMeasureSpec和heightMeasureSpec对换
        // In case of rotate the video to 90 or 270 degrees
        float rotation = getRotation();
        // At 90 or 270 degrees the view's width is shown as its height, so the specs are swapped.
        // Other angles keep them as given.
        if (rotation == 90f || rotation == 270f) {
            int tempMeasureSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempMeasureSpec;
        }

        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // While the video size is unknown (zero), the default sizes from the specs are used
        // unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                // 当视频的宽高比例小于View的宽高比，以view的宽为基准，否则以View的高为基准
                // the size of the real video ratio compare with the maximum size of the view
                if (videoWidth * heightSpecSize < widthSpecSize * videoHeight) {
                    width = widthSpecSize;
                    height = videoHeight * widthSpecSize / videoWidth;
                } else if (videoWidth * heightSpecSize > widthSpecSize * videoHeight) {
                    width = videoWidth * heightSpecSize / videoHeight;
                    height = heightSpecSize;
                } else {
                    width = widthSpecSize;
                    height = heightSpecSize;
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSpecSize;
                // Integer division truncates. With a 1280x720 video and a width of 1080,
                // 1080*720/1280 = 607.5 becomes 607.
                height = widthSpecSize * videoHeight / videoWidth;
                if (heightMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    width = heightSpecSize * videoWidth / videoHeight;
                    height = heightSpecSize;
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSpecSize;
                width = heightSpecSize * videoWidth / videoHeight;
                if (widthMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSpecSize;
                    height = widthSpecSize * videoHeight / videoWidth;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = videoWidth;
                height = videoHeight;
                if (heightMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setRotation(float rotation) {
        // Layout is requested only on an actual change, since onMeasure depends on the rotation.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
