package icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

/**
 * Blank placeholders: the part ships no icon images.
 */
public class ThymeleafIcons {
  public static final Icon Thymeleaf = EmptyIcon.create(16);
}
