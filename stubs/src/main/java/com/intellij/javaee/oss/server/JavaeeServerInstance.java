// Host stand-in: a server started or connected to by a run configuration.
package com.intellij.javaee.oss.server;

import com.intellij.javaee.run.configuration.CommonModel;
import org.jetbrains.annotations.NotNull;

public class JavaeeServerInstance {
  private final CommonModel myCommonModel;

  public JavaeeServerInstance(@NotNull CommonModel commonModel) {
    myCommonModel = commonModel;
  }

  @NotNull
  public CommonModel getCommonModel() {
    return myCommonModel;
  }
}
