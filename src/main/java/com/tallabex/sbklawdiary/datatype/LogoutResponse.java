/*
 * Empty class; an instance holds no fields and no data at all.
 */
package com.tallabex.sbklawdiary.datatype;

public class LogoutResponse {}
