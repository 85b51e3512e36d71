package com.tallabex.sbklawdiary.activity;

import android.os.Bundle;

import com.tallabex.sbklawdiary.datatype.CourtListResponse;

/**
 * The add-case form for one court: extra "NAMECOURT" presets the court. When no cached court has
 * that name, it is added to the spinner with an empty court id.
 */
public class AddPRO extends CreateCaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("NAMECOURT");
        // Without the extra, the form stays as CreateCaseActivity set it up.
        if (name == null) {
            return;
        }
        tvMonth.setText(name);
        for (int i = 0; i < court_name.size(); i++) {
            // Names match ignoring case, and the first match wins.
            if (name.equalsIgnoreCase(court_name.get(i).getCourtName())) {
                spCourtName.setSelection(i);
                return;
            }
        }
        CourtListResponse.Court court = new CourtListResponse().new Court();
        // The empty id marks a court that is not in the cached list.
        court.setCourtId("");
        court.setCourtName(name);
        court_name.add(court);
        // Notified before setSelection so the spinner knows about the new last position.
        mCustomCourtAdapter.notifyDataSetChanged();
        spCourtName.setSelection(court_name.size() - 1);
    }
}
