package com.tallabex.sbklawdiary.utils;

import com.tallabex.sbklawdiary.datatype.FriendEventLogin;

/**
 * Implemented by the activity hosting LoginFragment and RegisterFragment to swap between them.
 */
public interface LoginSwitchListener {
    /**
     * Either fragment calls this, and the host acts on the event.
     */
    void switchPage(FriendEventLogin friendEventLogin);
}
