/*
 * Holds a case's latest listing and order summary as public String fields, with no accessors or
 * checks.
 */
package com.tallabex.sbklawdiary.datatype;

public class DataCaseDetail {
    public  String last_listing_date;
    public  String latest_order;
    public  String listing_count;
    public  String order_count;
    public  String last_order_date;
    public  String lastest_listing;
}
