package com.zenvatra.models;

import com.zenvatra.models.extensions.OperationResponse;

/**
 * A check run over one mutation operation.
 */
public abstract class MutationValidator {

  public abstract OperationResponse validate(Operation operation, ValidationContext context);
}
