package com.intellij.database.model.basic;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element of the model tree: its parent, the families of its children, its identity and its
 * properties.
 */
public interface BasicElement extends BasicNode, DasObject {
  @Override
  @NotNull ObjectKind getKind();

  @Override
  @Nullable BasicElement getDbParent();

  @Nullable Family<? extends BasicElement> getParentFamily();

  @NotNull List<? extends Family<? extends BasicElement>> getFamilies();

  @NotNull JBIterable<? extends BasicElement> getDbChildren();

  @Nullable Family<? extends BasicElement> familyOf(@NotNull ObjectKind kind);

  boolean hasChildren();

  /** The index of the element in its parent family. */
  int getPositionInFamily();

  @NotNull String identity();

  @NotNull String identity(boolean includeSurrogates);

  /** The sort key of the element among its siblings, cached until the element changes. */
  @NotNull String getDisplayOrder();

  @NotNull String calculateDisplayOrder();

  /**
   * Gives the properties of the element, by name, as text. An element without properties of its
   * own gives none.
   */
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
  }

  /**
   * The child of the given kind and name, if it is an instance of the given class. The family of
   * the kind must be a naming one.
   */
  @Nullable
  default <T> T findChild(@NotNull ObjectKind kind, @NotNull String name, @NotNull Class<T> clazz) {
    Family<? extends BasicElement> family = familyOf(kind);
    if (!(family instanceof NamingFamily)) return null;
    Object child = ((NamingFamily<?>)family).get(name);
    return clazz.isInstance(child) ? clazz.cast(child) : null;
  }

  /**
   * The first child of any of the given kinds, in the given order, with the given name and class.
   */
  @Nullable
  default <T> T findChild(@NotNull Set<ObjectKind> kinds, @NotNull String name, @NotNull Class<T> clazz) {
    for (ObjectKind kind : kinds) {
      T child = findChild(kind, name, clazz);
      if (child != null) return child;
    }
    return null;
  }
}
