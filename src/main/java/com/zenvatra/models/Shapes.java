package com.zenvatra.models;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The object shapes of a schema by id.
 */
public class Shapes extends TrackedMap<Shape> {

  /**
   * Ids of the service's own GraphQL root types, which a schema's shapes may not inherit.
   */
  public static final Set<String> SYSTEM_SHAPES = Set.of("Query", "Mutation", "Subscription");

  private final SomlSchema containedIn;

  Shapes(SomlSchema containedIn) {
    this.containedIn = containedIn;
  }

  public SomlSchema getContainedIn() {
    return containedIn;
  }

  /**
   * Puts the shape in and makes these shapes its container.
   */
  @Override
  public Shape put(String id, Shape shape) {
    shape.containedIn = this;
    return super.put(id, shape);
  }

  /**
   * @return the shape and every shape it inherits, directly or not.
   */
  public Set<Shape> getHierarchy(String id) {
    Set<Shape> hierarchy = new LinkedHashSet<>();
    addHierarchy(get(id), hierarchy);
    return hierarchy;
  }

  private void addHierarchy(Shape shape, Set<Shape> hierarchy) {
    if (shape != null && hierarchy.add(shape)) {
      shape.getParents().forEach(parent -> addHierarchy(parent, hierarchy));
    }
  }

  /**
   * @return the type properties of the shapes that have a type.
   */
  public Set<String> getSoTypeDescriptors() {
    return values().stream().filter(shape -> shape.getType() != null).map(Shape::getTypeProp)
        .collect(Collectors.toSet());
  }
}
