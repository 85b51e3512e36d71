/*
 * Declares an empty class with no members, state or behavior.
 */
package com.tallabex.sbklawdiary.fragment;

public class LogOutFragment {
}
