/*
 * Serializable game account record, all strings: account id and name, game id, room number,
 * background image url, last change time, region and a few more.
 */
package com.galsario.galsario.model;

import java.io.Serializable;

public class GameAccount implements Serializable{
    public String ug_id; //账号id
    public String ug_name; //账号名称
    public String ug_gameId;
    public String g_id; //游戏ID
    public String a_roomNo; //房间号
    public String g_url; //游戏背景图片
    public String ug_time; //上次修改时间
    public String ug_area; //游戏大区
    public String a_terrace;
    public String a_liveTime;
    public String ug_dan;
}
