/*
 * Holds the body of a package or an object type: its source text, its invalid flag and its list of
 * compile errors. Each setter calls modifying before it changes a field.
 */
package com.intellij.dbm.oracle;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.SourceError;
import com.intellij.dbm.common.DbmComplexElement;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.StateProperty;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The body of a package or of an object type.
 */
public class OraBody extends DbmComplexElement implements DbmSourceAware {
  @StateProperty public boolean myInvalid;
  @Nullable private String mySourceText;
  @NotNull private List<SourceError> myErrors = NO_ERRORS;

  public OraBody(@NotNull OraModule module, @Nullable String name) {
    super(module, name);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.BODY;
  }

  @Nullable
  @Override
  public String getSourceText() {
    return mySourceText;
  }

  @Override
  public void setSourceText(@Nullable String sourceText) {
    // There is no equality check here, so setting the same text still counts as a change.
    modifying();
    mySourceText = sourceText;
  }

  @Override
  public boolean isInvalid() {
    return myInvalid;
  }

  @Override
  public void setInvalid(boolean invalid) {
    if (myInvalid == invalid) return;
    modifying();
    myInvalid = invalid;
  }

  @NotNull
  @Override
  public List<SourceError> getErrors() {
    return myErrors;
  }

  @Override
  public void setErrors(@NotNull List<SourceError> errors) {
    // Going from no errors to no errors is not a change, so modifying is skipped.
    if (myErrors.isEmpty() && errors.isEmpty()) return;
    modifying();
    // An empty list maps to the shared NO_ERRORS; any other list is copied into an immutable list,
    // so later edits to the caller's list do not reach this body.
    myErrors = errors.isEmpty() ? NO_ERRORS : ImmutableList.copyOf(errors);
  }
}
