// Host stand-in: an object literal ({a: 1}) and its properties.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSObjectLiteralExpression extends JSExpression {
  @NotNull
  default JSProperty[] getProperties() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JSProperty.class).toArray(new JSProperty[0]);
  }

  @Nullable
  default JSProperty getFirstProperty() {
    return PsiTreeUtil.getChildOfType(this, JSProperty.class);
  }

  @Nullable
  default JSProperty findProperty(@Nullable String name) {
    for (JSProperty property : getProperties()) {
      if (name != null && name.equals(property.getName())) return property;
    }
    return null;
  }
}
