/*
 * Shows a list of Case objects in a RecyclerView as case cards. A null entry in the list is shown
 * instead as a loading row with an indeterminate progress bar. getItemViewType picks the row kind
 * from the entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder passes
 * each Case to LawCaseViewHolder.setData to fill its texts and hearing dates. splitNextDate and
 * splitLastDate write their results into adapter-wide fields, and setData reads them straight
 * after, so each read must come right after its own parse call. The constructor also puts a scroll
 * listener on the given RecyclerView that sets isLoading when the user nears the end of the list.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Used to setUp list of Cause List Data into list format
 */
public class CasesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final String TAG = CasesAdapter.class.getSimpleName();
    /**
     * One click listener shared by all rows; setData attaches it to the card, the menu and the
     * view-more text of each row.
     */
    View.OnClickListener mOnClickListener;
    private ArrayList<Case> dataList;
    private Context context;
    /**
     * Filled from R.array.months and indexed directly by the zero-based month that Date.getMonth
     * returns (0 to 11).
     */
    private String months[];
    private String weeks[];
    /**
     * Output of splitLastDate: zero-based month, day of month and four-digit year of the last
     * previous-hearing or start date it parsed.
     */
    private int lastMonth;
    private int nextMonth;
    /**
     * Output of splitNextDate for the next hearing date, set the same way as the last-date fields.
     */
    int nextDate;
    private int lastDate;
    int  nextYear;
    int  lastYear;
    String nextdayOfTheWeek,lastdayOfTheWeek;
    /**
     * Both are rewritten by the scroll listener on every scroll event.
     */
    private int lastVisibleItem, totalItemCount;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Set to true by the scroll listener once the end of the list is near; while it is true the
     * threshold check is skipped.
     */
    private boolean isLoading;
    private LawCaseViewHolder mLawCaseViewHolder;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    Calendar cal;
    /**
     * The Date objects most recently parsed by splitLastDate and splitNextDate; the next hearing
     * date is kept in mStartDate.
     */
    Date mLastDate=null;
    Date mStartDate=null;

    /**
     * The RecyclerView must already have a LinearLayoutManager set, because its manager is cast to
     * that class here.
     */
    public CasesAdapter(Context context, ArrayList<Case> dataList, View.OnClickListener listener, RecyclerView mRecyclerView) {
        this.context = context;
        this.dataList = dataList;
        this.mOnClickListener=listener;
        months=context.getResources().getStringArray(R.array.months);
        weeks=context.getResources().getStringArray(R.array.weeks);
        cal= GregorianCalendar.getInstance();
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                 totalItemCount = linearLayoutManager.getItemCount();
                 lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // With 40 items, a last visible position of 35 gives 40 <= 35 + 5, so isLoading is
                // set; at position 34, 40 <= 39 fails.
                if (!isLoading&& totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in dataList marks the loading row; every non-null entry is a case card.
        return dataList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.cases_recycler, viewGroup, false);
            return new LawCaseViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.load_more_footer, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        // getItemViewType only returns the two types above, so this adapter's own rows never reach
        // this line.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, decides how to bind, so it always matches what
        // onCreateViewHolder built.
        if(holder instanceof LawCaseViewHolder) {
            Case item = dataList.get(position);
            ((LawCaseViewHolder) holder).setData(item, mOnClickListener);
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes any null loading entries.
        return dataList.size();
    }

    /**
     * Not static, because setData uses the adapter's context, months array and date-parsing
     * methods.
     */
    public class LawCaseViewHolder extends RecyclerView.ViewHolder {
        FrameLayout flList;
        LinearLayout llMenu;
        TextView tvLastDate, tvNextDate, tvStop, tvPlay, tvMenu, tvMapMarker, tvHammer, tvFirstParty,
                tvSecondParty, tvCourtName, tvCaseNumber, tvCourtNumber, tvViewMore, tvcnr, tvCasetypeName;
        Casehearing mLawCaseHearing;
        public LawCaseViewHolder(View itemView) {
            super(itemView);
            flList = (FrameLayout) itemView.findViewById(R.id.flList);
            llMenu = (LinearLayout) itemView.findViewById(R.id.llMenu);
            tvStop = (TextView) itemView.findViewById(R.id.tvStop);
            tvPlay = (TextView) itemView.findViewById(R.id.tvPlay);
            tvMenu = (TextView) itemView.findViewById(R.id.tvMenu);
            tvMapMarker = (TextView) itemView.findViewById(R.id.tvMapMarker);
            tvHammer = (TextView) itemView.findViewById(R.id.tvHammer);
            tvFirstParty = (TextView) itemView.findViewById(R.id.tvFirstParty);
            tvSecondParty = (TextView) itemView.findViewById(R.id.tvSecondParty);
            tvCourtName = (TextView) itemView.findViewById(R.id.tvCourtName);
            tvCaseNumber = (TextView) itemView.findViewById(R.id.tvCaseNumber);
            tvLastDate = (TextView) itemView.findViewById(R.id.tvLastDate);
            tvNextDate = (TextView) itemView.findViewById(R.id.tvNextDate);
            tvViewMore = (TextView) itemView.findViewById(R.id.tvViewMore);
            tvcnr = (TextView) itemView.findViewById(R.id.tvcnr);
            tvCasetypeName = (TextView) itemView.findViewById(R.id.tvCasetypeName);
            // The five icon TextViews use the typeface at the asset path
            // fonts/fontawesome-webfont.ttf, fetched through FontManager.
            tvStop.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
            tvMenu.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
            tvPlay.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
            tvMapMarker.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
            tvHammer.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        }

        /**
         * Method is used to set Data in TextView
         * @param model
         * @param mOnClickListener
         */
        public void setData(Case model, View.OnClickListener mOnClickListener) {
            // The card, the view-more text and the menu each carry the row's adapter position as a
            // tag. The shared listener can read it to tell which row was clicked.
            flList.setOnClickListener(mOnClickListener);
            flList.setTag(getAdapterPosition());
            tvViewMore.setOnClickListener(mOnClickListener);
            tvViewMore.setTag(getAdapterPosition());
            this.tvFirstParty.setText(model.getFirstParty());
            this.tvcnr.setText("CNR Number : "+model.getCnr_number());
            this.tvCasetypeName.setText("Case Type : "+model.getCasetype_name());
            this.tvCourtName.setText(model.getCourt_name());
            this.tvSecondParty.setText(model.getSecondParty());
            llMenu.setOnClickListener(mOnClickListener);
            llMenu.setTag(getAdapterPosition());
            llMenu.setVisibility(View.VISIBLE);
            // Status "1" gets the blue-stroke background; any other value, "2" included, gets the
            // red-stroke one.
            if (model.getStatus().equals("1")) {
                flList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_stoke_white_fill));
            }else if (model.getStatus().equals("2")) {
                flList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_stroke_white_fill));
            }else{
                flList.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_stroke_white_fill));
            }
            // Cleared first, so a case without a hearing or its dates does not show those of the
            // case a recycled row held before.
            this.tvCaseNumber.setText("");
            this.tvNextDate.setText("");
            this.tvLastDate.setText("");
            // With no hearing, the case number and both dates stay empty from the clearing above.
            if (model.getCasehearing() != null) {
                mLawCaseHearing = model.getCasehearing();
                this.tvCaseNumber.setText(mLawCaseHearing.getCaseNumber());
                ArrayList<CourtListResponse.Court> mArrayList = AppUtil.getCachedCourtName();
                if (mArrayList!=null) {
                    for(int i=0;i<mArrayList.size();i++){
                        if(mLawCaseHearing.getCourtId().equalsIgnoreCase(mArrayList.get(i).getCourtId())){
                        }
                    }
                }

                // For "2019-03-07", nextMonth is 2, nextDate is 7 and nextYear is 2019, so the
                // text is months[2] + " 7, 2019". If parsing fails, the field stays empty.
                if (mLawCaseHearing.getHearingDate() != null && splitNextDate(mLawCaseHearing.getHearingDate())) {
                    this.tvNextDate.setText(months[nextMonth]+" "+nextDate+", "+nextYear);
                }
                // The previous hearing date is used when it is present. If it is null or empty,
                // the case's start date is used instead. A present previous date that fails to
                // parse leaves the field empty and gets no fallback.
                if(mLawCaseHearing.getPrevHearingDate()!=null && !mLawCaseHearing.getPrevHearingDate().equalsIgnoreCase("") ) {
                    if (splitLastDate(mLawCaseHearing.getPrevHearingDate()))
                        this.tvLastDate.setText(months[lastMonth]+" "+lastDate+", "+lastYear);
                }else if(model.getStartedDate()!=null && splitLastDate(model.getStartedDate())){
                    this.tvLastDate.setText(months[lastMonth]+" "+lastDate+", "+lastYear);
                }
            }
        }
    }

    /**
     * Static, because the loading row needs nothing from the adapter.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.load_more_progressBar);
        }
    }

    /**
     * Parses a yyyy-MM-dd string into the lastMonth, lastDate and lastYear fields, for example
     * "2019-03-07" gives 2, 7 and 2019. A null or empty string leaves the fields as they were.
     * Returns whether the string was parsed.
     */
    boolean splitLastDate(String strLastDate){
        if(strLastDate!=null&& !strLastDate.equalsIgnoreCase("")){
            // A new formatter is built on each call. DateFormat.parse reads from the start of the
            // string and may ignore trailing text, so "2019-03-07 10:30:00" also parses to the 7th
            // of March.
            SimpleDateFormat inputdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                mLastDate = inputdf.parse(strLastDate);
                // Date.getMonth is zero-based and getYear counts from 1900, so 1900 is added back
                // to get the year, for example 119 + 1900 = 2019.
                lastMonth = mLastDate.getMonth();
                lastDate = mLastDate.getDate();
                lastYear = mLastDate.getYear() + 1900;
                // "EE" gives the short day-of-week name in the default locale; here it is only
                // stored and logged.
                lastdayOfTheWeek=new SimpleDateFormat("EE").format(mLastDate);
                AppUtil.LogMsg(TAG,"lastmonth===>>>"+mLastDate.getMonth());
                AppUtil.LogMsg(TAG,"lastdate===>>>"+mLastDate.getDate());
                AppUtil.LogMsg(TAG,"lastyear===>>>"+(mLastDate.getYear() + 1900));
                AppUtil.LogMsg(TAG,"lastweek===>>>"+lastdayOfTheWeek);
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return false;
    }
    /**
     * Same as splitLastDate, but for the next hearing date and with no empty-string check, so an
     * empty string fails to parse, leaves the next fields as they were and returns false.
     */
    boolean splitNextDate(String strNextDate){

            SimpleDateFormat inputdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // As in splitLastDate, the next-date fields change only when parsing succeeds.
                mStartDate = inputdf.parse(strNextDate);
                nextMonth = mStartDate.getMonth();
                nextDate=mStartDate.getDate();
                nextYear = mStartDate.getYear() + 1900;
                nextdayOfTheWeek=new SimpleDateFormat("EE").format(mStartDate);
                AppUtil.LogMsg(TAG,"next month===>>>"+mStartDate.getMonth());
                AppUtil.LogMsg(TAG,"next date===>>>"+mStartDate.getDate());
                AppUtil.LogMsg(TAG,"next year===>>>"+(mStartDate.getYear() + 1900));
                AppUtil.LogMsg(TAG,"next week===>>>"+nextdayOfTheWeek);
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
    }


}
