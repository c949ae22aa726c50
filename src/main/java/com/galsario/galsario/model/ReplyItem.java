/*
 * Holds a reply's c_floor, u_id, c_id and h_content in private Strings, behind setters and getters
 * named setReplayFloor, setReplayId and setFloorContent instead of after the fields.
 */
package com.galsario.galsario.model;

public class ReplyItem {
    private String c_floor;
    private String u_id;
    private String c_id;
    private String h_content;


    /**
     * Leaves all four fields null until the setters run.
     */
    public ReplyItem() {
        super();
    }

    public ReplyItem(String c_floor, String u_id, String c_id, String h_content) {
        super();
        this.c_floor = c_floor;
        this.u_id = u_id;
        this.c_id = c_id;
        this.h_content = h_content;
    }

    public void setReplayFloor(String c_floor) {
        this.c_floor = c_floor;
    }

    public void setUserId(String u_id) {
        this.u_id = u_id;
    }

    public void setReplayId(String c_id) {
        this.c_id = c_id;
    }

    public void setFloorContent(String h_content) {
        this.h_content = h_content;
    }


    public String getReplayFloor() {
        return c_floor;
    }

    public String getUserId() {
        return u_id;
    }

    public String getReplayId() {
        return c_id;
    }

    public String getFloorContent() {
        return h_content;
    }


    /**
     * Returns c_floor alone, so printing an item shows its floor value, or null when unset.
     */
    @Override
    public String toString() {
        return c_floor;
    }
}
