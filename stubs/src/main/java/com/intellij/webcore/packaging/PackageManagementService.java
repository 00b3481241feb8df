// Host stand-in: the package management of the host: here its listener of installs and the errors it reports.
package com.intellij.webcore.packaging;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PackageManagementService {
  /** Hears that an install of a package started and ended (with an error, or null when it succeeded). */
  public interface Listener {
    void operationStarted(String packageName);

    void operationFinished(String packageName, @Nullable ErrorDescription errorDescription);
  }

  /** What went wrong in an operation. */
  public static class ErrorDescription {
    private final String myMessage;

    public ErrorDescription(@NotNull String message) {
      myMessage = message;
    }

    /** Null for a null message (no error). */
    @Nullable
    public static ErrorDescription fromMessage(@Nullable String message) {
      return message == null ? null : new ErrorDescription(message);
    }

    @NotNull
    public String getMessage() {
      return myMessage;
    }

    @Override
    public String toString() {
      return myMessage;
    }
  }
}
