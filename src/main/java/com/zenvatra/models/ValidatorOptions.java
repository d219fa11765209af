package com.zenvatra.models;

import java.util.HashSet;
import java.util.Set;

/**
 * Which validators are turned off, by their simple class names.
 */
public class ValidatorOptions {

  private final Set<String> disabled = new HashSet<>();

  public void disable(String validatorName) {
    disabled.add(validatorName);
  }

  public boolean isValidatorEnabled(String validatorName) {
    return !disabled.contains(validatorName);
  }
}
