// Stands in for the app's backend server: the shared in-memory state (tables, accounts, SMS codes, money, uploads) and the seed data.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * 全部数据。表名：users games services teams bookings invites coupons records charges
 * dynamics comments likes follows reviews feedback reports messages verifications
 */
public class State {

    private static final String SEED_FILE = "stubs/backend/seed.json";
    private static final String SEED_RESOURCE = "/backend/seed.json";

    public final Gson gson = new Gson();
    public final JsonObject seed;
    private final Map<String, Table> tables = new HashMap<>();
    /** 每个手机号最近一次发出的验证码 */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** 上传的文件，按 key 保存 */
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final Set<String> uploadTokens = new HashSet<>();
    private final Random random = new Random();
    String baseUrl = "";

    public State() {
        seed = readSeed();
        reset();
    }

    /** 清空全部数据，回到种子数据 */
    void reset() {
        tables.clear();
        smsCodes.clear();
        uploads.clear();
        uploadTokens.clear();
        for (JsonElement element : seed.getAsJsonArray("anchors")) {
            addSeedAnchor(element.getAsJsonObject());
        }
    }

    public Table table(String name) {
        Table table = tables.get(name);
        if (table == null) {
            // 用户 id 从 10001 起，与 IM 的系统账号等小号错开
            table = new Table(idKey(name), "users".equals(name) ? 10001 : 1);
            tables.put(name, table);
        }
        return table;
    }

    private static String idKey(String name) {
        switch (name) {
            case "users": return "u_id";
            case "games": return "ug_id";
            case "services": return "s_id";
            case "teams": return "tt_id";
            case "bookings": return "sc_id";
            case "invites": return "i_id";
            case "reviews": return "dis_id";
            case "dynamics": return "d_id";
            case "comments": return "c_id";
            case "coupons": return "c_id";
            default: return "id";
        }
    }

    // ---------- 账号 ----------

    public Rec user(Object id) {
        return table("users").get(id);
    }

    public Rec userByPhone(String phone) {
        return phone.isEmpty() ? null : table("users").first("u_phone", phone);
    }

    /** 请求里代表当前登录用户的 id；账号不存在时回答 401，app 据此提示重新登录 */
    public Rec actor(Request r, String... keys) {
        Rec user = user(r.any(keys));
        if (user == null) {
            throw new Fail(401, "登录已失效，请重新登录");
        }
        return user;
    }

    public Rec newUser(String name, String phone, String pwd, int sex, String url, String signature) {
        return table("users").add(userRec(name, phone, pwd, sex, url, signature));
    }

    private Rec userRec(String name, String phone, String pwd, int sex, String url, String signature) {
        return new Rec()
                .with("u_name", name).with("u_phone", phone).with("u_pwd", pwd).with("u_sex", sex)
                .with("u_url", url).with("u_signature", signature).with("u_host", 0).with("flag", 0)
                .with("u_balance", "0.00").with("u_wx", 0).with("u_t_id", "").with("u_first", "0")
                .with("u_Sfirst", "0").with("u_oFlag", 0).with("u_bstatus", "0").with("a_achievement", "")
                .with("u_burl", "").with("remind", 1).with("u_createtime", time(now()))
                .with("yx_token", UUID.randomUUID().toString().replace("-", ""));
    }

    /** 登录时换一个新令牌 */
    public String newToken(Rec user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("u_token", token);
        return token;
    }

    /** 发验证码（不真正发送）：flag 0 注册、2 绑定要求号码未注册，1 找回密码要求已注册 */
    public void sendCode(String phone, int flag) {
        if (phone.isEmpty()) {
            throw new Fail(400, "请输入手机号");
        }
        Rec user = userByPhone(phone);
        if (flag == 1 && user == null) {
            throw new Fail(202, "该手机号未注册");
        }
        if (flag != 1 && user != null) {
            throw new Fail(204, "该手机号已注册");
        }
        smsCodes.put(phone, String.format(Locale.US, "%06d", random.nextInt(1000000)));
    }

