/*
 * Draws a vertical index of 28 labels ("热门", A to Z and "#") in equal slices of the height, and
 * turns touches into label picks. While a finger is down, each move into a new slice sends that
 * label to the listener and shows it in the overlay TextView. It also hides the title layout for
 * "热门" and shows it for the others. Lifting or cancelling clears the pick and hides the overlay.
 * Touches are handled in dispatchTouchEvent, which consumes every event.
 */
package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.common.util.DensityUtil;

public class SideBar extends View {

	public static String[] LETTERS = {"热门","A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no label is picked.
	 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private TextView textView;
	private LinearLayout titleLayout;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	/**
	 * 循环绘制字母列表
     */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer slice height: a height of 560 px gives 20 px per label.
		int singleHeight = height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(Color.rgb(51,51,51));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(DensityUtil.sp2px(12, this.getContext()));
			if (i == selectedIndex) {
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The baseline sits at the bottom of slice i, so "B" (index 2) is at y 60 in the 560
			// px example.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// Reset so that fake bold for the picked label does not carry over to the next one.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldIndex = selectedIndex;
		// Maps y to a slice: y 45 of 560 gives 2.25, which is index 2, "B". The cast truncates
		// toward zero, so y slightly above the top still gives 0. y at or past the bottom gives
		// 28, which the range check drops.
		final int newIndex = (int) (y / getHeight() * LETTERS.length);
		final OnTouchingLetterChangedListener listener = this.listener;
		switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundDrawable(new ColorDrawable(0xffff0000));
				// ACTION_UP and ACTION_CANCEL clear the selection and hide the overlay.
				this.selectedIndex = -1;
				invalidate();
				if (textView != null) {
					textView.setVisibility(View.INVISIBLE);
				}
				setBackgroundResource(R.drawable.sidebar_background_normal);
				break;
            //滑动事件发生时
			default:
				setBackgroundResource(R.drawable.sidebar_background);
				//滑动的新索引不等于就索引并且不超过 指定索引位置向上监听器发送，并绘制悬浮图标
				if (oldIndex != newIndex) {
					// Runs only when the slice changes, so moves within one slice notify once, and
					// only for indexes inside LETTERS.
					if (newIndex >= 0 && newIndex < LETTERS.length) {
						if (listener != null) {
							listener.onTouchingLetterChanged(LETTERS[newIndex]);
						}
						if (textView != null) {
							textView.setText(LETTERS[newIndex]);
							textView.setVisibility(View.VISIBLE);
							// titleLayout is touched only when textView is set, and it must then
							// be set too.
							if(LETTERS[newIndex].equals("热门"))
								titleLayout.setVisibility(GONE);
							else
								titleLayout.setVisibility(VISIBLE);
						}
						
						selectedIndex = newIndex;
						invalidate();
					}
				}
				break;
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public void setTitleLayout(LinearLayout title){
		this.titleLayout=title;
	}
}
