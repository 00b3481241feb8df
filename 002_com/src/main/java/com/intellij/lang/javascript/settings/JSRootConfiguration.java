/*
 * Per-project setting for the script language level, kept as an XML element. getState writes only
 * values that differ from their defaults. loadState replaces all three fields from the element, so
 * an option that is missing goes back to its default. Changing the language level through the
 * store method restarts code analysis; the two flags are only stored.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.JDOMExternalizerUtil;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The script language settings of a project: the language level, strict mode and type-based completion. Stored as
 * {@code <option name="languageLevel" value="ES6"/>} and the like; a missing option keeps its default.
 */
@State(name = "JavaScriptSettings", storages = @Storage("misc.xml"))
public class JSRootConfiguration implements PersistentStateComponent<Element> {
  /**
   * Option names in the stored XML; renaming one would make existing settings load as defaults.
   */
  private static final String LANGUAGE_LEVEL = "languageLevel";
  private static final String PREFER_STRICT = "preferStrict";
  private static final String ONLY_TYPE_BASED_COMPLETION = "onlyTypeBasedCompletion";

  private final Project myProject;
  /**
   * Null means no level was chosen, which is kept apart from choosing the default level.
   */
  @Nullable private JSLanguageLevel myLanguageLevel;
  private boolean myPreferStrict;
  private boolean myOnlyTypeBasedCompletion;

  public JSRootConfiguration(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static JSRootConfiguration getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, JSRootConfiguration.class);
  }

  /**
   * Null when none was chosen.
   */
  @Nullable
  public JSLanguageLevel getStoredLanguageLevel() {
    return myLanguageLevel;
  }

  @NotNull
  public JSLanguageLevel getLanguageLevel() {
    JSLanguageLevel level = myLanguageLevel;
    // Falls back to the default level but leaves the stored value null, so it is not written to
    // the state.
    return level != null ? level : JSLanguageLevel.DEFAULT;
  }

  /**
   * Files are analysed again with the new level.
   */
  public void storeLanguageLevelAndUpdateCaches(@Nullable JSLanguageLevel languageLevel) {
    // Enum values compare by reference, so storing the same level again does not restart analysis;
    // null to null does not either.
    if (myLanguageLevel != languageLevel) {
      myLanguageLevel = languageLevel;
      // Runs again the analysis of open files, so highlighting uses the new level.
      DaemonCodeAnalyzer.getInstance(myProject).restart();
    }
  }

  public boolean getPreferStrict() {
    return myPreferStrict;
  }

  public void storePreferStrict(boolean preferStrict) {
    myPreferStrict = preferStrict;
  }

  public boolean isOnlyTypeBasedCompletion() {
    return myOnlyTypeBasedCompletion;
  }

  public void storeOnlyTypeBasedCompletion(boolean onlyTypeBasedCompletion) {
    myOnlyTypeBasedCompletion = onlyTypeBasedCompletion;
  }

  @Nullable
  @Override
  public Element getState() {
    // Builds a new element on every call; fields at their defaults add no option.
    Element state = new Element("state");
    if (myLanguageLevel != null) {
      // The level is written by its id and read back with ofId.
      JDOMExternalizerUtil.writeField(state, LANGUAGE_LEVEL, myLanguageLevel.getId());
    }
    // False is never written; it loads back as false because parseBoolean of a missing option
    // (null) returns false.
    if (myPreferStrict) {
      JDOMExternalizerUtil.writeField(state, PREFER_STRICT, Boolean.TRUE.toString());
    }
    if (myOnlyTypeBasedCompletion) {
      JDOMExternalizerUtil.writeField(state, ONLY_TYPE_BASED_COMPLETION, Boolean.TRUE.toString());
    }
    return state;
  }

  @Override
  public void loadState(Element state) {
    String level = JDOMExternalizerUtil.readField(state, LANGUAGE_LEVEL);
    // A missing level option sets the field back to null instead of keeping the previous value.
    myLanguageLevel = level == null ? null : JSLanguageLevel.ofId(level);
    // Only the text "true", in any letter case, turns the flag on; any other value turns it off.
    myPreferStrict = Boolean.parseBoolean(JDOMExternalizerUtil.readField(state, PREFER_STRICT));
    myOnlyTypeBasedCompletion = Boolean.parseBoolean(JDOMExternalizerUtil.readField(state, ONLY_TYPE_BASED_COMPLETION));
  }
}
