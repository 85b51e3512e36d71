package com.tallabex.sbklawdiary.datatype;

/**
 * Reply to the OTP request made during registration.
 */
public class RegisterResponse extends CommonResponse {
}
