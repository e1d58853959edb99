/*
 * Subclasses VideoView with only the two-argument constructor used for layout inflation.
 */
package com.midalio.android.fate_it.ex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class TextureVideoView extends VideoView {

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
