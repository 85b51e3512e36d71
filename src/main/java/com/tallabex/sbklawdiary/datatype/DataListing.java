/*
 * Holds one hearing listing of a case as public String fields, dates included.
 */
package com.tallabex.sbklawdiary.datatype;

public class DataListing {
    public  String judge_name;
    public  String case_id;
    public  String history_id;
    public  String hearing_date;
    public  String purpose_hearing;
    public  String business_date;
}
