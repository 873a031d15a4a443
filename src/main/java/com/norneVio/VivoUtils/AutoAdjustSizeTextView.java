/*
 * Shrinks the text in one-pixel steps after each layout until the whole string is no wider than
 * the space inside the padding.
 */
package com.norneVio.VivoUtils;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size until the text fits its width on one line.
 */
public class AutoAdjustSizeTextView extends TextView {

    public AutoAdjustSizeTextView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (available <= 0) {
            return;
        }
        String text = getText().toString();
        // Trial sizes go to a copy of the paint so the view is left alone until the final size is
        // known. For example, text 300px wide at size 30 in a 200px gap shrinks about in
        // proportion and stops near size 20.
        TextPaint paint = new TextPaint(getPaint());
        float size = getTextSize();
        while (size > 1 && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        // The loop stops at size 1, so the text never shrinks to zero. The size is set only when
        // it changed, in raw pixels to match getTextSize.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
