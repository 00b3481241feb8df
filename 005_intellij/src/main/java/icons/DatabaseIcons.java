package icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

/**
 * Blank placeholders: the part ships no icon images.
 */
public class DatabaseIcons {
  public static final Icon Dbms = EmptyIcon.create(16);
  public static final Icon Table = EmptyIcon.create(16);
  public static final Icon ExportSQL = EmptyIcon.create(16);
  public static final Icon ExportDDL = EmptyIcon.create(16);
}
