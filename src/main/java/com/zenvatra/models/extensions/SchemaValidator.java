package com.zenvatra.models.extensions;

import com.zenvatra.models.SomlSchema;

/**
 * A check run over a whole SOML schema.
 */
public interface SchemaValidator {

  OperationResponse validate(SomlSchema schema);
}
