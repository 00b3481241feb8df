// Host stand-in: Swing helpers of the host's forms.
package com.intellij.util.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.ui.PopupMenuListenerAdapter;
import com.intellij.ui.TextFieldWithHistory;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.util.NotNullProducer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class SwingHelper {
  private SwingHelper() {
  }

  /**
   * A text field with history and a browse button; when its list opens, the history is filled from the provider.
   */
  @NotNull
  public static TextFieldWithHistoryWithBrowseButton createTextFieldWithHistoryWithBrowseButton(@Nullable Project project,
                                                                                              @NotNull String browseDialogTitle,
                                                                                              @NotNull FileChooserDescriptor descriptor,
                                                                                              @Nullable NotNullProducer<List<String>> historyProvider) {
    TextFieldWithHistoryWithBrowseButton field = new TextFieldWithHistoryWithBrowseButton();
    field.getButton().setToolTipText(browseDialogTitle);
    TextFieldWithHistory textField = field.getChildComponent();
    textField.setHistorySize(-1);
    if (historyProvider != null) {
      textField.addPopupMenuListener(new PopupMenuListenerAdapter() {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
          setHistory(textField, historyProvider.produce(), true);
        }
      });
    }
    return field;
  }

  /** Sets the list of the field; when merging, the texts already there stay in front. */
  public static void setHistory(@NotNull TextFieldWithHistory field, @NotNull List<String> history, boolean mergeWithPrevHistory) {
    List<String> result = new ArrayList<>();
    if (mergeWithPrevHistory) result.addAll(field.getHistory());
    for (String item : history) {
      if (!result.contains(item)) result.add(item);
    }
    field.setHistory(result);
  }

  /** Widens the window holding the components so that each shows its whole preferred width. */
  public static void resizeDialogToFitTextFor(@NotNull JComponent... components) {
    for (JComponent component : components) {
      Window window = SwingUtilities.getWindowAncestor(component);
      if (window == null) continue;
      int missing = component.getPreferredSize().width - component.getWidth();
      if (missing > 0) {
        Dimension size = window.getSize();
        window.setSize(size.width + missing, size.height);
      }
    }
  }
}
