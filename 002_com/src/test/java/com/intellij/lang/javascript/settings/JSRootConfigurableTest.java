/*
 * Checks the JavaScript settings page and the stored project settings behind it. The page test
 * finds the registered configurable and walks its Swing tree with find to reach the level combo
 * box, the Flow path field and the Flow server check box. It then calls reset, edits the controls,
 * and checks isModified before and after apply. The Flow executable comes from the directory named
 * by a system property. Other tests round-trip FlowSettingsManager and JSRootConfiguration state,
 * check the order and flags of JSLanguageLevel values, and resolve an element's level through the
 * minimal PsiElement built by element. Each test builds its projects over the dir field.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.flow.FlowJSServerService;
import com.intellij.lang.javascript.flow.FlowSettings;
import com.intellij.lang.javascript.flow.FlowSettingsManager;
import com.intellij.lang.Language;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiElement;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.*;

class JSRootConfigurableTest {
  /**
   * Built from the node.modules.dir system property, which must be set when the class loads. The
   * absolute, normalized string is both typed into the path field and expected back from the
   * stored settings.
   */
  private static final String FLOW = Paths.get(System.getProperty("node.modules.dir"), "flow-bin/flow-linux64-v0.336.0/flow")
    .toAbsolutePath().normalize().toString();

  @TempDir
  Path dir;

  /**
   * Searches depth first: the component itself is tested before its children, and the children of
   * a Container are tried in order. It returns the first match, or null when none is found. The
   * unchecked cast is made only after isInstance has passed.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Component> T find(Component component, Class<T> aClass, Predicate<T> condition) {
    if (aClass.isInstance(component) && condition.test((T)component)) return (T)component;
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        T found = find(child, aClass, condition);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  void thePageAppliesTheLanguageLevelAndChecksTheFlowExecutable() throws Exception {
    Project project = new ProjectImpl(dir);
    // Takes the first project configurable that is a JSRootConfigurable; orElseThrow fails the
    // test when none is registered.
    JSRootConfigurable configurable = PluginRegistry.getInstance().<Configurable>getExtensions("com.intellij.projectConfigurable", project)
      .stream().filter(c -> c instanceof JSRootConfigurable).map(c -> (JSRootConfigurable)c).findFirst().orElseThrow();
    // The component is created before reset loads the stored settings into it; straight after
    // reset the page and the settings agree, so isModified is false.
    Component page = configurable.createComponent();
    configurable.reset();
    assertFalse(configurable.isModified());
    // The combo box is recognized by its model's type, the check box by its label prefix, and the
    // path field as the first field of its class found in the tree.
    JComboBox<?> level = find(page, JComboBox.class, c -> c.getModel() instanceof JSLanguageVersionModel);
    TextFieldWithHistoryWithBrowseButton flowPath = find(page, TextFieldWithHistoryWithBrowseButton.class, c -> true);
    JCheckBox flowResolve = find(page, JCheckBox.class, c -> c.getText().startsWith("Use Flow server"));
    // A new project starts at ES5.
    assertEquals(JSLanguageLevel.ES5, level.getSelectedItem());

    level.setSelectedItem(JSLanguageLevel.FLOW);
    flowPath.setText(FLOW);
    assertTrue(configurable.isModified());
    // apply stores both the level and the Flow path in the project's settings. The page then
    // matches them again, so isModified turns false.
    configurable.apply();
    assertEquals(JSLanguageLevel.FLOW, JSRootConfiguration.getInstance(project).getLanguageLevel());
    assertEquals(FLOW, FlowSettingsManager.getInstance(project).getFlowSettings().getFlowExecutablePath());
    assertFalse(configurable.isModified());

    // A script that runs but prints plain text instead of JSON makes apply refuse the path with
    // the message checked below.
    Path notFlow = dir.resolve("not-flow");
    Files.writeString(notFlow, "#!/bin/sh\necho not json\n");
    assertTrue(notFlow.toFile().setExecutable(true));
    flowPath.setText(notFlow.toString());
    assertEquals("The Flow executable cannot be run: it gives no answer to \"flow version --json\"",
                 assertThrows(ConfigurationException.class, configurable::apply).getMessage());
    // With the path empty and the Flow server option on, apply refuses again, this time because no
    // executable is given.
    flowPath.setText("");
    flowResolve.setSelected(true);
    assertEquals("Please specify the Flow executable to use the Flow server for navigation",
                 assertThrows(ConfigurationException.class, configurable::apply).getMessage());
    // After both refusals the stored path is still the one applied earlier.
    assertEquals(FLOW, FlowSettingsManager.getInstance(project).getFlowSettings().getFlowExecutablePath(), "a refused setting is not kept");
    FlowJSServerService.getService(project).dispose();
  }

  @Test
  void flowSettingsSurviveWritingAndReading() {
    FlowSettingsManager written = new FlowSettingsManager(new ProjectImpl(dir));
    // The manager's state is a JDOM Element holding the path as an exe-path child.
    written.setFlowSettings(new FlowSettings.Builder().setFlowExecutablePath("/opt/flow").setFlowResolveEnable(true).build());
    Element state = written.getState();
    FlowSettingsManager read = new FlowSettingsManager(new ProjectImpl(dir));
    read.loadState(state);
    assertEquals(written.getFlowSettings(), read.getFlowSettings());
    // Removing that child and loading the same element again leaves the path as it was, so
    // loadState changes it only when a value is present.
    state.removeChild("exe-path");
    read.loadState(state);
    assertEquals("/opt/flow", read.getFlowSettings().getFlowExecutablePath(), "a missing value keeps the current one");
  }

  @Test
  void aSavedProjectOpensWithItsStoredSettings() {
    Project saved = new ProjectImpl(dir);
    // save writes both values into dir, so a second ProjectImpl over the same directory reads them
    // back.
    JSRootConfiguration.getInstance(saved).storeLanguageLevelAndUpdateCaches(JSLanguageLevel.ES6);
    JSRootConfiguration.getInstance(saved).storePreferStrict(true);
    saved.save();

    JSRootConfiguration opened = JSRootConfiguration.getInstance(new ProjectImpl(dir));
    assertEquals(JSLanguageLevel.ES6, opened.getStoredLanguageLevel());
    assertTrue(opened.getPreferStrict());
  }

  @Test
  void aLevelReachesTheLevelsBeforeIt() {
    // Later levels reach earlier ones: JSX reaches ES5, and JS_1_8_5 reaches JS_1_6 and counts as
    // ES5-compatible while JS_1_8 does not. NASHORN is not ES6-compatible. XML is enabled for
    // JS_1_7 but not for ES6.
    assertTrue(JSLanguageLevel.JSX.isAtLeast(JSLanguageLevel.ES5));
    assertTrue(JSLanguageLevel.FLOW.isES6Compatible());
    assertTrue(JSLanguageLevel.JS_1_8_5.isAtLeast(JSLanguageLevel.JS_1_6));
    assertTrue(JSLanguageLevel.JS_1_8_5.isES5Compatible());
    assertFalse(JSLanguageLevel.NASHORN.isES6Compatible());
    assertFalse(JSLanguageLevel.JS_1_8.isES5Compatible());
    assertTrue(JSLanguageLevel.JS_1_7.isXmlEnabled());
    assertFalse(JSLanguageLevel.ES6.isXmlEnabled());
    // ofId maps a known id to its level and falls back to DEFAULT for an unknown id such as
    // ES2099.
    assertEquals(JSLanguageLevel.JSX, JSLanguageLevel.ofId("JSX"));
    assertEquals(JSLanguageLevel.DEFAULT, JSLanguageLevel.ofId("ES2099"));
  }

  @Test
  void anElementsLevelIsItsDialectsUnlessTheProjectLevelReachesIt() {
    Project project = new ProjectImpl(dir);
    JSRootConfiguration configuration = JSRootConfiguration.getInstance(project);
    // An element of the JavaScript 1.8 dialect reports JS_1_8 while the project is set to ES6. It
    // reports the project level once that level is JS_1_8_5.
    PsiElement js18 = element(project, JavaScriptSupportLoader.JAVASCRIPT_1_8);
    configuration.storeLanguageLevelAndUpdateCaches(JSLanguageLevel.ES6);
    assertEquals(JSLanguageLevel.JS_1_8, JSLanguageLevel.ofElement(js18));
    configuration.storeLanguageLevelAndUpdateCaches(JSLanguageLevel.JS_1_8_5);
    assertEquals(JSLanguageLevel.JS_1_8_5, JSLanguageLevel.ofElement(js18));
    // A TypeScript element has no JavaScript level, so ofElement gives null.
    assertNull(JSLanguageLevel.ofElement(element(project, JavaScriptSupportLoader.TYPESCRIPT)));

    // A fresh configuration loaded from the other's state reads back the last stored level,
    // JS_1_8_5.
    JSRootConfiguration read = new JSRootConfiguration(project);
    read.loadState(configuration.getState());
    assertEquals(JSLanguageLevel.JS_1_8_5, read.getStoredLanguageLevel());
  }

  /**
   * Builds a PsiElement that answers only its project and its language; it keeps no user data, so
   * getUserData gives null and putUserData drops the value.
   */
  private static PsiElement element(Project project, Language language) {
    return new PsiElement() {
      @Override
      public Project getProject() {
        return project;
      }

      @Override
      public Language getLanguage() {
        return language;
      }

      @Override
      public <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
        return null;
      }

      @Override
      public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
      }
    };
  }
}
