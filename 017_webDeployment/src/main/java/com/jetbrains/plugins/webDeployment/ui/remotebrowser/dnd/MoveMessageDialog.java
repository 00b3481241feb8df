/*
 * A confirmation dialog whose body is a single label naming the sources and the target. The
 * question and the title depend on whether the files come from the server (a move) or from the
 * project (an upload), and getMessage returns the same text that is shown.
 */
package com.jetbrains.plugins.webDeployment.ui.remotebrowser.dnd;

import com.intellij.openapi.ui.DialogWrapper;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTree;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks before files are moved or copied onto the server: what goes where.
 */
class MoveMessageDialog extends DialogWrapper {
  private final String myMessage;

  MoveMessageDialog(@NotNull ServerTree tree, @NotNull RemoteMoveProvider.SourceFilesData sources, @Nullable FileObject target,
                    @NotNull WebServerConfig server, boolean fromRemote) {
    super(tree, true);
    // A null target is shown as "?". Otherwise the server's presentable path is quoted, for
    // example '/www/css'.
    String targetText = target == null ? "?" : "'" + server.getPresentablePath(target) + "'";
    myMessage = WDBundle.message(fromRemote ? "dnd.move.question" : "dnd.upload.question",
                                 sources.getFilesDescription(server, true, fromRemote), targetText);
    setTitle(WDBundle.message(fromRemote ? "dnd.move.dialog.title" : "dnd.upload.dialog.title"));
    init();
  }

  @NotNull
  String getMessage() {
    return myMessage;
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    // A plain label holding the message as it is, with no wrapping.
    return new JLabel(myMessage);
  }
}
