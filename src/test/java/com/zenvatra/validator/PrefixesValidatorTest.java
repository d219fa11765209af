/*
 * Tests the prefix checks. The prefixes field is the schema's own map, so whatever is tracked or
 * put into it is what each validate() call sees. track marks a prefix as declared, while put adds
 * a default.
 */
package com.zenvatra.validator;

import static com.zenvatra.validator.TestMessages.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenvatra.models.Prefixes;
import com.zenvatra.models.PropertyShape;
import com.zenvatra.models.Shape;
import com.zenvatra.models.SomlSchema;

import java.util.List;

import org.junit.jupiter.api.Test;

class PrefixesValidatorTest {

  private final SomlSchema schema = new SomlSchema();
  private final Prefixes prefixes = schema.getPrefixes();

  private List<String> validate() {
    return texts(new PrefixesValidator().validate(schema));
  }

  @Test
  void reportsSchemeNamesAmbiguousNamesAndChangedInternalPrefixes() {
    // Expects a warning for a scheme name, an error for "ex" and "Ex", which differ only in case,
    // and errors for the internal prefixes so and res, in that order.
    prefixes.track("http", "http://example.com/http/");
    prefixes.track("ex", "http://example.com/");
    prefixes.track("Ex", "http://example.com/other/");
    prefixes.track("so", "http://example.com/so/");
    prefixes.track("res", "http://example.com/res/");

    assertEquals(List.of("WARNING Prefix http is an IANA registered scheme name.",
        "ERROR Prefixes [ex, Ex] are ambiguous.",
        "ERROR Internal prefix res may not be bound to http://example.com/res/.",
        "ERROR Internal prefix so may not be bound to http://example.com/so/."), validate());
  }

  @Test
  void checksNamesAndIrisOfDeclaredPrefixesOnly() {
    // "1bad" fails PREFIX_PATTERN because it starts with a digit, and "no-iri" has no scheme, so
    // it is not an absolute URI. "2x" is only put and draws nothing, yet the put "https" still
    // draws a warning.
    prefixes.track("1bad", "http://example.com/1/");
    prefixes.track("bad", "no-iri");
    prefixes.track("EX", "http://example.com/upper/");
    prefixes.track("ex", "http://example.com/");
    prefixes.track("so", "http://www.zenvatra.com/semantic-object/");
    prefixes.put("2x", "bogus");
    prefixes.put("https", "http://example.com/https/");

    assertEquals(List.of("WARNING Prefix https is an IANA registered scheme name.",
        "ERROR Prefix name 1bad is invalid.", "ERROR Prefix bad has the invalid IRI no-iri."),
        validate());
  }

  @Test
  void reportsASharedIriOnlyWhenTwoOfItsPrefixesAreUsed() {
    // a, b and c share one IRI, and d and e share another. The shape uses a in its id, b in an rdf
    // property and d in its type, so only the first IRI is expected, listed with all three of its
    // prefixes.
    List.of("a", "b", "c").forEach(prefix -> prefixes.track(prefix, "http://example.com/abc/"));
    List.of("d", "e").forEach(prefix -> prefixes.track(prefix, "http://example.com/de/"));
    Shape shape = new Shape("a:Thing");
    shape.setType("d:Thing");
    PropertyShape property = new PropertyShape("name");
    property.setRdfProperty("b:name");
    shape.getProperties().put("name", property);
    schema.getObjects().track("a:Thing", shape);

    assertEquals(List.of("ERROR IRI http://example.com/abc/ is bound to the used prefixes [a, b, c]."),
        validate());
  }

  @Test
  void reportsAPrefixAmbiguousWithTheVocabularyPrefix() {
    prefixes.setVocabPrefix("ex");
    schema.getSpecialPrefixes().setVocabIri("http://example.com/");
    // The vocabulary prefix is bound to the vocabulary IRI, so nothing is reported.
    prefixes.track("ex", "http://example.com/");
    assertEquals(List.of(), validate());

    // put keeps "ex" tracked, because its key stays in the tracked set, but binds it to an IRI
    // other than the vocabulary IRI.
    prefixes.put("ex", "http://example.com/other/");
    assertEquals(List.of("ERROR Prefixes [ex, ex] are ambiguous."), validate());
  }
}
