// Host stand-in: a function that may return null.
package com.intellij.util;

public interface NullableFunction<Param, Result> extends Function<Param, Result> {
}
