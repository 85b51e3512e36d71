/*
 * Marks calendar days that have events by giving each day in a fixed set the same background
 * drawable. The calendar view asks shouldDecorate for each day and calls decorate only for the
 * days that match.
 */
package com.tallabex.sbklawdiary.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.tallabex.sbklawdiary.R;

import java.util.Collection;
import java.util.HashSet;

public class EventDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> dates;
    private final Drawable drawable;

    public EventDecorator(Collection<CalendarDay> dates, Context context) {
        // The dates are copied into a HashSet so shouldDecorate does a hash lookup per day, and
        // later changes to the caller's collection don't affect this set. Duplicate dates collapse
        // into one entry.
        this.dates = new HashSet<CalendarDay>(dates);

        // Loaded once here and then shared by every decorated day.
        this.drawable = ContextCompat.getDrawable(context, R.drawable.xyz);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Every matching day gets this same drawable instance.
        view.setBackgroundDrawable(drawable);
    }
}
