/*
 * Holds four String order fields set by the constructor; people is never set there and stays null
 * until assigned directly.
 */
package com.galsario.galsario.model;

public class GameOrder {
    /**
     * 游戏类型，价格，地区， 人数
     */
    public String game;
    public String price;
    public String area;
    public String num;

    public String people;

    public GameOrder(String game, String price, String area, String num) {
        this.game = game;
        this.price = price;
        this.area = area;
        this.num = num;
    }
}
