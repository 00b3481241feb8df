/*
 * Maps files to web paths of web facets and back, and reads the JSP property groups of a facet's
 * web.xml. A file belongs to the first facet of its module whose web roots hold it. Within that
 * facet, the first such root's relative path, joined with the file's path below the root, gives
 * its web path; findWebDirectoryElement reverses this by prefix matching. Results are WebDirectory
 * elements that carry the facet, the normalized path and the file. Preludes and codas come from
 * property groups whose URL patterns match that web path, and they resolve lazily against the
 * facet.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.model.xml.web.JspConfig;
import com.intellij.javaee.model.xml.web.JspPropertyGroup;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.Processor;
import com.intellij.util.descriptors.ConfigFileInfo;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.GenericDomValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Web paths of a web facet: a facet's web roots map folders to paths of the web application ("/" is its root); a
 * path is found in the first root that holds it.
 */
public class WebUtil {
  /**
   * WebUtil has no other fields, so one shared instance is enough for its instance methods.
   */
  private static final WebUtil ourInstance = new WebUtil();

  @NotNull
  public static WebUtil getWebUtil() {
    return ourInstance;
  }

  /** The web facet of the file's module whose web roots hold the file. */
  @Nullable
  public static WebFacet getWebFacet(@NotNull VirtualFile file, @NotNull Project project) {
    Module module = ModuleUtilCore.findModuleForFile(file, project);
    if (module == null) return null;
    for (WebFacet facet : WebFacet.getInstances(module)) {
      // Facets are tried in the order getInstances returns them, and the first whose roots hold
      // the file wins.
      if (isInsideWebRoots(file, facet.getWebRoots())) return facet;
    }
    return null;
  }

  public static boolean isInsideWebRoots(@NotNull VirtualFile file, @NotNull List<WebRoot> roots) {
    for (WebRoot root : roots) {
      VirtualFile rootFile = root.getFile();
      // isAncestor with strict false counts the root folder itself as inside. Roots whose folder
      // is missing are skipped.
      if (rootFile != null && VfsUtilCore.isAncestor(rootFile, file, false)) return true;
    }
    return false;
  }

  @Nullable
  public static WebDirectoryElement findWebDirectoryByFile(@NotNull VirtualFile file, @NotNull Project project) {
    WebFacet facet = getWebFacet(file, project);
    return facet == null ? null : getWebUtil().findWebDirectoryByFile(file, facet);
  }

  /** The file at its web path, through the first web root of the facet that holds it. */
  @Nullable
  public WebDirectoryElement findWebDirectoryByFile(@NotNull VirtualFile file, @NotNull WebFacet facet) {
    for (WebRoot root : facet.getWebRoots()) {
      VirtualFile rootFile = root.getFile();
      if (rootFile != null && VfsUtilCore.isAncestor(rootFile, file, false)) {
        // For example, root "/WEB-INF" on folder W and file W/lib/a.jsp give "lib/a.jsp", which
        // join turns into "/WEB-INF/lib/a.jsp".
        return new WebDirectory(facet, join(root.getRelativePath(), VfsUtilCore.getRelativePath(file, rootFile)), file);
      }
    }
    return null;
  }

  /** The file or folder at a web path of the facet. */
  @Nullable
  public WebDirectoryElement findWebDirectoryElement(@NotNull String path, @NotNull WebFacet facet) {
    // Both the requested path and each root path are normalized by join, so "a/b/" and "/a/b"
    // compare equal.
    String webPath = join(path, "");
    for (WebRoot root : facet.getWebRoots()) {
      VirtualFile rootFile = root.getFile();
      String rootPath = join(root.getRelativePath(), "");
      if (rootFile == null) continue;
      VirtualFile file = null;
      if (webPath.equals(rootPath)) file = rootFile;
      else if (webPath.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/")) {
        file = rootFile.findFileByRelativePath(webPath.substring(rootPath.length()));
      }
      // A root whose path matches but lacks the file does not stop the search; later roots are
      // still tried.
      if (file != null) return new WebDirectory(facet, webPath, file);
    }
    return null;
  }

  /** The files or folders at a web path in each web facet of the module. */
  @NotNull
  public Collection<PsiFileSystemItem> getContextsByPath(@NotNull String path, @NotNull Module module) {
    List<PsiFileSystemItem> result = new ArrayList<>();
    for (WebFacet facet : WebFacet.getInstances(module)) {
      // At most one element per facet; the result is empty when no facet has the path.
      WebDirectoryElement element = findWebDirectoryElement(path, facet);
      if (element != null) result.add(element);
    }
    return result;
  }

  /** The pages that the descriptor's JSP property groups matching the file include before it. */
  @NotNull
  public static List<PathReference> getPreludes(@NotNull PsiFile file) {
    return getIncludes(file, true);
  }

  /** The pages that the descriptor's JSP property groups matching the file include after it. */
  @NotNull
  public static List<PathReference> getCodas(@NotNull PsiFile file) {
    return getIncludes(file, false);
  }

  private static List<PathReference> getIncludes(PsiFile file, boolean preludes) {
    List<PathReference> result = new ArrayList<>();
    WebFacet facet = getWebFacet(file);
    if (facet == null) return result;
    // The processor always returns true, so every matching group contributes.
    processMatchingJspGroups(file, group -> {
      for (GenericDomValue<String> include : preludes ? group.getIncludePreludes() : group.getIncludeCodas()) {
        String path = include.getValue();
        // Null include values are skipped; the others keep group order, then declaration order.
        if (path != null) result.add(new WebPathReference(path, facet));
      }
      return true;
    });
    return result;
  }

