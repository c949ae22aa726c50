/*
 * Two ints, url and flag, both set by the constructor.
 */
package com.galsario.galsario.model;

public class DynamicItem {
    public int url;
    public int flag;

    public DynamicItem(int url, int flag){
        this.url = url;
        this.flag = flag;
    }
}
