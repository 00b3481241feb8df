/*
 * Debug action that shows the description of the selected database model nodes in a non-modal
 * dialog with a read-only viewer. doIt merges the selections of all models into one Dump. The Dump
 * builds its document and viewer up front and lays out a toolbar with a surrogate toggle and a
 * refresh button. It fills the text through populateDocument, the same path both toolbar actions
 * use. The dialog owns the Dump as a disposable, so closing it releases the viewer.
 */
package com.intellij.database.actions;

import com.intellij.coding.CodeTextBuilder;
import com.intellij.coding.DbmDescribing;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmNode;
import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.RefreshAction;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.util.containers.MultiMap;

import java.awt.Dimension;
import java.util.Collection;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DumpModelEntityDebugAction extends DbmAction<DbmNode> {

  /**
   * Kept on the action rather than on Dump, so the toggle state carries over to later dumps made
   * by the same action instance.
   */
  private transient boolean useSurrogates = false;

  @Nullable
  @Override
  protected DbmNode cast(@Nullable DbmNode node) {
    // Returns the node unchanged, accepting every kind of model node.
    return node;
  }

  @Override
  protected void doIt(@NotNull AnActionEvent e, @NotNull Project project, @NotNull MultiMap<DbmModel<?,?>, DbmNode> selection) {
    // Nodes from every selected model are gathered into one collection, so they all appear in a
    // single dump.
    Dump dump = new Dump(selection.values());
    dump.doIt();
  }

  private final  class Dump implements Disposable {
    private Collection<? extends DbmNode> nodes;

    private final EditorFactory editorFactory;
    private final Document document;
    private final Editor viewer;
    private RefreshAction refreshAction;


    /**
     * False while populateDocument rebuilds the text; the refresh button reads it to stay disabled
     * in the meantime.
     */
    private transient boolean ready = false;

    public Dump(@NotNull Collection<? extends DbmNode> nodes) {
      this.nodes = nodes;
      editorFactory = EditorFactory.getInstance();
      document = editorFactory.createDocument("");
      viewer = editorFactory.createViewer(document);
    }

    public void doIt() {
      JComponent viewerComponent = viewer.getComponent();
      viewerComponent.setMinimumSize(new Dimension(200, 200));
      viewerComponent.setPreferredSize(new Dimension(500, 500));

      AnAction viewAction = new ToggleAction(
        "with synthetic stuff",
        "Include auto-generated objects and names",
        AllIcons.Webreferences.Server
      ) {
        @Override
        public boolean isSelected(AnActionEvent e) {
          return useSurrogates;
        }

        @Override
        public void setSelected(AnActionEvent e, boolean state) {
          useSurrogates = state;
          // Flipping the toggle re-renders at once with the new surrogate setting.
          populateDocument();
        }
      };

      refreshAction = new RefreshAction("Refresh", "", AllIcons.Actions.Refresh) {
        @Override
        public void update(AnActionEvent e) {
          e.getPresentation().setEnabled(ready);
        }

        public void actionPerformed(AnActionEvent e) {
          populateDocument();
        }
      };
      // The refresh shortcut works while focus is in the viewer.
      refreshAction.registerShortcutOn(viewerComponent);
      ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar(
        "Smth",
        new DefaultActionGroup(viewAction, refreshAction),
        true
      );
      toolbar.setTargetComponent(viewerComponent);

      DialogBuilder dia = new DialogBuilder();
      dia.setTitle("Database Model Dump");
      dia.setNorthPanel(toolbar.getComponent());
      dia.setCenterPanel(viewerComponent);
      dia.setPreferredFocusComponent(viewer.getContentComponent());
      dia.addDisposable(this);
      // The dialog's size and position are remembered under the action's class name.
      dia.setDimensionServiceKey(DumpModelEntityDebugAction.class.getSimpleName());
      dia.showNotModal();

      // The dialog is shown empty first and filled afterwards.
      populateDocument();
    }

    private synchronized void populateDocument() {
      ready = false;
      CodeTextBuilder ctb = new CodeTextBuilder();
      for (DbmNode element : nodes) {
        DbmDescribing.describeRecursively(ctb, element, useSurrogates);
      }

      // The text is built outside the write action, and only the document update runs inside it,
      // because the document may only be changed under a write action.
      ApplicationManager.getApplication().runWriteAction(() -> {
        document.setText(ctb.toString());
      });

      ready = true;
    }

    @Override
    public void dispose() {
      editorFactory.releaseEditor(viewer);
    }
  }
}
