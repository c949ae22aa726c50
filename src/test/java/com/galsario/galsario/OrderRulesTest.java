/*
 * Checks the payment request maps built by RequestParams and the JSON payloads built by
 * PayloadBuilder that go into their wpy-signature field. One test feeds near-maximal values to
 * show the signature is always a full block. The other parses each payload to pin down which
 * fields are signed and their JSON types.
 */
package com.galsario.galsario;

import android.util.Base64;

import com.galsario.galsario.util.PayloadBuilder;
import com.galsario.galsario.util.RequestParams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 付款所依的签名参数（wpy-signature）：RequestParams 用 PayloadBuilder 拼出关键字段的 JSON，再由 RsaCipher 加密
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /** 三种付款的参数都带一块完整的签名：取值大的情况下签名的 JSON 也放得进一个 RSA 块，不会因为签名为空而发不出请求 */
    @Test
    public void everyPaymentIsSentWithASignature() {
        // Eight-digit ids and 1000.00 amounts make the payload close to the largest expected, so a
        // full signature here means smaller values fit too.
        Map<String, Object> charge = RequestParams.signedPaymentParams(99999999, "alipay", "1000.00", "99999999",
                99999999, 99999999, "99999999", "带粉车队 明天21:00开始【2小时】", 3, "99999999", "1000.00");
        Map<String, Object> booking = RequestParams.signedTransferParams(99999999, "1000.00", "99999999", 99999999,
                "99999999", "带粉车队", "99999999", "1000.00");
        Map<String, Object> invite = RequestParams.orderPayParams(99999999, "1000.00", "99999999", "小明", "小鹿",
                99999999, "99999999", "1000.00");
        for (Map<String, Object> params : Arrays.asList(charge, booking, invite)) {
            // 1024 位密钥：一块密文 128 字节
            assertEquals(128, Base64.decode((String) params.get("wpy-signature"), Base64.DEFAULT).length);
        }
        // The charge map carries 12 entries and the other two carry 9; each count includes the
        // signature.
        assertEquals(12, charge.size());
        assertEquals(9, booking.size());
        assertEquals(9, invite.size());
    }

    /** 签名的只是金额、收款方、订单与券额，金额与券额是文本、用户与订单 id 是数字 */
    @Test
    public void signatureCoversAmountPayeeOrderAndCoupon() {
        JsonObject charge = json(PayloadBuilder.buildPaymentParams(10004, "wx", "60.00", "10001", "10.00"));
        JsonObject booking = json(PayloadBuilder.buildOrderParams(10004, "50.00", "10001", 7, "10.00"));
        JsonObject invite = json(PayloadBuilder.buildItemParams(10004, "80.00", "10001", 3, "0.00"));
        // Each payload has exactly five keys. Only the channel or the order id differs between the
        // three kinds.
        assertEquals(new HashSet<>(Arrays.asList("u_id", "channel", "amount", "a_id", "c_amount")), charge.keySet());
        assertEquals(new HashSet<>(Arrays.asList("u_id", "amount", "a_id", "sc_id", "c_amount")), booking.keySet());
        assertEquals(new HashSet<>(Arrays.asList("u_id", "amount", "a_id", "i_id", "c_amount")), invite.keySet());
        assertEquals("50.00", booking.get("amount").getAsString());
        // Amounts stay strings while ids become numbers, so the JSON text keeps forms like 50.00
        // unchanged.
        assertTrue(booking.get("amount").getAsJsonPrimitive().isString());
        assertTrue(booking.get("sc_id").getAsJsonPrimitive().isNumber());
        assertTrue(invite.get("u_id").getAsJsonPrimitive().isNumber());
        assertEquals("10.00", charge.get("c_amount").getAsString());
    }

    private static JsonObject json(String text) {
        // Parses payload text into an object so keys and primitive types can be checked.
        return new JsonParser().parse(text).getAsJsonObject();
    }
}
