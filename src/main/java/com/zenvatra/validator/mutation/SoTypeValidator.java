package com.zenvatra.validator.mutation;

import com.zenvatra.models.Prefixes;
import com.zenvatra.models.PropertyShape;
import com.zenvatra.models.Shape;
import com.zenvatra.models.SomlSchema;
import com.zenvatra.models.extensions.OperationResponse;
import com.zenvatra.models.extensions.QueryValidationMessage;
import com.zenvatra.models.mutation.Change;
import com.zenvatra.models.mutation.PropertyChange;
import com.zenvatra.models.query.SourceLocation;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Shared logic for validating the type descriptors of mutation changes against their shapes.
 */
public class SoTypeValidator {

  /**
   * Collects the descriptor values of the change into the descriptor map and performs
   * {@link #compliesWithShape(Map, Shape, Consumer, boolean, Set)} over the whole hierarchy.
   *
   * @param change              The change to validate.
   * @param changeDescMap       The initial descriptor map, may be non-empty.
   * @param messagesConsumer    Consumer for sotype validation messages.
   */
  public void validateCreateChange(
      Change change,
      Map<String, Set<String>> changeDescMap,
      Consumer<QueryValidationMessage> messagesConsumer
  ) {
    Shape changeShape = change.getShape();
    SomlSchema schema = changeShape.getContainedIn().getContainedIn();
    for (PropertyChange propChange : change.getChanges()) {
      // Only properties whose rdf property is one of the schema's type descriptors feed the map.
      if (!propChangeIsDescriptor(schema, changeShape, propChange)) {
        continue;
      }
      String changeProp = getRdfPropForProp(changeShape, propChange.getName());
      Set<String> vals = changeDescMap.computeIfAbsent(changeProp, key -> new HashSet<>());
      // A replace discards every value collected so far for this rdf property, including values
      // from the initial map.
      if (propChange.isReplace()) {
        vals.clear();
      }
      if (doesPropertyChangeContainsValidValue(changeShape, propChange, vals)) {
        Object value = propChange.getRawValue();
        // Values are stored as strings. Each element of a collection is added separately.
        if (value instanceof Collection<?>) {
          ((Collection<?>) value).stream().map(String::valueOf).forEach(vals::add);
        } else {
          vals.add(String.valueOf(value));
        }
      }
    }
    // report every shape in the hierarchy whose type is not met by the descriptor map
    compliesWithShape(changeDescMap, changeShape,
        shape -> messagesConsumer.accept(getShapeNotMetError(change, shape)), true, new HashSet<>());
  }

  /**
   * Checks if the property patch (if any) is valid and the property change contains a value.
   *
   * @param changeShape the current shape.
   * @param propChange the changed property.
   * @param vals list that stores descriptor values.
   * @return true if the value of the property change should be collected.
   */
  private static boolean doesPropertyChangeContainsValidValue(
    Shape changeShape, PropertyChange propChange, Set<String> vals) {
    if (propChange.hasPatch()) {
      Object patch = propChange.getPatch();
      // The patch must be one scalar that names an already collected value once expanded to a full
      // IRI, and that value is removed. A map or collection patch, or one that removes nothing,
      // stops the change's own values from being collected.
      if (patch instanceof Map || patch instanceof Collection<?>
        || !vals.remove(
          changeShape.getContainedIn().getContainedIn().getPrefixes()
            .toIri(String.valueOf(patch)))) {
        return false;
      }
    }
    // Without a patch, the value is collected whenever hasValue is true.
    return propChange.hasValue();
  }

  /**
   * Checks if the descr is an exact type for the shape, and reports an error if there is another
   * shape outside its hierarchy which is also met by the descriptors.
   *
   * @param change           The change to validate.
   * @param changeDescMap    The initial descriptor map, may be non-empty.
   * @param messageConsumer  Consumer for sotype validation messages.
   */
  void checkIfMatchesExactType(
      Change change,
      Map<String, Set<String>> changeDescMap,
      Consumer<QueryValidationMessage> messageConsumer
  ) {
    Shape changeShape = change.getShape();
    SomlSchema schema = changeShape.getContainedIn().getContainedIn();
    List<Shape> compliantShapes = new LinkedList<>();
    // Shapes in the change shape's own hierarchy are excluded. Only outside shapes that have a
    // type are tested.
    Set<String> allowedShapes = schema.getObjects()
        .getHierarchy(changeShape.getId())
        .stream().map(Shape::getId)
        .collect(Collectors.toSet());
    changeShape.getContainedIn().values().stream()
      .filter(sh -> !allowedShapes.contains(sh.getId()))
      .filter(sh -> sh.getType() != null)
      .forEach(otherShape -> {
        // With full set to false, each shape is checked alone, without its parents, and no message
        // is emitted for it.
        if (compliesWithShape(changeDescMap, otherShape, ignore -> {
        }, false, new HashSet<>())) {
          compliantShapes.add(otherShape);
        }
      });
    if (!compliantShapes.isEmpty()) {
      // The change shape goes first, so the message lists it ahead of the other matching shapes.
      compliantShapes.add(0, changeShape);
      messageConsumer.accept(getMultipleShapesMetError(change, compliantShapes));
    }
  }

