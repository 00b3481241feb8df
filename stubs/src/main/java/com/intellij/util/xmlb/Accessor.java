// Host stand-in: a readable and writable property of a bean (a public field or a getter/setter pair).
package com.intellij.util.xmlb;

import org.jetbrains.annotations.NotNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface Accessor {
  Object read(@NotNull Object o);

  void set(@NotNull Object host, Object value);

  @NotNull
  String getName();

  Class<?> getValueClass();

  Type getGenericType();

  <T extends Annotation> T getAnnotation(@NotNull Class<T> annotationClass);
}
