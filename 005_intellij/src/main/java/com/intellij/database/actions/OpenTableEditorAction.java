/*
 * Opens the editor for a database object, or navigates to an SQL-side element, from the current
 * navigation context. update inspects the single NAVIGATABLE in the data context. A descriptor
 * pointing at a database element virtual file enables the action only when the element resolves
 * and some file editor provider accepts the file, and the label uses the element's type name. A
 * PSI element that is not a DbElement enables it with the SQL label, and anything else disables
 * it. actionPerformed then navigates every entry of NAVIGATABLE_ARRAY.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.util.OpenSourceUtil;

import icons.DatabaseIcons;

import org.jetbrains.annotations.NotNull;

public class OpenTableEditorAction extends AnAction implements DumbAware {
  public OpenTableEditorAction() {
    // The initial text uses the generic dialect's capitalized name for tables; update replaces it
    // per context.
    super(DatabaseMessages.message("action.text.open.database.table", StringUtil.capitalize(DbPresentation.getPresentableName(ObjectKind.TABLE, GenericDialect.INSTANCE))),
          null,
          DatabaseIcons.Table);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    Navigatable nav = CommonDataKeys.NAVIGATABLE.getData(e.getDataContext());
    Presentation p = e.getPresentation();

    VirtualFile virtualFile = nav instanceof OpenFileDescriptor ? ((OpenFileDescriptor)nav).getFile() : null;

    if (virtualFile instanceof DatabaseElementVirtualFileImpl) {
      DatabaseElementVirtualFileImpl vf = (DatabaseElementVirtualFileImpl)virtualFile;
      DbElement element = vf.findElement();
      boolean hasEditors = element != null && FileEditorProviderManager.getInstance().getProviders(vf.getProject(), vf).length > 0;
      // The "object" fallback appears only when the element cannot be found, and in that case
      // hasEditors is false so the action is disabled.
      String capitalize = StringUtil.capitalize(element == null ? "object" : element.getTypeName());
      p.setText(DatabaseMessages.message("action.text.open.database.table", capitalize));
      p.setEnabled(hasEditors);
    }
    else if (nav instanceof PsiElement && !(nav instanceof DbElement)) {
      p.setText(DatabaseMessages.message("action.text.open.sql.table"));
      p.setEnabled(true);
    }
    else {
      p.setEnabled(false);
    }

    // A disabled action stays visible in toolbar places and is hidden elsewhere.
    p.setVisible(p.isEnabled() || ActionPlaces.isToolbarPlace(e.getPlace()));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataContext dataContext = e.getDataContext();

    // The whole NAVIGATABLE_ARRAY is navigated, not just the single entry update checked, so every
    // selected item is opened. Passing true requests focus.
    OpenSourceUtil.navigate(true, CommonDataKeys.NAVIGATABLE_ARRAY.getData(dataContext));
  }
}
