/*
 * Runs the app's main screen: a toolbar, a left navigation drawer with a profile header, and a
 * content frame whose fragment is swapped as drawer rows, header views or the back key are
 * handled. onCreate builds the views through initializeComponent, puts the main fragment in the
 * frame on a fresh start, and begins a chain of permission requests that continues in
 * onRequestPermissionsResult. Drawer positions 0 to 10 each replace the frame with a new fragment
 * on the back stack. Position 11 asks to log out, cancels an alarm, clears stored preferences and
 * returns to the splash screen. The cached user is reloaded into the header each time the drawer
 * opens or slides.
 */
package com.tallabex.sbklawdiary.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.SplashScreen;
import com.tallabex.sbklawdiary.adapter.NavDrawerListAdapter;
import com.tallabex.sbklawdiary.datatype.NavDrawerItem;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.fragment.CalenderFragment;
import com.tallabex.sbklawdiary.fragment.CaseArchivesfragment;
import com.tallabex.sbklawdiary.fragment.CaseFinishedFragment;
import com.tallabex.sbklawdiary.fragment.CaseListFragment;
import com.tallabex.sbklawdiary.fragment.ClientDirectoryfragment;
import com.tallabex.sbklawdiary.fragment.DisplayBoardfragment;
import com.tallabex.sbklawdiary.fragment.HelpFragment;
import com.tallabex.sbklawdiary.fragment.MainFragment;
import com.tallabex.sbklawdiary.fragment.PricingFragment;
import com.tallabex.sbklawdiary.fragment.SettingFragment;
import com.tallabex.sbklawdiary.fragment.SharedTabTaskFragment;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AlarmReceiver;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.util.ArrayList;

public class MainActivity extends LawBaseActivity implements View.OnClickListener {

    public static String TAG = MainActivity.class.getSimpleName();
    /**
     * Colours the status bar area behind the translucent status bar set up in initializeComponent.
     */
    SystemBarTintManager tintManager;
    DrawerLayout mDrawerLayout;
    private android.support.v7.widget.Toolbar toolbar;
    /**
     * Holds the fragment most recently created by displayView or the profile click; it is
     * reassigned on each switch and is not read back for display.
     */
    Fragment fragment;
    User user;
    LinearLayout llDrawerList;
    NavDrawerListAdapter adapter;
    TextView tvToolBarName;
    TextView tvToolbarMenu;
    private ListView mDrawerList;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Set to true only by the exit dialog's Yes button, just before finish().
     */
    boolean exit = false;
    private String[] navMenuTitles;
    /**
     * Set by the exit dialog's Yes button and reset to false by a delayed runnable five seconds
     * after each back press on the main fragment.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Request codes 0, 1 and 2 let onRequestPermissionsResult tell the calendar, storage and
     * combined camera/storage requests apart.
     */
    private static final int REQUEST_CODE_CALENDAR = 0;


