/*
 * Carries one rock-paper-scissors gesture as {"value": n} under type 100. The no-arg constructor,
 * which the parser uses, rolls a random gesture first; parseBody replaces it when a body is
 * loaded.
 */
package com.galsario.galsario.im.attachment;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * 剪刀石头布
 */

public class RpsAttachment extends BaseAttachment {

    public enum Gesture {
        Shitou(1, "石头"),
        Jiandao(2, "剪刀"),
        Bu(3, "布");

        private int value;
        private String label;

        Gesture(int value, String label) {
            this.value = value;
            this.label = label;
        }

        /**
         * Falls back to Shitou for any value outside 1 to 3, such as 0 or 4.
         */
        static Gesture fromValue(int value) {
            for (Gesture gesture : Gesture.values()) {
                if (gesture.getValue() == value) {
                    return gesture;
                }
            }
            return Shitou;
        }

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }

    private Gesture gesture;

    public RpsAttachment() {
        super(100);
        randomGesture();
    }

    @Override
    protected void parseBody(JSONObject data) {
        // getIntValue gives 0 for a missing key, so a body without "value" loads as Shitou.
        gesture = Gesture.fromValue(data.getIntValue("value"));
    }

    @Override
    protected JSONObject buildBody() {
        JSONObject data = new JSONObject();
        data.put("value", gesture.getValue());
        return data;
    }

    private void randomGesture() {
        Random random = new Random();
        // nextInt(3) yields 0 to 2, so adding 1 maps the result onto the gesture values 1 to 3.
        int value = random.nextInt(3) + 1;
        gesture = Gesture.fromValue(value);
    }

    public Gesture getGesture() {
        return gesture;
    }
}
