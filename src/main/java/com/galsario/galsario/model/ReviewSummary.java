/*
 * A review list plus star and count values, both stored as strings.
 */
package com.galsario.galsario.model;

import java.util.List;

public class ReviewSummary {
    public List<Review> disInfo;
    public String disStar;
    public String disNumber;
}
