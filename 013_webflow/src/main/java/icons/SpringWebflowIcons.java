package icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

/**
 * Blank placeholders: the part ships no icon images.
 */
public class SpringWebflowIcons {
  public static final Icon SpringWebFlowFile = EmptyIcon.create(16);
  public static final Icon Flow = EmptyIcon.create(16);
}
