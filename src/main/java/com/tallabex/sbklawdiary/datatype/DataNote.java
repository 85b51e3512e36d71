/*
 * Holds one note linked to a client and a user, as public Strings.
 */
package com.tallabex.sbklawdiary.datatype;

public class DataNote {
    public String note_id;
    public String client_id;
    public String userid;
    public String note;
    public String name;
}
