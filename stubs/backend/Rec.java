// Stands in for the app's backend server: one stored record (a row), keyed by the field names the app uses.
package backend;

import java.util.LinkedHashMap;

/**
 * 一条记录：字段名与接口字段一致，取值时按需要转成文本或数字
 */
public class Rec extends LinkedHashMap<String, Object> {

    public Rec with(String key, Object value) {
        put(key, value);
        return this;
    }

    /** 文本值，缺省为空串 */
    public String s(String key) {
        Object value = get(key);
        if (value == null) {
            return "";
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return value.toString();
    }

    /** 整数值，不是数字时为 0 */
    public int i(String key) {
        return (int) d(key);
    }

    public double d(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(s(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean is(String key) {
        return i(key) == 1;
    }

    /** 取出若干字段组成新记录，缺少的字段为空串 */
    public Rec pick(String... keys) {
        Rec out = new Rec();
        for (String key : keys) {
            Object value = get(key);
            out.put(key, value == null ? "" : value);
        }
        return out;
    }
}
