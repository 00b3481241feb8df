/*
 * Wraps a model object for the IDE, forwarding name, comment and kind to it while the parent
 * element and data source stay fixed from construction. Elements are made through create, which
 * DbDataSourceImpl.findElement calls, and children are fetched from the delegate and mapped back
 * through the data source's findElement, so each child is its cached element.
 */
package com.intellij.database.psi;

import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The element that stands for a model object of a data source. The data source makes one element per object, so
 * elements compare by identity.
 */
public class DbElementImpl extends UserDataHolderBase implements DbElement {
  protected final DbDataSource myDataSource;
  private final DbElement myParent;
  private final DasObject myDelegate;

  protected DbElementImpl(@NotNull DbDataSource dataSource, @Nullable DbElement parent, @NotNull DasObject delegate) {
    myDataSource = dataSource;
    myParent = parent;
    myDelegate = delegate;
  }

  /** The element of the kind of the model object: a table, a package, a namespace or any other object. */
  @NotNull
  static DbElement create(@NotNull DbDataSource dataSource, @Nullable DbElement parent, @NotNull DasObject delegate) {
    // Order matters: a DasTable becomes a Table before the PACKAGE kind or DasNamespace is
    // checked, so an object that is both a table and a namespace is a Table.
    if (delegate instanceof DasTable) return new Table(dataSource, parent, delegate);
    if (delegate.getKind() == ObjectKind.PACKAGE) return new Package(dataSource, parent, delegate);
    if (delegate instanceof DasNamespace) return new DbNamespaceImpl(dataSource, parent, delegate);
    return new DbElementImpl(dataSource, parent, delegate);
  }

  @NotNull
  @Override
  public DasObject getDelegate() {
    return myDelegate;
  }

  @NotNull
  @Override
  public DbDataSource getDataSource() {
    return myDataSource;
  }

  @Nullable
  @Override
  public DbElement getDbParent() {
    return myParent;
  }

  @Nullable
  @Override
  public PsiElement getParent() {
    // A null parent, as for objects just under the root, falls back to the data source, so the PSI
    // parent chain ends there.
    return myParent != null ? myParent : myDataSource;
  }

  @Nullable
  @Override
  public Project getProject() {
    return myDataSource.getProject();
  }

  @NotNull
  @Override
  public String getName() {
    return myDelegate.getName();
  }

  @Nullable
  @Override
  public String getComment() {
    return myDelegate.getComment();
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return myDelegate.getKind();
  }

  @NotNull
  @Override
  public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    // Asks the delegate for children of any DasObject type so the kind filter runs on the model
    // and the class filter runs on the elements, not the model objects.
    return myDelegate.getDbChildren(DasObject.class, kind).transform(o -> myDataSource.findElement(o)).filter(clazz);
  }

  @NotNull
  @Override
  public String getTypeName() {
    return DbPresentation.getPresentableName(getKind(), GenericDialect.INSTANCE);
  }

  @Override
  public String toString() {
    return getTypeName() + " " + getName();
  }

  /**
   * Adds DbTable to the element, with no members of its own here.
   */
  private static final class Table extends DbElementImpl implements DbTable {
    Table(@NotNull DbDataSource dataSource, @Nullable DbElement parent, @NotNull DasObject delegate) {
      super(dataSource, parent, delegate);
    }
  }

  /**
   * Adds DbPackage to the element, with no members of its own here.
   */
  private static final class Package extends DbElementImpl implements DbPackage {
    Package(@NotNull DbDataSource dataSource, @Nullable DbElement parent, @NotNull DasObject delegate) {
      super(dataSource, parent, delegate);
    }
  }
}
