package com.tallabex.sbklawdiary.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Extension of ImageView which acts like a normal ImageView, but when width of the image
 * is greater than height then it fills the canvas with white background and scales the
 * image to fit the canvas width
 */
public class AspectRatioImageView extends ImageView {
    private int imageWidth = 0;
    private int imageHeight = 0;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only landscape drawables get custom bounds; portrait or square ones, or none, keep the
        // normal ImageView drawing because imageWidth is reset to 0.
        imageWidth = 0;
        if(getDrawable() != null) {
            // Height over width, e.g. a 400x200 image gives 0.5; a measured width of 300 then
            // yields a drawn height of 150.
            float ratio =
                    (float)getDrawable().getIntrinsicHeight() / (float)getDrawable().getIntrinsicWidth();

            // Check if the image is in horizontal aspect
            if(ratio < 1) {
                // The size is taken from the spec even when its mode is UNSPECIFIED, where it may
                // be 0 and fall back to super.onDraw.
                imageWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                imageHeight = (int)(imageWidth * ratio);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // There is an image to be displayed and its dimensions are available
        if(imageWidth > 0 && imageHeight > 0) {
            // Fill the canvas with white background
            canvas.drawColor(Color.WHITE);

            // Scale the image to fit well in this canvas
            getDrawable().setBounds(0, 0, imageWidth, imageHeight);
            // Draws directly at the top-left, bypassing scaleType and padding.
            getDrawable().draw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }
}
