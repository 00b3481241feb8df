/*
 * Check-constraint model object holding an optional predicate text. The predicate feeds both its
 * description and its recorded state. Its kind prefix '4' is used by the inherited display order.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Strings;

/**
 * A check constraint: a predicate on the rows of a table.
 */
public class DbmCheck extends DbmConstraint implements BasicCheck {
  @StateProperty @Nullable public String myPredicate;

  public DbmCheck(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  @Override
  protected char getConstraintKindOrderPrefix() {
    // The display order built in DbmConstraint starts with this prefix. For a check named ck it
    // reads "4", then the column list text, then "|ck".
    return '4';
  }

  @Nullable
  @Override
  public String getPredicate() {
    return myPredicate;
  }

  public void setPredicate(@Nullable String predicate) {
    // Equal strings, or two nulls, return before modifying(), so they never count as a change.
    if (Strings.eq(myPredicate, predicate)) return;
    modifying();
    myPredicate = predicate;
  }

  @NotNull
  @Override
  public String description(boolean includeSurrogates) {
    // A check without a predicate is described as "check ?".
    return "check " + (myPredicate != null ? myPredicate : "?");
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    // The predicate is added after the inherited constraint state, under the key "predicate".
    putState(stateBuilder, "predicate", myPredicate);
  }
}
