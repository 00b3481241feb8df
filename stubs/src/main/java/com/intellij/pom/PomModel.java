// Host stand-in: the project model changes of trees run through.
package com.intellij.pom;

import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public class PomModel {
  private final java.util.Map<Class<?>, PomModelAspect> myAspects = new java.util.concurrent.ConcurrentHashMap<>();

  @NotNull
  @SuppressWarnings("unchecked")
  public <T extends PomModelAspect> T getModelAspect(@NotNull Class<T> aClass) {
    return (T)myAspects.computeIfAbsent(aClass, c -> {
      try {
        return (PomModelAspect)c.getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    });
  }

  public void runTransaction(@NotNull PomTransaction transaction) throws IncorrectOperationException {
    transaction.run();
  }
}
