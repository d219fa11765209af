/*
 * Adds one error for each tracked, non-synthetic shape in a non-internal schema that inherits from
 * any shape listed in Shapes.SYSTEM_SHAPES. Internal schemas return the shared empty response
 * without any checks.
 */
package com.zenvatra.validator;

import com.zenvatra.models.Shape;
import com.zenvatra.models.Shapes;
import com.zenvatra.models.SomlSchema;
import com.zenvatra.models.extensions.OperationResponse;
import com.zenvatra.models.extensions.SchemaValidator;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class SystemTypesInheritanceValidator implements SchemaValidator {

  @Override
  public OperationResponse validate(SomlSchema schema) {
    // Boolean.TRUE.equals treats a null flag the same as false, so a schema with no internal flag
    // is still validated.
    if (Boolean.TRUE.equals(schema.getInternal())) {
      return OperationResponse.EMPTY;
    }
    OperationResponse response = new OperationResponse();
    Shapes shapes = schema.getObjects();
    shapes.values().stream().filter(hasInheritanceDefined(shapes))
        .filter(shape -> shape.getInheritsAsList().stream().anyMatch(Shapes.SYSTEM_SHAPES::contains))
        .forEach(reportError(response));
    return response;
  }

  private Predicate<Shape> hasInheritanceDefined(Shapes shapes) {
    // Shapes that are synthetic, not tracked by id in the collection, or have no parents are
    // skipped before the system-shape test.
    return shape -> !shape.isSynthetic() && shapes.isTracked(shape.getId())
        && !shape.getInheritsAsList().isEmpty();
  }

  private Consumer<Shape> reportError(OperationResponse response) {
    return shape -> {
      // A single parent is reported as a plain string rather than a one-element list, so
      // ["so:Foo"] becomes "so:Foo"; two or more parents stay as the list.
      Object inherits = shape.getInheritsAsList();
      if (inherits != null && ((List<String>) inherits).size() == 1) {
        inherits = ((List<String>) inherits).get(0);
      }
      response.addErrorMessage("soml.forbidden.shape.inheritance", shape.getId(), inherits);
    };
  }
}
