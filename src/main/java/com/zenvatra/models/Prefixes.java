package com.zenvatra.models;

import java.util.Comparator;
import java.util.Optional;

/**
 * The prefixes of a schema: prefix name to namespace IRI.
 */
public class Prefixes extends TrackedMap<String> {

  private String vocabPrefix;

  /**
   * @return the prefix name the schema sets for its vocabulary; it may be missing from the map or
   *     bound to another IRI.
   */
  public Optional<String> getVocabPrefix() {
    return Optional.ofNullable(vocabPrefix);
  }

  public void setVocabPrefix(String vocabPrefix) {
    this.vocabPrefix = vocabPrefix;
  }

  /**
   * @return a prefixed name such as "ex:Person" as ex's namespace + "Person"; any other value
   *     unchanged.
   */
  public String toIri(String value) {
    int colon = value.indexOf(':');
    String namespace = colon > 0 ? get(value.substring(0, colon)) : null;
    return namespace == null ? value : namespace + value.substring(colon + 1);
  }

  /**
   * @return the IRI shortened with the longest namespace that starts it; unchanged when none does.
   */
  public String toShortIri(String iri) {
    return entrySet().stream().filter(entry -> iri.startsWith(entry.getValue()))
        .max(Comparator.comparingInt(entry -> entry.getValue().length()))
        .map(entry -> entry.getKey() + ":" + iri.substring(entry.getValue().length()))
        .orElse(iri);
  }

  public boolean irisAreEqual(String first, String second) {
    return toIri(first).equals(toIri(second));
  }

  /**
   * @return a GraphQL name such as "ex_name" as the short IRI "ex:name" when "ex" is a prefix;
   *     otherwise the name unchanged.
   */
  public String nameToShortIri(String name) {
    int underscore = name.indexOf('_');
    return underscore > 0 && containsKey(name.substring(0, underscore))
        ? name.substring(0, underscore) + ":" + name.substring(underscore + 1) : name;
  }
}
