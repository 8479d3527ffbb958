/*
 * Wraps one SharedPreferences file for subclasses, which name the file in getPrefFileName and must
 * set references before any call. Values go in through the save methods, which each commit at
 * once, or through append, which stages values in one cached editor that only commit writes. Reads
 * pick the typed getter from a default's runtime class or from a given class. saveBean and getBean
 * map an object's fields, inherited ones included, to keys built from the upper-cased key, an
 * underscore and the converted field name.
 */
package com.fenvelin.old.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 有关sharedPreferences的操作都放这
 */
public abstract class PreferenceUtil {

	protected final static int MODE = Context.MODE_PRIVATE;
	protected SharedPreferences references;
	protected Editor editor;
	
	/**
	 * The runtime type of value picks the put method, and a Date is stored as its millisecond
	 * time. Null or any other type is skipped without error, and nothing is written until commit.
	 */
	public PreferenceUtil append(String key,Object value){
		Editor editor = getEditor();
		if(value instanceof String){
			editor.putString(key, (String) value);
		}else if(value instanceof Integer){
			editor.putInt(key, (int) value);
		}else if(value instanceof Long){
			editor.putLong(key, (long) value);
		}else if(value instanceof Float){
			editor.putFloat(key, (float) value);
		}else if(value instanceof Boolean){
			editor.putBoolean(key, (boolean) value);
		}else if(value instanceof Date){
			Date d = (Date) value;
			editor.putLong(key, d.getTime());
		}
		return this;
	}
	
	public PreferenceUtil commit(){
		getEditor().commit();
		return this;
	}
	
	public abstract String getPrefFileName();
	
	/**
	 * 全自动判断保存
	 */
	public PreferenceUtil save(String key, Object value){
		// Unlike append, each branch commits through its own editor at once, and null or an
		// unsupported type does nothing.
		if(value instanceof String){
			return saveString(key, (String) value);
		}else if(value instanceof Integer){
			return saveInteger(key, (int) value);
		}else if(value instanceof Long){
			return saveLong(key, (long) value);
		}else if(value instanceof Float){
			return saveFloat(key, (float) value);
		}else if(value instanceof Boolean){
			return saveBoolean(key, (boolean) value);
		}else if(value instanceof Date){
			Date d = (Date) value;
			return saveLong(key, d.getTime());
		}
		return this;
	}

	public PreferenceUtil saveString(String key, String value) {
		SharedPreferences.Editor editor = references.edit();
		editor.putString(key, value);
		editor.commit();
		return this;
	}

	public PreferenceUtil saveInteger(String key, Integer value) {
		SharedPreferences.Editor editor = references.edit();
		editor.putInt(key, value);
		editor.commit();
		return this;
	}

	public PreferenceUtil saveLong(String key, Long value) {
		SharedPreferences.Editor editor = references.edit();
		editor.putLong(key, value);
		editor.commit();
		return this;
	}
	
	public PreferenceUtil saveBoolean(String key, Boolean value) {
		SharedPreferences.Editor editor = references.edit();
		editor.putBoolean(key, value);
		editor.commit();
		return this;
	}
	
	public PreferenceUtil saveFloat(String key, Float value) {
		SharedPreferences.Editor editor = references.edit();
		editor.putFloat(key, value);
		editor.commit();
		return this;
	}
	
