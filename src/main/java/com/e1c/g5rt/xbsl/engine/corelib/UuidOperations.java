/*
 * Here UUID is a type variable, not java.util.UUID.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

public interface UuidOperations<UUID> {
  UUID createRandom();
  UUID parseUuid(String value);
  String toCanonicalString(UUID context);
  String toString(UUID context);
}
