/*
 * Shows the add-case menu, where each option opens a different screen for adding a case. Views are
 * injected by ButterKnife after the layout is set, and then each option gets a click handler. Two
 * options are launched for a result, and a result of 1 from either closes this menu and passes
 * result 1 on to its own caller.
 */
package com.tallabex.sbklawdiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.ui.FontManager;

import java.util.List;

public class ADDCASESEL extends AppCompatActivity {



    @BindView(R.id.tvRemindAbout)TextView tvRemindAbout;
    @BindView(R.id.tvBack)TextView tvBack;
    @BindView (R.id.tvSave1) TextView tvSave1;
    /**
     * Both views receive the same handler through ButterKnife.apply below.
     */
    @BindViews({R.id.tvSave2,R.id.tvSave5})List<TextView> arrayL;
    @BindView (R.id.tvSave7) TextView tvSave7;
    @BindView (R.id.tvSave8) TextView tvSave8;
    @BindView (R.id.tvSave9)  TextView tvSave9;

    /**
     * Shared by the case-creation launch and the ADDCASENO launch, so onActivityResult cannot tell
     * which one answered.
     */
    private  int CASES_REQUEST=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcasesel);
        // Must follow setContentView, since binding looks the ids up in the window's decor view.
        ButterKnife.bind(this);
        tvRemindAbout.setText("ADD CASE");
        tvBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvSave7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(ADDCASESEL.this, ADDCNR.class);
                startActivity(loginIntent);
            }
        });
        tvSave8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(ADDCASESEL.this, CreateCaseActivity.class);
                startActivityForResult(loginIntent, CASES_REQUEST);
            }
        });
        tvSave9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(ADDCASESEL.this, ADDCASENO.class);
                startActivityForResult(loginIntent, CASES_REQUEST);
            }
        });
        tvSave1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(ADDCASESEL.this, AddPRO.class);
                // Unlike the grouped options tvSave2 and tvSave5, this one passes the NAMECOURT
                // extra.
                loginIntent.putExtra("NAMECOURT","SUPREME COURT");
                startActivity(loginIntent);
            }
        });
        // Applied to each view in arrayL; the index argument is ignored, so every view gets the
        // same target with no extras.
        ButterKnife.Action<TextView> setOpenonClickListener = new ButterKnife.Action<TextView>() {
            @Override
            public void apply(@NonNull TextView view, int index) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent loginIntent = new Intent(ADDCASESEL.this, AddPRO.class);
                        startActivity(loginIntent);
                    }
                });
            }
        };

        ButterKnife.apply(arrayL, setOpenonClickListener);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 1 from either launched screen is forwarded upward unchanged, and then this menu
        // closes.
        if (requestCode == CASES_REQUEST && resultCode == 1) {

            setResult(1, new Intent());
            finish();

        }
    }
}
