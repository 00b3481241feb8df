// Host stand-in: a language, registered under its id when created.
package com.intellij.lang;

import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language extends UserDataHolderBase {
  private static final Map<String, Language> ourRegistry = new ConcurrentHashMap<>();
  public static final Language ANY = new Language("") {
  };

  private final String myID;
  private final Language myBaseLanguage;
  private final String[] myMimeTypes;

  protected Language(@NotNull String id) {
    this(null, id);
  }

  protected Language(@Nullable Language baseLanguage, @NotNull String id, @NotNull String... mimeTypes) {
    myBaseLanguage = baseLanguage;
    myID = id;
    myMimeTypes = mimeTypes;
    if (ourRegistry.putIfAbsent(id, this) != null) throw new IllegalStateException("Language with ID '" + id + "' is already registered");
  }

  @Nullable
  public static Language findLanguageByID(@Nullable String id) {
    return id == null ? null : ourRegistry.get(id);
  }

  /** The languages created with the MIME type. */
  @NotNull
  public static java.util.Collection<Language> findInstancesByMimeType(@Nullable String mimeType) {
    java.util.List<Language> result = new java.util.ArrayList<>();
    for (Language language : ourRegistry.values()) {
      if (java.util.Arrays.asList(language.myMimeTypes).contains(mimeType)) result.add(language);
    }
    return result;
  }

  @NotNull
  public String getID() {
    return myID;
  }

  @NotNull
  public String getDisplayName() {
    return myID;
  }

  @Nullable
  public Language getBaseLanguage() {
    return myBaseLanguage;
  }

  public final boolean isKindOf(@Nullable Language another) {
    for (Language l = this; l != null; l = l.getBaseLanguage()) {
      if (l == another) return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return "Language: " + myID;
  }
}
