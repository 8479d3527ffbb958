/*
 * A String-keyed LinkedHashMap, so iteration follows insertion order, with putt returning this map
 * for chaining.
 */
package fenvelin.toolkit;

import java.util.LinkedHashMap;

@SuppressWarnings("serial")
public class LinkStringMap<V> extends LinkedHashMap<String, V> {


    public LinkStringMap putt(String key, V value) {
        this.put(key, value);
        return this;
    }

}
