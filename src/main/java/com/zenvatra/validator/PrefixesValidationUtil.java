package com.zenvatra.validator;

import com.zenvatra.models.PropertyShape;
import com.zenvatra.models.ScalarType;
import com.zenvatra.models.Shape;
import com.zenvatra.models.SomlSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Helpers for {@link PrefixesValidator}.
 */
final class PrefixesValidationUtil {

  private PrefixesValidationUtil() {
  }

  /**
   * Collects the prefixes that the schema's names are written with: the part before ":" of shape
   * ids, types, type properties, inherits, property names and rdf properties, and of scalar type
   * names and rdf types.
   *
   * @param schema the soml schema.
   * @return the used prefix names.
   */
  static Set<String> collectUsedNamespaces(SomlSchema schema) {
    List<String> names = new ArrayList<>();
    for (Shape shape : schema.getObjects().values()) {
      names.add(shape.getId());
      names.addAll(shape.getTypeAsList());
      names.add(shape.getTypeProp());
      names.addAll(shape.getInheritsAsList());
      for (PropertyShape property : shape.getProperties().values()) {
        names.add(property.getName());
        names.add(property.getRdfProperty());
      }
    }
    for (ScalarType type : schema.getTypes().values()) {
      names.add(type.getName());
      names.add(type.getRdf());
    }
    return names.stream().filter(Objects::nonNull).filter(name -> name.indexOf(':') > 0)
        .map(name -> name.substring(0, name.indexOf(':'))).collect(Collectors.toSet());
  }
}
