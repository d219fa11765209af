/*
 * Tests the check that declared shapes do not inherit a system shape. Shapes that are tracked and
 * inherit Query or Mutation are expected as errors, while synthetic shapes, untracked shapes and
 * internal schemas are exempt.
 */
package com.zenvatra.validator;

import static com.zenvatra.validator.TestMessages.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zenvatra.models.Shape;
import com.zenvatra.models.Shapes;
import com.zenvatra.models.SomlSchema;
import com.zenvatra.models.extensions.OperationResponse;

import java.util.List;

import org.junit.jupiter.api.Test;

class SystemTypesInheritanceValidatorTest {

  private final SomlSchema schema = new SomlSchema();

  private Shape shape(String id, Object inherits) {
    Shape shape = new Shape(id);
    shape.setInherits(inherits);
    return shape;
  }

  @Test
  void reportsDeclaredShapesInheritingASystemShape() {
    Shapes shapes = schema.getObjects();
    shapes.track("ex:Root", shape("ex:Root", "Query"));
    // Inherits given as a list is reported as written, shown in its list form.
    shapes.track("ex:Both", shape("ex:Both", List.of("ex:Base", "Mutation")));
    shapes.track("ex:Base", shape("ex:Base", null));
    // ex:Child reaches Mutation only through ex:Base and ex:Both, so it is not expected; ex:Base
    // itself inherits nothing.
    shapes.track("ex:Child", shape("ex:Child", "ex:Base"));

    assertEquals(List.of("ERROR Shape ex:Root inherits Query, which holds a system shape.",
        "ERROR Shape ex:Both inherits [ex:Base, Mutation], which holds a system shape."),
        texts(new SystemTypesInheritanceValidator().validate(schema)));
  }

  @Test
  void exemptsSyntheticAndUntrackedShapesAndInternalSchemas() {
    Shape synthetic = shape("ex:Synthetic", "Query");
    synthetic.setSynthetic(true);
    schema.getObjects().track("ex:Synthetic", synthetic);
    // put makes ex:Default an untracked default shape.
    schema.getObjects().put("ex:Default", shape("ex:Default", "Query"));
    assertEquals(List.of(), texts(new SystemTypesInheritanceValidator().validate(schema)));

    schema.getObjects().track("ex:Root", shape("ex:Root", "Query"));
    schema.setInternal(true);
    // Once the schema is internal, the shared EMPTY response is expected even though the tracked
    // ex:Root inherits Query.
    assertSame(OperationResponse.EMPTY, new SystemTypesInheritanceValidator().validate(schema));
  }
}
