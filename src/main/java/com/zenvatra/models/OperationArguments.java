package com.zenvatra.models;

import com.zenvatra.models.mutation.Change;

import java.util.List;
import java.util.Optional;

/**
 * The arguments of an operation.
 */
public class OperationArguments {

  private final List<Change> changes;

  OperationArguments(List<Change> changes) {
    this.changes = changes;
  }

  /**
   * @return the object changes, empty for an operation without any.
   */
  public Optional<List<Change>> getChanges() {
    return Optional.ofNullable(changes);
  }
}
