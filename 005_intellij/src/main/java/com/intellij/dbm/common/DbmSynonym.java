/*
 * Models a schema synonym whose target is held by an ObjectRef. The reference keeps either the
 * resolved target or a path of names. The synonym gives the basic model API both forms: the
 * resolved object, and the raw path.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicSynonym;

import java.util.Arrays;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Another name for an object; the object is its origin.
 */
public class DbmSynonym extends DbmMajor implements BasicSynonym {
  @StateProperty public final ObjectRef<DbmSynonym, DbmObject> origin;

  public DbmSynonym(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    // The synonym is passed as owner so that setting the reference calls its modifying(); the
    // resolver from generalResolver() turns the path into the target.
    origin = new ObjectRef<>(this, generalResolver());
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.SYNONYM;
  }

  @Nullable
  @Override
  public DasObject resolveTarget() {
    // Resolves the path on first use and caches the target; null when the path finds no object.
    return origin.resolveObject();
  }

  @NotNull
  @Override
  public Iterable<String> getTargetPath() {
    String[] path = origin.getPath();
    // With no path, the target path is an empty list rather than null.
    return path != null ? Arrays.asList(path) : Collections.emptyList();
  }

  @NotNull
  @Override
  public String description(boolean includeSurrogates) {
    // Uses ObjectRef.toString, so with no reference the text ends right after "synonym for ".
    return "synonym for " + origin;
  }
}
