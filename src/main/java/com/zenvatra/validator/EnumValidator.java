package com.zenvatra.validator;

import com.zenvatra.models.EnumValueDef;
import com.zenvatra.models.RdfTypes;
import com.zenvatra.models.ScalarType;
import com.zenvatra.models.Shape;
import com.zenvatra.models.SomlSchema;
import com.zenvatra.models.extensions.OperationResponse;
import com.zenvatra.models.extensions.SchemaValidator;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class EnumValidator implements SchemaValidator {

    /**
     * Validate enumerations.
     * <p>
     * <ol>
     * <li>Validate enumerations values for duplication of names and values.</li>
     * <li>Check for duplication of enumeration name and shape's GraphQL name.</li>
     * <li>Check if the enumeration contains invalid rdf type.</li>
     * </ol>
     *
     * @param somlSchema the soml schema to be validated.
     * @return an {@link OperationResponse} instance with messages.
     */
    @Override
    public OperationResponse validate(SomlSchema somlSchema) {
        // Only scalar types flagged as enums are checked. With none, the shared empty response is
        // returned and no new one is created.
        List<ScalarType> enums = somlSchema.getTypes().values().stream().filter(ScalarType::isEnum)
                .toList();
        if (enums.isEmpty()) {
            return OperationResponse.EMPTY;
        }
        OperationResponse response = new OperationResponse();
        // This set holds the GraphQL names of all object shapes. Any enum whose GraphQL name is in
        // it is reported as a duplicate name.
        Set<String> modelNames = somlSchema.getObjects().values().stream().map(Shape::asGraphQl)
                .collect(Collectors.toSet());
        for (ScalarType type : enums) {
            validateEnumValues(type, response);
            if (modelNames.contains(type.getGraphql())) {
                response.addErrorMessage("enums.duplicate-name", type.getGraphql(), type.getName());
            }
            // An rdf type passes if either its full form or its prefixed short form is supported.
            // An enum without an rdf type is not checked, and a mismatch raises only a warning.
            if (type.getRdf() != null && !RdfTypes.SUPPORTED_TYPES.contains(type.getRdf())
                    && !RdfTypes.SUPPORTED_TYPES
                            .contains(somlSchema.getPrefixes().toShortIri(type.getRdf()))) {
                response.addWarningMessage("enums.invalid-rdf", type.getRdf(), type.getName());
            }
        }
        return response;
    }

    /**
     * Validates enumeration values.
     *
     * @param type the enum type to be validated.
     * @param response the response object with collected messages.
     */
    private void validateEnumValues(ScalarType type, OperationResponse response) {
        // All repeated names go into one message. For example, names A, B, A produce [A].
        Map<String, Long> namesCount = type.getValues().stream().map(EnumValueDef::getName)
                .collect(Collectors.groupingBy(Function.identity(), Collectors.counting()));
        List<String> duplicateNames = namesCount.entrySet().stream()
                .filter(entry -> entry.getValue() > 1).map(Map.Entry::getKey).toList();
        if (!duplicateNames.isEmpty()) {
            response.addErrorMessage("enums.duplicate-value-name", type.getName(), duplicateNames);
        }
        // Values are compared only when more than one entry sets "value" explicitly. With zero or
        // one explicit value, no duplicate-value error is raised.
        long enumsWithExplicitValues =
                type.getValues().stream().filter(def -> def.isTracked("value")).count();
        if (enumsWithExplicitValues > 1) {
            type.getValues().stream().map(EnumValueDef::getValue).collect(
                    Collectors.groupingBy(Function.identity(), Collectors.counting())).forEach(
                            (value, count) -> {
                                if (count > 1) {
                                    response.addErrorMessage("enums.duplicate-value",
                                            type.getName(),
                                            value);
                                }
                            });
        }
    }
}