  /**
   * Hands the JSP property groups of the facet's web.xml whose URL patterns match the file's web path to the
   * processor, in the descriptor's order, until it returns false.
   */
  public static void processMatchingJspGroups(@NotNull PsiFile file, @NotNull Processor<JspPropertyGroup> processor) {
    WebFacet facet = getWebFacet(file);
    VirtualFile virtualFile = file.getOriginalFile().getVirtualFile();
    // Each null stops the chain: with no facet, no virtual file or a file outside the roots, no
    // group is processed.
    WebDirectoryElement element = facet == null || virtualFile == null ? null : getWebUtil().findWebDirectoryByFile(virtualFile, facet);
    WebApp webApp = element == null ? null : getWebApp(facet);
    if (webApp == null) return;
    for (JspConfig config : webApp.getJspConfigs()) {
      for (JspPropertyGroup group : config.getJspPropertyGroups()) {
        for (GenericDomValue<String> pattern : group.getUrlPatterns()) {
          // element is non-null here, because webApp is only found when element is.
          if (pattern.getValue() != null && matches(pattern.getValue().trim(), element.getPath())) {
            // A false from the processor ends the whole walk, not just this group.
            if (!processor.process(group)) return;
            // The break hands a group with several matching patterns over only once.
            break;
          }
        }
      }
    }
  }

  /** An exact path, a path prefix ("/a/*") or an extension ("*.jspf"), as URL patterns of a web.xml match. */
  private static boolean matches(String pattern, String path) {
    // "*.jspf" keeps ".jspf" as a suffix, so "/a/x.jspf" matches.
    if (pattern.startsWith("*.")) return path.endsWith(pattern.substring(1));
    if (pattern.endsWith("/*")) {
      String prefix = pattern.substring(0, pattern.length() - 2);
      return path.equals(prefix) || path.startsWith(prefix + "/");
    }
    // Any other pattern must equal the path exactly.
    return pattern.equals(path);
  }

  @Nullable
  private static WebFacet getWebFacet(PsiFile file) {
    VirtualFile virtualFile = file.getOriginalFile().getVirtualFile();
    Project project = file.getProject();
    return virtualFile == null || project == null ? null : getWebFacet(virtualFile, project);
  }

  @Nullable
  private static WebApp getWebApp(WebFacet facet) {
    for (ConfigFileInfo info : facet.getDescriptorsContainer().getConfiguration().getConfigFileInfos()) {
      // Only descriptors registered with the web.xml meta data, compared by identity, are read.
      if (info.getMetaData() != DeploymentDescriptorsConstants.WEB_XML_META_DATA) continue;
      VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(info.getUrl());
      Project project = facet.getModule().getProject();
      PsiFile psiFile = file == null ? null : PsiManager.getInstance(project).findFile(file);
      DomFileElement<WebApp> element = psiFile instanceof XmlFile ? DomManager.getDomManager(project).getFileElement((XmlFile)psiFile, WebApp.class) : null;
      // The first web.xml that loads as a WebApp DOM wins; files that are not found or are not XML
      // are passed over.
      if (element != null) return element.getRootElement();
    }
    return null;
  }

  /** "/" + "a/b" → "/a/b"; the root is "/", no other path ends with "/". */
  private static String join(String base, String relative) {
    // join("WEB-INF", "") gives "/WEB-INF/", which loses its trailing slash to become "/WEB-INF";
    // join("/", "") gives "//", which collapses to "/" and is kept.
    String path = (base.startsWith("/") ? base : "/" + base) + "/" + relative;
    path = path.replaceAll("/+", "/");
    return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
  }

  /**
   * Holds a web path and resolves it on each call against the facet's current web roots.
   */
  private static final class WebPathReference extends PathReference {
    private final WebFacet myFacet;

    WebPathReference(String path, WebFacet facet) {
      super(path);
      myFacet = facet;
    }

    @Nullable
    @Override
    public PsiElement resolve() {
      WebDirectoryElement element = getWebUtil().findWebDirectoryElement(getPath(), myFacet);
      VirtualFile file = element == null ? null : element.getOriginalVirtualFile();
      // A folder or an unresolved path yields the WebDirectory element itself or null; a file
      // yields its PSI file in the facet's project.
      return file == null || file.isDirectory() ? element : PsiManager.getInstance(myFacet.getModule().getProject()).findFile(file);
    }
  }

  /**
   * PSI element for a web path: myPath comes from join, and myFile is the real file or folder
   * found in a web root.
   */
  private static final class WebDirectory extends PsiElementBase implements WebDirectoryElement {
    private final WebFacet myFacet;
    private final String myPath;
    private final VirtualFile myFile;

    WebDirectory(WebFacet facet, String path, VirtualFile file) {
      myFacet = facet;
      myPath = path;
      myFile = file;
    }

    @NotNull
    @Override
    public String getPath() {
      return myPath;
    }

    @Override
    public VirtualFile getOriginalVirtualFile() {
      return myFile;
    }

    @Override
    public VirtualFile getVirtualFile() {
      return myFile;
    }

    @Override
    public boolean isDirectory() {
      return myFile.isDirectory();
    }

    @Override
    public String getName() {
      return myFile.getName();
    }

    @Override
    public Project getProject() {
      return myFacet.getModule().getProject();
    }
  }
}
