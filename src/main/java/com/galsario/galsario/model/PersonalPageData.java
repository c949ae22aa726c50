/*
 * Payload of a personal page, bundling the user, disStar and disNumber, archives, dynamics with
 * their ids, reviews and game accounts in one object.
 */
package com.galsario.galsario.model;

import java.util.List;

/**
 * Every list here may be null, since nothing assigns them at construction.
 */
public class PersonalPageData {

    public List<StatisticsFilter> archives;

    /**
     * disStar and disNumber are text, not numbers; parse them before any arithmetic.
     */
    public String disStar;

    public String disNumber;

    public PersonalPageUser user;

    public List<String> dynamicsId;

    public List<DynamicMoment> dynamics;

    public List<Review> discuss;

    public List<GameAccount> game;
}
