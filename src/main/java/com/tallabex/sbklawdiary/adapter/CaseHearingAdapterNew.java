/*
 * Shows a case's hearings in a RecyclerView, with one swipeable row per Casehearing and a
 * progress-bar footer for each null entry. Binding a row looks up the court name in AppUtil's
 * cached court list. It formats the next hearing date and the previous one, falling back to the
 * case's start date, as weekday, month name, day and year. It picks the row outline from the case
 * status and how the hearing date compares with today. splitNextDate and splitLastDate fill
 * adapter-wide date fields just before setData reads them, so each bind depends on that call
 * order.
 */
package com.tallabex.sbklawdiary.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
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

public class CaseHearingAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = CasesAdapter.class.getSimpleName();

    private Context context;
    private ArrayList<Casehearing> dataList;
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    /**
     * Rows from the end of the list within which the scroll listener sets isLoading.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;

    private LawCaseViewHolder mLawCaseViewHolder;
    View.OnClickListener mOnClickListener;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Indexed by the zero-based month from Date.getMonth, so the resource must hold twelve names
     * in calendar order starting at index 0.
     */
    private String[] months;
    private int nextMonth;
    int nextDate, nextYear;
    private String[] weeks;
    String nextdayOfTheWeek;
    String lastdayOfTheWeek;
    Date mLastDate = null;
    /**
     * Holds the hearing date last parsed by splitNextDate; the outline colour check in setData
     * reads it, so it must be set before that check runs.
     */
    Date mStartDate = null;
    private int lastMonth;
    private int lastDate;
    int lastYear;
    Case mCase;
    Calendar cal;
    /**
     * Today at midnight, or null if parsing in the constructor fails.
     */
    private Date compareDate;

    /**
     * The RecyclerView must already use a LinearLayoutManager, because it is cast here and queried
     * on every scroll; mCase supplies the status and fallback start date for every row.
     */
    public CaseHearingAdapterNew(Context baseContext, ArrayList<Casehearing> list, View.OnClickListener mOnClickListener, RecyclerView mRecyclerView, Case mCase) {
        this.context = baseContext;
        this.dataList = list;
        this.mOnClickListener = mOnClickListener;
        this.mCase = mCase;

        months = context.getResources().getStringArray(R.array.months);
        weeks = context.getResources().getStringArray(R.array.weeks);

        cal = GregorianCalendar.getInstance();

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and row 15 last visible, 20 <= 15 + 5 holds, so isLoading
                // becomes true.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    isLoading = true;
                }
            }
        });

        int year = cal.get(Calendar.YEAR);
        int monthCompare = cal.get(Calendar.MONTH);
        int dateCompare = cal.get(Calendar.DATE);

        // Today's date without the time part, used to colour upcoming hearings
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Calendar.MONTH is zero-based, hence the +1; the parts are not zero-padded, which the
        // numeric fields of SimpleDateFormat still parse.
        String tempDate = year + "-" + (monthCompare+1) + "-" + dateCompare;
        AppUtil.LogMsg(TAG, "compareDate: " + tempDate);

        // Parsing through the "yyyy-MM-dd" format drops the time of day, so the comparison with a
        // parsed hearing date works on whole days.
        try {
            compareDate = format.parse(tempDate);
        }
        catch (Exception e) {}
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in dataList stands for the loading footer rather than a hearing.
        return dataList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(context).inflate(R.layout.cases_hearing_recycler, parent, false);
            return new LawCaseViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(context).inflate(R.layout.load_more_footer, parent, false);
            return new LoadingViewHolder(v);
        }
        // getItemViewType only yields the two types above, so this return is reached only for
        // other values.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LawCaseViewHolder) {

            LawCaseViewHolder viewHolder = (LawCaseViewHolder) holder;
            // By this point the entry is non-null, because null entries get the footer view type.
            viewHolder.setData(dataList.get(position), mOnClickListener);
            // ViewBinderHelper keys each row's open or closed swipe state by hearing id, since every
            // row of this adapter may share the same case id.
            binderHelper.bind(viewHolder.swipeRevealLayout, dataList.get(position).getHearingId());
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Delegates to ViewBinderHelper so that open or closed swipe rows survive a saved instance
     * state; the owning screen has to pass its Bundle to both methods.
     */
    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }

    @Override
    public int getItemCount() {
        // Counts footer placeholders as well as hearings.
        return dataList.size();
    }

    /*
    View Holder class
     */
    public class LawCaseViewHolder extends RecyclerView.ViewHolder {
        SwipeRevealLayout swipeRevealLayout;
        FrameLayout delete_layout,flList;
        TextView tvCourtName, tvCaseNumber, tvLastDate, tvNextDate, tvJudgeName,tvComments;

        Casehearing mLawCaseHearing;
        public LawCaseViewHolder(View itemView) {
            super(itemView);
            swipeRevealLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
            delete_layout=(FrameLayout) itemView.findViewById(R.id.delete_layout);
            flList=(FrameLayout) itemView.findViewById(R.id.flList);
            tvCourtName = (TextView) itemView.findViewById(R.id.tvCourtName);
            tvCaseNumber = (TextView) itemView.findViewById(R.id.tvCaseNumber);
            tvLastDate = (TextView) itemView.findViewById(R.id.tvLastDate);
            tvNextDate = (TextView) itemView.findViewById(R.id.tvNextDate);
            tvJudgeName = (TextView) itemView.findViewById(R.id.tvJudgeName);
            tvComments= (TextView) itemView.findViewById(R.id.tvComments);
        }

        /**
         * Called on every bind, so all fields written here overwrite what a recycled row showed
         * before.
         */
        public void setData(Casehearing mLawCaseHearing, View.OnClickListener mOnClickListener) {
            delete_layout.setOnClickListener(mOnClickListener);
            // The shared listener gets the row's adapter position through the tag, so it can find
            // the matching dataList entry for either the delete area or the row body.
            delete_layout.setTag(getAdapterPosition());

            flList.setOnClickListener(mOnClickListener);
            flList.setTag(getAdapterPosition());

            // For a null hearing only the click setup above runs, and the text views keep their
            // earlier contents.
            if(mLawCaseHearing!=null) {
                this.mLawCaseHearing = mLawCaseHearing;
                tvCaseNumber.setText(mLawCaseHearing.getCaseNumber());

                // If the cache is null, or no court id matches, tvCourtName is not set during this
                // bind.
                ArrayList<CourtListResponse.Court> allCourts= AppUtil.getCachedCourtName();
                if(allCourts!=null)
                {
                    for(int i=0;i<allCourts.size();i++)
                    {
                        // The loop does not stop at a match, so if several courts share an id
                        // ignoring case, the last one wins.
                        if(mLawCaseHearing.getCourtId().equalsIgnoreCase(allCourts.get(i).getCourtId()))
                        {
                            tvCourtName.setText(allCourts.get(i).getCourtName());
                        }
                    }

                }

                if(mLawCaseHearing.getHearingDate() !=null) {
                    splitNextDate(mLawCaseHearing.getHearingDate());
                    // The fields come from the splitNextDate call just above; for example,
                    // nextMonth 0 selects months[0].
                    tvNextDate.setText(nextdayOfTheWeek + ", " + months[nextMonth] + " " + nextDate + ", " + nextYear);
                }

                // A null or empty previous hearing date falls back to the case's started date for
                // the last-date text.
                if(mLawCaseHearing.getPrevHearingDate() !=null && !mLawCaseHearing.getPrevHearingDate().equalsIgnoreCase("")) {
                    splitLastDate(mLawCaseHearing.getPrevHearingDate());
                    tvLastDate.setText(lastdayOfTheWeek + ", " + months[lastMonth] + " " + lastDate + ", " + lastYear);
                }
                else
                {
                    if(mCase.getStartedDate() !=null)
                    {
                        splitLastDate(mCase.getStartedDate());
                        tvLastDate.setText(lastdayOfTheWeek + ", " + months[lastMonth] + " " + lastDate + ", " + lastYear);
                    }
                }
                // An empty or missing comment shows a dash instead of a blank.
                if(mLawCaseHearing.getComment() !=null && !mLawCaseHearing.getComment().equals("")){
                    tvComments.setText(mLawCaseHearing.getComment());
                }
                else
                {
                    tvComments.setText("-");
                }

                tvJudgeName.setText(mLawCaseHearing.getJudgeName());

                // Only status "1" gets the blue or grey outline; any other status gets the red
                // outline.
                if(mCase.getStatus().equals("1"))
                {
                    // The hearing date used here is mStartDate from the most recent splitNextDate
                    // call; results 0 and 2 from AppUtil.compareTwoDates choose blue, all others
                    // grey.
                    int compare=AppUtil.compareTwoDates(compareDate,mStartDate);
                    if(compare==0 || compare==2)
                    {
                        flList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_stoke_white_fill));
                    }
                    else
                    {
                        flList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_stroke_white_fill));

                    }
                }
                else
                {
                    flList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_stroke_white_fill));

                }


            }
        }


    }


    /* VIEW HOLDER to display footer loading data*/
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.load_more_progressBar);
        }
    }

    /**
     * Parses a "yyyy-MM-dd" string into the lastMonth, lastDate, lastYear and lastdayOfTheWeek
     * fields; null or empty input leaves them unchanged.
     */
    void splitLastDate(String date) {
        if(date!=null && !date.equalsIgnoreCase("")) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                mLastDate = format.parse(date);
                // Date.getMonth is zero-based, which matches the months array index.
                lastMonth = mLastDate.getMonth();
                lastDate = mLastDate.getDate();
                // Date.getYear counts from 1900, so 1900 is added back to get the calendar year.
                lastYear = mLastDate.getYear() + 1900;
                // "EE" gives the short weekday name in the device's default locale.
                lastdayOfTheWeek = new SimpleDateFormat("EE").format(mLastDate);
                AppUtil.LogMsg(TAG, "month===>>>" + mLastDate.getMonth());
                AppUtil.LogMsg(TAG, "date===>>>" + mLastDate.getDate());
                AppUtil.LogMsg(TAG, "year===>>>" + (mLastDate.getYear() + 1900));
                AppUtil.LogMsg(TAG, "week===>>>" + lastdayOfTheWeek);
            }
            catch (Exception e)
            {
                // On a parse failure the fields keep the values from the previous call, so setData
                // then shows those values.
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like splitLastDate for the next-hearing fields, but has no empty-string guard; an
     * empty or malformed string throws inside the try and the fields keep their old values.
     */
    void splitNextDate(String date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mStartDate = format.parse(date);
            nextMonth = mStartDate.getMonth();
            nextDate = mStartDate.getDate();
            nextYear = mStartDate.getYear() + 1900;
            nextdayOfTheWeek = new SimpleDateFormat("EE").format(mStartDate);
            AppUtil.LogMsg(TAG, "next month===>>>" + mStartDate.getMonth());
            AppUtil.LogMsg(TAG, "next date===>>>" + mStartDate.getDate());
            AppUtil.LogMsg(TAG, "next year===>>>" + (mStartDate.getYear() + 1900));
            AppUtil.LogMsg(TAG, "next week===>>>" + nextdayOfTheWeek);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
