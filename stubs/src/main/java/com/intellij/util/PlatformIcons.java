// Host stand-in: icons of the platform (blank placeholders).
package com.intellij.util;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

public interface PlatformIcons {
  Icon CLASS_ICON = EmptyIcon.create(16);
  Icon DIRECTORY_CLOSED_ICON = EmptyIcon.create(16);
  Icon PUBLIC_ICON = EmptyIcon.create(16);
  Icon PRIVATE_ICON = EmptyIcon.create(16);
  Icon PROTECTED_ICON = EmptyIcon.create(16);
  Icon FIELD_ICON = EmptyIcon.create(16);
  Icon FUNCTION_ICON = EmptyIcon.create(16);
  Icon METHOD_ICON = EmptyIcon.create(16);
  Icon VARIABLE_ICON = EmptyIcon.create(16);
  Icon SYNCHRONIZE_ICON = EmptyIcon.create(16);
  Icon JSP_ICON = EmptyIcon.create(16);
}
