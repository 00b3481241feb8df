// Host stand-in: a value computed once, on first request, under a lock.
package com.intellij.openapi.util;

public abstract class AtomicNotNullLazyValue<T> extends NotNullLazyValue<T> {
}
