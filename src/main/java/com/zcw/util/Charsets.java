/*
 * Guesses a string's charset by round-tripping it through a fixed list of charsets and returns the
 * first one that preserves it, falling back to ISO-8859-1. toCharset uses that guess to encode the
 * string, then decodes the bytes as another charset.
 */
package com.zcw.util;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Charsets {

	public final static Charset DEFAULT_CHARSET = Charset.forName("ISO-8859-1");

	public final static Charset ASCII = Charset.forName("ASCII");
	public final static Charset US_ASCII = Charset.forName("US-ASCII");
	public final static Charset UTF_8 = Charset.forName("UTF-8");
	public final static Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

	public final static Charset GB2312 = Charset.forName("GB2312");
	public final static Charset GBK = Charset.forName("GBK");
	public final static Charset GB18030 = Charset.forName("GB18030");

	/**
	 * 预置字符集
	 * 
	 * @return
	 */
	public static List<Charset> all() {
		List<Charset> charsets = new ArrayList<Charset>();
		// List order is the probe order in getCharset, and the first charset that round-trips
		// wins. So plain ASCII text reports ASCII, while "中" fails ASCII but passes UTF-8, which
		// is returned.
		charsets.add(ASCII);
		charsets.add(US_ASCII);
		charsets.add(UTF_8);
		charsets.add(ISO_8859_1);
		charsets.add(GB2312);
		charsets.add(GBK);
		charsets.add(GB18030);
		return charsets;
	}

	/**
	 * 获取字符串所属的字符集，找不到时返回默认字符集
	 * 
	 * @param data
	 * @return
	 */
	public static Charset getCharset(String data) {
		Charset defaultCharset = DEFAULT_CHARSET;
		List<Charset> charsets = all();
		Iterator<Charset> iterator = charsets.iterator();
		while (iterator.hasNext()) {
			Charset charset = iterator.next();
			if (isCharset(data, charset)) {
				return charset;
			}
		}
		return defaultCharset;
	}

	/**
	 * 判断字符串编码
	 * 
	 * @param data
	 * @return
	 */
	public static boolean isCharset(String data, Charset charset) {
		try {
			// Encoding replaces characters the charset can't map, so the decoded copy differs from
			// data; a null data throws and is reported as false.
			return data.equals(new String(data.getBytes(charset), charset));
		} catch (Throwable ignore) {
			return false;
		}
	}

	/**
	 * 字符集转换
	 * 
	 * @param data
	 * @param toCharset
	 * @return
	 */
	public static String toCharset(String data, Charset toCharset) {
		try {
			Charset fromCharset = getCharset(data);
			data = new String(data.getBytes(fromCharset), toCharset);
		} catch (Throwable ex) {
			LogHelper.w(LogHelper.makeLogTag(), ex);
		}
		return data;
	}
}
