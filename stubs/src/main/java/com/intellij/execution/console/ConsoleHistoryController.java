// Host stand-in: the history of the input of a language console, kept in memory by its persistence id; the browse
// action puts the latest entry back into the input.
package com.intellij.execution.console;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConsoleHistoryController {
  private static final Key<ConsoleHistoryController> CONTROLLER = Key.create("ConsoleHistoryController");
  private static final Map<String, List<String>> ourHistories = new ConcurrentHashMap<>();

  private final LanguageConsoleView myConsole;
  private final List<String> myEntries;
  private final AnAction myBrowseHistory = new AnAction("Browse History") {
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      synchronized (myEntries) {
        if (!myEntries.isEmpty()) myConsole.getEditorDocument().setText(myEntries.get(myEntries.size() - 1));
      }
    }
  };

  public ConsoleHistoryController(@NotNull String type, @Nullable String persistenceId, @NotNull LanguageConsoleView console) {
    myConsole = console;
    // History lives only in a static in-memory map shared by controllers with equal type and
    // persistence id; the platform also saves it to disk.
    myEntries = ourHistories.computeIfAbsent(type + ":" + persistenceId, id -> Collections.synchronizedList(new ArrayList<>()));
  }

  /** Attaches the controller to its console. */
  public void install() {
    myConsole.getFile().putUserData(CONTROLLER, this);
  }

  @Nullable
  public static ConsoleHistoryController getController(@NotNull LanguageConsoleView console) {
    return console.getFile().getUserData(CONTROLLER);
  }

  public static void addToHistory(@NotNull LanguageConsoleView console, @NotNull String text) {
    ConsoleHistoryController controller = getController(console);
    if (controller != null) controller.myEntries.add(text);
  }

  @NotNull
  public AnAction getBrowseHistory() {
    return myBrowseHistory;
  }

  /** The entries, oldest first. */
  @NotNull
  public List<String> getEntries() {
    synchronized (myEntries) {
      return new ArrayList<>(myEntries);
    }
  }
}
