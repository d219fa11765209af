package com.zenvatra.models;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * An object shape of a schema.
 */
public class Shape {

  private final String id;
  private final PropertyShapes properties = new PropertyShapes(this);
  Shapes containedIn;
  private Object type;
  private String typeProp = "rdf:type";
  private boolean ignoredType;
  private Object inherits;
  private boolean synthetic;

  public Shape(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public Shapes getContainedIn() {
    return containedIn;
  }

  /**
   * @return the id as a GraphQL name, ":" replaced by "_".
   */
  public String asGraphQl() {
    return id.replace(':', '_');
  }

  /**
   * @return the type as written, one type or a list; null when none.
   */
  public Object getType() {
    return type;
  }

  public void setType(Object type) {
    this.type = type;
  }

  public List<String> getTypeAsList() {
    return asList(type);
  }

  /**
   * @return the rdf property that holds the type, "rdf:type" when none is set.
   */
  public String getTypeProp() {
    return typeProp;
  }

  public void setTypeProp(String typeProp) {
    this.typeProp = typeProp;
  }

  /**
   * @return the type property expanded with the schema's prefixes.
   */
  public String getTypePropIri() {
    return containedIn.getContainedIn().getPrefixes().toIri(typeProp);
  }

  public boolean isIgnoredType() {
    return ignoredType;
  }

  public void setIgnoredType(boolean ignoredType) {
    this.ignoredType = ignoredType;
  }

  /**
   * @return the ids of the inherited shapes as written, one id or a list; null when none.
   */
  public Object getInherits() {
    return inherits;
  }

  public void setInherits(Object inherits) {
    this.inherits = inherits;
  }

  /**
   * @return the ids of the inherited shapes, empty when none.
   */
  public List<String> getInheritsAsList() {
    return asList(inherits);
  }

  /**
   * @return the inherited shapes, null for an id the schema lacks.
   */
  public Stream<Shape> getParents() {
    return getInheritsAsList().stream().map(containedIn::get);
  }

  /**
   * @return true for a shape that the system made, not the schema.
   */
  public boolean isSynthetic() {
    return synthetic;
  }

  public void setSynthetic(boolean synthetic) {
    this.synthetic = synthetic;
  }

  public PropertyShapes getProperties() {
    return properties;
  }

  public Optional<PropertyShape> getProperty(String name) {
    return Optional.ofNullable(properties.get(name));
  }

  private static List<String> asList(Object value) {
    if (value == null) {
      return List.of();
    }
    if (value instanceof Collection<?> values) {
      return values.stream().map(String::valueOf).toList();
    }
    return List.of(String.valueOf(value));
  }
}
