/*
 * Holds one order of a case, with its date and text, as Strings.
 */
package com.tallabex.sbklawdiary.datatype;

public class DataOrder {

    public String order_date;
    public String order_id;
    public String case_id;
    public String order_details;
}
