// Host stand-in: a property of a file changed, such as its name.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public class VirtualFilePropertyEvent extends VirtualFileEvent {
  private final String myPropertyName;
  private final Object myOldValue;
  private final Object myNewValue;

  public VirtualFilePropertyEvent(@NotNull VirtualFile file, @NotNull String propertyName, Object oldValue, Object newValue,
                                  boolean fromRefresh) {
    // Unlike IntelliJ's, this constructor takes no requestor, so getRequestor gives null.
    super(null, file, false, fromRefresh);
    myPropertyName = propertyName;
    myOldValue = oldValue;
    myNewValue = newValue;
  }

  @NotNull
  public String getPropertyName() {
    return myPropertyName;
  }

  public Object getOldValue() {
    return myOldValue;
  }

  public Object getNewValue() {
    return myNewValue;
  }
}
