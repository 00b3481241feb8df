/*
 * A view, with source text, a validity flag, a check-option flag, a three-state modifiable flag
 * and source errors. Setters call modifying() before changing a field. collectState adds the
 * view's own keys after the superclass state.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicView;
import com.intellij.database.model.properties.SourceError;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmView extends DbmLikeTable implements BasicView, DbmSourceAware {

  @Nullable private String mySourceText;
  boolean myInvalid;

  /**
   * If this view specifies that a conditional check option is
   * in effect, this flag is true.
   */
  @StateProperty public boolean myWithCheckOption;
  /**
   * Whether the view is updatable (can be changed) or not.
   */
  @StateProperty public Boolean myModifiable; //true = YES, false = NO, null = UNKNOWN

  @NotNull private List<SourceError> myErrors = NO_ERRORS;

  public DbmView(@NotNull DbmSchema pParent, @Nullable String pName) {
    super(pParent, pName);
  }

  @NotNull @Override public final ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  @Override @Nullable public String getSourceText() {
    return mySourceText;
  }

  @Override public void setSourceText(@Nullable String pDefinitionText) {
    // Calls modifying() even when the text is unchanged.
    modifying();mySourceText = pDefinitionText;
  }

  @Override public boolean isInvalid() {
    return myInvalid;
  }

  @Override public void setInvalid(boolean pInvalid) {
    if (myInvalid == pInvalid) return;
    modifying();myInvalid = pInvalid;
  }

  public boolean isModifiable() {
    return Boolean.TRUE.equals(myModifiable);
  }

  public void setModifiable(Boolean pModifiable) {
    if (myModifiable == pModifiable) return;
    modifying();myModifiable = pModifiable;
  }

  public boolean isWithCheckOption() {
    return myWithCheckOption;
  }

  public void setWithCheckOption(boolean pWithCheckOption) {
    if (myWithCheckOption == pWithCheckOption) return;
    modifying();myWithCheckOption = pWithCheckOption;
  }

  @Override protected void collectState(@NotNull ImmutableMap.Builder<String,Object> pBuilder, boolean pSurrogates) {
    super.collectState(pBuilder, pSurrogates);
    putState(pBuilder, "source_text", mySourceText);
    // The "modifiable" key is left out when the value is unknown, so an unknown value stays
    // distinct from false in the collected state.
    if (myModifiable != null) putState(pBuilder, "modifiable", myModifiable.booleanValue());
    putState(pBuilder, "with_check_option", myWithCheckOption);
  }

  @NotNull @Override public List<SourceError> getErrors() {
    return myErrors;
  }

  @Override public void setErrors(@NotNull List<SourceError> pErrors) {
    // Returns without notifying only when both the old list and the new list are empty. An empty
    // input stores the shared NO_ERRORS instead of a copy, and a non-empty input always notifies
    // the model, even when it equals the current errors.
    boolean noErrors = pErrors.isEmpty();
    //noinspection ConstantConditions
    if (myErrors.isEmpty() && noErrors) return;
    modifying();
    myErrors = noErrors ? NO_ERRORS : ImmutableList.copyOf(pErrors);
  }
}
