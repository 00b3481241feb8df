// Host stand-in: a consumer that is skipped once the thing it works for is obsolete.
package org.jetbrains.concurrency;

import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

public abstract class ObsolescentConsumer<T> implements Obsolescent, Consumer<T> {
  private final Obsolescent myObsolescent;

  protected ObsolescentConsumer(@NotNull Obsolescent obsolescent) {
    myObsolescent = obsolescent;
  }

  @Override
  public final boolean isObsolete() {
    return myObsolescent.isObsolete();
  }
}
