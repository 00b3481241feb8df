// Host stand-in: a converter whose values are chosen among variants.
package com.intellij.util.xml;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public abstract class ResolvingConverter<T> extends Converter<T> {
  @NotNull
  public abstract Collection<? extends T> getVariants(ConvertContext context);

  /** Texts offered besides the variants. */
  @NotNull
  public Set<String> getAdditionalVariants(@NotNull ConvertContext context) {
    return Collections.emptySet();
  }
}
