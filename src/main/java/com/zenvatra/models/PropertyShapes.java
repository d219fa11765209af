package com.zenvatra.models;

import java.util.LinkedHashMap;

/**
 * The properties of a shape by name.
 */
public class PropertyShapes extends LinkedHashMap<String, PropertyShape> {

  private final Shape containedIn;

  PropertyShapes(Shape containedIn) {
    this.containedIn = containedIn;
  }

  public Shape getContainedIn() {
    return containedIn;
  }

  /**
   * Puts the property in and makes these properties its container.
   */
  @Override
  public PropertyShape put(String name, PropertyShape property) {
    property.containedIn = this;
    return super.put(name, property);
  }
}
