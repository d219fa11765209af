package com.zenvatra.models;

/**
 * What a mutation validator runs with.
 */
public class ValidationContext {

  private final ValidatorOptions validatorOptions = new ValidatorOptions();

  public ValidatorOptions getValidatorOptions() {
    return validatorOptions;
  }
}
