/*
 * Checks the cardinality validator against one shape, ex:Person, whose properties have different
 * maxima: ex:tag allows 2 values, nick allows 1, and alias has the string "inf". Each test builds
 * an operation of changes to that shape and runs a new validator with the shared context. It then
 * compares the response's message lines, or checks that the response is the same object as
 * OperationResponse.EMPTY.
 */
package com.zenvatra.validator.mutation;

import static com.zenvatra.validator.TestMessages.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zenvatra.models.Operation;
import com.zenvatra.models.PropertyShape;
import com.zenvatra.models.Shape;
import com.zenvatra.models.SomlSchema;
import com.zenvatra.models.ValidationContext;
import com.zenvatra.models.extensions.OperationResponse;
import com.zenvatra.models.mutation.Change;
import com.zenvatra.models.mutation.DeleteMutation;
import com.zenvatra.models.mutation.PropertyChange;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PropertiesCardinalityOperationValidatorTest {

  private final SomlSchema schema = new SomlSchema();
  private final Shape person = new Shape("ex:Person");
  /**
   * JUnit makes a new test instance for each test method, so disabling the validator in one test
   * does not reach the others.
   */
  private final ValidationContext context = new ValidationContext();

  PropertiesCardinalityOperationValidatorTest() {
    schema.getPrefixes().track("ex", "http://example.com/");
    schema.getObjects().track("ex:Person", person);
    addProperty("ex:tag", 2);
    addProperty("nick", 1);
    addProperty("alias", "inf");
  }

  private void addProperty(String name, Object max) {
    PropertyShape property = new PropertyShape(name);
    property.setMax(max);
    person.getProperties().put(name, property);
  }

  private OperationResponse validate(Operation operation) {
    return new PropertiesCardinalityOperationValidator().validate(operation, context);
  }

  private Operation create(PropertyChange... changes) {
    // The change has no entity id and no location, and the varargs become a fixed-size list view.
    return new Operation(List.of(new Change(person, null, null, Arrays.asList(changes))));
  }

  @Test
  void reportsMoreDistinctValuesThanTheMax() {
    // Values are counted across every change to one property: a and b plus c make 3 distinct
    // values against a max of 2. The changes name the property ex_tag, while the expected message
    // names ex:tag.
    Operation operation = create(new PropertyChange("ex_tag", List.of("a", "b")),
        new PropertyChange("ex_tag", "c"));

    assertEquals(List.of("ERROR Property ex:Person.ex:tag takes at most 2 values."),
        texts(validate(operation)));
  }

  @Test
  void checksOnlyDistinctGivenValuesOfBoundedMultiValuedProperties() {
    // No error is expected here. The values a, a, b are only 2 distinct values, the empty change
    // adds none, and nick (max 1) and alias ("inf") are expected to be skipped.
    Operation operation = create(new PropertyChange("ex_tag", List.of("a", "a", "b")),
        new PropertyChange("ex_tag"), new PropertyChange("nick", List.of("x", "y")),
        new PropertyChange("alias", List.of("x", "y", "z")));

    assertEquals(List.of(), texts(validate(operation)));
  }

  @Test
  void skipsDeletesAndTheTurnedOffValidator() {
    PropertyChange tooMany = new PropertyChange("ex_tag", List.of("a", "b", "c"));
    assertSame(OperationResponse.EMPTY, validate(new DeleteMutation(
        List.of(new Change(person, "ex:p1", null, List.of(tooMany))))));

    context.getValidatorOptions().disable("PropertiesCardinalityOperationValidator");
    assertSame(OperationResponse.EMPTY, validate(create(tooMany)));
  }

  @Test
  void throwsOnAnUnknownProperty() {
    assertThrows(IllegalArgumentException.class,
        () -> validate(create(new PropertyChange("ex_unknown", 1))));
  }
}
