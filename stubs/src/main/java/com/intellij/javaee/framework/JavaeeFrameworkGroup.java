// Host stand-in: the group of the enterprise Java frameworks.
package com.intellij.javaee.framework;

import com.intellij.framework.FrameworkGroup;
import org.jetbrains.annotations.NotNull;

public class JavaeeFrameworkGroup extends FrameworkGroup<Object> {
  public static final JavaeeFrameworkGroup INSTANCE = new JavaeeFrameworkGroup();

  private JavaeeFrameworkGroup() {
    super("javaee");
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return "Java EE";
  }
}
