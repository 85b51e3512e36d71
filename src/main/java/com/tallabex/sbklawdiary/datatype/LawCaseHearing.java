package com.tallabex.sbklawdiary.datatype;

/**
 * Empty: only used as a type by AppUtil's case hearing cache.
 */
public class LawCaseHearing {
}
