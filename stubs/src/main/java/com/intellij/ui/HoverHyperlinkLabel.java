// Host stand-in: a label that acts as a link; its listeners hear a click as an activated hyperlink.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HoverHyperlinkLabel extends JLabel {
  private final List<HyperlinkListener> myListeners = new CopyOnWriteArrayList<>();

  public HoverHyperlinkLabel(@NotNull String text) {
    super(text);
    // Only a click is handled; the text is not underlined on hover as in IntelliJ's class.
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        HyperlinkEvent event = new HyperlinkEvent(HoverHyperlinkLabel.this, HyperlinkEvent.EventType.ACTIVATED, null);
        for (HyperlinkListener listener : myListeners) listener.hyperlinkUpdate(event);
      }
    });
  }

  public void addHyperlinkListener(@NotNull HyperlinkListener listener) {
    myListeners.add(listener);
  }
}
