package com.zenvatra.models;

/**
 * A property of a shape.
 */
public class PropertyShape {

  private final String name;
  PropertyShapes containedIn;
  private String rdfProperty;
  private Object max = 1;

  public PropertyShape(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public PropertyShapes getContainedIn() {
    return containedIn;
  }

  /**
   * @return the rdf property, the name when none is set.
   */
  public String getRdfProperty() {
    return rdfProperty != null ? rdfProperty : name;
  }

  public void setRdfProperty(String rdfProperty) {
    this.rdfProperty = rdfProperty;
  }

  /**
   * @return the max number of values as written: a number, or "inf" for no bound; 1 when not set.
   */
  public Object getMax() {
    return max;
  }

  public void setMax(Object max) {
    this.max = max;
  }

  /**
   * @return the max number of values, infinity for no bound.
   */
  public Number getMaxValue() {
    return isUnbounded() ? Double.POSITIVE_INFINITY : (Number) max;
  }

  public boolean isUnbounded() {
    return "inf".equals(max);
  }

  public boolean isMultivalued() {
    return getMaxValue().doubleValue() > 1;
  }
}
