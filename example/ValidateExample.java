/*
 * Builds a SOML schema in memory, then runs the validators in two ways. Each schema validator gets
 * the whole SomlSchema and returns its own OperationResponse. Each mutation check gets a change
 * instead: either as an Operation, which wraps the change list in OperationArguments, together
 * with a fresh ValidationContext, or as one change handed to SoTypeValidator with a callback that
 * collects the messages. The person shape is tracked into the schema's shapes before the change
 * refers to it, which sets the container that its lookups go through.
 */
import com.zenvatra.models.EnumValueDef;
import com.zenvatra.models.Operation;
import com.zenvatra.models.PropertyShape;
import com.zenvatra.models.ScalarType;
import com.zenvatra.models.Shape;
import com.zenvatra.models.SomlSchema;
import com.zenvatra.models.ValidationContext;
import com.zenvatra.models.extensions.OperationResponse;
import com.zenvatra.models.extensions.SchemaValidator;
import com.zenvatra.models.mutation.Change;
import com.zenvatra.models.mutation.PropertyChange;
import com.zenvatra.models.query.SourceLocation;
import com.zenvatra.validator.EnumValidator;
import com.zenvatra.validator.PrefixesValidator;
import com.zenvatra.validator.SystemTypesInheritanceValidator;
import com.zenvatra.validator.mutation.PropertiesCardinalityOperationValidator;
import com.zenvatra.validator.mutation.SoTypeValidator;

import java.util.HashMap;
import java.util.List;

/**
 * Builds a small schema with a few mistakes, runs the validators over it and over a create
 * mutation, and prints what they find.
 */
public class ValidateExample {

  public static void main(String[] args) {
    SomlSchema schema = new SomlSchema();
    // "ex" and "Ex" are tracked, so they count as declared by the schema, while "xsd" is only put
    // and counts as a default; the two tracked names differ only in case.
    schema.getPrefixes().track("ex", "http://example.com/");
    schema.getPrefixes().track("Ex", "http://example.com/other/");
    schema.getPrefixes().put("xsd", "http://www.w3.org/2001/XMLSchema#");
    Shape agent = new Shape("ex:Agent");
    // "Query" is one of Shapes.SYSTEM_SHAPES, and agent is tracked, so it counts as a declared
    // shape rather than a default.
    agent.setInherits("Query");
    schema.getObjects().track("ex:Agent", agent);
    Shape person = new Shape("ex:Person");
    person.setInherits("ex:Agent");
    person.setType("ex:Person");
    schema.getObjects().track("ex:Person", person);
    PropertyShape nick = new PropertyShape("ex:nick");
    // A max of 2 means nick takes at most two values; the change below gives three.
    nick.setMax(2);
    person.getProperties().put("ex:nick", nick);
    PropertyShape type = new PropertyShape("type");
    type.setRdfProperty("rdf:type");
    person.getProperties().put("type", type);
    ScalarType color = new ScalarType("Color");
    // "xsd:foo" is not in RdfTypes.SUPPORTED_TYPES, and both values are named RED with no value of
    // their own, so getValue returns "RED" for each.
    color.setRdf("xsd:foo");
    color.getValues().addAll(List.of(new EnumValueDef("RED", null), new EnumValueDef("RED", null)));
    schema.getTypes().put("Color", color);

    for (SchemaValidator validator : List.of(new EnumValidator(), new PrefixesValidator(),
        new SystemTypesInheritanceValidator())) {
      print(validator.getClass().getSimpleName(), validator.validate(schema));
    }

    Change create = new Change(person, "ex:ann", new SourceLocation(2, 3), List.of(
        new PropertyChange("ex_nick", List.of("Ann", "Annie", "Nan")),
        new PropertyChange("type", "ex:Agent")));
    // A new ValidationContext has no validator disabled.
    print("PropertiesCardinalityOperationValidator", new PropertiesCardinalityOperationValidator()
        .validate(new Operation(List.of(create)), new ValidationContext()));
    OperationResponse soType = new OperationResponse();
    // soType::add receives each message; the empty map is the change's other input.
    new SoTypeValidator().validateCreateChange(create, new HashMap<>(), soType::add);
    print("SoTypeValidator", soType);
  }

  /**
   * getText looks the key up in the "messages" bundle, so a key missing from it makes
   * ResourceBundle.getString throw MissingResourceException.
   */
  private static void print(String validator, OperationResponse response) {
    response.getMessages().forEach(message -> System.out.println(
        validator + ": " + message.getSeverity() + " " + message.getText()));
  }
}
