// Stands in for the app's backend server: base of the per-domain handler classes and the envelope helpers.
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个业务领域的接口集合。子类里每个形如 public Object 方法名(Request) 的方法就是一个接口，
 * 路径第一段与方法名相同。应答是信封 {code, message, _data}
 */
public abstract class Domain {

    protected State state;
    protected BackendServer server;

    void attach(BackendServer server, State state) {
        this.server = server;
        this.state = state;
    }

    /** 另一领域的接口类，用于一个接口名被两种调用共用的情况 */
    protected <T extends Domain> T other(Class<T> type) {
        return server.domain(type);
    }

    protected static Map<String, Object> ok() {
        return envelope(200, "成功", null);
    }

    protected static Map<String, Object> ok(Object data) {
        return envelope(200, "成功", data);
    }

    /** 200 带数据，空列表时为 201 */
    protected static Map<String, Object> list(List<?> data) {
        return data.isEmpty() ? envelope(201, "暂无数据", null) : ok(data);
    }

    protected static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("message", message);
        if (data != null) {
            out.put("_data", data);
        }
        return out;
    }

    protected static Fail fail(int code, String message) {
        return new Fail(code, message);
    }
}