	public PreferenceUtil clear() {
		SharedPreferences.Editor editor = references.edit();
		editor.clear();
		editor.commit();
		return this;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PreferenceUtil saveSet(String key, Set<String> value){
		SharedPreferences.Editor editor = references.edit();
		editor.putStringSet(key, value);
		editor.commit();
		return this;
	}
	
	public SharedPreferences getPreference(){return references;}
	
	/**
	 * The runtime class of def picks the getter, so def must be non-null; for example get("age",
	 * 18) calls getInt with default 18. If the stored value has another type, SharedPreferences
	 * throws ClassCastException.
	 */
	public <T> T get(String key, T def){
		Class<? extends Object> cls = def.getClass();
		Object obj = null;
		if(cls.isAssignableFrom(String.class)){
			obj = references.getString(key, (String) def);
		}else if(cls.isAssignableFrom(Integer.class)){
			obj = references.getInt(key, (int) def);
		}else if(cls.isAssignableFrom(Float.class)){
			obj = references.getFloat(key, (float) def);
		}else if(cls.isAssignableFrom(Boolean.class)){
			obj = references.getBoolean(key, (boolean) def);
		}else if(cls.isAssignableFrom(Long.class)){
			obj = references.getLong(key, (long) def);
		}else if(cls.isAssignableFrom(Date.class)){
			long d = 0;
			if(def!=null){
				Date dd = (Date) def;
				d = dd.getTime();
			}
			d = references.getLong(key, d);
			Date date = new Date(d);
			obj = date;
		}
		return (T) obj;
	}
	
	/**
	 * Primitive classes are matched by name because int.class.isAssignableFrom(Integer.class) is
	 * false. A null default becomes 0 or false for numbers and booleans, stays null for String,
	 * and is 0 ms for Date. Other types return null.
	 */
	public <T> T get(String key, Class<T> def, T t){
		Class<T> cls = def;
		String clsName = cls.getName();
		Object obj = null;
		if(cls.isAssignableFrom(String.class)){
			obj = references.getString(key, (String) t);
		}else if("int".equals(clsName) || cls.isAssignableFrom(Integer.class)){
			if (t == null) {//判断是否为空，是则初始化
				t = (T) Integer.valueOf(0);
			}
			obj = references.getInt(key, (int) t);
		}else if("float".equals(clsName) || cls.isAssignableFrom(Float.class)){
			if (t == null) {
				t = (T) Float.valueOf(0);
			}
			obj = references.getFloat(key, (float) t);
		}else if("boolean".equals(clsName) || cls.isAssignableFrom(Boolean.class)){
			if (t==null) {
				t = (T) Boolean.valueOf(false);
			}
			obj = references.getBoolean(key, (boolean) t);
		}else if("long".equals(clsName) || cls.isAssignableFrom(Long.class)){
			if (t==null) {
				t = (T) Long.valueOf(0);
			}
			obj = references.getLong(key, (long) t);
		}else if(cls.isAssignableFrom(Date.class)){
			long d = 0;
			if(t!=null){
				Date dd = (Date) t;
				d = dd.getTime();
			}
			d = references.getLong(key, d);
			Date date = new Date(d);
			obj = date;
		}
		return (T) obj;
	}
	
	/**
	 * The editor is created once and reused, so appends from separate calls build up in the same
	 * editor.
	 */
	public Editor getEditor(){
		if(editor==null)
			editor = references.edit();
		return editor;
	}
	
	/**
	 * Adds declared fields first and then each superclass's, recursing until getSuperclass returns
	 * null.
	 */
	private List<Field> getFields(Class<?> cls){
		List<Field> fs = new ArrayList<Field>();
		if(cls!=null){
			for(Field f : cls.getDeclaredFields()){
				fs.add(f);
			}
			fs.addAll(getFields(cls.getSuperclass()));
		}
		return fs;
	}
	
	/**
	 * 保存JAVABEANS对象
	 */
	public PreferenceUtil saveBean(String key,Object obj) throws IllegalArgumentException, IllegalAccessException{
		
		// The key is upper-cased with the default locale, and every declared field is passed to
		// append, static ones included. append skips types it does not handle, and one commit
		// writes the rest.
		List<Field> fs = getFields(obj.getClass());
		String k = key.toUpperCase(Locale.getDefault());
		
		for(Field f : fs){
			f.setAccessible(true);
			String n = StringUtil.nameToUnderline(f.getName());
			String t = k+"_"+n;
			Object o = f.get(obj);
			append(t, o);
		}
		commit();
		return this;
	}
	
	public <T> T getBean(String key, Class<T> cls) throws InstantiationException, IllegalAccessException{
		T t = cls.newInstance();
		List<Field> fs = getFields(t.getClass());
		String k = key.toUpperCase(Locale.getDefault());
		
		for(Field f : fs){
			f.setAccessible(true);
			String n = f.getName();
			// Setting this static final field would throw, so it is skipped.
			if(n.equals("serialVersionUID"))continue;
			String m = StringUtil.nameToUnderline(n);
			Class<?> c = f.getType();
			// A missing key still yields a default: 0 or false for numbers and booleans, or a Date
			// of 0 ms. A null, as for a String or an unhandled type, leaves the field unset.
			Object o = get(k+"_"+m, c, null);
			if(o==null)continue;
			f.set(t, o);
		}
		return t;
	}
	
	public String getString(String key,String def){
		return references.getString(key, def);
	}
	
	public PreferenceUtil remove(String key){
		// apply writes asynchronously, unlike the save methods, which commit.
		references.edit().remove(key).apply();
		return this;
	}
}
