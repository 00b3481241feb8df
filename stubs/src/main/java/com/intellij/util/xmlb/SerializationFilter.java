// Host stand-in: decides which accessors the XML serializer writes.
package com.intellij.util.xmlb;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SerializationFilter {
  boolean accepts(@NotNull Accessor accessor, @NotNull Object bean);
}
