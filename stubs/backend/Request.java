// Stands in for the app's backend server: one parsed call (path segments, query, form and multipart fields).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次请求：name 是路径第一段（接口方法名），其后各段是路径参数，params 合并了查询串、表单和分段字段
 */
public class Request {

    public final String name;
    public final List<String> path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public byte[] body = new byte[0];

    public Request(String name, List<String> path) {
        this.name = name;
        this.path = path;
    }

    public boolean has(String key) {
        String value = params.get(key);
        return value != null && !value.trim().isEmpty();
    }

    public String str(String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    /** 第一个有值的字段 */
    public String any(String... keys) {
        for (String key : keys) {
            if (has(key)) {
                return str(key);
            }
        }
        return "";
    }

    public int num(String key) {
        return toInt(str(key));
    }

    public double money(String key) {
        try {
            return Double.parseDouble(str(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 第 i 个路径参数（0 起），没有时为空串 */
    public String seg(int i) {
        return i < path.size() ? path.get(i) : "";
    }

    public int segNum(int i) {
        return toInt(seg(i));
    }

    public int page() {
        return Math.max(1, num("page"));
    }

    public int pageSize() {
        int size = num("pageSize");
        return size > 0 ? size : 10;
    }

    /** 按 page、pageSize 取出一页 */
    public <T> List<T> page(List<T> all) {
        int from = (page() - 1) * pageSize();
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize())));
    }

    static int toInt(String text) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
