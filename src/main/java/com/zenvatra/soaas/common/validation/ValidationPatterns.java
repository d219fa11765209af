package com.zenvatra.soaas.common.validation;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

/**
 * Patterns that names and IRIs of a schema must follow.
 */
public final class ValidationPatterns {

  /**
   * A prefix name: a letter, then letters and digits, so that it fits into a GraphQL name where
   * "_" separates it from the local name.
   */
  public static final Pattern PREFIX_PATTERN = Pattern.compile("[A-Za-z][A-Za-z0-9]*");

  private ValidationPatterns() {
  }

  /**
   * @param iri the text to check.
   * @return true if the text is an absolute IRI.
   */
  public static boolean isValidIri(String iri) {
    try {
      return new URI(iri).isAbsolute();
    } catch (URISyntaxException e) {
      return false;
    }
  }
}
