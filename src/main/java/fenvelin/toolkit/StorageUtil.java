package fenvelin.toolkit;

import android.content.SharedPreferences;

import java.util.Date;
import java.util.Set;

/**
 * Typed get and save helpers over a SharedPreferences file; the subclass supplies the file and the
 * JSON formatter.
 */
public abstract class StorageUtil {

	/**
	 * 配置对象
	 */
	abstract public SharedPreferences getPreference();
	/**
	 * JSON格式转换
	 */
	abstract public JsonFormatter getJsonFormatter();

    // ==================================== 存储公共方法 ==============================================

    /**
     * 存储各种类型的简单对象，其他对象转换成json字符串存储
     * @param key
     * @param value
     * @return
     */
    public StorageUtil save(String key, Object value) {
        // A null value falls through to the JSON branch.
        if (value instanceof String) {
            return saveString(key, (String) value);
        } else if (value instanceof Integer) {
            return saveInteger(key, (Integer) value);
        } else if (value instanceof Long) {
            return saveLong(key, (Long) value);
        } else if (value instanceof Double) {
            return saveDouble(key, (Double) value);
        } else if (value instanceof Float) {
            return saveFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            return saveBoolean(key, (Boolean) value);
        } else if (value instanceof Date) {
            // Dates are stored as epoch milliseconds, the same form getDate reads back.
            return saveLong(key, ((Date)value).getTime());
        } else {
            return saveString(key, this.getJsonFormatter().json(value));
        }
    }

    /**
     * 存储字符串集合
     * @param key
     * @param value
     */
    public StorageUtil saveStringSet(String key, Set<String> value) {
        SharedPreferences.Editor edit = getEditor();
        edit.putStringSet(key, value);
        // commit writes synchronously and blocks the calling thread; remove uses the asynchronous
        // apply instead.
        edit.commit();
        return this;
    }

