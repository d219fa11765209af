package com.zenvatra.models.query;

/**
 * A place in a query or mutation text.
 */
public record SourceLocation(int line, int column) {
}
