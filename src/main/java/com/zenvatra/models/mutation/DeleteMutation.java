package com.zenvatra.models.mutation;

import com.zenvatra.models.Operation;

import java.util.List;

/**
 * An operation that deletes objects.
 */
public class DeleteMutation extends Operation {

  public DeleteMutation(List<Change> changes) {
    super(changes);
  }
}
