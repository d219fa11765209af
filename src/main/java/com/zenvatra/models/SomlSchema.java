package com.zenvatra.models;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A SOML schema: its prefixes, object shapes and scalar types.
 */
public class SomlSchema {

  private final Prefixes prefixes = new Prefixes();
  private final SpecialPrefixes specialPrefixes = new SpecialPrefixes();
  private final Shapes objects = new Shapes(this);
  private final Map<String, ScalarType> types = new LinkedHashMap<>();
  private Boolean internal;

  public Prefixes getPrefixes() {
    return prefixes;
  }

  public SpecialPrefixes getSpecialPrefixes() {
    return specialPrefixes;
  }

  public Shapes getObjects() {
    return objects;
  }

  /**
   * @return the scalar types by name.
   */
  public Map<String, ScalarType> getTypes() {
    return types;
  }

  /**
   * @return true for the service's own internal schema.
   */
  public Boolean getInternal() {
    return internal;
  }

  public void setInternal(Boolean internal) {
    this.internal = internal;
  }
}
