/*
 * A named element whose name, name surrogate flag and comment can be set. A null comment is
 * accepted.
 */
package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModNamedElement extends BasicNamedElement, BasicModElement {
  void setName(@NotNull String name);

  void setNameSurrogate(boolean nameSurrogate);

  void setComment(@Nullable String comment);
}
