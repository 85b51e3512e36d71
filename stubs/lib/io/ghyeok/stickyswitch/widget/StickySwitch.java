/*
 * Shows two plain text views, bold or dimmed, instead of the library's animated sliding knob. Of
 * its XML attributes, only ss_leftText and ss_rightText are read; icons, colours, sizes and
 * animation settings are ignored.
 */
package io.ghyeok.stickyswitch.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for io.ghyeok.stickyswitch.widget.StickySwitch (not served here). A two-sided switch
 * showing the XML texts app:ss_leftText and app:ss_rightText; the selected side is bold, a tap
 * selects the other side. The listener hears every change with the selected side's text.
 */
public class StickySwitch extends LinearLayout {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    public enum Direction {
        LEFT, RIGHT
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(Direction direction, String text);
    }

    private final TextView mLeftView;
    private final TextView mRightView;
    private Direction mDirection = Direction.LEFT;
    private OnSelectedChangeListener mListener;

    public StickySwitch(Context context) {
        this(context, null);
    }

    public StickySwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickySwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mLeftView = addSide(context, readText(context, attrs, "ss_leftText", "Left"));
        mRightView = addSide(context, readText(context, attrs, "ss_rightText", "Right"));
        showDirection();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap switches sides at once with no slide animation, unlike the library.
                setDirection(mDirection == Direction.LEFT ? Direction.RIGHT : Direction.LEFT);
            }
        });
    }

    private static String readText(Context context, AttributeSet attrs, String name, String fallback) {
        if (attrs == null) {
            return fallback;
        }
        int resId = attrs.getAttributeResourceValue(RES_AUTO, name, 0);
        if (resId != 0) {
            return context.getString(resId);
        }
        String value = attrs.getAttributeValue(RES_AUTO, name);
        return value != null ? value : fallback;
    }

    private TextView addSide(Context context, String text) {
        TextView side = new TextView(context);
        side.setText(text);
        side.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        side.setPadding(pad, pad / 2, pad, pad / 2);
        addView(side, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return side;
    }

    private void showDirection() {
        boolean left = mDirection == Direction.LEFT;
        mLeftView.setTypeface(null, left ? Typeface.BOLD : Typeface.NORMAL);
        mRightView.setTypeface(null, left ? Typeface.NORMAL : Typeface.BOLD);
        mLeftView.setAlpha(left ? 1f : 0.4f);
        mRightView.setAlpha(left ? 0.4f : 1f);
    }

    private String getText() {
        return (mDirection == Direction.LEFT ? mLeftView : mRightView).getText().toString();
    }

    public void setDirection(Direction direction) {
        if (direction == mDirection) {
            return;
        }
        mDirection = direction;
        showDirection();
        if (mListener != null) {
            mListener.onSelectedChange(mDirection, getText());
        }
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        mListener = listener;
    }
}
