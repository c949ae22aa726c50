/*
 * Turns payment, order and transfer arguments into JSON strings with Gson, with each method
 * filling a HashMap under fixed keys, so key order in the output is not fixed. Int ids become JSON
 * numbers and String amounts stay JSON strings; for example userId 7 and price "9.90" give
 * "u_id":7 and "amount":"9.90".
 */
package com.galsario.galsario.util;

import java.util.HashMap;
import java.util.Map;

public class PayloadBuilder {
    public static String buildPaymentParams(int userId, String channel, String price, String aid, String coupon) {
        Map<String, Object> params = new HashMap<>();
        params.put("u_id", userId);
        params.put("channel", channel);
        params.put("amount", price);
        params.put("a_id", aid);
        params.put("c_amount", coupon);
        // By default Gson leaves out map entries whose value is null, so a null coupon or channel
        // drops that key from the output.
        String payParams = new com.google.gson.Gson().toJson(params);
        return payParams;
    }

    public static String buildOrderParams(int userId, String price, String aid, int scId, String coupon) {
        Map<String, Object> params = new HashMap<>();
        params.put("u_id", userId);
        params.put("amount", price);
        params.put("a_id", aid);
        params.put("sc_id", scId);
        params.put("c_amount", coupon);
        String payParams = new com.google.gson.Gson().toJson(params);
        return payParams;
    }

    public static String buildItemParams(int userId, String price, String aid, int iId, String coupon) {
        Map<String, Object> params = new HashMap<>();
        params.put("u_id", userId);
        params.put("amount", price);
        params.put("a_id", aid);
        params.put("i_id", iId);
        params.put("c_amount", coupon);
        String payParams = new com.google.gson.Gson().toJson(params);
        return payParams;
    }

    public static String buildTransferParams(int userId, Double money, int toUserId, int orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("u_id", userId);
        params.put("money", money);
        params.put("to", toUserId);
        // The orderId argument is sent under the key "type".
        params.put("type", orderId);
        String transferParams = new com.google.gson.Gson().toJson(params);
        return transferParams;
    }
}