    SimpleDraweeView sdvProfileImage;
    LinearLayout llProfile;
    TextView tvSearch;
    TextView tvVersion;
    TextView tvUserDesignation;
    TextView tvUserName;
    TextView tvTnC;
    TextView tvUserEmail;
    private ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<>();
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL = 1;
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 2;
    /**
     * Assigned in initializeComponent, so onCreate must call that before the restore branch looks
     * up the "main" fragment.
     */
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Must run before the fragment lookup below, because it assigns fragmentManager and the
        // views the fragments and back handler rely on.
        initializeComponent();
        // A recreated screen gets its fragments and back stack back, the main fragment among them.
        if (savedInstanceState == null) setMainFragment();
        else mMainFragment = (MainFragment) fragmentManager.findFragmentByTag("main");
        // Starts the permission chain: the storage request's result leads on to the camera and
        // storage request.
        checkImagePermission();
    }


    /**
     * The fragment added with tag "main"; onBackPressed compares the visible fragment to it by
     * identity to decide whether to ask about exiting.
     */
    MainFragment mMainFragment;

    /**
     * Binds every view, wires click listeners, sets up the toolbar, drawer toggle, status bar and
     * drawer list, and styles the profile image. It ends with setProfile, so the header is filled
     * as soon as the screen is built.
     */
    void initializeComponent() {
        llProfile = (LinearLayout) findViewById(R.id.llProfile);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tvToolbarMenu = (TextView) findViewById(R.id.tvToolbarMenu);
        tvToolBarName = (TextView) findViewById(R.id.tvToolBarName);
        tvUserEmail = (TextView) findViewById(R.id.tvUserEmail);
        tvUserDesignation = (TextView) findViewById(R.id.tvUserDesignation);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        tvSearch.setText(getResources().getString(R.string.fa_search));
        tvSearch.setOnClickListener(this);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvTnC = (TextView) findViewById(R.id.tvTnC);
        tvTnC.setOnClickListener(this);
        // A null version leaves the version label as laid out in the layout file.
        if (AppUtil.getApplicationVersion(MainActivity.this) != null) {
            tvVersion.setText("Version: " + AppUtil.getApplicationVersion(MainActivity.this));
        }
        tvVersion.setOnClickListener(this);
        llProfile.setOnClickListener(this);
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);


        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        // The same string is used for both the open and close accessibility descriptions.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                setProfile();

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Runs on every slide callback, so the cached user is re-read and the header
                // redrawn many times during one drag.
                setProfile();
            }
        };

        // With the toggle's own indicator off, the drawer is opened and closed only by the icon
        // text view wired below, or by swiping.
        drawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // On KitKat and above the status bar is made translucent, so the toolbar is padded down by
        // the status bar height to keep its content from sitting under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        fragmentManager = getSupportFragmentManager();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        tintManager = new SystemBarTintManager(this);


        tintManager.setStatusBarTintEnabled(true);
        llDrawerList = (LinearLayout) findViewById(R.id.navdrawer);

        tintManager.setStatusBarTintResource(R.color.colorPrimary);

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        // Both icon text views get the icon font so their text, such as the search or edit glyph,
        // is drawn as a symbol.
        if (toolbar != null) {

            Typeface typeface = FontManager.getTypeface(getApplicationContext(), "fonts/fontawesome-webfont.ttf");
            FontManager.markAsIconContainer(findViewById(R.id.tvToolbarMenu), typeface);
            FontManager.markAsIconContainer(findViewById(R.id.tvSearch), typeface);

            tvToolbarMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.hideKeyboard(MainActivity.this);

                    // Hides the keyboard first so it does not stay over the opened drawer.
                    if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
            });
        }
        // load slide menu items
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);


        // adding nav drawer items to array
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0]));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1]));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2]));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[3]));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[4]));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[5]));

        navDrawerItems.add(new NavDrawerItem(navMenuTitles[6]));

        navDrawerItems.add(new NavDrawerItem(navMenuTitles[7]));

        navDrawerItems.add(new NavDrawerItem(navMenuTitles[8]));

        navDrawerItems.add(new NavDrawerItem(navMenuTitles[9]));

        navDrawerItems.add(new NavDrawerItem(navMenuTitles[10]));

        navDrawerItems.add(new NavDrawerItem(navMenuTitles[11]));


        // Row clicks go to displayView with the clicked position.
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
        // setting the nav drawer list adapter
        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(adapter);

        // Needs navMenuTitles already loaded, because setTitle indexes into it; index 0 shows the
        // first title.
        setTitle(0);

        sdvProfileImage = (SimpleDraweeView) findViewById(R.id.sdvProfileImage);
        // Default picture shown until setProfile supplies a profile image path.
        sdvProfileImage.setActualImageResource(R.drawable.male);
        int borderColor = getResources().getColor(R.color.black);
        int radius = 7;
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
        roundingParams.setBorder(borderColor, 1.0f);
        // The image is drawn as a circle with a black border of width 1.
        roundingParams.setRoundAsCircle(true);

        sdvProfileImage.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                .setRoundingParams(roundingParams)
                .build());
        setProfile();
    }

    /**
     * Reads the cached user and writes its name, email and picture into the drawer header, then
     * records a dashboard tracking event with the user id. It calls methods on the cached user
     * directly, so a cached user must exist whenever the screen is built or the drawer moves.
     */
    void setProfile() {
        user = AppUtil.getCachedUser();
        tvUserName.setText(user.getName());
        tvUserEmail.setText(user.getEmail());
        // A null or empty picture path shows the default male drawable, as initializeComponent sets it.
        if (user.getProfilePic() != null && !user.getProfilePic().equals("")) {
            AppUtil.LogMsg(TAG, "ProfilePic:" + user.getProfilePic());
            sdvProfileImage.setImageURI(user.getProfilePic());
        } else sdvProfileImage.setActualImageResource(R.drawable.male);

        AppUtil.setTracking("Userid: " + user.getUserid()+ " "+ AppConstants.DASHBOARD);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Adds rather than replaces, with tag "main", so onCreate can find this instance after
     * recreation and onBackPressed can recognise it. It also goes on the back stack under "back"
     * like every other screen change here.
     */
    public void setMainFragment() {
        mMainFragment = new MainFragment();

        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, mMainFragment, "main")
                .addToBackStack("back")
                .commit();
    }

    /**
     * for fullscreen to set the translucent status
     *
     * @param on boolean i.e true or false
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Looks up the platform dimension resource named status_bar_height; getIdentifier returns 0
     * when the name is not found, and then 0 pixels is returned, so the toolbar gets no top
     * padding.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding lets the toggle update its state for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Asks for write storage only when it is not already granted; if it is granted, no result
     * callback comes and the follow-up camera request is not made.
     */
    public void checkImagePermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            AppUtil.LogMsg(MainActivity.class.getSimpleName(), "Oncheck permission");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL);

        }
    }

    /**
     * Requests camera, read and write storage together under code 2, whatever their current state.
     */
    public void checkExternalReadPermission() {

        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Routes each result by request code. Code 1, the storage request from onCreate, always
        // goes on to checkExternalReadPermission, whether granted or not. Code 2 ends the chain.
        // Code 0 re-checks the calendar permissions but its boolean result is not used.
        AppUtil.LogMsg(MainActivity.class.getSimpleName(), "request code: " + requestCode);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL: {
                AppUtil.LogMsg(MainActivity.class.getSimpleName(), "on request permission");
                if (grantResults.length > 0) {
                    int storage = grantResults[0];
                }

                checkExternalReadPermission();
                return;
            }
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                if (grantResults.length > 0) {
                    int camera = grantResults[0];
                }
                break;
            }
            case REQUEST_CODE_CALENDAR:
                checkCalendarPermissions();
                break;
        }
    }


    /**
     * Returns true only when both calendar permissions are granted. PERMISSION_GRANTED is 0 and
     * PERMISSION_DENIED is -1, so the OR is 0 only if both checks are 0; for example 0 | -1 = -1,
     * which gives false.
     */
    private boolean checkCalendarPermissions() {
        int permissionCheck = ActivityCompat.checkSelfPermission(
                this, Manifest.permission.READ_CALENDAR);
        permissionCheck |= ActivityCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_CALENDAR);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in onRequestPermissionsResult under code 0.
     */
    protected void requestCalendarPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                },
                REQUEST_CODE_CALENDAR);

    }

    /**
     * Returns whatever fragment currently sits in the content frame, which is the top of the back
     * stack after any replace or pop.
     */
    public Fragment getVisibleFragment() {
        return fragmentManager.findFragmentById(R.id.content_frame);
    }

    /**
     * Closes by the drawer view itself, while the toolbar icon and back handler check the drawer
     * by left gravity.
     */
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(llDrawerList);
    }

    /**
     * Back first restores the search glyph that setEdit may have swapped out. An open drawer is
     * closed. When the frame shows the instance added with tag "main", an exit dialog is shown.
     * Otherwise the default handler pops the back stack or finishes.
     */
    @Override
    public void onBackPressed() {
        tvSearch.setText(getResources().getString(R.string.fa_search));
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            closeDrawer();
        } else if (getVisibleFragment() == mMainFragment) {
            new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyAlertDialogStyle))
                    .setTitle("Confirm action")
                    .setMessage("Do you want to Exit?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doubleBackToExitPressedOnce = true;
                            exit = true;
                            finish();
                        }
                    }).setNegativeButton("No", null).show();

            // This check runs right after show() returns, before the user answers. It only reaches
            // the default handler when the flag is still true from an earlier Yes within the
            // five-second reset window.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            // Clears the flag five seconds after this back press, so a Yes only affects back
            // presses made within that window.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                    AppUtil.LogMsg(TAG, "doubleBackToExitPressedOnce here false");
                }
            }, 5000);//5 sec

        } else {
            super.onBackPressed();
        }
    }


    /**
     * Swaps the toolbar's right icon from the search glyph to the edit glyph; the next back press
     * swaps it back.
     */
    void setEdit() {
        tvSearch.setText(getResources().getString(R.string.fa_edit));
    }


    @SuppressLint("RestrictedApi")
    private void displayView(final int position) {

        // update the main content by replacing fragments
        mDrawerList.setItemChecked(position, true);
        mDrawerList.setSelection(position);
        mDrawerLayout.closeDrawer(llDrawerList);

        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (position) {
            case 0:
                setTitle(position);
                // This instance has no "main" tag and is not mMainFragment, so a back press while
                // it is shown pops the stack instead of asking to exit.
                fragment = new MainFragment();

                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack("back")
                        .commit();
                break;
            case 1:
                setTitle(position);
                fragment = new CaseListFragment();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack("back")
                        .commit();
                break;
            case 2:
                setTitle(position);
                fragment = new CaseFinishedFragment();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack("back")
                        .commit();
                break;
            case 3:
                setTitle(position);
                fragment = new HelpFragment();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack("back")
                        .commit();
                break;
            case 4:
                setTitle(position);
                fragment = new SharedTabTaskFragment();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack("back")
                        .commit();
                break;

            case 5:
                setTitle(position);
                fragment = new SettingFragment();
                // Overwrites the title that setTitle just put in the toolbar.
                tvToolBarName.setText("Settings");
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack("back")
                        .commit();
                break;

            case 6:
                setTitle(position);
                fragment = new CalenderFragment();
                // As with Settings, the fixed label replaces the drawer title set just above.
                tvToolBarName.setText("Calender");
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack("back")
                        .commit();
                break;

            case 7:
                setTitle(position);
                fragment = new DisplayBoardfragment();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack("back")
                        .commit();
                break;


            case 8:
                setTitle(position);
                fragment = new ClientDirectoryfragment();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack("back")
                        .commit();
                break;
            case 9:
                setTitle(position);
                fragment = new CaseArchivesfragment();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack("back")
                        .commit();
                break;
            case 10:
                setTitle(position);
                fragment = new PricingFragment();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack("back")
                        .commit();
                break;
            case 11:
                // Logout asks for confirmation first, and nothing changes if the user taps No.
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action")
                        .setMessage("Do you want to Logout?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
                                // For the cancel to match the pending alarm, this intent must
                                // target the same receiver with the same request code, here 1 <<
                                // 30 = 1073741824, as when the alarm was set.
                                PendingIntent pi = PendingIntent.getBroadcast(MainActivity.this, 1 << 30, intent, 2);
                                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                am.cancel(pi);
                                // Preferences are cleared before the splash screen starts, and
                                // finish() then takes this screen off the task.
                                AppUtil.clearAppSharedPreference();
                                Intent intent1 = new Intent(MainActivity.this, SplashScreen.class);
                                startActivity(intent1);
                                finish();
                            }
                        }).setNegativeButton("No", null).show();

                break;


            default:
                break;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setTitle(int position) {
        tvToolBarName.setText(navMenuTitles[position]);
    }


    /**
     * Hides the keyboard before switching screens, then hands the list position to displayView.
     */
    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            AppUtil.hideKeyboard(MainActivity.this);
            // display view for selected nav drawer item

            displayView(position);
        }
    }


    /**
     * Handles clicks on the profile header, version label, terms label and toolbar search icon,
     * all of which register this activity as their listener in initializeComponent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llProfile:
                // This is the CharSequence overload from Activity, not the row-index override
                // above, so it does not change the toolbar text; the line that writes "Settings"
                // below does.
                setTitle(navMenuTitles[6]);


                mDrawerLayout.closeDrawer(llDrawerList);

                FragmentManager fragmentManager = getSupportFragmentManager();

                // Opens the settings screen the same way drawer position 5 does, but without
                // marking a drawer row as checked.
                fragment = new SettingFragment();
                tvToolBarName.setText("Settings");
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack("back")
                        .commit();
                break;
            case R.id.tvVersion:
                // The version label opens the app's store listing.
                AppUtil.openAppInPlaystore(MainActivity.this);
                break;

            case R.id.tvTnC:
                startActivity(new Intent(MainActivity.this, TnCActivity.class));
                break;

            case R.id.tvSearch:
                // The toolbar search icon always opens the search screen, even while setEdit shows
                // the edit glyph.
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
                break;

        }

    }
}
