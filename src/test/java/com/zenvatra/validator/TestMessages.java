package com.zenvatra.validator;

import com.zenvatra.models.extensions.OperationResponse;

import java.util.List;

/**
 * Turns a validator's response into lines that a test can compare.
 */
public final class TestMessages {

  private TestMessages() {
  }

  /**
   * @return each message as its severity and its text.
   */
  public static List<String> texts(OperationResponse response) {
    return response.getMessages().stream().map(message -> message.getSeverity() + " "
        + message.getText()).toList();
  }
}
