/*
 * Shows a payment screen that fills name, phone and email from the cached user and lets the user
 * pick one of two fixed recharge amounts. The pay button then reads all four fields back and hands
 * them to PricingActivity. The two amount buttons only write a number into the amount field, so
 * whatever the fields show at click time is what gets sent. An empty amount shows a toast instead
 * of starting the payment screen.
 */
package com.tallabex.sbklawdiary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.activity.PricingActivity;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.utils.AppUtil;

public class PricingFragment extends Fragment {

    View rootview;
    Button Paynow,bt1,bt2;
    TextView fname,  pnumber,  emailAddress,  rechargeAmt;
    /**
     * Trimmed copies of the field values, refreshed on each pay click and used only to build the
     * intent extras.
     */
    String getFname, getPhone, getEmail, getAmt;
    User mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_pricing, container, false);

        // The cached user must be non-null here, since its id, name, mobile and email are read
        // below without a check.
        mUser=AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: "+mUser.getUserid());


        fname =(TextView)rootview.findViewById(R.id.fname);
        pnumber = (TextView)rootview.findViewById(R.id.pnumber);
        emailAddress= (TextView)rootview.findViewById(R.id.emailAddress);
        rechargeAmt = (TextView)rootview.findViewById(R.id.rechargeAmt);

        Paynow = (Button) rootview.findViewById(R.id.Paynow);
        bt1 = (Button)rootview.findViewById(R.id.bt1);
        bt2 = (Button)rootview.findViewById(R.id.bt2);


        // MainActivity.setTitle takes the drawer title's index: 10 is "Pricing".
        getActivity().setTitle(10);


        fname.setText(mUser.getName());
        pnumber .setText(mUser.getMobile());
        emailAddress.setText(mUser.getEmail());

        // Each amount button overwrites the amount text, so the last one pressed wins: bt1 then
        // bt2 leaves 5000.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeAmt.setText("3000");
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeAmt.setText("5000");
            }
        });

        Paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values come from the views rather than from mUser, so the intent carries exactly
                // what is displayed, minus surrounding spaces.
                getFname = fname.getText().toString().trim();
                getPhone = pnumber.getText().toString().trim();
                getEmail = emailAddress.getText().toString().trim();
                getAmt = rechargeAmt.getText().toString().trim();

                // Because of the trim above, an amount of only spaces counts as empty and also
                // shows the toast.
                if (!getAmt.equals("")) {
                    // These extra keys are what PricingActivity receives; the amount travels as a
                    // string such as "3000", not a number.
                    Intent i = new Intent(getActivity(), PricingActivity.class);
                    i.putExtra("FIRST_NAME", getFname);
                    i.putExtra("PHONE_NUMBER", getPhone);
                    i.putExtra("EMAIL_ADDRESS", getEmail);
                    i.putExtra("RECHARGE_AMT", getAmt);
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), "please select anyone membership", Toast.LENGTH_SHORT).show();
                }
            }
        });



        return rootview;
    }
}
