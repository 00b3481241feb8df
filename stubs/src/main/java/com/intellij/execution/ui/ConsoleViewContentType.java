// Host stand-in: the kind of text printed to a console.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.util.Key;

public class ConsoleViewContentType {
  public static final ConsoleViewContentType NORMAL_OUTPUT = new ConsoleViewContentType("NORMAL_OUTPUT");
  public static final ConsoleViewContentType ERROR_OUTPUT = new ConsoleViewContentType("ERROR_OUTPUT");
  public static final ConsoleViewContentType SYSTEM_OUTPUT = new ConsoleViewContentType("SYSTEM_OUTPUT");
  public static final ConsoleViewContentType USER_INPUT = new ConsoleViewContentType("USER_INPUT");
  public static final ConsoleViewContentType LOG_WARNING_OUTPUT = new ConsoleViewContentType("LOG_WARNING_OUTPUT");
  public static final ConsoleViewContentType LOG_ERROR_OUTPUT = new ConsoleViewContentType("LOG_ERROR_OUTPUT");

  private final String myName;

  public ConsoleViewContentType(String name) {
    myName = name;
  }

  private static final java.util.Map<Key<?>, ConsoleViewContentType> ourRegisteredTypes = new java.util.concurrent.ConcurrentHashMap<>();

  /** Text of the given output kind is shown in the colours of the attributes key. */
  public static void registerNewConsoleViewType(Key<?> key, com.intellij.openapi.editor.colors.TextAttributesKey attributesKey) {
    // Only the attributes key's external name is kept, so text of the registered kind looks like
    // any other here; the host keeps the key and draws its colours.
    ourRegisteredTypes.put(key, new ConsoleViewContentType(attributesKey.getExternalName()));
  }

  public static ConsoleViewContentType getConsoleViewType(Key<?> processOutputType) {
    ConsoleViewContentType registered = ourRegisteredTypes.get(processOutputType);
    if (registered != null) return registered;
    if (processOutputType == ProcessOutputTypes.STDERR) return ERROR_OUTPUT;
    if (processOutputType == ProcessOutputTypes.SYSTEM) return SYSTEM_OUTPUT;
    return NORMAL_OUTPUT;
  }

  @Override
  public String toString() {
    return myName;
  }
}
