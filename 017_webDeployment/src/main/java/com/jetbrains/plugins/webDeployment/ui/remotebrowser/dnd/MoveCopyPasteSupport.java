package com.jetbrains.plugins.webDeployment.ui.remotebrowser.dnd;

import com.intellij.ide.util.treeView.AbstractTreeUpdater;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.move.MoveCallback;
import com.intellij.refactoring.move.MoveHandlerDelegate;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cut, copy and paste between the remote host tree and the project: the tree repaints when the clipboard changes
 * (cut nodes are shown as cut), and remote items cut in the tree are moved into a local folder by the move handler.
 */
public class MoveCopyPasteSupport {
  private MoveCopyPasteSupport() {
  }

  /** Repaints the remote host tree when the clipboard's content changes. */
  public static class RemoteHostCopyPasteListener implements CopyPasteManager.ContentChangedListener {
    private final AbstractTreeUpdater myUpdater;
    private final JTree myTree;

    public RemoteHostCopyPasteListener(@NotNull AbstractTreeUpdater updater, @NotNull JTree tree) {
      myUpdater = updater;
      myTree = tree;
    }

    @Override
    public void contentChanged(@Nullable Transferable oldTransferable, @Nullable Transferable newTransferable) {
      myUpdater.queueRefresh();
      myTree.repaint();
    }
  }

  /** Moves remote items cut in the remote host tree into a local folder of the project. */
  public static class RemoteToLocalMoveHandler extends MoveHandlerDelegate {
    @Override
    public boolean canMove(PsiElement[] elements, @Nullable PsiElement targetContainer) {
      return targetContainer != null && RemoteMoveProvider.isValidLocalTarget(targetContainer, elements);
    }

    @Override
    public void doMove(Project project, PsiElement[] elements, @Nullable PsiElement targetContainer, @Nullable MoveCallback callback) {
      RemoteMoveProvider.performRemoteToLocalPaste(elements[0], targetContainer, true);
    }
  }
}
