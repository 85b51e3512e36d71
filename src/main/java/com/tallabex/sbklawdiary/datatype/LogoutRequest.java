/*
 * Empty class with no fields, so any instance carries no data.
 */
package com.tallabex.sbklawdiary.datatype;

public class LogoutRequest {}
