// Host stand-in: the web application framework, as framework detection knows it.
package com.intellij.javaee.web.framework;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.util.ui.EmptyIcon;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class WebFrameworkType extends FrameworkTypeEx {
  private static final WebFrameworkType ourInstance = new WebFrameworkType();

  private WebFrameworkType() {
    super("javaee-web");
  }

  @NotNull
  public static WebFrameworkType getInstance() {
    return ourInstance;
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return "Web Application";
  }

  @NotNull
  @Override
  public Icon getIcon() {
    // A blank 16-pixel icon in this stub, where the host shows a web icon.
    return EmptyIcon.create(16);
  }
}
