// Host stand-in: watches the text fields, buttons and combo boxes of a form and tells its listeners of each change.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserActivityWatcher {
  private final List<UserActivityListener> myListeners = new CopyOnWriteArrayList<>();

  public void addUserActivityListener(@NotNull UserActivityListener listener) {
    myListeners.add(listener);
  }

  /** Watches the component and everything in it. */
  public void register(@NotNull Component component) {
    if (component instanceof JTextComponent) {
      ((JTextComponent)component).getDocument().addDocumentListener(new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent e) {
          fire();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
          fire();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
          fire();
        }
      });
    }
    else if (component instanceof AbstractButton) {
      ((AbstractButton)component).addItemListener(e -> fire());
    }
    else if (component instanceof JComboBox) {
      ((JComboBox<?>)component).addItemListener(e -> fire());
    }
    // Only children present now are watched in this stub; the host's watcher also follows
    // components added later.
    if (component instanceof Container && !(component instanceof JComboBox)) {
      for (Component child : ((Container)component).getComponents()) register(child);
    }
  }

  private void fire() {
    for (UserActivityListener listener : myListeners) listener.stateChanged();
  }
}
