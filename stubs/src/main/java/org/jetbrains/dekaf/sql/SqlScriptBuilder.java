// Replacement of the database access library: collects commands into a script.
package org.jetbrains.dekaf.sql;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class SqlScriptBuilder {
  private final List<String> myCommands = new ArrayList<>();

  /** Adds the commands of the text; a line holding only "/" ends a command. */
  public void parse(@NotNull String text) {
    StringBuilder command = new StringBuilder();
    for (String line : text.split("\r?\n")) {
      if (line.trim().equals("/")) {
        add(command);
      }
      else {
        command.append(line).append('\n');
      }
    }
    add(command);
  }

  private void add(StringBuilder command) {
    String text = command.toString().trim();
    if (!text.isEmpty()) myCommands.add(text);
    command.setLength(0);
  }

  @NotNull
  public SqlScript build() {
    return new SqlScript(myCommands.toArray(new String[0]));
  }
}
