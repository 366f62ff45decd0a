package com.e1c.g5rt.xbsl.engine.corelib;

/**
 * UUID here is a type parameter, not java.util.UUID.
 */
public interface UuidOperations<UUID> {
  UUID generate();
  UUID parse(String value);
  String toDisplayString(UUID context);
  String toString(UUID context);
}
