// Host stand-in: the host's icon set; every icon is a distinct blank placeholder.
package com.intellij.icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

/**
 * Each field here is a blank EmptyIcon of the size given. The host's AllIcons fields hold drawn
 * images loaded from its resources, so these show nothing of how an icon looks.
 */
public class AllIcons {
  public static class Actions {
    public static final Icon Cancel = EmptyIcon.create(16);
    public static final Icon Execute = EmptyIcon.create(16);
    public static final Icon Suspend = EmptyIcon.create(16);
    public static final Icon GroupByModule = EmptyIcon.create(16);
    public static final Icon GroupByModuleGroup = EmptyIcon.create(16);
    public static final Icon GroupByPackage = EmptyIcon.create(16);
    public static final Icon Refresh = EmptyIcon.create(16);
  }

  public static class Debugger {
    public static final Icon Console = EmptyIcon.create(16);
  }

  public static class Gutter {
    public static final Icon OverridingMethod = EmptyIcon.create(12);
    public static final Icon OverridenMethod = EmptyIcon.create(12);
  }

  public static class General {
    public static final Icon BalloonError = EmptyIcon.create(16);
    public static final Icon BalloonWarning = EmptyIcon.create(16);
    public static final Icon ProjectTab = EmptyIcon.create(16);
    public static final Icon WarningDecorator = EmptyIcon.create(16);
  }

  public static class Javaee {
    public static final Icon UpdateRunningApplication = EmptyIcon.create(16);
  }

  public static class FileTypes {
    public static final Icon Java = EmptyIcon.create(16);
    public static final Icon Xml = EmptyIcon.create(16);
  }

  public static class RunConfigurations {
    public static final Icon Web_app = EmptyIcon.create(16);
    public static final Icon TestPassed = EmptyIcon.create(16);
  }

  public static class Nodes {
    public static final Icon CollapseNode = EmptyIcon.create(9);
    public static final Icon ExpandNode = EmptyIcon.create(9);
    public static final Icon Module = EmptyIcon.create(16);
    public static final Icon ModuleGroup = EmptyIcon.create(16);
    public static final Icon Package = EmptyIcon.create(16);
    public static final Icon Annotationtype = EmptyIcon.create(16);
    public static final Icon ErrorIntroduction = EmptyIcon.create(16);
    public static final Icon PpInvalid = EmptyIcon.create(16);

    public static class Jsf {
      public static final Icon Validator = EmptyIcon.create(16);
    }
  }

  public static class Webreferences {
    public static final Icon Server = EmptyIcon.create(16);
  }
}
