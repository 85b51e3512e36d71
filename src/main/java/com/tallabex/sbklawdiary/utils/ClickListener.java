package com.tallabex.sbklawdiary.utils;

import android.view.View;

/**
 * Row callbacks given to RecyclerTouchListener.
 */
public interface ClickListener {
    /**
     * position can be RecyclerView.NO_POSITION (-1) for a row being removed.
     */
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
