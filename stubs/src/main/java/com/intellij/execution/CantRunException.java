// Host stand-in: a run that cannot start for a reason of its settings.
package com.intellij.execution;

public class CantRunException extends ExecutionException {
  public CantRunException(String message) {
    super(message);
  }

  public static CantRunException noModuleConfigured(String moduleName) {
    return new CantRunException(moduleName == null || moduleName.isEmpty() ? "No module specified for configuration" : "Module '" + moduleName + "' not found");
  }
}
