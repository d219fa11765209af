package com.zenvatra.models;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Entries of a schema by name, telling those the schema declares (tracked) from defaults added
 * beside them with {@link #put}.
 *
 * @param <V> the type of the entries.
 */
public class TrackedMap<V> extends LinkedHashMap<String, V> {

  private final Set<String> tracked = new HashSet<>();

  /**
   * Adds an entry that the schema declares.
   */
  public V track(String key, V value) {
    tracked.add(key);
    return put(key, value);
  }

  /**
   * @return true if the schema declares the entry, false for a default.
   */
  public boolean isTracked(String key) {
    return tracked.contains(key);
  }
}
