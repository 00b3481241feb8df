/*
 * Names the serializer and holds its current format version, 3.1, and its lowest version, 2.4.
 */
package com.intellij.dbm.serialization;

import org.jetbrains.dekaf.util.Version;

class DbmVersions {
  static final String SERIALIZER_NAME = "dbm";

  private DbmVersions() {
  }

  static final Version CURRENT_VERSION = Version.of(3, 1);
  static final Version MIN_VERSION = Version.of(2, 4);
}
