package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNode;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Ordered collection of child nodes of the parent node.
 */
public interface Family<E extends BasicElement> extends BasicNode, Iterable<E> {
  @Nullable
  BasicModel getModel();

  /**
   * The owning element is the parent node, so the family sits between its owner and the owner's
   * children in the node tree.
   */
  @Nullable
  default BasicElement getParentNode() {
    return getOwner();
  }

  @Nullable
  BasicElement getOwner();

  /**
   * Child node (element) retrieval.
   *
   * @param i node index
   * @return child node by the provided index
   */
  @NotNull
  E get(int i);

  @NotNull
  E first();

  @NotNull
  E last();

  /**
   * Child node (element) retrieval by the provided node instance.
   *
   * @param node element
   * @return child node index
   */
  int indexOf(@Nullable BasicElement node);

  boolean hasChildren();

  @Nullable
  E find(@NotNull Predicate<? super E> condition);

  /**
   * True only when find returns a matching element.
   */
  default boolean has(@NotNull Predicate<? super E> condition) {
    return find(condition) != null;
  }

  /**
   * The family itself serves as its own child node list.
   */
  @Override
  @NotNull
  default Iterable<? extends BasicElement> getChildNodes() {
    return this;
  }
}
