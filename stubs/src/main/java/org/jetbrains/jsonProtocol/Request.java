// Host stand-in: a protocol command: its method name, its parameters (the written fields) and the type of its result.
package org.jetbrains.jsonProtocol;

import org.jetbrains.annotations.NotNull;

public abstract class Request<RESULT> extends OutMessage {
  @NotNull
  public abstract String getMethodName();

  /** The class the result object is read into; Void for commands whose result is not read. */
  @NotNull
  public Class<RESULT> getResultType() {
    @SuppressWarnings("unchecked") Class<RESULT> type = (Class<RESULT>)Void.class;
    return type;
  }
}
