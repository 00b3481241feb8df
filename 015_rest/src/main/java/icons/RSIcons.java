package icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

/**
 * Blank placeholders: the part ships no icon images.
 */
public class RSIcons {
  public static final Icon WebServicesClass = EmptyIcon.create(16);
  public static final Icon RestService = EmptyIcon.create(16);
  public static final Icon ShowResources = EmptyIcon.create(16);
  public static final Icon ShowAllResources = EmptyIcon.create(16);
}
