package com.zenvatra.models;

import com.zenvatra.models.mutation.Change;

import java.util.List;

/**
 * An operation run against a schema's objects.
 */
public class Operation {

  private final OperationArguments arguments;

  /**
   * @param changes the object changes, null for an operation without any.
   */
  public Operation(List<Change> changes) {
    this.arguments = new OperationArguments(changes);
  }

  public OperationArguments getArguments() {
    return arguments;
  }
}
