// Host stand-in: a computation that may give null.
package com.intellij.openapi.util;

@FunctionalInterface
public interface NullableComputable<T> extends Computable<T> {
}
