/*
 * Global static map from string id to enum constant; re-adding an id overwrites it, and unknown
 * ids return null.
 */
package com.fenvelin.old.views.result;

import java.util.HashMap;
import java.util.Map;

public class EnumUtil {
	public static Map<String, Enum<?>> enums = new HashMap<>();

	public static void add(String id, Enum<?> e) {
		enums.put(id, e);
	}

	public static Enum<?> get(String id) {
		return enums.get(id);
	}
}
