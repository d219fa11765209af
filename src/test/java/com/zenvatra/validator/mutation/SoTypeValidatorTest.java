/*
 * Exercises SoTypeValidator's type-descriptor checks on a small hierarchy: ex:Person inherits
 * ex:Agent, whose type property is ex:kind, and ex:Robot stands apart. Person maps its property
 * type to rdf:type and also declares ex:kind and ex:name. The validator methods take a change, a
 * map from each descriptor property to its values, and a message sink. The tests pass
 * response::add as the sink and read the lines back through texts. validateCreateChange rewrites
 * the map, and checkIfMatchesExactType reads it.
 */
package com.zenvatra.validator.mutation;

import static com.zenvatra.validator.TestMessages.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvatra.models.PropertyShape;
import com.zenvatra.models.Shape;
import com.zenvatra.models.SomlSchema;
import com.zenvatra.models.extensions.OperationResponse;
import com.zenvatra.models.mutation.Change;
import com.zenvatra.models.mutation.PropertyChange;
import com.zenvatra.models.query.SourceLocation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SoTypeValidatorTest {

  private static final SourceLocation LOCATION = new SourceLocation(3, 5);

  /**
   * This field must stay above person, because person's initializer calls addShape, which tracks
   * the shape in this schema.
   */
  private final SomlSchema schema = new SomlSchema();
  private final Shape person = addShape("ex:Person", "ex:Person");
  private final SoTypeValidator validator = new SoTypeValidator();
  private final OperationResponse response = new OperationResponse();

  SoTypeValidatorTest() {
    schema.getPrefixes().track("ex", "http://example.com/");
    addShape("ex:Agent", "ex:Agent").setTypeProp("ex:kind");
    addShape("ex:Robot", "ex:Robot");
    person.setInherits("ex:Agent");
    PropertyShape type = new PropertyShape("type");
    type.setRdfProperty("rdf:type");
    person.getProperties().put("type", type);
    person.getProperties().put("ex:kind", new PropertyShape("ex:kind"));
    person.getProperties().put("ex:name", new PropertyShape("ex:name"));
  }

  private Shape addShape(String id, String type) {
    Shape shape = new Shape(id);
    shape.setType(type);
    schema.getObjects().track(id, shape);
    return shape;
  }

  private Change change(String entityId, PropertyChange... changes) {
    return new Change(person, entityId, LOCATION, List.of(changes));
  }

  private static Map<String, Set<String>> descriptors(String typeValue) {
    // The map and the set are mutable copies because the validator rewrites entries, and one test
    // adds a second type value to the set.
    return new HashMap<>(Map.of("rdf:type", new HashSet<>(Set.of(typeValue))));
  }

  @Test
  void reportsTheHierarchyShapesWhoseTypeIsNotMet() {
    PropertyChange type = new PropertyChange("type", List.of("ex:Agent"));
    PropertyChange kind = new PropertyChange("ex_kind", "ex:Agent");
    // ex:p1 sets both type and kind to ex:Agent, so Agent is met but Person's rdf:type is not.
    // With a null id, the same text starts with "The new object".
    validator.validateCreateChange(change("ex:p1", type, kind), new HashMap<>(), response::add);
    validator.validateCreateChange(change(null, type, kind), new HashMap<>(), response::add);
    // Here rdf:type meets Person, but with no ex:kind value the inherited shape Agent is reported.
    validator.validateCreateChange(change("ex:p2", new PropertyChange("type", "ex:Person")),
        new HashMap<>(), response::add);

    assertEquals(List.of(
        "ERROR Object ex:p1 does not meet shape ex:Person: rdf:type must hold one of ['ex:Person'].",
        "ERROR The new object does not meet shape ex:Person: rdf:type must hold one of "
            + "['ex:Person'].",
        "ERROR Object ex:p2 does not meet shape ex:Agent: ex:kind must hold one of ['ex:Agent']."),
        texts(response));
    assertEquals(LOCATION, response.getMessages().get(0).getLocation());
  }

  @Test
  void replaceAndPatchDecideWhichValuesAreCollected() {
    Map<String, Set<String>> replaced = descriptors("http://example.com/Robot");
    PropertyChange replace = new PropertyChange("type", "ex:Person");
    replace.setReplace(true);
    // With replace set, the earlier Robot IRI is dropped and only the new value remains.
    validator.validateCreateChange(change("ex:p1", replace), replaced, response::add);
    assertEquals(Set.of("ex:Person"), replaced.get("rdf:type"));

    Map<String, Set<String>> patched = descriptors("http://example.com/Robot");
    PropertyChange patch = new PropertyChange("type", "ex:Person");
    patch.setPatch("ex:Robot");
    validator.validateCreateChange(change("ex:p1", patch), patched, response::add);
    assertEquals(Set.of("ex:Person"), patched.get("rdf:type"));

    Map<String, Set<String>> unpatched = descriptors("http://example.com/Robot");
    patch.setPatch("ex:Nothing");
    // A patch that matches no stored value leaves the set unchanged, and the new value is not
    // added either.
    validator.validateCreateChange(change("ex:p1", patch), unpatched, response::add);
    assertEquals(Set.of("http://example.com/Robot"), unpatched.get("rdf:type"));
  }

  @Test
  void reportsDescriptorsThatAlsoMeetAShapeOutsideTheHierarchy() {
    Map<String, Set<String>> descriptors = descriptors("ex:Robot");
    descriptors.get("rdf:type").add("ex:Person");
    descriptors.put("ex:kind", Set.of("ex:Agent"));
    // rdf:type holds ex:Robot and ex:Person and ex:kind holds ex:Agent, so one error lists both
    // met shapes. The same map is reused for the null-id call, while a map with only ex:Person
    // gives no message.
    validator.checkIfMatchesExactType(change("ex:p1"), descriptors, response::add);
    validator.checkIfMatchesExactType(change(null), descriptors, response::add);
    validator.checkIfMatchesExactType(change(null), descriptors("ex:Person"), response::add);

    assertEquals(List.of("ERROR Object ex:p1 meets the shapes ['ex:Person', 'ex:Robot'].",
        "ERROR The new object meets the shapes ['ex:Person', 'ex:Robot']."), texts(response));
  }

  @Test
  void tellsChangesOfTypeDescriptorsAndAddsErrorMessages() {
    // A change counts when it touches a descriptor property such as ex_kind, even with no values;
    // ex_name alone does not.
    assertTrue(validator.changeAffectsDescriptors(schema,
        change(null, new PropertyChange("ex_name", "Ann"), new PropertyChange("ex_kind"))));
    assertFalse(validator.changeAffectsDescriptors(schema,
        change(null, new PropertyChange("ex_name", "Ann"))));

    // The key picks the message text and the last argument fills in the shape list.
    validator.addErrorMessage(LOCATION, response, "sotype.violation.multipleShapesMet_noId", "[]");
    assertEquals(List.of("ERROR The new object meets the shapes []."), texts(response));
    assertEquals(LOCATION, response.getMessages().get(0).getLocation());
  }
}
