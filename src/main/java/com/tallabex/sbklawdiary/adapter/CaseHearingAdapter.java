/*
 * Shows a case's hearings as swipeable rows in a RecyclerView. Each bind hands the row to the
 * holder's setData, which looks up the court name in the cached court list and splits the hearing
 * date into day, month name and year through splitNextDate. It then compares that date with the
 * calendar time captured when holders were created. The date pieces live in adapter fields that
 * splitNextDate overwrites on each call, so setData reads them right after calling it. Swipe
 * states go through a ViewBinderHelper, which saveStates and restoreStates carry across a Bundle,
 * and clicks on a row's delete area or body go to the listener supplied by the caller.
 */
package com.tallabex.sbklawdiary.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.Case;
import com.tallabex.sbklawdiary.datatype.Casehearing;
import com.tallabex.sbklawdiary.datatype.CourtListResponse;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CaseHearingAdapter extends RecyclerView.Adapter<CaseHearingAdapter.LawCaseHearingViewHolder> {

    /**
     * Date parts written by splitNextDate and read by setData; they hold the values of whichever
     * row was last split.
     */
    String nextdayOfTheWeek;
    String[] weeks;
    int nextDate;
    int nextMonth;
    int nextYear;
    String mon;
    String startDateString;
    String[] months;
    Date startDate = null;
    private String TAG = CaseHearingAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<Casehearing> dataList;
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    /**
     * Assigned in onCreateViewHolder, so it holds the moment the most recent holder was created,
     * not the time of each bind.
     */
    Calendar cal;
    View.OnClickListener mOnClickListener;
    Case mCase;

    /**
     * Gives callers the hearing at a given adapter position, such as the one stored in a clicked
     * view's tag.
     */
    public Casehearing getElist(int position) {
        return dataList.get(position);
    }

    public CaseHearingAdapter(Context context, ArrayList<Casehearing> list, View.OnClickListener mOnClickListener, Case mCase) {
        this.context = context;
        this.dataList = list;
        this.mOnClickListener = mOnClickListener;
        this.mCase = mCase;

    }

    @Override
    public LawCaseHearingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        cal = GregorianCalendar.getInstance();
        return new LawCaseHearingViewHolder(LayoutInflater.from(context).inflate(R.layout.caseshearing_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(LawCaseHearingViewHolder holder, int position) {
        holder.setData(dataList.get(position));
        // Swipe open/closed state is keyed by hearing id, so rows of the same case keep their own.
        binderHelper.bind(holder.swipeRevealLayout, dataList.get(position).getHearingId());
    }

    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Parses the hearing date as year-month-day and stores its parts. Date.getMonth is zero-based
     * and indexes the months array directly, and getYear counts from 1900, so the third month of a
     * year gives nextMonth 2. Any failure, such as an unparsable string or a months array too
     * short for the index, is caught, and fields not yet set keep the values from the previous
     * call.
     */
    void splitNextDate(Casehearing currentItem) {
        startDateString = currentItem.getHearingDate();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        try {
            months = context.getResources().getStringArray(R.array.months);
            weeks = context.getResources().getStringArray(R.array.weeks);
            startDate = df.parse(startDateString);
            nextMonth = startDate.getMonth();
            nextDate = startDate.getDate();
            nextYear = (1900 + startDate.getYear());
            // The EE pattern gives the short weekday name in the default locale.
            final SimpleDateFormat sdf = new SimpleDateFormat("EE");
            mon = months[nextMonth];
            nextdayOfTheWeek = sdf.format(startDate);
            AppUtil.LogMsg(TAG, "next month===>>>" + (startDate.getMonth()+1) + months[nextMonth]);
            AppUtil.LogMsg(TAG, "next date===>>>" + startDate.getDate());
            AppUtil.LogMsg(TAG, "next year===>>>" + (1900 + startDate.getYear()));
            AppUtil.LogMsg(TAG, "next week===>>>" + nextdayOfTheWeek);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class LawCaseHearingViewHolder extends RecyclerView.ViewHolder {

        SwipeRevealLayout swipeRevealLayout;
        FrameLayout delete_layout, flList;
        TextView tvNextDays, tvNextDate, tvStatus, tvCourtName, tvComment, tvViewMore;

        public LawCaseHearingViewHolder(View itemView) {
            super(itemView);
            swipeRevealLayout = itemView.findViewById(R.id.swipe_layout);
            delete_layout = itemView.findViewById(R.id.delete_layout);
            flList = itemView.findViewById(R.id.flList);
            tvNextDays = itemView.findViewById(R.id.tvNextDays);
            tvNextDate = itemView.findViewById(R.id.tvNextDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvCourtName = itemView.findViewById(R.id.tvCourtName);
            tvComment = itemView.findViewById(R.id.tvComment);
            tvViewMore = itemView.findViewById(R.id.tvViewMore);
        }

        public void setData(Casehearing elist) {
            if (elist != null) {
                //delete click
                delete_layout.setOnClickListener(mOnClickListener);
                // Both clickable areas share one listener and carry the row's adapter position as
                // their tag for that listener to read.
                delete_layout.setTag(getAdapterPosition());
                //list click
                flList.setOnClickListener(mOnClickListener);
                flList.setTag(getAdapterPosition());

                ArrayList<CourtListResponse.Court> court_lawlist = AppUtil.getCachedCourtName();
                if (court_lawlist != null) {
                    AppUtil.LogMsg(TAG, AppUtil.getCustomGson().toJson(court_lawlist));
                    // The loop does not stop at a match, so if several courts share an id the last
                    // one's name is shown; with no match the text view keeps whatever it already
                    // held.
                    for (int p = 0; p < court_lawlist.size(); p++) {
                        if (elist.getCourtId().equalsIgnoreCase(court_lawlist.get(p).getCourtId())) {
                            AppUtil.LogMsg(TAG, court_lawlist.get(p).getCourtName() + " (" + elist.getCourtHallNo()+")");
                            tvCourtName.setText(court_lawlist.get(p).getCourtName() + " (" + elist.getCourtHallNo()+")");
                        }

                    }
                }

                if (elist.getHearingDate() != null) {
                    splitNextDate(elist);
                    tvNextDate.setText(mon + ", " + nextYear);
                    tvNextDays.setText(""+ nextDate);
                }

                if (elist.getComment() != null) {
                    tvComment.setText(elist.getComment());
                }
                // startDate is whatever splitNextDate last parsed, which is this row's date only
                // when its hearing date was present and parsed.
                int dateStatus = AppUtil.compareTwoDates(cal.getTime(), startDate);
                AppUtil.LogMsg(TAG, "dateStatus: " + getAdapterPosition() + dateStatus);
                // A status of 1 is labelled Previous and 2 or 0 Open; the label is then hidden in
                // every case.
                if (dateStatus == 1) {
                    tvStatus.setText("Previous");
                } else if (dateStatus == 2 || dateStatus == 0) {
                    tvStatus.setText("Open");

                }
                tvStatus.setVisibility(View.GONE);
            }
        }
    }


}
