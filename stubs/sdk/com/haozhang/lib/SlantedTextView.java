// Stand-in for the SlantedTextView library (com.haozhang.lib): a corner ribbon, a coloured band across
// the top-left corner with its text drawn along it.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {

    public static final int MODE_LEFT = 0;

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours and text size are fixed and no XML attributes are read, unlike the library's
        // view, which takes them, the band length and the mode from its styled attributes.
        bandPaint.setColor(0xFFFF8C00);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        postInvalidate();
        return this;
    }

    public String getText() {
        return text;
    }

    /** MODE_LEFT is the one mode here. */
    public SlantedTextView setMode(int mode) {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // MODE_LEFT: the band runs from the left edge to the top edge, its outer side on the diagonal.
        float w = getWidth(), h = getHeight(), band = Math.min(w, h) / 3;
        Path path = new Path();
        path.moveTo(w - band, 0);
        path.lineTo(w, 0);
        path.lineTo(0, h);
        path.lineTo(0, h - band);
        path.close();
        canvas.drawPath(path, bandPaint);
        canvas.save();
        canvas.rotate(-45, w / 2, h / 2);
        float along = (float) (band / Math.sqrt(2) / 2);
        canvas.drawText(text, w / 2, h / 2 - along - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        canvas.restore();
    }
}
