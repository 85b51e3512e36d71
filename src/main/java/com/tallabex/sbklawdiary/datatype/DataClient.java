/*
 * Holds one client's contact, address and company details as public String fields, alongside a
 * userid.
 */
package com.tallabex.sbklawdiary.datatype;

public class DataClient {

    public String client_id;
    public String name;
    public String email;
    public String phone;
    public String address;
    public String country;
    public String state;
    public String city;
    public String pincode;
    public String company;
    public String userid;
}
