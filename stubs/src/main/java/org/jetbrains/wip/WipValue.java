// Host stand-in: a value of the page, made from the browser protocol's description of it.
package org.jetbrains.wip;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.values.Value;
import org.jetbrains.debugger.values.ValueType;
import org.jetbrains.wip.protocol.runtime.RemoteObjectValue;

public class WipValue implements Value {
  protected final RemoteObjectValue myRemoteObject;

  protected WipValue(@NotNull RemoteObjectValue remoteObject) {
    myRemoteObject = remoteObject;
  }

  @NotNull
  public static Value create(@NotNull RemoteObjectValue remoteObject, @NotNull WipCommandProcessor commandProcessor) {
    return remoteObject.objectId() == null ? new WipValue(remoteObject) : new WipObjectValue(remoteObject, commandProcessor);
  }

  @NotNull
  @Override
  public ValueType getType() {
    String subtype = myRemoteObject.subtype();
    return switch (myRemoteObject.type()) {
      case "object" -> "null".equals(subtype) ? ValueType.NULL : "array".equals(subtype) ? ValueType.ARRAY
                                                                 : "node".equals(subtype) ? ValueType.NODE : ValueType.OBJECT;
      case "function" -> ValueType.FUNCTION;
      case "undefined" -> ValueType.UNDEFINED;
      case "string" -> ValueType.STRING;
      case "number" -> ValueType.NUMBER;
      case "boolean" -> ValueType.BOOLEAN;
      default -> ValueType.OBJECT;
    };
  }

  @Nullable
  @Override
  public String getValueString() {
    if (myRemoteObject.description() != null) return myRemoteObject.description();
    if (getType() == ValueType.UNDEFINED) return "undefined";
    return String.valueOf(myRemoteObject.value());
  }
}
