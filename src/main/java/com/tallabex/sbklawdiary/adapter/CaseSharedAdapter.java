/*
 * Shows a list of cases as RecyclerView rows, each with a shared-status label, and draws a null
 * list entry as a progress-bar footer row. The constructor loads the month and week name arrays
 * from resources and attaches a scroll listener that raises isLoading when the last visible row
 * nears the end. For each case row, onBindViewHolder hands the case to LawCaseViewHolder.setData.
 * That method sets the party names, picks the label text and backgrounds from the case status and
 * the adapter's sharedStatus, and formats dates through the split methods. Those methods write
 * their results into adapter-level fields that setData reads right after each call, so all rows
 * share one set of date fields.
 */
package com.tallabex.sbklawdiary.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.Case;
import com.tallabex.sbklawdiary.datatype.Casehearing;
import com.tallabex.sbklawdiary.datatype.CourtListResponse;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CaseSharedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = CasesAdapter.class.getSimpleName();

    /**
     * The two view-type ids that getItemViewType returns and onCreateViewHolder matches on.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private ArrayList<Case> dataList;
    private Context context;
    private String[] months, weeks;
    /**
     * Date parts filled by splitLastDate and splitNextDate. The month values are 0-based and are
     * used directly as indexes into months.
     */
    int lastYear, nextDate, nextYear, lastDate;
    Date mLastDate = null;
    String nextdayOfTheWeek, lastdayOfTheWeek;
    Date mStartDate = null, mCurrenDate = null;
    Calendar cal;
    /**
     * visibleThreshold is how many rows from the end the scroll listener starts raising isLoading.
     * nextMonth and lastMonth are 0-based month indexes.
     */
    private int lastVisibleItem, totalItemCount, visibleThreshold = 5, nextMonth, lastMonth;
    private boolean isLoading;
    View.OnClickListener mOnClickListener;
    private LawCaseViewHolder mLawCaseViewHolder;
    /**
     * Filled by splitShareDate and read by setData for the "Shared Date" line.
     */
    private int shareDay, shareMonth, shareYear;
    private Date mCurrentDate;
    /**
     * Set once in the constructor and read on every bind to choose between "Shared to" and "Shared
     * by".
     */
    int sharedStatus;
    String sharedayOfTheWeek;

    public CaseSharedAdapter(Context context, ArrayList<Case> dataList, View.OnClickListener mOnClickListener,
                             RecyclerView mRecyclerView, int sharedStatus) {
        this.context = context;
        // The list is held by reference, so entries the caller adds or removes appear on the next
        // bind after the adapter is notified.
        this.dataList = dataList;
        this.mOnClickListener = mOnClickListener;
        this.sharedStatus=sharedStatus;
        // months needs at least twelve entries, because the month values from the split methods
        // run from 0 to 11 and index this array directly.
        months = context.getResources().getStringArray(R.array.months);
        weeks = context.getResources().getStringArray(R.array.weeks);
        cal = GregorianCalendar.getInstance();

        // The RecyclerView must already have a LinearLayoutManager set before this constructor
        // runs, because the manager is read once here and reused by the listener.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and the last visible row at position 15, the test 20 <=
                // 15 + 5 holds and isLoading becomes true. The isLoading guard skips the test
                // while the flag is already set.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null element in dataList gets a loading row at that position, and any non-null Case
        // gets a case row.
        return dataList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while
            // parent still supplies the layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.cases_share_recycler, parent, false);
            return new LawCaseViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.load_more_footer, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LawCaseViewHolder) {
            LawCaseViewHolder mCaseListViewHolder = (LawCaseViewHolder) holder;
            // Serialises the whole case to JSON with the app's custom Gson on every bind, just for
            // the log line.
            AppUtil.LogMsg(TAG, "pos: " + position + AppUtil.getCustomGson().toJson(dataList.get(position)));
            mCaseListViewHolder.setData(dataList.get(position), mOnClickListener);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Indeterminate mode makes the bar animate without any progress value being set.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * A non-static inner class, so it can reach the adapter's context, dataList, sharedStatus and
     * split methods. Each holder looks up its views once, at construction, and reuses them on
     * every bind.
     */
    public class LawCaseViewHolder extends RecyclerView.ViewHolder {

        FrameLayout flList;
        TextView tvFirstParty,tvSharedDate;
        TextView tvSecondParty;
        TextView tvCourtName;
        TextView tvCourtNumber;
        TextView tvCaseNumber;
        TextView tvLastDate;
        TextView tvNextDate;
        TextView tvMenu, tvPlay, tvStop, tvMapMarker, tvHammer;
        LinearLayout llMenu;
        LinearLayout llSharedPanel;
        TextView tvShared;

        /**
         * Holds the hearing of the last case bound with one. It is not cleared for a case without
         * a hearing, but it is read only inside the branch that sets it.
         */
        Casehearing mLawCaseHearing;

        public LawCaseViewHolder(View itemView) {
            super(itemView);

            llSharedPanel = (LinearLayout) itemView.findViewById(R.id.llSharedPanel);
            tvShared = (TextView) itemView.findViewById(R.id.tvShared);

            flList = (FrameLayout) itemView.findViewById(R.id.flList);

            tvStop = (TextView) itemView.findViewById(R.id.tvStop);
            tvPlay = (TextView) itemView.findViewById(R.id.tvPlay);
            llMenu = (LinearLayout) itemView.findViewById(R.id.llMenu);
            tvMenu = (TextView) itemView.findViewById(R.id.tvMenu);
            tvMapMarker = (TextView) itemView.findViewById(R.id.tvMapMarker);
            tvHammer = (TextView) itemView.findViewById(R.id.tvHammer);
            // All five icon views take the same typeface, loaded from the assets font path through
            // FontManager.getTypeface.
            tvStop.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
            tvMenu.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
            tvPlay.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
            tvMapMarker.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
            tvHammer.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
            tvFirstParty = (TextView) itemView.findViewById(R.id.tvFirstParty);
            tvSecondParty = (TextView) itemView.findViewById(R.id.tvSecondParty);
            tvCourtName = (TextView) itemView.findViewById(R.id.tvCourtName);
            tvCaseNumber = (TextView) itemView.findViewById(R.id.tvCaseNumber);
            tvLastDate = (TextView) itemView.findViewById(R.id.tvLastDate);
            tvNextDate = (TextView) itemView.findViewById(R.id.tvNextDate);
            tvSharedDate = (TextView) itemView.findViewById(R.id.tvSharedDate);
        }

        public void setData(Case lawCaseItem, View.OnClickListener mOnClickListener) {
            flList.setOnClickListener(mOnClickListener);
            // flList and llMenu get the same listener, each tagged with the row's adapter
            // position, so one handler can find the case in dataList from the tapped view's tag.
            flList.setTag(getAdapterPosition());
            tvFirstParty.setText(lawCaseItem.getFirstParty());
            tvSecondParty.setText(lawCaseItem.getSecondParty());


            llMenu.setOnClickListener(mOnClickListener);
            llMenu.setTag(getAdapterPosition());

            llMenu.setVisibility(View.VISIBLE);
            // Logs the case again, this time looked up by adapter position rather than by the
            // bound item.
            AppUtil.LogMsg(TAG, "pos: " + getAdapterPosition() +
                    AppUtil.getCustomGson().toJson(dataList.get(getAdapterPosition())));

            // Status "1" and "2" pick the shared label and colours. The label text also depends on
            // sharedStatus: 1 means the list shows cases shared to others, anything else shows
            // cases shared by others. Any other non-null status gets the label with the red
            // backgrounds.
            if (lawCaseItem.getStatus() != null) {
                // Reached only with a non-null status. With a null status none of the label or
                // background views change, so a recycled holder keeps the previous row's label and
                // colours.
                if (lawCaseItem.getStatus().equals("1")) {
                    if(sharedStatus == 1){
                        tvShared.setText("Shared to " + lawCaseItem.getShareUsername());
                        llSharedPanel.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.blue_fill_bottom));
                    }else{
                        tvShared.setText("Shared by " + lawCaseItem.getShareUsername());
                        llSharedPanel.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.royal_blue_fill_bottom));
                    }

                    // Status "1" uses the blue frame for both directions. Only the panel shade
                    // depends on sharedStatus.
                    flList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_stoke_white_fill));

                } else if (lawCaseItem.getStatus().equals("2")) {

                    if(sharedStatus == 1){
                        tvShared.setText("Shared to " + lawCaseItem.getShareUsername());
                    }else{
                        tvShared.setText("Shared by " + lawCaseItem.getShareUsername());
                    }

                    // Status "2" uses the red frame and panel whatever the value of sharedStatus.
                    flList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_stroke_white_fill));
                    llSharedPanel.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.red_fill_bottom));
                } else {
                    tvShared.setText((sharedStatus == 1 ? "Shared to " : "Shared by ") + lawCaseItem.getShareUsername());
                    flList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_stroke_white_fill));
                    llSharedPanel.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.red_fill_bottom));
                }
            }
            // The hearing fields, court name, dates and share date are set only when a hearing
            // exists, so they are cleared first: a recycled holder bound to a case without one
            // then shows none of the previous row's text.
            tvCaseNumber.setText("");
            tvCourtName.setText("");
            tvNextDate.setText("");
            tvLastDate.setText("");
            tvSharedDate.setText("");
            if (lawCaseItem.getCasehearing() != null) {
                mLawCaseHearing = lawCaseItem.getCasehearing();
                tvCaseNumber.setText(mLawCaseHearing.getCaseNumber());

                // The court name is matched case-insensitively against the cached court list. If
                // no court matches, or the cache is null, the view stays empty.
                ArrayList<CourtListResponse.Court> cachedCourtName = AppUtil.getCachedCourtName();
                // The loop does not stop at the first match, so with duplicate court ids the last
                // matching court's name is shown. The hearing's court id must be non-null, since
                // equalsIgnoreCase is called on it.
                if (cachedCourtName != null) {
                    for (int i = 0; i < cachedCourtName.size(); i++) {
                        if (mLawCaseHearing.getCourtId().equalsIgnoreCase(cachedCourtName.get(i).getCourtId())) {
                            tvCourtName.setText(cachedCourtName.get(i).getCourtName());
                        }
                    }
                }

                // splitNextDate fills the adapter-level nextMonth, nextDate and nextYear fields,
                // which are then read back at once. These fields are shared by all rows, so the
                // split call and the read must stay together. If parsing fails, the date stays
                // empty.
                if (mLawCaseHearing.getHearingDate() != null && splitNextDate(mLawCaseHearing.getHearingDate())) {
                    // Example: a hearing date with month part 03 gives nextMonth 2, so the text is
                    // months[2], then the day, a comma and the four-digit year.
                    tvNextDate.setText(months[nextMonth] + " " + nextDate + ", " + nextYear);
                }
                // A non-empty previous hearing date takes precedence over the case's start date.
                // If that previous date fails to parse, the start date is not tried and the view
                // stays empty.
                if (mLawCaseHearing.getPrevHearingDate() != null &&
                        !mLawCaseHearing.getPrevHearingDate().equalsIgnoreCase("")) {
                    if (splitLastDate(mLawCaseHearing.getPrevHearingDate()))
                        tvLastDate.setText(months[lastMonth] + " " + lastDate + ", " + lastYear);
                }else{
                    if (lawCaseItem.getStartedDate() != null && splitLastDate(lawCaseItem.getStartedDate())) {
                        tvLastDate.setText(months[lastMonth] + " " + lastDate + ", " + lastYear);
                    }
                }

                // The share date is shown only for cases that have a hearing, because this check
                // sits inside the hearing branch.
                if(lawCaseItem.getShare_date() != null && splitShareDate(lawCaseItem.getShare_date())){

                    tvSharedDate.setText("Shared Date: " + months[shareMonth] + " " + shareDay + ", " + shareYear);
                }
            }
        }

    }

    /**
     * Parses a yyyy-MM-dd share date into shareMonth (0-based), shareDay and shareYear. Null or
     * empty input leaves the fields unchanged, and a parse error is only printed. Returns whether
     * the date was parsed.
     */
    boolean splitShareDate(String shareDate) {
        if (shareDate != null && !shareDate.equalsIgnoreCase("")) {
            // A new SimpleDateFormat is built on each call. Parsing is lenient by default, so an
            // out-of-range part such as month 13 rolls over into January of the next year instead
            // of failing.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                mCurrenDate = format.parse(shareDate);
                // getMonth is 0-based and getYear counts years from 1900, so 1900 is added to get
                // the four-digit year. getDate gives the day of the month.
                shareMonth = mCurrenDate.getMonth();
                shareDay = mCurrenDate.getDate();
                shareYear = mCurrenDate.getYear() + 1900;
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("EE"); // the day of the week abbreviated
                // The weekday abbreviation follows the device's default locale.
                sharedayOfTheWeek = simpleDateformat.format(mCurrenDate);


                AppUtil.LogMsg(TAG, "month===>>>" + mCurrenDate.getMonth());
                AppUtil.LogMsg(TAG, "date===>>>" + mCurrenDate.getDate());
                AppUtil.LogMsg(TAG, "year===>>>" + (mCurrenDate.getYear() + 1900));
                AppUtil.LogMsg(TAG, "week===>>>" + (sharedayOfTheWeek));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Parses the same way as splitShareDate, writing lastMonth (0-based), lastDate and lastYear.
     * Null, empty or unparsable input returns false and leaves the fields unchanged, and setData
     * then leaves the last-date view empty.
     */
    boolean splitLastDate(String lastdate) {
        if (lastdate != null && !lastdate.equalsIgnoreCase("")) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            try {
                // mLastDate and the fields below are assigned only after parse succeeds, so a
                // failed parse keeps the values from the previous call.
                mLastDate = format.parse(lastdate);
                lastMonth = mLastDate.getMonth();
                lastDate = mLastDate.getDate();
                lastYear = mLastDate.getYear() + 1900;
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("EE"); // the day of the week abbreviated
                lastdayOfTheWeek = simpleDateformat.format(mLastDate);


                AppUtil.LogMsg(TAG, "month===>>>" + mLastDate.getMonth());
                AppUtil.LogMsg(TAG, "date===>>>" + mLastDate.getDate());
                AppUtil.LogMsg(TAG, "year===>>>" + (mLastDate.getYear() + 1900));
                AppUtil.LogMsg(TAG, "week===>>>" + (lastdayOfTheWeek));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Unlike the other split methods, this one has no empty-string guard. An empty or malformed
     * date throws inside the try, is printed, leaves the next-date fields unchanged and returns
     * false.
     */
    boolean splitNextDate(String nextdate) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            mStartDate = format.parse(nextdate);
            nextMonth = mStartDate.getMonth();
            nextDate = mStartDate.getDate();
            nextYear = mStartDate.getYear() + 1900;

            SimpleDateFormat simpleDateformat = new SimpleDateFormat("EE"); // the day of the week abbreviated
            nextdayOfTheWeek = simpleDateformat.format(mStartDate);

            AppUtil.LogMsg(TAG, "next month===>>>" + mStartDate.getMonth());
            AppUtil.LogMsg(TAG, "next date===>>>" + mStartDate.getDate());
            AppUtil.LogMsg(TAG, "next year===>>>" + (mStartDate.getYear() + 1900));
            AppUtil.LogMsg(TAG, "next week===>>>" + (nextdayOfTheWeek));
            // setData reads nextMonth, nextDate and nextYear only after this true result, since a
            // failed call leaves the previous row's values in them.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Static, because it needs nothing from the adapter. It only looks up the footer's progress
     * bar, which onBindViewHolder sets to indeterminate.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.load_more_progressBar);
        }
    }
}
