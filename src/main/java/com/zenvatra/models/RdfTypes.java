package com.zenvatra.models;

import java.util.Set;

/**
 * The rdf types a scalar may have.
 */
public final class RdfTypes {

  /**
   * The supported rdf types, in prefixed short form.
   */
  public static final Set<String> SUPPORTED_TYPES = Set.of("xsd:string", "xsd:boolean", "xsd:int",
      "xsd:integer", "xsd:long", "xsd:decimal", "xsd:double", "xsd:float", "xsd:date",
      "xsd:dateTime", "xsd:time", "xsd:anyURI", "rdf:langString");

  private RdfTypes() {
  }
}
