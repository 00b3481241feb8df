// Host stand-in: the registry of actions; actions and groups come from the <actions> of every plugin.xml.
package com.intellij.openapi.actionSystem;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the platform, which registers every plugin's actions at startup, this stub creates each
 * action on the first getAction for its id from its plugin.xml element and caches it; a group
 * builds its children at that point.
 */
public class ActionManager {
  private static volatile ActionManager ourInstance;
  private final Map<String, AnAction> myActions = new LinkedHashMap<>();
  private final Map<String, Element> myElements;

  private ActionManager() {
    myElements = PluginRegistry.getInstance().getActionElements();
  }

  @NotNull
  public static ActionManager getInstance() {
    ActionManager manager = ourInstance;
    if (manager == null) {
      synchronized (ActionManager.class) {
        if (ourInstance == null) ourInstance = new ActionManager();
        manager = ourInstance;
      }
    }
    return manager;
  }

  @Nullable
  public synchronized AnAction getAction(@NotNull String id) {
    AnAction action = myActions.get(id);
    if (action != null) return action;
    Element element = myElements.get(id);
    if (element == null) return null;
    action = create(element);
    myActions.put(id, action);
    if (action instanceof DefaultActionGroup) {
      DefaultActionGroup group = (DefaultActionGroup)action;
      for (Object o : element.getChildren()) {
        Element child = (Element)o;
        switch (child.getName()) {
          case "action", "group" -> {
            AnAction childAction = child.getAttributeValue("id") == null ? create(child) : getAction(child.getAttributeValue("id"));
            if (childAction != null) group.add(childAction);
          }
          case "reference" -> {
            String ref = child.getAttributeValue("ref") != null ? child.getAttributeValue("ref") : child.getAttributeValue("id");
            AnAction refAction = getAction(ref);
            if (refAction != null) group.add(refAction);
          }
          case "separator" -> group.addSeparator();
          // add-to-group and other children are skipped, so an action never joins a group that
          // does not list it, unlike the platform.
          default -> { }
        }
      }
    }
    return action;
  }

  private static AnAction create(Element element) {
    PluginRegistry registry = PluginRegistry.getInstance();
    String className = element.getAttributeValue("class");
    AnAction action = className != null ? (AnAction)registry.instantiate(registry.loadClass(className), null)
                                        : new DefaultActionGroup();
    Presentation presentation = action.getTemplatePresentation();
    if (element.getAttributeValue("text") != null && presentation.getText() == null) presentation.setText(element.getAttributeValue("text"));
    if (element.getAttributeValue("description") != null && presentation.getDescription() == null) {
      presentation.setDescription(element.getAttributeValue("description"));
    }
    if (action instanceof ActionGroup && "true".equals(element.getAttributeValue("popup"))) ((ActionGroup)action).setPopup(true);
    java.util.List<javax.swing.KeyStroke> keyStrokes = new java.util.ArrayList<>();
    for (Object shortcut : element.getChildren("keyboard-shortcut")) {
      // Only first-keystroke is read; second-keystroke and keymap are ignored, unlike the
      // platform.
      javax.swing.KeyStroke keyStroke = javax.swing.KeyStroke.getKeyStroke(String.valueOf(((Element)shortcut).getAttributeValue("first-keystroke")));
      if (keyStroke != null) keyStrokes.add(keyStroke);
    }
    if (!keyStrokes.isEmpty()) action.setShortcutSet(new CustomShortcutSet(keyStrokes.toArray(new javax.swing.KeyStroke[0])));
    return action;
  }

  @NotNull
  public ActionToolbar createActionToolbar(@NotNull String place, @NotNull ActionGroup group, boolean horizontal) {
    return new ActionToolbarImpl(place, group, horizontal);
  }

  public synchronized void registerAction(@NotNull String id, @NotNull AnAction action) {
    myActions.put(id, action);
  }

  public synchronized void unregisterAction(@NotNull String id) {
    // The plugin.xml element stays, so a later getAction for this id rebuilds the action.
    myActions.remove(id);
  }

  @Nullable
  public synchronized String getId(@NotNull AnAction action) {
    for (Map.Entry<String, AnAction> entry : myActions.entrySet()) {
      if (entry.getValue() == action) return entry.getKey();
    }
    return null;
  }

  @NotNull
  public synchronized List<String> getActionIds() {
    List<String> ids = new ArrayList<>(myElements.keySet());
    for (String id : myActions.keySet()) if (!ids.contains(id)) ids.add(id);
    return ids;
  }

  private final java.util.List<com.intellij.openapi.actionSystem.ex.AnActionListener> myActionListeners =
    new java.util.concurrent.CopyOnWriteArrayList<>();

  public void addAnActionListener(@NotNull com.intellij.openapi.actionSystem.ex.AnActionListener listener) {
    myActionListeners.add(listener);
  }

  public void removeAnActionListener(@NotNull com.intellij.openapi.actionSystem.ex.AnActionListener listener) {
    myActionListeners.remove(listener);
  }

  /** Performs the action, telling the action listeners before and after. */
  public void performWithListeners(@NotNull AnAction action, @NotNull AnActionEvent event) {
    for (com.intellij.openapi.actionSystem.ex.AnActionListener listener : myActionListeners) {
      listener.beforeActionPerformed(action, event.getDataContext(), event);
    }
    action.actionPerformed(event);
    for (com.intellij.openapi.actionSystem.ex.AnActionListener listener : myActionListeners) {
      listener.afterActionPerformed(action, event.getDataContext(), event);
    }
  }
}
