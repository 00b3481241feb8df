// Replacement of the database access library: a script of SQL commands.
package org.jetbrains.dekaf.sql;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SqlScript {
  @NotNull
  private final List<String> myCommands;

  public SqlScript(@NotNull String... commands) {
    myCommands = Collections.unmodifiableList(Arrays.asList(commands));
  }

  @NotNull
  public List<String> getCommands() {
    return myCommands;
  }

  @Override
  public String toString() {
    return String.join("\n/\n", myCommands);
  }
}
