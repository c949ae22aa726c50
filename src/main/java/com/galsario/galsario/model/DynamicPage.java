/*
 * Groups DynamicItem entries under a date string and a page number, all set by the constructor;
 * the list is kept by reference.
 */
package com.galsario.galsario.model;

import java.util.List;

public class DynamicPage {
    public String date;
    public int page;
    public List<DynamicItem> personalDynamicItems;

    public DynamicPage(String date, int page, List<DynamicItem> items){
        this.date = date;
        this.page = page;
        this.personalDynamicItems = items;
    }
}
