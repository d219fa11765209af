/*
 * Tests the enumeration checks by comparing expected strings of severity followed by text, in the
 * order they are reported. Each test starts from its own new schema.
 */
package com.zenvatra.validator;

import static com.zenvatra.validator.TestMessages.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zenvatra.models.EnumValueDef;
import com.zenvatra.models.ScalarType;
import com.zenvatra.models.Shape;
import com.zenvatra.models.SomlSchema;
import com.zenvatra.models.extensions.OperationResponse;

import java.util.List;

import org.junit.jupiter.api.Test;

class EnumValidatorTest {

  private final SomlSchema schema = new SomlSchema();

  /**
   * The types map is a LinkedHashMap, so enums are kept in the order they are added.
   */
  private ScalarType addEnum(String name, String rdf, EnumValueDef... values) {
    ScalarType type = new ScalarType(name);
    type.setRdf(rdf);
    type.getValues().addAll(List.of(values));
    schema.getTypes().put(name, type);
    return type;
  }

  @Test
  void reportsRepeatedNamesAndValuesAndAnEnumNamedLikeAShape() {
    schema.getPrefixes().put("xsd", "http://www.w3.org/2001/XMLSchema#");
    schema.getObjects().track("ex:Color", new Shape("ex:Color"));
    // RED repeats as a name, and "r" repeats as a value of RED and GREEN. The last RED has no
    // value of its own, so its value is "RED", which does not clash with "r". The shape's id gives
    // the same GraphQL name, ex_Color.
    addEnum("ex:Color", "http://www.w3.org/2001/XMLSchema#string", new EnumValueDef("RED", "r"),
        new EnumValueDef("GREEN", "r"), new EnumValueDef("RED", null));

    assertEquals(List.of("ERROR Enumeration ex:Color repeats the value names [RED].",
        "ERROR Enumeration ex:Color repeats the value r.",
        "ERROR Enumeration ex:Color has the GraphQL name ex_Color, which a shape has too."),
        texts(new EnumValidator().validate(schema)));
  }

  @Test
  void warnsOfAnUnsupportedRdfTypeAndComparesValuesOnlyWhenTwoAreGiven() {
    // M's own value "S" equals S's name, but S gives no value of its own, so no repeat is
    // expected. "rdf:langString" is supported, and a null rdf type draws no warning.
    addEnum("Size", "xsd:foo", new EnumValueDef("S", null), new EnumValueDef("M", "S"));
    addEnum("Plain", null, new EnumValueDef("A", null));
    addEnum("Text", "rdf:langString", new EnumValueDef("B", null));
    // Name has no values, so it is not an enum and is not checked.
    schema.getTypes().put("Name", new ScalarType("Name"));

    assertEquals(List.of("WARNING Enumeration Size has the unsupported rdf type xsd:foo."),
        texts(new EnumValidator().validate(schema)));
  }

  @Test
  void returnsTheSharedEmptyResponseWithoutEnums() {
    schema.getTypes().put("Name", new ScalarType("Name"));

    // assertSame requires the shared EMPTY instance itself, not merely a response with no
    // messages.
    assertSame(OperationResponse.EMPTY, new EnumValidator().validate(schema));
  }
}
