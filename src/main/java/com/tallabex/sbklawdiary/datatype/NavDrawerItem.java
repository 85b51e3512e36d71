package com.tallabex.sbklawdiary.datatype;

/**
 * One entry of the navigation drawer.
 */
public class NavDrawerItem {
    /**
     * Set only by the constructor; there is no setter.
     */
    private String title;

    public NavDrawerItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
