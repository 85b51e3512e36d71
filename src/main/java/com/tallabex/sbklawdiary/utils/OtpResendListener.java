package com.tallabex.sbklawdiary.utils;

/**
 * Asks the screen that requested an OTP to request it again for the number.
 */
public interface OtpResendListener {
    void resend(String number);
}
