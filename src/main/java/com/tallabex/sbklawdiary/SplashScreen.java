/*
 * Picks the first screen. A cached user goes straight to MainActivity; otherwise the login and
 * register fragments take turns in login_container, each asking this activity, as its listener, to
 * switch.
 */
package com.tallabex.sbklawdiary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.datatype.FriendEventLogin;
import com.tallabex.sbklawdiary.fragment.LoginFragment;
import com.tallabex.sbklawdiary.fragment.RegisterFragment;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;
import com.tallabex.sbklawdiary.utils.LoginSwitchListener;

/**
 * Launcher. Opens MainActivity when a user is cached; otherwise hosts LoginFragment and
 * RegisterFragment and swaps between them.
 */
public class SplashScreen extends AppCompatActivity implements LoginSwitchListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish skips setContentView, so no layout or fragment is created
        // on this path.
        if (AppUtil.getCachedUser() != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        showLogin();
    }

    private void showLogin() {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setListener(this);
        showFragment(loginFragment);
    }

    private void showRegister() {
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setListener(this);
        showFragment(registerFragment);
    }

    private void showFragment(Fragment fragment) {
        // replace keeps one fragment in the container. With no back-stack entry, Back leaves the
        // activity instead of returning to the other form.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_container, fragment)
                .commit();
    }

    @Override
    public void switchPage(FriendEventLogin friendEventLogin) {
        // The target is matched against the sign_up and login strings; any other value leaves the
        // current fragment in place.
        if (getString(R.string.sign_up).equals(friendEventLogin.getTo())) {
            showRegister();
        } else if (getString(R.string.login).equals(friendEventLogin.getTo())) {
            showLogin();
        }
    }

    /**
     * RegisterFragment starts MobileActiveActivity through the activity, so the result comes here.
     * Result 1 means MobileActiveActivity has already opened MainActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or results keep the splash screen open.
        if (requestCode == AppConstants.REGISTER_CODE && resultCode == 1) {
            finish();
        }
    }
}
