/*
 * Declares the calls for filling a BasicModModel. init takes an optional target, getModel returns
 * the non-null result, and options and an optional progress indicator are set separately. The
 * introspect methods cover namespaces, session state, chosen schemas, or named objects of one
 * kind.
 */
package com.intellij.database.introspection;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.openapi.progress.ProgressIndicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DBIntrospector {
  void init(@Nullable final BasicModModel target);

  @NotNull
  BasicModModel getModel();

  void setOptions(@NotNull final DBIntrospectionOptions options);

  void setProgressIndicator(@Nullable ProgressIndicator indicator);

  void introspectAuto(BasicNamespace... schemas);

  void introspectNamespaces();

  void introspectSessionState();

  void introspectFragment(@NotNull BasicNamespace schema, boolean withKids, @NotNull ObjectKind kind, @NotNull final String... names);
}
