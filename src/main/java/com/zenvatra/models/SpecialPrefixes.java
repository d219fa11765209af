package com.zenvatra.models;

import java.util.Optional;

/**
 * The special prefixes of a schema.
 */
public class SpecialPrefixes {

  private String vocabIri;

  /**
   * @return the namespace IRI of the schema's vocabulary, if set.
   */
  public Optional<String> getVocabIri() {
    return Optional.ofNullable(vocabIri);
  }

  public void setVocabIri(String vocabIri) {
    this.vocabIri = vocabIri;
  }
}
