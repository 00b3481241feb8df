// Host stand-in: what an automatic import of the typed dialect needs: which declarations may be imported (exported ones
// of other files), the module a library file is imported as, and the import statement (made from text with the
// dialect's parser definition; none is added without one).
package com.intellij.lang.typescript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.modules.LastImportInScope;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Paths;

public class TypeScriptAutoImportUtil {
  public static final IElementType ES6_IMPORT_DECLARATION = JSElementTypes.ES6_IMPORT_DECLARATION;

  private TypeScriptAutoImportUtil() {
  }

  /** Where a reference that wants an import stands. */
  public static class JSReferencePlaceInfo {
    private final PsiElement myPlace;

    public JSReferencePlaceInfo(@NotNull PsiElement place) {
      myPlace = place;
    }

    @NotNull
    public PsiElement getPlace() {
      return myPlace;
    }
  }

  /** The module a declaration is imported from: its name and the folder it lies in. */
  public static class ModuleInfo {
    private final String myPath;
    private final VirtualFile myPathFile;

    public ModuleInfo(@NotNull String path, @NotNull VirtualFile pathFile) {
      myPath = path;
      myPathFile = pathFile;
    }

    @NotNull
    public String getPath() {
      return myPath;
    }

    @NotNull
    public VirtualFile getPathFile() {
      return myPathFile;
    }
  }

  @NotNull
  public static String getActionName() {
    return "Add import statement";
  }

  /** The project's files. */
  @NotNull
  public static GlobalSearchScope createSymbolToImportSearchScope(@Nullable PsiElement place, @NotNull Project project) {
    return GlobalSearchScope.projectScope(project);
  }

  /** An exported declaration of another file than the place's. */
  public static boolean isAvailableForImport(@NotNull PsiElement candidate, @NotNull JSReferencePlaceInfo info, @NotNull Project project) {
    return candidate instanceof JSQualifiedNamedElement && candidate.getContainingFile() != info.getPlace().getContainingFile() &&
           isExportedElement(project, candidate, false, info);
  }

  /** Whether the declaration (or the var statement it stands in) carries the export modifier. */
  public static boolean isExportedElement(@NotNull Project project, @NotNull PsiElement element, boolean isClass, @NotNull JSReferencePlaceInfo info) {
    PsiElement owner = element instanceof JSVariable && element.getParent() instanceof JSVarStatement ? element.getParent() : element;
    JSAttributeList list = owner instanceof JSAttributeListOwner ? ((JSAttributeListOwner)owner).getAttributeList()
                                                                 : PsiTreeUtil.getChildOfType(owner, JSAttributeList.class);
    return list != null && list.hasModifier(JSAttributeList.ModifierType.EXPORT);
  }

  /** The library folder (one of the names) the file lies under, and the package folder right under it; null when none. */
  @Nullable
  public static Pair<VirtualFile, VirtualFile> findParentLibraryDirectory(@NotNull Project project, @Nullable VirtualFile file,
                                                                         @NotNull String[] names) {
    VirtualFile child = file;
    for (VirtualFile dir = file == null ? null : file.getParent(); dir != null; child = dir, dir = dir.getParent()) {
      if (ArrayUtil.contains(dir.getName(), names)) return Pair.create(dir, child);
    }
    return null;
  }

  /** The module a declaration of a library file is imported as: its path under the library folder, without extension. */
  @Nullable
  public static ModuleInfo getExternalFileModuleName(@NotNull Project project, @NotNull JSQualifiedNamedElement element, @NotNull PsiFile file) {
    PsiFile declarationFile = element.getContainingFile();
    VirtualFile virtualFile = declarationFile == null ? null : declarationFile.getVirtualFile();
    Pair<VirtualFile, VirtualFile> library = findParentLibraryDirectory(project, virtualFile, JSLibraryUtil.LIBRARY_DIR_NAMES);
    if (library == null || virtualFile.getParent() == null) return null;
    String path = withoutExtension(VfsUtilCore.getRelativePath(virtualFile, library.first));
    return path == null ? null : new ModuleInfo(path, virtualFile.getParent());
  }

  @Nullable
  private static String withoutExtension(@Nullable String path) {
    if (path == null) return null;
    for (String extension : new String[]{".d.ts", ".ts", ".tsx", ".js", ".jsx"}) {
      if (path.endsWith(extension)) {
        path = path.substring(0, path.length() - extension.length());
        break;
      }
    }
    return path.endsWith("/index") ? path.substring(0, path.length() - "/index".length()) : path;
  }

  /** Adds "import {name} from '<module>';" and a line break after the last import of the place's file (at its start without one). */
  public static void addImportStatement(@NotNull String name, @NotNull JSQualifiedNamedElement element, @Nullable PsiElement place) {
    PsiFile file = place == null ? null : place.getContainingFile();
    if (file == null || element.getContainingFile() == null) return;
    String module = getModuleText(file, element);
    if (module == null) return;
    ASTNode node = JSChangeUtil.createStatementFromText(file.getProject(), "import {" + name + "} from \"" + module + "\";", file.getLanguage());
    if (node == null) return;
    PsiElement last = new LastImportInScope(true).findAndSelect(file);
    PsiElement added = last != null ? file.addAfter(node.getPsi(), last) : file.addBefore(node.getPsi(), file.getFirstChild());
    file.addAfter(new com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl("\n"), added);
  }

  @Nullable
  private static String getModuleText(@NotNull PsiFile file, @NotNull JSQualifiedNamedElement element) {
    ModuleInfo external = getExternalFileModuleName(file.getProject(), element, file);
    if (external != null) return external.getPath();
    VirtualFile from = file.getVirtualFile();
    VirtualFile to = element.getContainingFile().getVirtualFile();
    if (from == null || to == null || from.getParent() == null) return null;
    String relative = Paths.get(from.getParent().getPath()).relativize(Paths.get(to.getPath())).toString().replace('\\', '/');
    relative = withoutExtension(relative);
    return relative.startsWith(".") ? relative : "./" + relative;
  }
}
