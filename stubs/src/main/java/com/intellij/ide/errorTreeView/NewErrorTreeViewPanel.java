// Host stand-in: a panel listing messages (errors, warnings) with their files and positions; the start's panels also
// write each message to standard output.
package com.intellij.ide.errorTreeView;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.MessageCategory;
import com.intellij.util.ui.StatusText;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

public class NewErrorTreeViewPanel extends JPanel implements Disposable {
  /** Set by the start so that what the panels show reaches standard output. */
  public static volatile boolean ECHO_TO_STDOUT = false;

  /** A listed message; line and column count from 0. */
  public static final class Message {
    public final int type;
    @NotNull public final String[] text;
    @Nullable public final VirtualFile file;
    public final int line;
    public final int column;

    Message(int type, @NotNull String[] text, @Nullable VirtualFile file, int line, int column) {
      this.type = type;
      this.text = text;
      this.file = file;
      this.line = line;
      this.column = column;
    }

    @Override
    public String toString() {
      String kind = type == MessageCategory.ERROR ? "error" : type == MessageCategory.WARNING ? "warning" : "info";
      String place = file == null ? "" : " " + file.getPath() + (line < 0 ? "" : ":" + (line + 1) + ":" + (column + 1));
      return kind + place + " " + String.join(" ", text);
    }
  }

  private final StatusText myEmptyText = new StatusText();
  private final List<Message> myMessages = new ArrayList<>();

  public NewErrorTreeViewPanel(@NotNull Project project, @Nullable String helpId) {
    // The project and help id are ignored, and no tree is built, while IntelliJ's panel shows the
    // messages in a tree.
    super(new BorderLayout());
  }

  public synchronized void addMessage(int type, @NotNull String[] text, @Nullable VirtualFile file, int line, int column, @Nullable Object data) {
    Message message = new Message(type, text, file, line, column);
    myMessages.add(message);
    if (ECHO_TO_STDOUT) System.out.println(message);
  }

  public synchronized void clearMessages() {
    myMessages.clear();
  }

  @NotNull
  public synchronized List<Message> getMessages() {
    return new ArrayList<>(myMessages);
  }

  @NotNull
  public StatusText getEmptyText() {
    return myEmptyText;
  }

  @Override
  public void dispose() {
  }
}
