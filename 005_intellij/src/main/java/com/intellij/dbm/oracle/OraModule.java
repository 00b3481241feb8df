/*
 * Base for Oracle schema objects that own a body, attributes and inner routines, and that carry
 * source text, an invalid flag and a list of compile errors. The three child families are created
 * per instance and passed to the base class in the constructor. The body is created lazily with
 * the module's name. A later rename of the module is copied to the body, so the two names stay
 * equal.
 */
package com.intellij.dbm.oracle;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.properties.SourceError;
import com.intellij.dbm.common.DbmComplex;
import com.intellij.dbm.common.DbmInnerRoutine;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.StateProperty;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectKind.*;

public abstract class OraModule extends DbmComplex implements DbmSourceAware{
  final Family<OraBody> myBodies = Family.of(this, BODY);
  final Family<OraModuleAttribute> myAttribute = Family.of(this, OBJECT_ATTRIBUTE);
  final Family<DbmInnerRoutine> myRoutines = Family.of(this, ROUTINE);


  @NotNull
  public Family<OraBody> getBodies() {
    return myBodies;
  }

  @NotNull
  public Family<OraModuleAttribute> getAttributes() {
    return myAttribute;
  }

  @NotNull
  public Family<? extends DbmInnerRoutine> getRoutines() {
    return myRoutines;
  }

  protected OraModule(@NotNull OraSchema schema, @Nullable String name) {
    super(schema, name);
    assignFamilies(myBodies, myAttribute, myRoutines);
  }

  @Nullable
  public OraBody getBody() {
    // Only the first body is ever returned, because getOrCreateBody creates at most one.
    return myBodies.isNotEmpty() ? myBodies.first() : null;
  }

  @NotNull
  public OraBody getOrCreateBody() {
    if (myBodies.isEmpty()) {
      modifying();
      // Double-checked creation: the outer check skips locking once a body exists, and the inner
      // check under the lock on myBodies stops two threads from each creating one. modifying()
      // runs before locking, even when another thread wins the race.
      synchronized (myBodies) {
        if (myBodies.isEmpty()) {
          myBodies.create(getName());
        }
      }
    }
    assert myBodies.isNotEmpty();
    return myBodies.first();
  }

  @Override
  protected void nameIsChanged(@Nullable String oldName, @Nullable String newName) {
    super.nameIsChanged(oldName, newName);
    OraBody body = getBody();
    if (body != null) {
      body.setName(newName);
    }
  }

  @StateProperty
  public boolean myInvalid;

  @Nullable
  private String mySourceText;

  @Override
  @Nullable
  public String getSourceText() {
    return mySourceText;
  }

  @Override
  public void setSourceText(@Nullable String sourceText) {
    mySourceText = sourceText;
  }

  @Override
  public boolean isInvalid() {
    return myInvalid;
  }

  @Override
  public void setInvalid(boolean invalid) {
    // Returns early when the flag is unchanged, so modifying() is signalled only on a real change.
    if (myInvalid == invalid) return;
    modifying();
    this.myInvalid = invalid;
  }

  @NotNull
  private List<SourceError> myErrors = NO_ERRORS;

  @Override
  @NotNull
  public List<SourceError> getErrors() {
    return myErrors;
  }

  @Override
  public void setErrors(@NotNull List<SourceError> errors) {
    // An empty list is replaced by the shared NO_ERRORS. Any other list is stored as an immutable
    // copy, so later changes to the caller's list are not seen here.
    boolean bad = !errors.isEmpty();
    myErrors = bad ? ImmutableList.copyOf(errors) : NO_ERRORS;
  }
}
