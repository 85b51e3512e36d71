/*
 * Displays payment details passed in by the starting Intent and offers two exits: the back control
 * returns to the previous screen, and the done control opens MainActivity. All four values are
 * read once in onCreate, so a caller must put the "name", "amount", "email" and "number" string
 * extras before starting this screen; a missing extra comes back as null and its view shows no
 * text.
 */
package com.tallabex.sbklawdiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.ui.FontManager;

public class ShowPayment extends AppCompatActivity {
    TextView tvBack;
    TextView namep;
    TextView emailp;
    TextView phonep;
    TextView amountp;
    TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_payment);
        tvBack = (TextView) findViewById(R.id.tvBack);
        namep = (TextView) findViewById(R.id.namep);
        emailp = (TextView) findViewById(R.id.emailp);
        phonep = (TextView) findViewById(R.id.phonep);
        amountp = (TextView) findViewById(R.id.amountp);
        done = (TextView) findViewById(R.id.done);
        // The back control is drawn as a glyph, so it needs the icon typeface loaded through
        // FontManager to render as an icon rather than a plain character.
        tvBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // These keys must match the ones the starting screen puts; the phone number travels under
        // "number", not "phone".
        String name = getIntent().getStringExtra("name");
        String amount = getIntent().getStringExtra("amount");
        String email = getIntent().getStringExtra("email");
        String number = getIntent().getStringExtra("number");
        namep.setText(name);
        phonep.setText(number);
        emailp.setText(email);
        amountp.setText(amount);
        // Done starts MainActivity with a plain Intent and does not finish this activity or set
        // any result.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShowPayment.this, MainActivity.class);
                startActivity(intent);

            }
        });

    }
}
