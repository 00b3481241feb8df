/*
 * Checks the tool window that the TypeScript language service fills. One test starts the service
 * and waits for its console tab and for a title of three dot-separated numbers. It then presses
 * the restart button on the current-errors panel and checks that the old service is disposed and a
 * new one starts on the next request. The other test points the settings at a folder without the
 * compiler and waits for the reason to appear in the current-errors panel. Reflection reads the
 * running service, and TypeScriptProject.waitFor absorbs the asynchronous updates.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.ide.errorTreeView.NewErrorTreeViewPanel;
import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptServerServiceImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.util.ui.UIUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.AbstractButton;
import java.awt.Component;
import java.lang.reflect.Field;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TypeScriptToolWindowTest {
  @Test
  void theToolWindowShowsTheServiceAndItsRestartStartsANewOne(@TempDir Path dir) throws Exception {
    try (TypeScriptProject project = TypeScriptProject.withGoodAndBad(dir)) {
      // The errors request starts the service; its result is not needed here.
      project.errors("src/bad.ts");
      JSLanguageService first = service(project);
      ToolWindowManager toolWindows = ToolWindowManager.getInstance(project.project);
      TypeScriptProject.waitFor("the console of the service", () -> hasTab(toolWindows.getToolWindow("TypeScript"), JSLanguageServiceToolWindowManager.CONSOLE_TITLE));
      ToolWindow toolWindow = toolWindows.getToolWindow("TypeScript");
      // the service's version names the tool window
      TypeScriptProject.waitFor("the version", () -> String.valueOf(toolWindow.getTitle()).matches("\\d+\\.\\d+\\.\\d+"));

      Component errorsPanel = TypeScriptCompileTest.content(toolWindow, JSLanguageServiceToolWindowManager.CURRENT_ERRORS_TITLE).getComponent();
      // The click runs on the event dispatch thread through invokeAndWait, as Swing requires.
      ApplicationManager.getApplication().invokeAndWait(() -> button(errorsPanel, "Restart TypeScript Service").doClick());

      // The old service is disposed asynchronously after the restart, so its state is polled.
      TypeScriptProject.waitFor("the old service disposed", () -> first.getState() == JSLanguageService.State.DISPOSED);
      // A new request is what starts the replacement service.
      project.errors("src/bad.ts");
      JSLanguageService second = service(project);
      assertNotSame(first, second);
      assertEquals(JSLanguageService.State.STARTED, second.getState());
    }
  }

  @Test
  void aServiceThatCannotStartTellsWhyInTheToolWindow(@TempDir Path dir) throws Exception {
    try (TypeScriptProject project = TypeScriptProject.withGoodAndBad(dir)) {
      // The temporary folder holds only the project files, so no compiler is found there.
      project.settings.setTypeScriptServiceDirectory(dir.toString());
      // The request yields null when the service cannot start.
      assertEquals(null, project.errors("src/bad.ts"));

      ToolWindowManager toolWindows = ToolWindowManager.getInstance(project.project);
      TypeScriptProject.waitFor("the tool window", () -> hasTab(toolWindows.getToolWindow("TypeScript"), JSLanguageServiceToolWindowManager.CURRENT_ERRORS_TITLE));
      NewErrorTreeViewPanel panel = (NewErrorTreeViewPanel)TypeScriptCompileTest.content(
        toolWindows.getToolWindow("TypeScript"), JSLanguageServiceToolWindowManager.CURRENT_ERRORS_TITLE).getComponent();
      // Messages can arrive after the tab appears, so the panel is polled until it has one.
      TypeScriptProject.waitFor("the start error", () -> !panel.getMessages().isEmpty());
      assertTrue(panel.getMessages().get(0).text[0].startsWith("Cannot find the TypeScript compiler in " + dir), panel.getMessages().toString());
    }
  }

  /**
   * Reads the private field myService, declared in TypeScriptCompilerService, from the project's
   * service instance; field.get throws IllegalArgumentException if that instance is not of that
   * class.
   */
  private static JSLanguageService service(TypeScriptProject project) throws ReflectiveOperationException {
    Field field = TypeScriptCompilerService.class.getDeclaredField("myService");
    field.setAccessible(true);
    return (JSLanguageService)field.get(project.languageService());
  }

  private static boolean hasTab(ToolWindow toolWindow, String title) {
    // A null tool window, one not registered yet, counts as having no tab.
    return toolWindow != null && java.util.Arrays.stream(toolWindow.getContentManager().getContents()).anyMatch(c -> title.equals(c.getDisplayName()));
  }

  private static AbstractButton button(Component component, String text) {
    // Returns the first button in the component tree whose text equals the given text exactly.
    return UIUtil.uiTraverser(component).filter(AbstractButton.class).find(button -> text.equals(button.getText()));
  }
}
