package com.zenvatra.validator;

import com.zenvatra.models.Prefixes;
import com.zenvatra.models.SomlSchema;
import com.zenvatra.models.extensions.OperationResponse;
import com.zenvatra.models.extensions.SchemaValidator;
import com.zenvatra.soaas.common.validation.ValidationPatterns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public class PrefixesValidator implements SchemaValidator {

  /**
   * Declaring a prefix with one of these scheme names raises a warning, not an error.
   */
  private static final List<String> IANA_SCHEMES =
      Stream.of("http", "https", "mailto", "urn", "geo", "tel", "ssh", "ftp", "git")
          .collect(Collectors.toList());
  /**
   * Insertion order is kept, so internal-prefix errors are always reported for "res" before "so".
   */
  private static final Map<String, String> INTERNAL_PREFIXES = new LinkedHashMap<>();
  static {
    INTERNAL_PREFIXES.put("res", "http://www.zenvatra.com/semantic-object/result/");
    INTERNAL_PREFIXES.put("so", "http://www.zenvatra.com/semantic-object/");
  }

  /**
   * Validate prefixes.
   * <p>
   * <ol>
   * <li>Check if prefixes contain official scheme names like - http, https, urn, etc.</li>
   * <li>Validate if prefixes' namespaces are valid.</li>
   * <li>Validate if prefixes' IRIs are valid.</li>
   * <li>Check for duplication of prefixes' IRIs and namespaces.</li>
   * <li>Validate SOML internal prefixes.</li>
   * <li>Validate VOCAB prefix.</li>
   * </ol>
   *
   * @param schema the soml schema to be validated.
   * @return an {@link OperationResponse} instance with messages.
   */
  @Override
  public OperationResponse validate(SomlSchema schema) {
    OperationResponse response = new OperationResponse();
    Prefixes prefixes = schema.getPrefixes();
    // This runs over every prefix, including those the loop below skips because isTracked is
    // false.
    checkForIanaRegisteredPrefixes(response, prefixes);
    Map<String, List<String>> ambiguousNamespace = new HashMap<>(prefixes.size());
    Map<String, List<String>> ambiguousIris = new HashMap<>(prefixes.size());
    for (Map.Entry<String, String> entry : prefixes.entrySet()) {
      String namespace = entry.getKey();
      // Untracked prefixes are left out of the name, IRI and ambiguity checks.
      if (!prefixes.isTracked(namespace)) {
        continue;
      }
      validateNamespaces(response, ambiguousNamespace, namespace);
      validateIris(response, ambiguousIris, namespace, entry.getValue());
    }
    checkForAmbiguousPrefixDefinitions(response, ambiguousNamespace, ambiguousIris, schema);
    validateInternalPrefixes(response, prefixes);
    validateVocabPrefix(response, schema);
    return response;
  }

  /**
   * Check for usage of IANA registered prefixes/schemes.
   *
   * @param operationResponse the response object with collected messages.
   * @param prefixes the prefixes to be validated.
   */
  private void checkForIanaRegisteredPrefixes(OperationResponse operationResponse,
      Prefixes prefixes) {
    IANA_SCHEMES.stream().filter(prefixes::containsKey).forEach(
        scheme -> operationResponse.addWarningMessage("ianaRegistered.prefix", scheme));
  }

  /**
   * Validates if prefixes' namespaces are valid.
   *
   * @param operationResponse the response object with collected messages.
   * @param ambiguousNamespace the case-insensitive namespaces collection.
   * @param namespace the prefix name.
   */
  private void validateNamespaces(OperationResponse operationResponse,
      Map<String, List<String>> ambiguousNamespace,
      String namespace) {
    if (!ValidationPatterns.PREFIX_PATTERN.matcher(namespace).matches()) {
      operationResponse.addErrorMessage("invalid.prefix", namespace);
    } else {
      // Only the first character is lowered. So "Ex" and "ex" share the key "ex" and are reported
      // as ambiguous, but "EX" maps to "eX" and does not collide with "ex".
      ambiguousNamespace.computeIfAbsent(StringUtils.uncapitalize(namespace),
          key -> new ArrayList<>(2)).add(namespace);
    }
  }

  /**
   * Validates if prefixes' iris are valid.
   *
   * @param operationResponse the response object with collected messages.
   * @param ambiguousIris the case-sensitive iris collection.
   * @param namespace the prefix name.
   * @param iri the iri.
   */
  private void validateIris(OperationResponse operationResponse,
      Map<String, List<String>> ambiguousIris, String namespace,
      String iri) {
    if (!ValidationPatterns.isValidIri(iri)) {
      operationResponse.addErrorMessage("invalid.prefix.iri", namespace, iri);
    } else {
      // IRIs are grouped case-sensitively. Invalid IRIs already got an error and are kept out of
      // the duplicate check.
      ambiguousIris.computeIfAbsent(iri, key -> new ArrayList<>(2)).add(namespace);
    }
  }

  /**
   * Checks duplication of namespaces and prefixes.
   *
   * @param operationResponse the response object with collected messages.
   * @param ambiguousNamespaces namespaces collection with case-insensitive keys.
   * @param ambiguousIris prefixes collection with case-sensitive keys.
   * @param schema the soml schema to be validated.
   */
  private void checkForAmbiguousPrefixDefinitions(OperationResponse operationResponse,
      Map<String, List<String>> ambiguousNamespaces, Map<String, List<String>> ambiguousIris,
      SomlSchema schema) {
    // Each group of two or more names yields one error that lists all of them.
    ambiguousNamespaces.values().stream().filter(values -> values.size() > 1)
        .forEach(values -> operationResponse.addErrorMessage("ambiguous.prefix", values));
    Set<String> usedNamespaces = Collections.emptySet();
    // An IRI shared by several prefixes is an error only when at least two of those prefixes are
    // used in the schema.
    ambiguousIris.entrySet().stream().filter(entry -> entry.getValue().size() > 1)
        .filter(entry -> areUsed(schema, usedNamespaces, entry.getValue()))
        .forEach(entry -> operationResponse.addErrorMessage("duplicated.prefix.iri",
            entry.getKey(), entry.getValue()));
  }

  /**
   * Checks if namespaces are used and duplicated.
   *
   * @param schema the soml schema to be validated.
   * @param usedNamespaces used namespaces collection, collected from the schema when empty.
   * @param namespaces namespaces collection.
   * @return a boolean indicating if namespaces are used and duplicated.
   */
  private boolean areUsed(SomlSchema schema, Set<String> usedNamespaces, List<String> namespaces) {
    if (usedNamespaces.isEmpty()) {
      usedNamespaces = PrefixesValidationUtil.collectUsedNamespaces(schema);
    }
    // The intersection is taken on a copy so the used set stays unchanged. The result is true only
    // when two or more of the given prefixes are used.
    Set<String> copy = new HashSet<>(usedNamespaces);
    copy.retainAll(namespaces);
    return copy.size() > 1;
  }

  /**
   * Validates SOML internal prefixes.
   *
   * @param operationResponse the response object with collected messages.
   * @param prefixes the prefixes to be validated.
   */
  private void validateInternalPrefixes(OperationResponse operationResponse, Prefixes prefixes) {
    INTERNAL_PREFIXES.forEach((prefix, namespace) -> {
      // An internal prefix may be left out or declared with its fixed namespace. Any other
      // namespace is an error.
      if (prefixes.containsKey(prefix) && !namespace.equals(prefixes.get(prefix))) {
        operationResponse.addErrorMessage("forbid.internal.prefix.change", prefix,
            prefixes.get(prefix));
      }
    });
  }

  /**
   * Validates VOCAB prefix.
   *
   * @param operationResponse the response object with collected messages.
   * @param schema the soml schema to be validated.
   */
  private void validateVocabPrefix(OperationResponse operationResponse, SomlSchema schema) {
    Prefixes prefixes = schema.getPrefixes();
    Map<String, String> prefixesCopy = new HashMap<>(prefixes);
    String vocabPrefix = prefixes.getVocabPrefix().orElse("");
    String vocabIri = schema.getSpecialPrefixes().getVocabIri().orElse("");
    // The two-argument remove drops the vocab entry only when it maps exactly to the vocab IRI.
    // Any remaining name equal to the vocab prefix after uncapitalizing is ambiguous with it, such
    // as "Ex" against vocab "ex", or "ex" itself bound to another IRI.
    prefixesCopy.remove(vocabPrefix, vocabIri);
    prefixesCopy.keySet().stream().map(StringUtils::uncapitalize)
        .filter(StringUtils.uncapitalize(vocabPrefix)::equals).findFirst()
        .ifPresent(prefix -> operationResponse.addErrorMessage("ambiguous.prefix",
            Arrays.asList(prefix, vocabPrefix)));
  }
}
