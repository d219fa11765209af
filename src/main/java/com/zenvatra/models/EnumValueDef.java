package com.zenvatra.models;

/**
 * A value of an enumeration: a name and, when given, a value of its own.
 */
public class EnumValueDef {

  private final String name;
  private final String value;

  /**
   * @param name the name.
   * @param value the value, null when none is given.
   */
  public EnumValueDef(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  /**
   * @return the value, the name when none is given.
   */
  public String getValue() {
    return value != null ? value : name;
  }

  /**
   * @return true if the schema gives the named field; only "value" can be given.
   */
  public boolean isTracked(String field) {
    return "value".equals(field) && value != null;
  }
}
