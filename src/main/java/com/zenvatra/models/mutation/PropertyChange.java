package com.zenvatra.models.mutation;

/**
 * A change of one property of an object, named as the mutation writes it.
 */
public class PropertyChange {

  private final String name;
  private final boolean hasValue;
  private final Object value;
  private boolean replace;
  private Object patch;

  /**
   * A change that gives no value.
   */
  public PropertyChange(String name) {
    this.name = name;
    this.hasValue = false;
    this.value = null;
  }

  /**
   * A change that gives a value: one value or a collection, null included.
   */
  public PropertyChange(String name, Object value) {
    this.name = name;
    this.hasValue = true;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public boolean hasValue() {
    return hasValue;
  }

  /**
   * @return the value as given, one value or a collection.
   */
  public Object getValue() {
    return value;
  }

  /**
   * @return the value as given, the same as {@link #getValue()}: nothing converts it.
   */
  public Object getRawValue() {
    return value;
  }

  /**
   * @return true if the given values replace those the object already has.
   */
  public boolean isReplace() {
    return replace;
  }

  public void setReplace(boolean replace) {
    this.replace = replace;
  }

  public boolean hasPatch() {
    return patch != null;
  }

  /**
   * @return a value to take out of those the object already has, before the change's own values
   *     go in.
   */
  public Object getPatch() {
    return patch;
  }

  public void setPatch(Object patch) {
    this.patch = patch;
  }
}
