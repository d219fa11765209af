package com.zenvatra.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A scalar type of a schema; one with values is an enumeration.
 */
public class ScalarType {

  private final String name;
  private final List<EnumValueDef> values = new ArrayList<>();
  private String rdf;

  public ScalarType(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * @return the name in GraphQL form, ":" replaced by "_".
   */
  public String getGraphql() {
    return name.replace(':', '_');
  }

  /**
   * @return the rdf type of the values, may be null.
   */
  public String getRdf() {
    return rdf;
  }

  public void setRdf(String rdf) {
    this.rdf = rdf;
  }

  public List<EnumValueDef> getValues() {
    return values;
  }

  public boolean isEnum() {
    return !values.isEmpty();
  }
}