  private QueryValidationMessage getMultipleShapesMetError(Change change,
      List<Shape> compliantShapes) {
    String types = prettyPrint(compliantShapes.stream().map(Shape::getId).collect(Collectors.toList()));
    SourceLocation location = change.getSourceLocation();
    return change.getEntityId()
        .map(id -> QueryValidationMessage.error(location, "sotype.violation.multipleShapesMet", id,
            types))
        .orElseGet(() -> QueryValidationMessage.error(location,
            "sotype.violation.multipleShapesMet_noId", types));
  }

  private QueryValidationMessage getShapeNotMetError(Change change, Shape shape) {
    SourceLocation location = change.getSourceLocation();
    String types = prettyPrint(shape.getTypeAsList());
    return change.getEntityId()
        .map(id -> QueryValidationMessage.error(location, "sotype.violation.shapeNotMet", id,
            shape.getId(), shape.getTypeProp(), types))
        .orElseGet(() -> QueryValidationMessage.error(location, "sotype.violation.shapeNotMet_noId",
            shape.getId(), shape.getTypeProp(), types));
  }

  public boolean changeAffectsDescriptors(SomlSchema schema, Change change) {
    for (PropertyChange propChange : change.getChanges()) {
      if (propChangeIsDescriptor(schema, change.getShape(), propChange)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 1. Short-circuits to true if the shape is abstract / has no type.
   * 2. Checks that if the shape has a type, it's met by the descriptors list.
   * 3. If the shape has a parent (and the full flag is yes), loop over the parents to see
   * if they comply.
   *
   * @param descMap             The provided change's descriptors.
   * @param shape               The compared shape.
   * @param wrongShape          A consumer for the non compliant shape.
   * @param full                If 'true', loop over the parents. If 'false', check only this
   *                            shape.
   * @param rdfPropsChecked     Avoids checking the same rdf:type prop multiple times
   *                            for inherited shapes.
   * @return                    true if compliant, false otherwise
   */
  protected boolean compliesWithShape(Map<String, Set<String>> descMap, Shape shape,
      Consumer<Shape> wrongShape, boolean full, Set<String> rdfPropsChecked) {
    if (shape == null) {
      return true;
    }
    boolean complies = false;
    // A shape counts as compliant when it has no type, its type is ignored, or its type property
    // was already checked earlier in this walk.
    if (shape.getType() == null || shape.isIgnoredType() || rdfPropsChecked.contains(shape.getTypeProp())) {
      complies = true;
    } else {
      Prefixes prefixes = shape.getContainedIn().getContainedIn().getPrefixes();
      // Types are expanded to full IRIs so they compare equal to the descriptor values whatever
      // form they were written in.
      List<String> normalizedTypeList = shape.getTypeAsList().stream().map(prefixes::toIri)
          .collect(Collectors.toList());
      for (Map.Entry<String, Set<String>> desc : descMap.entrySet()) {
        // The shape complies when a descriptor key is the same IRI as its type property and that
        // descriptor's values share at least one type with it.
        if (prefixes.irisAreEqual(shape.getTypePropIri(), desc.getKey())
            && commonElementsExist(normalizedTypeList, desc.getValue(), prefixes)) {
          complies = true;
          break;
        }
      }
      // The type property is recorded even on failure, so a parent using the same type property is
      // neither checked nor reported again.
      rdfPropsChecked.add(shape.getTypeProp());
    }
    if (!complies) {
      wrongShape.accept(shape);
    }
    if (full && shape.getInherits() != null) {
      // allMatch stops at the first non-compliant parent, so later parents are neither visited nor
      // reported.
      complies &=
          shape.getParents()
              .allMatch(parent ->
                  compliesWithShape(descMap, parent, wrongShape, true, rdfPropsChecked));
    }
    return complies;
  }

  protected String getRdfPropForProp(Shape shape, String prop) {
    // Mutations write the name in GraphQL form (ex_kind); the shape keys it by short IRI (ex:kind).
    Optional<PropertyShape> shapeProp = shape.getProperty(
        shape.getContainedIn().getContainedIn().getPrefixes().nameToShortIri(prop));
    // This returns null when the shape has no property by that name.
    if (shapeProp.isEmpty()) {
      return null;
    }
    return shapeProp.get().getRdfProperty();
  }

  protected boolean commonElementsExist(List<String> typeAsList, Object value, Prefixes prefixes) {
    if (value instanceof Collection<?>) {
      for (Object val : (Collection<?>) value) {
        if (typeAsList.contains(prefixes.toIri(String.valueOf(val)))) {
          return true;
        }
      }
      return false;
    } else {
      return typeAsList.contains(prefixes.toIri(String.valueOf(value)));
    }
  }

  protected boolean propChangeIsDescriptor(SomlSchema schema, Shape shape, PropertyChange propChange) {
    return getDescriptors(schema).contains(getRdfPropForProp(shape, propChange.getName()));
  }
  /**
   * The method is synchronized on this instance, so concurrent calls through one validator run one
   * at a time.
   */
  private synchronized Set<String> getDescriptors(SomlSchema schema) {
    return schema.getObjects().getSoTypeDescriptors();
  }

  private String prettyPrint(Collection<String> collection){
    // For example, [a, b] becomes "['a', 'b']" and an empty list becomes "['']".
    return collection.stream()
        .collect(
            Collectors.joining("', '", "['", "']")
        );
  }

  public void addErrorMessage(SourceLocation source, OperationResponse resp, String key,
      Object... args) {
    resp.add(QueryValidationMessage.error(source, key, args));
  }

}
