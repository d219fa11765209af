package com.zenvatra.models.extensions;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages a validator found.
 */
public class OperationResponse {

  /**
   * The shared response of a validator that had nothing to check.
   */
  public static final OperationResponse EMPTY = new OperationResponse();

  private final List<QueryValidationMessage> messages = new ArrayList<>();

  public void add(QueryValidationMessage message) {
    messages.add(message);
  }

  public void addErrorMessage(String key, Object... args) {
    add(QueryValidationMessage.error(null, key, args));
  }

  public void addWarningMessage(String key, Object... args) {
    add(QueryValidationMessage.warning(null, key, args));
  }

  public List<QueryValidationMessage> getMessages() {
    return messages;
  }
}
