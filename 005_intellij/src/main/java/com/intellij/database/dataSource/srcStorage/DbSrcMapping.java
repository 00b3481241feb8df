/*
 * Maps database model elements to PSI objects in files of the DbSrc virtual file system, and back.
 * getDbElement resolves a PSI object inside such a file to its DbElement by looking up the file's
 * data source model. processSources goes the other way: it passes an element's PSI delegate and a
 * same-kind object from its source file to a consumer. The single shared instance holds no state,
 * so calls need no order.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.PsiObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcMapping {

  private static final DbSrcMapping INSTANCE = new DbSrcMapping();

  public static @NotNull DbSrcMapping getInstance() {
    return INSTANCE;
  }

  @Nullable
  public DbElement getDbElement(@NotNull PsiObject object) {
    // Model elements are already DbElements and are returned unchanged, with no file lookup.
    if (object instanceof DbElement) return (DbElement)object;
    PsiFile file = object.getContainingFile();
    file = file == null ? null : file.getOriginalFile();
    VirtualFile vfile = file == null ? null : file.getVirtualFile();
    // Objects whose original file has no virtual file, or whose file is outside DbSrcFileSystem,
    // cannot map to a model element and give null.
    if (vfile == null || !(vfile.getFileSystem() instanceof DbSrcFileSystem)) return null;
    return DbSrcFileSystem.findObject(
      vfile, (PairFunction<Project, String, DasModel>)(project, id) -> {
        // The lambda ignores its project argument and searches the object's own project; an
        // unknown data source id gives a null model.
        DbDataSource ds = DbPsiFacade.getInstance(object.getProject()).findDataSource(id);
        return ds == null ? null : ds.getModel();
      }, DbElement.class);
  }

  @Nullable
  public static DbElement getElement(@Nullable DbSrcStorageLayout.Item path, @NotNull DbDataSource ds) {
    // A null layout item gives null without touching the data source model.
    return path == null ? null : DbSrcFileSystem.findObject(path.getObject(), ds.getModel(), DbElement.class);
  }

  /**
   * Returns true only if the consumer was called, at most twice: first with the PSI delegate, then
   * with the object found in the source file.
   */
  public boolean processSources(@NotNull DbElement el, @NotNull Consumer<PsiElement> consumer) {
    boolean result = false;
    PsiElement delegate = ObjectUtils.tryCast(el.getDelegate(), PsiElement.class);
    if (delegate != null) {
      consumer.consume(delegate);
      result = true;
    }

    DbDataSource ds = el.getDataSource();
    LocalDataSource local = ObjectUtils.tryCast(ds.getDelegate(), LocalDataSource.class);
    // Source lookup only applies to local data sources while source storage is enabled; otherwise
    // only the delegate is reported.
    if (local != null && DbSrcStorage.isEnabled()) {
      // Global data sources build their path with a null project.
      Project project = local.isGlobal() ? null : ds.getProject();
      VirtualFile file = DbSrcFileSystem.getInstance().findFileByPath(DbSrcFileSystem.getPath(project, ds.getUniqueId(), DbSrcPath.of(el), true));
      PsiFile psiFile = file == null ? null : el.getManager().findFile(file);
      // search the source file for an object of the same kind, without descending into statements
      PsiObject psiSrc =
        psiFile == null ? null : SyntaxTraverser.psiTraverser(psiFile).expand((psi) -> !(psi instanceof SqlStatement))
          .filter(PsiObject.class).filter(DasUtil.byKind(el.getKind())).first();
      if (psiSrc != null) {
        consumer.consume(psiSrc);
        result = true;
      }
      return result;
    }

    return result;
  }
}
