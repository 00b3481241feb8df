// Host stand-in: the colour scheme manager; its state (the global scheme) is kept in colors.scheme.xml of the
// configuration store, its schemes are the .icls files of <config>/colors.
package com.intellij.openapi.editor.colors.impl;

import com.intellij.configurationStore.SchemeManagerFactoryBase;
import com.intellij.configurationStore.SchemeManagerImpl;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.options.SchemeManagerFactory;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "EditorColorsManagerImpl", storages = @Storage("colors.scheme.xml"), additionalExportFile = "colors")
public class EditorColorsManagerImpl extends EditorColorsManager implements PersistentStateComponent<Element> {
  private final SchemeManagerImpl mySchemeManager = ((SchemeManagerFactoryBase)SchemeManagerFactory.getInstance()).create("colors", ".icls");
  private Element myState = new Element("component");

  @NotNull
  public SchemeManagerImpl getSchemeManager() {
    return mySchemeManager;
  }

  /** Tells the views that the scheme changed or was switched; the stand-in shows no editors to repaint. */
  public void schemeChangedOrSwitched(@Nullable EditorColorsScheme newScheme) {
  }

  @NotNull
  @Override
  public Element getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull Element state) {
    myState = state;
  }
}
