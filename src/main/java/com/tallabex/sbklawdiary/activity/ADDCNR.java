package com.tallabex.sbklawdiary.activity;

/**
 * Adds a case by CNR number: ADDCASENO already does this job (GET cnrdetails, then CreateCaseActivity).
 */
public class ADDCNR extends ADDCASENO {
}
