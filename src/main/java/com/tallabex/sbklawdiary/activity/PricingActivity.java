/*
 * Reads the buyer and amount from the intent extras, shows the amount, and on Pay calls
 * PaymentGateway.pay, whose boolean return decides the outcome on the spot. Success forwards the
 * same values to ShowPayment under new extra keys and closes this screen; failure shows a toast
 * and stays.
 */
package com.tallabex.sbklawdiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.utils.AppUtil;

import payment.PaymentGateway;

/**
 * Checkout for the plan chosen in PricingFragment: shows the amount and hands the payment to the
 * payment gateway; a paid answer opens ShowPayment with the buyer's details.
 */
public class PricingActivity extends AppCompatActivity {
    String strName, strPhone, strEmail, strAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_checkout);
        strName = getIntent().getStringExtra("FIRST_NAME");
        strPhone = getIntent().getStringExtra("PHONE_NUMBER");
        strEmail = getIntent().getStringExtra("EMAIL_ADDRESS");
        strAmount = getIntent().getStringExtra("RECHARGE_AMT");

        ((TextView) findViewById(R.id.tvPlanAmount)).setText("Plan amount: Rs. " + strAmount);
        findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PaymentGateway.pay(strAmount)) {
                    // Outgoing keys differ from the incoming ones (for example "FIRST_NAME"
                    // becomes "name"), so both screens must agree on these names.
                    Intent intent = new Intent(PricingActivity.this, ShowPayment.class);
                    intent.putExtra("name", strName);
                    intent.putExtra("email", strEmail);
                    intent.putExtra("number", strPhone);
                    intent.putExtra("amount", strAmount);
                    startActivity(intent);
                    finish();
                } else {
                    AppUtil.showToast(PricingActivity.this, "The payment did not go through");
                }
            }
        });
    }
}