    public void checkCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new Fail(205, "验证码错误");
        }
    }

    // ---------- 钱包 ----------

    public static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** 扣款并记一笔支出；余额不足回答 206 */
    public void pay(Rec user, double amount, int type, String title) {
        if (amount < 0 || user.d("u_balance") + 0.0001 < amount) {
            throw new Fail(206, "余额不足");
        }
        user.put("u_balance", money(user.d("u_balance") - amount));
        record(user, amount, 1, type, title);
    }

    /** 入账并记一笔收入 */
    public void earn(Rec user, double amount, int type, String title) {
        user.put("u_balance", money(user.d("u_balance") + amount));
        record(user, amount, 0, type, title);
    }

    /** 钱包流水：is_flag 0 收入、1 支出；is_type 0 充值、1 提现、2 礼物、3 预约、4 邀约 */
    private void record(Rec user, double amount, int flag, int type, String title) {
        table("records").add(new Rec().with("u_id", user.i("u_id")).with("is_amount", money(amount))
                .with("is_flag", String.valueOf(flag)).with("is_type", String.valueOf(type))
                .with("is_tiitle", title).with("at", now()).with("is_createtime", time(now())));
    }

    // ---------- 优惠券 ----------

    /** 按种子里的优惠券规则发一张券，新券在 getPersonalCoupons 里提示一次 */
    public Rec grantCoupon(Rec user, String rule) {
        JsonObject template = seed.getAsJsonObject("coupons").getAsJsonObject(rule);
        if (template == null) {
            return null;
        }
        Calendar valid = Calendar.getInstance();
        valid.add(Calendar.DAY_OF_MONTH, template.get("valid_days").getAsInt());
        return table("coupons").add(new Rec().with("u_id", user.i("u_id"))
                .with("c_type", template.get("c_type").getAsString())
                .with("c_amount", template.get("c_amount").getAsString())
                .with("c_conditions", template.get("c_conditions").getAsString())
                .with("c_validtime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(valid.getTime()))
                .with("c_createtime", time(now())).with("c_status", "0").with("shown", 0));
    }

    /** 使用一张券；c_id 为空或 "0" 表示没用券 */
    public void useCoupon(Rec user, String couponId) {
        if (couponId.isEmpty() || "0".equals(couponId)) {
            return;
        }
        Rec coupon = table("coupons").get(couponId);
        if (coupon == null || coupon.i("u_id") != user.i("u_id") || !"0".equals(coupon.s("c_status"))) {
            throw new Fail(212, "优惠券不可用");
        }
        coupon.put("c_status", "1");
    }

    // ---------- 车队（主播发布的时段） ----------

    /** 时段开始的时刻：tt_day 当天的 tt_time，晚上时段的 0-5 点算第二天凌晨 */
    public long teamStart(Rec team) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(team.d("tt_day") > 0 ? (long) team.d("tt_day") : now());
        String[] hm = team.s("tt_time").split(":");
        int hour = Request.toInt(hm[0]);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, hm.length > 1 ? Request.toInt(hm[1]) : 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (team.i("tt_tzone") == 1 && hour < 6) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /** 已付款的预约 */
    public List<Rec> paidBookings(Rec team) {
        List<Rec> out = new ArrayList<>();
        for (Rec booking : table("bookings").where("tt_id", team.i("tt_id"))) {
            if (booking.is("paid")) {
                out.add(booking);
            }
        }
        return out;
    }

    public int residue(Rec team) {
        return Math.max(0, team.i("tt_number") - paidBookings(team).size());
    }

    /** 还能预约：未开始且有空位 */
    public boolean teamOpen(Rec team) {
        return teamStart(team) > now() && residue(team) > 0;
    }

    /** 日期显示为 今天/明天/月-日 */
    public String dayLabel(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        int diff = (int) Math.round((startOfDay(day).getTimeInMillis() - startOfDay(today).getTimeInMillis()) / 86400000.0);
        if (diff == 0) {
            return "今天";
        } else if (diff == 1) {
            return "明天";
        }
        return new SimpleDateFormat("MM-dd", Locale.US).format(new Date(millis));
    }

    /** 某天（今天加 offset 天）零点 */
    public static long day(int offset) {
        Calendar calendar = startOfDay(Calendar.getInstance());
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return calendar.getTimeInMillis();
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar out = (Calendar) calendar.clone();
        out.set(Calendar.HOUR_OF_DAY, 0);
        out.set(Calendar.MINUTE, 0);
        out.set(Calendar.SECOND, 0);
        out.set(Calendar.MILLISECOND, 0);
        return out;
    }

    // ---------- 通用 ----------

    public long now() {
        return System.currentTimeMillis();
    }

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    /** 图片引用转成可访问的地址：已是完整地址的原样返回，其余是本服务保存的文件名或哈希 */
    public String url(String ref) {
        if (ref == null || ref.isEmpty() || ref.contains("://")) {
            return ref == null ? "" : ref;
        }
        return baseUrl + "files/" + ref;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** 分号或逗号分隔的图片引用转成地址列表 */
    public List<String> urls(String refs) {
        List<String> out = new ArrayList<>();
        for (String ref : refs.split("[;,]")) {
            if (!ref.trim().isEmpty()) {
                out.add(url(ref.trim()));
            }
        }
        return out;
    }

    public String newUploadToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        uploadTokens.add(token);
        return token;
    }

    // ---------- 种子数据 ----------

    private static JsonObject readSeed() {
        try {
            File file = new File(SEED_FILE);
            if (file.isFile()) {
                return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            InputStream in = State.class.getResourceAsStream(SEED_RESOURCE);
            if (in == null) {
                throw new IllegalStateException("seed data not found: " + SEED_FILE);
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            try {
                return new JsonParser().parse(reader).getAsJsonObject();
            } finally {
                reader.close();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 种子里的一个记录（字段原样） */
    public Rec rec(JsonObject object) {
        Rec rec = new Rec();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive()) {
                rec.put(entry.getKey(), value.getAsJsonPrimitive().isNumber()
                        ? (Object) value.getAsNumber().intValue() : value.getAsString());
            } else if (value.isJsonArray()) {
                rec.put(entry.getKey(), gson.fromJson(value, List.class));
            }
        }
        return rec;
    }

    public List<Rec> recs(String seedKey) {
        List<Rec> out = new ArrayList<>();
        JsonArray array = seed.getAsJsonArray(seedKey);
        for (JsonElement element : array) {
            out.add(rec(element.getAsJsonObject()));
        }
        return out;
    }

    private void addSeedAnchor(JsonObject anchor) {
        Rec account = userRec("", "", "", 0, "", "");
        account.putAll(rec(anchor));
        account.remove("games");
        account.remove("services");
        account.remove("teams");
        account.put("u_host", 1);
        account.put("flag", 2);
        table("users").add(account);
        int uid = account.i("u_id");
        for (JsonElement game : anchor.getAsJsonArray("games")) {
            table("games").add(rec(game.getAsJsonObject()).with("u_id", uid).with("ug_time", time(now())));
        }
        for (JsonElement service : anchor.getAsJsonArray("services")) {
            table("services").add(rec(service.getAsJsonObject()).with("u_id", uid));
        }
        for (JsonElement element : anchor.getAsJsonArray("teams")) {
            Rec team = rec(element.getAsJsonObject());
            Rec service = null;
            for (Rec s : table("services").where("u_id", uid)) {
                if (s.s("s_type").equals(team.s("s_type"))) {
                    service = s;
                }
            }
            team.put("u_id", uid);
            team.put("s_id", service == null ? "" : service.s("s_id"));
            team.put("tt_day", day(team.i("day")));
            team.remove("day");
            team.put("tt_createtime", time(now()));
            table("teams").add(team);
        }
    }
}
