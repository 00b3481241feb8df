package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Files of the typed dialect and the folder of the compiler service's scripts.
 */
public class TypeScriptUtil {
  /**
   * ".d.ts" comes before ".ts", so a definition file is told by its first matching extension.
   */
  public static final String[] TYPESCRIPT_EXTENSIONS = {".d.ts", ".ts", ".tsx"};
  public static final Collection<FileType> TYPESCRIPT_FILE_TYPES = ContainerUtil.newHashSet(TypeScriptFileType.INSTANCE);
  public static final FileType[] TYPESCRIPT_FILE_TYPES_ARRAY = TYPESCRIPT_FILE_TYPES.toArray(new FileType[0]);
  /**
   * Keeps the interfaces among resolve results.
   */
  public static final Function<PsiElement, TypeScriptInterface> TYPESCRIPT_INTERFACE_FILTER =
    element -> element instanceof TypeScriptInterface ? (TypeScriptInterface)element : null;

  private static final String COMPILER_FOLDER = "typescript";
  private static final String SERVICE_SCRIPT = "js-language-service.js";
  private static volatile File ourCompilerFolder;

  private TypeScriptUtil() {
  }

  /**
   * The name by which the type is written in code at the context: its code text.
   */
  @NotNull
  public static String getShortestTypeNameInContext(@NotNull JSType type, @NotNull PsiElement context) {
    return type.getTypeText(JSType.TypeTextFormat.CODE);
  }

  /**
   * The name by which the qualified name is written in code at the context: the qualified name itself.
   */
  @NotNull
  public static String getShortestTypeNameInContextForQualifiedName(@NotNull PsiElement context, @NotNull String qualifiedName) {
    return qualifiedName;
  }

  /**
   * A generic parameter met in a call is bound to that call; the type model's parameters carry no call, so the type
   * stays as it is.
   */
  @NotNull
  public static JSType setCallEnvironmentIfGenericParameterType(@NotNull JSType type) {
    return type;
  }

  /**
   * The modules declared with a quoted name ({@code declare module "name"}) in the context's file.
   */
  @NotNull
  public static Collection<TypeScriptModule> getAllRegularExternalModules(@Nullable Project project, @Nullable PsiElement context) {
    PsiFile file = context == null ? null : context.getContainingFile();
    return ContainerUtil.filter(PsiTreeUtil.findChildrenOfType(file, TypeScriptModule.class), TypeScriptPsiUtil::isExternalModule);
  }

  public static boolean isDefinitionFile(@NotNull String path) {
    return StringUtil.endsWithIgnoreCase(path, ".d.ts");
  }

  /**
   * The name less the extension found in it, such as "app" for "app.js.map" and ".js.map".
   */
  @NotNull
  public static String getNameWithoutExtension(@NotNull String name, @NotNull String extension) {
    return name.substring(0, name.length() - extension.length());
  }

  /**
   * Whether the file lies in a node_modules folder within the project.
   */
  public static boolean isUnderNodeModules(@NotNull VirtualFile file, @NotNull Project project) {
    return JSLibraryUtil.hasDirectoryInPath(file, new String[]{JSLibraryUtil.NODE_MODULES}, project.getBaseDir());
  }

  /**
   * The folder of the service scripts that ship with the part: their resource folder, or, when the part's classes
   * lie in a jar, a temporary folder they are copied to.
   */
  @NotNull
  public static File getTypeScriptCompilerFolderFile() {
    File folder = ourCompilerFolder;
    if (folder == null) {
      synchronized (TypeScriptUtil.class) {
        folder = ourCompilerFolder;
        if (folder == null) ourCompilerFolder = folder = locateCompilerFolder();
      }
    }
    return folder;
  }

  @NotNull
  private static File locateCompilerFolder() {
    URL url = TypeScriptUtil.class.getResource("/" + COMPILER_FOLDER + "/" + SERVICE_SCRIPT);
    if (url == null) return new File(COMPILER_FOLDER);
    try {
      if ("file".equals(url.getProtocol())) return new File(url.toURI()).getParentFile();
      File folder = Files.createTempDirectory(COMPILER_FOLDER).toFile();
      folder.deleteOnExit();
      File script = new File(folder, SERVICE_SCRIPT);
      try (InputStream stream = url.openStream()) {
        Files.copy(stream, script.toPath());
      }
      script.deleteOnExit();
      return folder;
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    catch (URISyntaxException e) {
      throw new IllegalStateException(e);
    }
  }
}
