/*
 * Draws progress from 0 to 100 as a filled pie slice that grows clockwise from the top, and as a
 * full circle at 100. Colors, border width, spacing and starting progress come from XML
 * attributes. Size-dependent geometry is recomputed on each measure pass, and onDraw reads it
 * together with the current progress.
 */
package com.midalio.android.fate_it.ex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.midalio.android.fate_it.utils.DensityUtils;
import com.jaltevo.android.tcma.R;

/**
 * 进度指示原型指示器
 */
public class CircleProgressView extends View {
	/**
	 * Set only by updateGeometry, so it stays null until the view is measured with a nonzero size.
	 */
	private RectF arcBounds;
	private Paint borderPaint;
	private Paint circlePaint;
	private float centerX;
	private float centerY;
	private int circleColor;
	private int borderColor;
	private int circleRadius;
	private int radius;
	private int borderWidth;
	private int spacing;
	private int progress;
	private static final int DEFAULT_CIRCLE_COLOR = Color.parseColor("#64000000");
	private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#ffffffff");

	/**
	 * 进度指示器构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public CircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor:ProgressView
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		circleColor = DEFAULT_CIRCLE_COLOR;
		borderColor = DEFAULT_BORDER_COLOR;
		initAttributes(context, attrs);
	}

	/**
	 * 初始化参数
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		// Flag 1 is Paint.ANTI_ALIAS_FLAG, so both circles draw with smooth edges.
		circlePaint = new Paint(1);
		// Border width and spacing default to 0 pixels unless XML attributes set them.
		borderWidth = DensityUtils.dpToPx(context, 0.0F);
		borderPaint = new Paint(1);
		borderPaint.setStyle(Paint.Style.STROKE);
		spacing = DensityUtils.dpToPx(context, 0.0F);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
			if (a != null) {
				final int count = a.getIndexCount();
				for (int i = 0; i < count; i++) {
					final int index = a.getIndex(i);
					// Indexes are positions in the R.styleable.CircleProgressView array: 0 border
					// color, 1 border width, 2 circle color, 3 progress, 4 spacing. Reordering the
					// declared attributes changes which case handles which attribute.
					switch (index) {
					case 0:
						setBorderColor(a.getColor(index, DEFAULT_BORDER_COLOR));
						break;

					case 1:
						borderWidth = a.getDimensionPixelSize(index, borderWidth);
						break;

					case 2:
						circleColor = a.getColor(index, DEFAULT_CIRCLE_COLOR);
						break;

					case 3:
						setProgress(a.getInt(index, 0));
						break;

					case 4:
						spacing = a.getDimensionPixelSize(index, spacing);
						break;
					}
				}
			}
			a.recycle();
		}
		// Colors and stroke width go to the paints only after the loop, so values read from
		// attributes take effect here.
		circlePaint.setColor(circleColor);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
	}

	/**
	 * Example for a 100×100 view with border 4 and spacing 6: halfSize 50, radius 46, circleRadius
	 * 40, center (50, 50), arcBounds (10, 10, 90, 90).
	 */
	private void updateGeometry() {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// An unmeasured or zero-size view returns early and keeps the previous geometry.
		if ((width == 0) || (height == 0) || (width <= 0) || (height <= 0)) {
			return;
		}
		int halfSize = Math.min(width, height) / 2;
		radius = halfSize - borderWidth;
		// 小圆半径
		circleRadius = radius - spacing;
		centerX = width / 2.0F;
		centerY = height / 2.0F;
		int startX = halfSize - circleRadius;
		int startY = halfSize - circleRadius;
		int endX = halfSize + circleRadius;
		int endY = halfSize + circleRadius;
		arcBounds = new RectF(startX, startY, endX, endY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int saveCount = canvas.save();
		int progress = this.progress;
		// Progress 25 sweeps 90 degrees, from 12 o'clock clockwise to 3 o'clock, filled to the
		// center. Progress 0, negative values and values over 100 draw nothing.
		if ((progress > 0) && (progress < 100)) {
			canvas.drawArc(arcBounds, -90.0F, (float) (progress / 100.0D * 360.0D), true, circlePaint);
		} else if (progress == 100) {
			canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
		}
		canvas.restoreToCount(saveCount);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Recomputing here means changes from setBorderWidth and setSpacing show only after the
		// next measure pass.
		updateGeometry();
	}

	/**
	 * 设置边框颜色
	 * 
	 * @param color
	 */
	public void setBorderColor(int color) {
		this.borderColor = color;
		borderPaint.setColor(circleColor);
	}

	/**
	 * 设置边框宽度
	 * 
	 * @param width
	 */
	public void setBorderWidth(int width) {
		this.borderWidth = width;
	}

	/**
	 * 设置圆的颜色
	 * 
	 * @param color
	 */
	public void setCircleColor(int color) {
		this.circleColor = color;
		// Only the paint changes; the new color shows on the next redraw.
		circlePaint.setColor(color);
	}

	/**
	 * 设置进度
	 * 
	 * @param progress
	 */
	public void setProgress(int progress) {
		// postInvalidate can be called from any thread, so download callbacks can update the view
		// directly.
		this.progress = progress;
		postInvalidate();
	}

	/**
	 * 设置大小圆间距
	 * 
	 * @param spacing
	 */
	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}
}
