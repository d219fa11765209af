package com.zenvatra.models.mutation;

import com.zenvatra.models.Shape;
import com.zenvatra.models.query.SourceLocation;

import java.util.List;
import java.util.Optional;

/**
 * What a mutation changes in one object of a shape.
 */
public class Change {

  private final Shape shape;
  private final String entityId;
  private final SourceLocation sourceLocation;
  private final List<PropertyChange> changes;

  /**
   * @param shape the object's shape.
   * @param entityId the object's id, null for an object created without one.
   * @param sourceLocation where the change stands in the mutation.
   * @param changes the changes of the object's properties.
   */
  public Change(Shape shape, String entityId, SourceLocation sourceLocation,
      List<PropertyChange> changes) {
    this.shape = shape;
    this.entityId = entityId;
    this.sourceLocation = sourceLocation;
    this.changes = changes;
  }

  public Shape getShape() {
    return shape;
  }

  public Optional<String> getEntityId() {
    return Optional.ofNullable(entityId);
  }

  public SourceLocation getSourceLocation() {
    return sourceLocation;
  }

  public List<PropertyChange> getChanges() {
    return changes;
  }
}
