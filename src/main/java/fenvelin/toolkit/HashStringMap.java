/*
 * A String-keyed HashMap whose putt stores a pair and returns this map for chaining.
 */
package fenvelin.toolkit;

import java.util.HashMap;

@SuppressWarnings("serial")
public class HashStringMap<V> extends HashMap<String, V> {


    public HashStringMap putt(String key, V value) {
        this.put(key, value);
        return this;
    }

}
