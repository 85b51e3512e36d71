/*
 * Shows the appeal-alert screen and wires its two taps to other screens. Tapping the workspace
 * layout opens NewCaseDetailActivity, and the floating button opens CreateAlertActivity for a
 * result. The root view is inflated without being attached to the container, because the fragment
 * manager attaches it itself.
 */
package com.tallabex.sbklawdiary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.activity.CreateAlertActivity;
import com.tallabex.sbklawdiary.activity.NewCaseDetailActivity;

public class AppealAlertFragment extends Fragment {

    View rootView;
    LinearLayout work;

    private FloatingActionButton fab;
    /**
     * Request code sent with the create-alert launch; the result returns to this fragment under
     * this code.
     */
    private int CASES_REQUEST = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_appeal_alert, container, false);

        fab = (FloatingActionButton)rootView.findViewById(R.id.fab);
        work = (LinearLayout) rootView.findViewById(R.id.workspace);

        work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started plainly, so nothing comes back from the case detail screen.
                Intent intent = new Intent(getActivity(),NewCaseDetailActivity.class);
                startActivity(intent);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),CreateAlertActivity.class);
                // Calling the fragment's own startActivityForResult routes the result to this
                // fragment rather than only to its activity.
                startActivityForResult(intent, CASES_REQUEST);
            }
        });

        return  rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