    /**
     * 存储String类型
     * @param key
     * @param value
     * @return
     */
    public StorageUtil saveString(String key, String value) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(key, value);
        edit.commit();
        return this;
    }

    /**
     * 存储Integer类型
     * @param key
     * @param value
     */
    public StorageUtil saveInteger(String key, Integer value) {
        SharedPreferences.Editor edit = getEditor();
        // A null value is unboxed and throws NullPointerException.
        edit.putInt(key, value);
        edit.commit();
        return this;
    }

    /**
     * 存储Long类型
     * @param key
     * @param value
     */
    public StorageUtil saveLong(String key, Long value) {
        SharedPreferences.Editor edit = getEditor();
        edit.putLong(key, value);
        edit.commit();
        return this;
    }

    /**
     * 存储Boolean类型
     * @param key
     * @param value
     */
    public StorageUtil saveBoolean(String key, Boolean value) {
        SharedPreferences.Editor edit = getEditor();
        edit.putBoolean(key, value);
        edit.commit();
        return this;
    }

    /**
     * 存储Double类型
     * @param key
     * @param value
     * @return
     */
    public StorageUtil saveDouble(String key, Double value) {
        // Stored as text because SharedPreferences has no double type, which keeps full precision;
        // getDouble parses it back.
        String str = String.valueOf(value);
        this.saveString(key, str);
        return this;
    }

    /**
     * 存储Float类型
     * @param key
     * @param value
     * @return
     */
    public StorageUtil saveFloat(String key, Float value) {
        SharedPreferences.Editor edit = getEditor();
        edit.putFloat(key, value);
        edit.commit();
        return this;
    }

    // ================================ 取的方法 ==========================================

    /**
     * 获取String类型
     * @param key
     * @param def 默认值
     */
    public String getString(String key, String def) {
        return this.getPreference().getString(key, def);
    }

    /**
     * 获取Integer类型
     * @param key
     * @param def 默认值
     */
    public Integer getInt(String key, Integer def) {
        if (def == null) {
            // With a null default, a sentinel tells a missing key apart from a stored value; a
            // stored value equal to the sentinel also reads as null.
            final int magicNumber = -Integer.MAX_VALUE;
            int v = this.getPreference().getInt(key, magicNumber);
            return v == magicNumber ? def : Integer.valueOf(v);
        } else {
            return this.getPreference().getInt(key, def);
        }
    }

    /**
     * 获取Float类型
     * @param key
     * @param def 默认值
     * @return Float
     */
    public Float getFloat(String key, Float def) {
        if (def == null) {
            // With a null default, a missing key is detected with contains, so any stored value is returned.
            if (!this.getPreference().contains(key)) return def;
            return Float.valueOf(this.getPreference().getFloat(key, 0f));
        } else {
            return this.getPreference().getFloat(key, def);
        }
    }

    /**
     * 获取Long类型
     * @param key
     * @param def 默认值
     */
    public Long getLong(String key, Long def) {
        if (def == null) {
            final long magicNumber = -Long.MAX_VALUE;
            long v = this.getPreference().getLong(key, magicNumber);
            return v == magicNumber ? def : Long.valueOf(v);
        } else {
            return this.getPreference().getLong(key, def);
        }
    }

    /**
     * 获取Double类型
     * @param key
     * @param def 默认值
     * @return
     */
    public Double getDouble(String key, Double def) {
        String str = getPreference().getString(key, null);
        // Text that is not a number throws NumberFormatException.
        return str != null ? Double.valueOf(str) : def;
    }

    /**
     * 获取Boolean类型
     * @param key
     * @param def 默认值
     * @return boolean
     */
    public boolean getBool(String key, boolean def) {
        return getPreference().getBoolean(key, def);
    }

    /**
     * 获取Date类型
     * @param key
     * @param def 默认值 可以是null
     * @return Date
     */
	public Date getDate(String key, Date def) {
        // A null default returns null for a missing key instead of throwing.
        if (def == null) {
            Long v = this.getLong(key, null);
            if (v != null) return new Date(v);
            return null;
        } else {
            long defv = def.getTime();
            Long v = this.getLong(key, defv);
            return new Date(v);
        }
	}

    /**
     * 获取String类型
     * @param key
     * @return String
     */
    public String getString(String key) {
        return this.getString(key, null);
    }

    /**
     * 获取Integer类型
     * @param key
     * @return Integer 可能为null
     */
    public Integer getInt(String key) {
        return this.getInt(key, null);
    }

    /**
     * 获取Float类型
     * @param key
     * @return Float
     */
    public Float getFloat(String key) {
        return this.getFloat(key, null);
    }

    /**
     * 获取Long类型
     * @param key
     * @return Long 可能为null
     */
    public Long getLong(String key) {
        return this.getLong(key, null);
    }

    /**
     * 获取Double类型
     * @param key
     * @return Double double
     */
    public Double getDouble(String key) {
        return this.getDouble(key, null);
    }

    /**
     * 获取Boolean类型
     * @param key
     * @return boolean
     */
    public boolean getBool(String key) {
        return this.getBool(key, false);
    }

    /**
     * 获取Date类型
     * @param key
     * @return Date 可能为null
     */
    public Date getDate(String key) {
        return this.getDate(key, null);
    }

    /**
     * 获取json类型对象的方法
     * @param key
     * @param defValue 默认值
     * @return T 自定义的泛型类
     */
    public <T> T getObject(String key, Class<T> clazz, T defValue) {
        String src = this.getString(key, null);
        if (src != null) {
            try {
                // A parse failure falls back to defValue, just as a missing key does.
                return this.getJsonFormatter().parse(src, clazz);
            } catch (JsonErrException e) { }
        }
        return defValue;
    }

    /**
     * 获取json类型对象的方法
     * @param key
     * @param clazz
     * @return T 自定义的泛型类
     */
    public <T> T getObject(String key, Class<T> clazz) {
        return this.getObject(key, clazz, null);
    }

    // ============================ 其他方法 =====================================

    /**
     * 清空配置中的一切
     * @return
     */
    public StorageUtil clear() {
        SharedPreferences.Editor edit = getEditor();
        edit.clear();
        edit.commit();
        return this;
    }

    /**
     * 删除键值对
     * @param key
     */
    public StorageUtil remove(String key) {
        // Removal is written asynchronously, unlike the other writes.
        this.getEditor().remove(key).apply();
        return this;
    }

    /**
     * 使用可以直接操作配置对象
     * @return
     */
    public SharedPreferences.Editor getEditor() {
        // Each call returns a new editor, so changes must be committed on the same instance that
        // made them.
        SharedPreferences.Editor edit = getPreference().edit();
        return edit;
    }

}
