/*
 * Fills a RecyclerView with share-search results, one row per Caseshare item, each showing a name,
 * an email and an image. The adapter keeps the list and click listener it is given.
 * onCreateViewHolder inflates each row, onBindViewHolder passes the item at that position to the
 * holder's setData, and getItemCount logs and returns the list size. Each bound name view gets the
 * shared listener and its row position as a tag, so one listener serves every row.
 */
package com.tallabex.sbklawdiary.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.ShareSearchResponse;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.util.ArrayList;

public class ShareSearchAdapter extends RecyclerView.Adapter<ShareSearchAdapter.LawCaseHearingViewHolder> {

    private String TAG = ShareSearchAdapter.class.getSimpleName();

    private Context context;
    private ArrayList<ShareSearchResponse.Caseshare> dataList;

    View.OnClickListener mOnClickListener;

    public ShareSearchAdapter(Context context, ArrayList<ShareSearchResponse.Caseshare> dataList,View.OnClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.mOnClickListener = listener;
    }

    @Override
    public LawCaseHearingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row its layout params but leaves
        // attaching it to the RecyclerView.
        return new LawCaseHearingViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_search_user, parent, false));
    }

    @Override
    public void onBindViewHolder(final LawCaseHearingViewHolder holder, final int position) {

        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // Runs each time RecyclerView asks for the count, which happens often during layout and
        // scrolling, so this logs many times.
        AppUtil.LogMsg(ShareSearchAdapter.class.getSimpleName(),"size"+dataList.size());
        return dataList.size();
    }

    public class LawCaseHearingViewHolder extends RecyclerView.ViewHolder {

        TextView tvUserName,tvUserEmail;
        SimpleDraweeView sdvUserImage;

        public LawCaseHearingViewHolder(View itemView) {
            super(itemView);

            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            tvUserEmail = (TextView) itemView.findViewById(R.id.tvUserEmail);

            sdvUserImage = (SimpleDraweeView) itemView.findViewById(R.id.sdvUserImage);
        }

        public void setData(ShareSearchResponse.Caseshare item) {

            // A null item updates nothing, so the row keeps whatever an earlier bind put in its
            // views.
            if (item != null) {

                AppUtil.LogMsg(TAG, "data: "+item.getName());

                // The name must be non-null here, since trim is called on it directly.
                tvUserName.setText(item.getName().trim());
                tvUserName.setOnClickListener(mOnClickListener);
                // the click listener reads the row position from the tag
                tvUserName.setTag(getAdapterPosition());

                // A missing email or image is cleared, so a recycled row does not keep showing the
                // previous user's.
                if (item.getEmail()!= null && !item.getEmail().equals("")) {
                    tvUserEmail.setText(item.getEmail());
                } else {
                    tvUserEmail.setText("");
                }

                // A non-empty image string is parsed as a URI and handed to the Fresco view, which
                // loads it.
                if (item.getImage() != null && !item.getImage().equals("")) {

                    sdvUserImage.setImageURI(Uri.parse(item.getImage()));
                } else {
                    sdvUserImage.setImageURI((Uri) null);
                }

            }
        }
    }
}
