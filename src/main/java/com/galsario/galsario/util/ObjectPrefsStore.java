/*
 * Stores an object's non-static, non-final fields in a SharedPreferences file named after its
 * class, and rebuilds an instance from that file by reflection. saveObject clears the file,
 * collectFields walks the object and its superclasses into a key-to-value map, and the map is
 * written with one editor. loadObject reads all keys, and restoreFields walks the class the same
 * way, creating instances and setting fields. Keys are field names, and fields of nested objects
 * go under the outer name plus "#", such as "address#city". Both walks must build keys the same
 * way, so a change to the prefix rule must be made in both.
 */
package com.galsario.galsario.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.content.SharedPreferencesCompat;
import android.util.ArrayMap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ObjectPrefsStore {
    private static final String CLASS_NAME = ObjectPrefsStore.class.getName();
    private static final String SEPARATOR = "#";
    /**
     * Per-thread identity set of the objects on the current collectFields path. Identity rather
     * than equals means distinct but equal objects are still walked, while a reference cycle stops
     * instead of recursing forever.
     */
    private static final ThreadLocal<Set<Object>> COLLECTING = new ThreadLocal<Set<Object>>() {
        @Override
        protected Set<Object> initialValue() {
            return Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        }
    };

    /**
     * Pairs a field's declared type with its value, so saveObject can choose the editor method
     * from the type even when the value is boxed.
     */
    private static class FieldValue {
        Class<?> type;
        Object value;

        FieldValue(Class<?> type, Object value) {
            this.type = type;
            this.value = value;
        }
    }

    /**
     * Uses one file per class name, so each class holds at most one stored object and saving again
     * replaces it.
     */
    public static <T> SharedPreferences getPrefs(Context context, Class<T> cls) {
        return context.getSharedPreferences(cls.getName(), Context.MODE_PRIVATE);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static <T> boolean saveObject(Context context, T obj) {
        // Uses the runtime class of obj, so an instance of a subclass lands in the subclass's file
        // and must be loaded with that subclass.
        Class<?> cls = obj.getClass();
        // Clearing first drops the keys of fields that no longer exist or that became null since
        // the last save.
        clearObject(context, cls);
        Map<String, FieldValue> objMaps = new ArrayMap<>();
        collectFields(cls, obj, "", objMaps);
        SharedPreferences sp = getPrefs(context, cls);
        SharedPreferences.Editor editor = sp.edit();
        Set<String> oldKeys = sp.getAll().keySet();
        Set<String> keys = objMaps.keySet();
        for (String key : keys) {
            FieldValue fv = objMaps.get(key);
            Class<?> type = fv.type;
            Object value = fv.value;
            try {
                // A null field writes nothing; removeKeys drops the key itself and every key
                // nested under "key#".
                if (value == null) {
                    removeKeys(editor, oldKeys, key);
                    continue;
                }
                // Byte and short values are widened into int entries and narrowed back by casts on
                // load.
                if (type.equals(Byte.class) || type.equals(byte.class)) {
                    editor.putInt(key, (Byte) value);
                } else if (type.equals(Short.class) || type.equals(short.class)) {
                    editor.putInt(key, (Short) value);
                } else if (type.equals(Integer.class) || type.equals(int.class)) {
                    editor.putInt(key, (Integer) value);
                } else if (type.equals(Long.class) || type.equals(long.class)) {
                    editor.putLong(key, (Long) value);
                } else if (type.equals(Float.class) || type.equals(float.class)) {
                    editor.putFloat(key, (Float) value);
                }else if (type.equals(Double.class) || type.equals(double.class)) {
                    editor.putString(key, String.valueOf(value));
                }else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (type.equals(Character.class) || type.equals(char.class)) {
                    editor.putString(key, value + "");
                } else if (type.equals(String.class)) {
                    editor.putString(key, (String) value);
                } else {
                    Logger.printInfo("sp保存出错");
                }
            } catch (IllegalArgumentException e) {
                Logger.printInfo("sp保存出错啦");
            }
        }
        // apply updates the in-memory prefs at once and writes to disk in the background; the
        // method returns true without waiting for that write.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        return true;
    }

    /**
     * Returns null when the class's file holds no keys; otherwise builds a new instance through
     * restoreFields with an empty prefix.
     */
    public static <T> T loadObject(Context context, Class<T> cls) {
        SharedPreferences sp = getPrefs(context, cls);
        Map<String, ?> objMaps = sp.getAll();
        Set<String> keySet = objMaps.keySet();
        if(keySet.size()==0){
            return  null;
        }
        return (T) restoreFields(cls, null, "", keySet, sp);
    }

    /**
     * Takes the same steps and gives the same result as loadObject.
     */
    public static <T> T loadObjectIfPresent(Context context, Class<T> cls) {
        SharedPreferences sp = getPrefs(context, cls);
        Map<String, ?> objMaps = sp.getAll();
        Set<String> keySet = objMaps.keySet();
        if(keySet.size()==0){
            return  null;
        }
        return (T) restoreFields(cls, null, "", keySet, sp);
    }

    /**
     * Empties the class's whole file, removing every stored field.
     */
    public static <T> void clearObject(Context context, Class<T> cls) {
        SharedPreferences.Editor editor = getPrefs(context, cls).edit();
        editor.clear();
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * Walks the fields cls declares, then recurses into the superclass with the same prefix,
     * stopping at Object or null. Simple fields are recorded as prefix plus name, and the first
     * key recorded wins, so a subclass field hides a superclass field of the same name.
     */
    private static <T> void collectFields(Class<?> cls, T obj, String prefix, Map<String, FieldValue> objMaps) {
        if ((cls == null) || cls.equals(Object.class)) {
            return;
        }
        if (obj == null) {
            return;
        }
        Field[] fs = cls.getDeclaredFields();
        if (fs == null || fs.length == 0) {
            return;
        }
        for (Field f : fs) {
            if (isSkippedField(f)) {
                continue;
            }
            String fname = f.getName();
            Class<?> ftype = f.getType();
            // setAccessible lets private fields be read by reflection.
            if (!f.isAccessible()) {
                f.setAccessible(true);
            }
            Object fvalue;
            try {
                fvalue = f.get(obj);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                continue;
            }
            if (isSimpleType(ftype)) {
                String key = prefix + fname;
                if (!objMaps.containsKey(key)) {
                    objMaps.put(key, new FieldValue(ftype, fvalue));
                }
            } else {
                // Any type that is not simple is walked as a nested object, its fields stored
                // under "name#". An object already being walked on the current path is skipped.
                Set<Object> path = COLLECTING.get();
                // ownAdded records whether this call put obj on the path, so only that call
                // removes it in the finally block.
                boolean ownAdded = path.add(obj);
                try {
                    // A null nested object adds no keys, so on load that field keeps whatever the
                    // constructor gave it.
                    if (fvalue != null && path.add(fvalue)) {
                        try {
                            // Walks the field's declared type, not the value's runtime class, so
                            // fields declared only by a subclass of the value are not stored.
                            collectFields(ftype, fvalue, (prefix + fname + SEPARATOR), objMaps);
                        } finally {
                            path.remove(fvalue);
                        }
                    }
                } finally {
                    if (ownAdded) {
                        path.remove(obj);
                    }
                }
            }
        }
        // Superclass fields share the same prefix, so they sit beside the subclass's own fields at
        // one key level.
        Class<?> superCls = cls.getSuperclass();
        collectFields(superCls, obj, prefix, objMaps);
    }

    /**
     * Fills obj's fields from keySet, first creating obj through the no-argument constructor when
     * it is null, and returns null if that fails. Recurses into nested objects with prefix plus
     * name plus "#", and into superclasses with the same obj and prefix.
     */
    private static <T> Object restoreFields(Class<T> cls, T obj, String prefix, Set<String> keySet, SharedPreferences sp) {
        if ((cls == null) || cls.equals(Object.class)) {
            return obj;
        }
        if (obj == null) {
            try {
                // newInstance needs an accessible no-argument constructor. Without one, a
                // top-level load returns null and a nested field is left unset.
                obj = cls.newInstance();
            }catch (InstantiationException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }
        Field[] fs = cls.getDeclaredFields();
        if (fs == null || fs.length == 0) {
            return obj;
        }
        for (Field f : fs) {
            if (isSkippedField(f)) {
                continue;
            }
            String fname = f.getName();
            Class<?> ftype = f.getType();
            if (!f.isAccessible()) {
                f.setAccessible(true);
            }
            String key = prefix + fname;
            Object fvalue = null;
            if (isSimpleType(ftype)) {
                // Only keys that are present are read, so a missing key leaves the value set at
                // construction rather than 0 or "".
                if (keySet.contains(key)) {
                    if (ftype.equals(Byte.class) || ftype.equals(byte.class)) {
                        fvalue = (byte) sp.getInt(key, 0);
                    } else if (ftype.equals(Short.class) || ftype.equals(short.class)) {
                        fvalue = (short) sp.getInt(key, 0);
                    } else if (ftype.equals(Integer.class) || ftype.equals(int.class)) {
                        fvalue = sp.getInt(key, 0);
                    } else if (ftype.equals(Long.class) || ftype.equals(long.class)) {
                        fvalue = sp.getLong(key, (long) 0);
                    } else if (ftype.equals(Float.class) || ftype.equals(float.class)) {
                        fvalue = sp.getFloat(key, (float) 0);
                    }else if (ftype.equals(Double.class) || ftype.equals(double.class)) {
                        fvalue = Double.valueOf(sp.getString(key, "0.00"));
                    }else if (ftype.equals(Boolean.class) || ftype.equals(boolean.class)) {
                        fvalue = sp.getBoolean(key, false);
                    } else if (ftype.equals(Character.class) || ftype.equals(char.class)) {
                        fvalue = sp.getString(key, "").charAt(0);
                    } else if (ftype.equals(String.class)) {
                        fvalue = sp.getString(key, "");
                    } else if (ftype.equals(List.class)) {
                        fvalue = sp.getString(key, "");
                    }
                }
            } else {
                // A nested field gets a fresh instance only when keys exist under its prefix.
                if (hasKeysUnder(keySet, prefix + fname + SEPARATOR)) {
                    fvalue = restoreFields(ftype, null, prefix + fname + SEPARATOR, keySet, sp);
                }
            }
            // Missing keys and nested objects that could not be built both leave the field
            // untouched and log a warning.
            if (fvalue == null) {
                Logger.printWarn("sp数据出错");
                continue;
            }
            try {
                f.set(obj, fvalue);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Logger.printWarn("sp数据出错");
                continue;
            }
        }
        Class<?> superCls = cls.getSuperclass();
        // The superclass pass fills inherited fields on the same instance.
        obj = (T) restoreFields((Class<T>) superCls, obj, prefix, keySet, sp);
        return obj;
    }

    /**
     * Matches the key itself and its nested keys only; for key "a", both "a" and "a#b" are removed
     * but "ab" is not.
     */
    private static void removeKeys(SharedPreferences.Editor editor, Set<String> keys, String key) {
        String nkey = key + SEPARATOR;
        for (String k : keys) {
            if (k.equals(key) || k.startsWith(nkey)) {
                editor.remove(k);
            }
        }
    }

    /**
     * True if any key begins with prefix. The prefix ends with "#", so "address#" matches
     * "address#city" but not "addressLine".
     */
    private static boolean hasKeysUnder(Set<String> keys, String prefix) {
        for (String k : keys) {
            if (k.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both walks check this first, so static and final fields are never stored or restored.
     */
    private static boolean isSkippedField(Field f) {
        return Modifier.isStatic(f.getModifiers()) ||
                Modifier.isFinal(f.getModifiers()) ||
                Modifier.isAbstract(f.getModifiers());
    }

    /**
     * These types map to single entries; any other type is treated as a nested object with fields
     * of its own.
     */
    private static boolean isSimpleType(Class<?> cls) {
        return cls.equals(Byte.class) || cls.equals(byte.class) ||
                cls.equals(Short.class) || cls.equals(short.class) ||
                cls.equals(Integer.class) || cls.equals(int.class) ||
                cls.equals(Long.class) || cls.equals(long.class) ||
                cls.equals(Float.class) || cls.equals(float.class) ||
                cls.equals(Double.class) || cls.equals(double.class) ||
                cls.equals(Boolean.class) || cls.equals(boolean.class) ||
                cls.equals(Character.class) || cls.equals(char.class) ||
                cls.equals(String.class);
    }
}
