/*
 * Unlike the library's helper, there is no lockSwipe or setOpenOnlyOne, so any number of rows can
 * stay open at once.
 */
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (not served here). Keeps each row's
 * open/closed state by id, so a recycled SwipeRevealLayout shows the state of the row bound to it.
 */
public class ViewBinderHelper {

    private static final String BUNDLE_KEY = "ViewBinderHelper_Bundle_Map_Key";

    private final Set<String> mOpenIds = new HashSet<String>();
    private final Map<SwipeRevealLayout, String> mLayoutIds = new HashMap<SwipeRevealLayout, String>();

    public void bind(SwipeRevealLayout swipeLayout, String id) {
        mLayoutIds.put(swipeLayout, id);
        swipeLayout.mStateListener = null;
        if (mOpenIds.contains(id)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
        swipeLayout.mStateListener = new SwipeRevealLayout.StateListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout layout, boolean opened) {
                String boundId = mLayoutIds.get(layout);
                if (opened) {
                    mOpenIds.add(boundId);
                } else {
                    mOpenIds.remove(boundId);
                }
            }
        };
    }

    public void saveStates(Bundle outState) {
        if (outState != null) {
            outState.putStringArray(BUNDLE_KEY, mOpenIds.toArray(new String[0]));
        }
    }

    public void restoreStates(Bundle inState) {
        if (inState != null && inState.containsKey(BUNDLE_KEY)) {
            mOpenIds.clear();
            for (String id : inState.getStringArray(BUNDLE_KEY)) {
                mOpenIds.add(id);
            }
        }
    }
}
