// Host stand-in: the script support's icons of code elements; every icon is a distinct blank placeholder.
package icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

public class JavaScriptPsiIcons {
  public static class Classes {
    public static final Icon TypeScriptClass = EmptyIcon.create(16);
    public static final Icon Typescript_Interface = EmptyIcon.create(16);
    public static final Icon Typescript_Enum = EmptyIcon.create(16);
    public static final Icon Typescript_Module = EmptyIcon.create(16);
  }

  public static class Members {
    public static final Icon Constructor = EmptyIcon.create(16);
  }
}
