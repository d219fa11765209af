/*
 * Checks each non-delete mutation, when its options enable this validator by simple class name, so
 * that no bounded multivalued property gets more distinct values than its maximum. Within each
 * change, the property changes that carry a value are grouped by the PropertyShape resolved from
 * their names. The values of each group are merged into one set per property, and that set's size
 * is compared with the maximum. A property name the shape does not know throws
 * IllegalArgumentException instead of adding a message.
 */
package com.zenvatra.validator.mutation;

import com.zenvatra.models.MutationValidator;
import com.zenvatra.models.Operation;
import com.zenvatra.models.Prefixes;
import com.zenvatra.models.PropertyShape;
import com.zenvatra.models.Shape;
import com.zenvatra.models.ValidationContext;
import com.zenvatra.models.extensions.OperationResponse;
import com.zenvatra.models.mutation.Change;
import com.zenvatra.models.mutation.DeleteMutation;
import com.zenvatra.models.mutation.PropertyChange;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * This validator ensures that the number of values of the properties in a mutation does not
 * exceed their maximum cardinality.
 */
public class PropertiesCardinalityOperationValidator extends MutationValidator {

  @Override
  public OperationResponse validate(Operation operation, ValidationContext context) {
    if (operation instanceof DeleteMutation
        || !context.getValidatorOptions().isValidatorEnabled(getClass().getSimpleName())) {
      return OperationResponse.EMPTY;
    }
    OperationResponse response = new OperationResponse();
    operation.getArguments().getChanges()
        .ifPresent(changes -> changes.forEach(change -> validateChange(change, response)));
    return response;
  }

  private void validateChange(Change change, OperationResponse response) {
    Shape shape = change.getShape();
    change.getChanges().stream()
        .filter(PropertyChange::hasValue)
        .collect(Collectors.groupingBy(getPropertyShape(shape), collectValues()))
        .forEach((property, values) -> validateProperty(property, values, response));
  }

  private Function<PropertyChange, PropertyShape> getPropertyShape(Shape shape) {
    Prefixes prefixes = shape.getContainedIn().getContainedIn().getPrefixes();
    // Mutation names are converted to short IRIs before the lookup, because the shape keys its
    // properties that way.
    return (PropertyChange prop) ->
        shape.getProperty(prefixes.nameToShortIri(prop.getName())).orElseThrow(() ->
            new IllegalArgumentException("Unknown property " + prop.getName()));
  }

  private Collector<PropertyChange, ?, Set<Object>> collectValues() {
    // Collection values are flattened into one set per property, so [a, a, b] counts as 2 values.
    return Collector.of(HashSet::new,
        (values, property) -> values.addAll(getValues(property)),
        (left, right) -> {
          left.addAll(right);
          return left;
        });
  }

  private Collection<?> getValues(PropertyChange property) {
    Object value = property.getValue();
    if (value instanceof Collection) {
      return (Collection<?>) value;
    }
    // A non-collection value, including null, counts as a single element.
    return Collections.singletonList(value);
  }

  private void validateProperty(PropertyShape property, Set<Object> values,
      OperationResponse response) {
    // Single-valued and unbounded properties are never limited here; with max 2 and values {a, b,
    // c}, 2 < 3 reports an error.
    if (property.isMultivalued() && !property.isUnbounded()
        && property.getMaxValue().intValue() < values.size()) {
      response.addErrorMessage("mutation.property.values.limit.exceeded",
          getPropertyPath(property), property.getMax());
    }
  }

  private String getPropertyPath(PropertyShape property) {
    // Joins the id of the property's container's container and the property name with a dot.
    return String.join(".", property.getContainedIn().getContainedIn().getId(), property.getName());
  }
}
