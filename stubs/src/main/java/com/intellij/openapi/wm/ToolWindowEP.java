// Host stand-in: a tool window declared in plugin.xml: its id, anchor and factory class.
package com.intellij.openapi.wm;

public class ToolWindowEP {
  public String id;
  public String anchor;
  public String factoryClass;
}
