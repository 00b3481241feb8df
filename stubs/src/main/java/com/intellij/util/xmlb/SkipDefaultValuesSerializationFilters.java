// Host stand-in: writes only the accessors whose value differs from that of a new bean of the same class.
package com.intellij.util.xmlb;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SkipDefaultValuesSerializationFilters implements SerializationFilter {
  private final Map<Class<?>, Object> myDefaults = new HashMap<>();

  @Override
  public boolean accepts(@NotNull Accessor accessor, @NotNull Object bean) {
    Object defaultBean = getDefaultBean(bean);
    return !Objects.equals(accessor.read(bean), accessor.read(defaultBean));
  }

  @NotNull
  protected synchronized Object getDefaultBean(@NotNull Object bean) {
    return myDefaults.computeIfAbsent(bean.getClass(), XmlSerializer::newInstance);
  }
}
