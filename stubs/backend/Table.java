// Stands in for the app's backend server: an in-memory table of records with an increasing id.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 按 id 保存记录的表，id 字段名由建表时给出
 */
public class Table {

    public final String idKey;
    private final LinkedHashMap<Integer, Rec> rows = new LinkedHashMap<>();
    private int nextId;

    public Table(String idKey, int firstId) {
        this.idKey = idKey;
        this.nextId = firstId;
    }

    /** 加入一条记录：记录里已有 id 时沿用，否则分配新的 */
    public Rec add(Rec rec) {
        int id = rec.i(idKey);
        if (id <= 0) {
            id = nextId;
        }
        nextId = Math.max(nextId, id + 1);
        rec.put(idKey, id);
        rows.put(id, rec);
        return rec;
    }

    public Rec get(Object id) {
        if (id == null) {
            return null;
        }
        try {
            return rows.get((int) Double.parseDouble(id.toString().trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Rec remove(Object id) {
        Rec rec = get(id);
        if (rec != null) {
            rows.remove(rec.i(idKey));
        }
        return rec;
    }

    public List<Rec> all() {
        return new ArrayList<>(rows.values());
    }

    /** 某字段等于给定值的全部记录，按加入顺序 */
    public List<Rec> where(String key, Object value) {
        List<Rec> out = new ArrayList<>();
        for (Rec rec : rows.values()) {
            if (rec.s(key).equals(String.valueOf(value))) {
                out.add(rec);
            }
        }
        return out;
    }

    public Rec first(String key, Object value) {
        List<Rec> found = where(key, value);
        return found.isEmpty() ? null : found.get(0);
    }
}
