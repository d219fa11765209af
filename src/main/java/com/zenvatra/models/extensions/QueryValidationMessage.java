package com.zenvatra.models.extensions;

import com.zenvatra.models.query.SourceLocation;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * A finding of a validator: its severity, where it is (null for schema findings), and the key of
 * its text in the messages bundle with the text's arguments.
 */
public class QueryValidationMessage {

  /**
   * How serious a finding is.
   */
  public enum Severity { ERROR, WARNING }

  private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("messages");

  private final Severity severity;
  private final SourceLocation location;
  private final String key;
  private final Object[] args;

  private QueryValidationMessage(Severity severity, SourceLocation location, String key,
      Object... args) {
    this.severity = severity;
    this.location = location;
    this.key = key;
    this.args = args;
  }

  public static QueryValidationMessage error(SourceLocation location, String key, Object... args) {
    return new QueryValidationMessage(Severity.ERROR, location, key, args);
  }

  public static QueryValidationMessage warning(SourceLocation location, String key,
      Object... args) {
    return new QueryValidationMessage(Severity.WARNING, location, key, args);
  }

  public Severity getSeverity() {
    return severity;
  }

  public SourceLocation getLocation() {
    return location;
  }

  /**
   * @return the key's pattern in the messages bundle, formatted with the arguments.
   */
  public String getText() {
    return MessageFormat.format(MESSAGES.getString(key), args);
  }
}
