package com.tallabex.sbklawdiary.datatype;

/**
 * Empty: only used as a type by AppUtil.addCase.
 */
public class LawCase {
}
