// Host stand-in: an object value of the VM: its class, its id and its properties.
package org.jetbrains.debugger.values;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Obsolescent;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.Variable;

import java.util.List;

public interface ObjectValue extends Value {
  @Nullable
  String getClassName();

  @Nullable
  String getValueId();

  /** All own properties. */
  @NotNull
  Promise<List<Variable>> getProperties();

  /** The named properties in the order asked for; a missing one has no value. */
  @NotNull
  Promise<List<Variable>> getProperties(@NotNull List<String> names, @NotNull Obsolescent obsolescent);
}
