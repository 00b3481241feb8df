/*
 * Models a routine that has no overloads, owning a family of arguments plus its kind, source text,
 * validity, determinism and source errors. The return value is modelled as an argument whose
 * direction is RETURN or RESULT. Asking for it with getOrCreateReturnArgument creates it at
 * position 0 when needed and marks the routine as a function. Most setters skip unchanged values
 * before calling modifying().
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.SourceError;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model object: single-overload routine.
 */
public class DbmSingleRoutine extends DbmMajor implements DbmRoutine, DbmSourceAware {
  final Family<DbmArgument> myArguments;
  /**
   * Starts as the shared empty NO_ERRORS list and returns to it whenever the errors are cleared.
   */
  @NotNull private List<SourceError> myErrors = NO_ERRORS;

  public DbmSingleRoutine(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    assignFamilies(
      myArguments = Family.of(this, ObjectKind.ARGUMENT)
    );
  }

  @NotNull
  @Override
  public Family<DbmArgument> getArguments() {
    return myArguments;
  }

  /**
   * Defaults to NONE until the routine's kind is set.
   */
  @StateProperty @NotNull public DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;
  @Nullable private String mySourceText;
  @StateProperty public boolean myInvalid;

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  @NotNull
  public DasRoutine.Kind getRoutineKind() {
    return myRoutineKind;
  }

  @Override
  public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
    myRoutineKind = routineKind;
  }

  @NotNull
  @Override
  public String description(boolean fully) {
    // Starts with the kind's text; for a subclass that is also DbmOverloadable, its spec items
    // follow in parentheses. Items {"a","b"} give "(a,b)", and no items give "()".
    final StringBuilder b = new StringBuilder(60);
    b.append(myRoutineKind.toString());
    if (this instanceof DbmOverloadable) {
      final DbmOverloadable ov = (DbmOverloadable)this;
      final String[] specItems = ov.getSpecItems();
      b.append('(');
      for (int j = 0, m = specItems.length; j < m; ++j) {
        if (j > 0) b.append(',');
        b.append(specItems[j]);
      }
      b.append(')');
    }
    return b.toString();
  }

  @Override
  @Nullable
  public String getSourceText() {
    return mySourceText;
  }

  @Override
  public void setSourceText(@Nullable String sourceText) {
    // Unlike the other setters, there is no equality check, so every call reaches modifying().
    modifying();
    mySourceText = sourceText;
  }

  @Override
  public boolean isInvalid() {
    return myInvalid;
  }

  @Override
  public void setInvalid(final boolean invalid) {
    if (myInvalid == invalid) return;
    modifying();
    myInvalid = invalid;
  }

  @Override
  @Nullable
  public DbmArgument getReturnArgument() {
    // Returns the first argument in family order whose direction is RETURN or RESULT, or null if
    // there is none.
    for (DbmArgument a : myArguments) {
      final DasArgument.Direction d = a.getDirection();
      if (d == DasArgument.Direction.RETURN || d == DasArgument.Direction.RESULT) return a;
    }
    return null;
  }

  @Override
  @NotNull
  public DbmArgument getOrCreateReturnArgument() {
    DbmArgument r = getReturnArgument();
    if (r == null) {
      // A new return argument is created without a name and moved to index 0, so it comes before
      // the parameters.
      r = myArguments.create(null);
      r.setDirection(DasArgument.Direction.RETURN);
      myArguments.move(r, 0);
    }
    else {
      r.resetSyncPending();
    }
    // The kind becomes FUNCTION on both paths, including when the return argument already existed.
    setRoutineKind(DasRoutine.Kind.FUNCTION);
    return r;
  }

  @StateProperty public boolean myDeterministic;

  @Override
  public boolean isDeterministic() {
    return myDeterministic;
  }

  @Override
  public void setDeterministic(boolean deterministic) {
    if (myDeterministic == deterministic) return;
    modifying();
    myDeterministic = deterministic;
  }

  @Override
  @Nullable
  public String getPackage() {
    // Single routines in this model never belong to a package.
    return null;
  }

  @Override
  @NotNull
  public List<SourceError> getErrors() {
    return myErrors;
  }

  @Override
  public void setErrors(@NotNull List<SourceError> errors) {
    // The update is skipped only when both the old and new lists are empty. A non-empty list is
    // stored as an immutable copy, so later changes to the caller's list do not reach it.
    final boolean bad = !errors.isEmpty();
    if (myErrors.isEmpty() && !bad) return;
    modifying();
    myErrors = bad ? ImmutableList.copyOf(errors) : NO_ERRORS;
  }
}
