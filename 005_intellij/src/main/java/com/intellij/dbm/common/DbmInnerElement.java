/*
 * Contract for named objects nested in a major object.
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;

public interface DbmInnerElement extends DbmNamedObject {
  @NotNull
  DbmMajor getMajorObject();

  @Override
  @NotNull
  DbmObject getDbParent();
}
