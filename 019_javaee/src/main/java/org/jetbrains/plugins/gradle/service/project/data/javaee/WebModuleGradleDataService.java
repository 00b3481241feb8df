/*
 * Turns Gradle web configuration data into IDE web facets and WAR artifacts. For a module found in
 * the IDE, it first drops every web facet whose name carries the Gradle prefix. Then, for each
 * WAR, it builds a fresh facet (web roots, source roots, web.xml), followed by an archive artifact
 * and an exploded artifact whose layouts refer to that facet. All changes go through the shared
 * modifiable facet, root and artifact models of the models provider. The exploded artifact's
 * output path is also used to place the manifest in both artifacts.
 */
package org.jetbrains.plugins.gradle.service.project.data.javaee;

import com.intellij.facet.ModifiableFacetModel;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetConfiguration;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.project.ExternalSystemSourceType;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractModuleDataService;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.externalSystem.util.Order;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.ExportableOrderEntry;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModuleOrderEntry;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.impl.elements.ArchivePackagingElement;
import com.intellij.packaging.impl.elements.DirectoryCopyPackagingElement;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFileInfoSet;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.gradle.model.data.War;
import org.jetbrains.plugins.gradle.model.data.WarDirectory;
import org.jetbrains.plugins.gradle.model.data.WebConfigurationModelData;
import org.jetbrains.plugins.gradle.model.data.WebResource;

/**
 * Web counterpart of the Java EE project data service, registered with an order value of 1000
 * among the external-system data services.
 */
@Order(1000)
public class WebModuleGradleDataService extends JavaeeProjectDataService<WebConfigurationModelData,
  WebFacet, WebFacetConfiguration, WebFacetType> {
  private static final Logger LOG = Logger.getInstance(WebModuleGradleDataService.class);
  /**
   * Used with the web app dir to find the default web.xml location when the WAR data names no
   * web.xml.
   */
  private static final String WEB_INF_DIR_NAME = "WEB-INF";

  /**
   * Passes the web facet type to the base class, so facet creation and the facet-name prefix are
   * tied to that type.
   */
  public WebModuleGradleDataService() {
    super(WebFacetType.getInstance());
  }

  /**
   * Selects which project data nodes this service receives; only nodes under this key reach
   * configureJavaeeModule.
   */
  @NotNull
  @Override
  public Key<WebConfigurationModelData> getTargetDataKey() {
    return WebConfigurationModelData.KEY;
  }

  @Override
  protected void configureJavaeeModule(@NotNull ModuleData moduleData,
                                @NotNull WebConfigurationModelData javaeeData,
                                @NotNull IdeModifiableModelsProvider modelsProvider) {
    String moduleName = moduleData.getInternalName();
    WebFacetType webFacetType = getJavaeeFacetType();
    Module module = modelsProvider.findIdeModule(moduleName);
    // If the IDE has no module with this internal name, nothing is changed for it.
    if(module == null) return;

    // Holds at most one entry, the resource compile output path; if Gradle reports none, the set
    // stays empty and artifacts get no extra directory copies.
    final Set<String> outputDirs = ContainerUtil.newHashSet();
    ContainerUtil.addIfNotNull(outputDirs, moduleData.getCompileOutputPath(ExternalSystemSourceType.RESOURCE));

    String facetNamePrefix = getFacetNamePrefix(webFacetType);
    final ModifiableFacetModel facetModel = modelsProvider.getModifiableFacetModel(module);
    Collection<WebFacet> webFacets = facetModel.getFacetsByType(webFacetType.getId());
    // Removing every prefixed facet up front means facets for WARs that are no longer in the
    // Gradle data disappear, while facets whose names lack the prefix are left alone.
    for (WebFacet webFacet : webFacets) {
      if (webFacet.getName().startsWith(facetNamePrefix)) {
        facetModel.removeFacet(webFacet);
      }
    }

    // Order per WAR matters: the facet must exist first because both artifacts add its resources
    // element, and the archive is built before the exploded one.
    for (War war : javaeeData.getWars()) {
      String facetName = adjustName(facetNamePrefix, war.getName());
      WebFacet webFacet = createOrReplaceWebFacet(facetModel, modelsProvider, module, facetName, webFacetType, war);

      String artifactName = resolveArtifactName(moduleData, war.getName(), false);
      ModifiableArtifact archiveArtifact = createOrUpdateArtifact(
        modelsProvider, module, artifactName, webFacetType, webFacet, war, webFacetType.getArchiveArtifactType(), outputDirs
      );

      String explodedArtifactName = resolveArtifactName(moduleData, war.getName(), true);
      ModifiableArtifact explodedArtifact = createOrUpdateArtifact(
        modelsProvider, module, explodedArtifactName, webFacetType, webFacet, war, webFacetType.getExplodedArtifactType(), outputDirs
      );

      // When the exploded artifact has no output path, neither artifact gets a manifest.
      if(explodedArtifact.getOutputPath() != null) {
        addManifest(archiveArtifact, explodedArtifact.getOutputPath(), war);
        addManifest(explodedArtifact, explodedArtifact.getOutputPath(), war);
      }
    }
  }

  @Override
  protected ArtifactType getArtifactType(boolean exploded) {
    // true maps to the exploded WAR type and false to the packed WAR type.
    return exploded ? WebArtifactUtil.getInstance().getExplodedWarArtifactType() : WebArtifactUtil.getInstance().getWarArtifactType();
  }

  @Override
  protected Collection<String> resolveArtifactNames(@NotNull ModuleData moduleData, @NotNull WebConfigurationModelData data) {
    // Yields two names per WAR (archive then exploded), matching the names configureJavaeeModule
    // creates; empty when there are no WARs.
    List<String> names = ContainerUtil.newSmartList();
    for (War war : data.getWars()) {
      names.add(resolveArtifactName(moduleData, war.getName(), false));
      names.add(resolveArtifactName(moduleData, war.getName(), true));
    }
    return names;
  }

  private static WebFacet createOrReplaceWebFacet(@NotNull final ModifiableFacetModel facetModel,
                                                  @NotNull final IdeModifiableModelsProvider modelsProvider,
                                                  @NotNull final Module module,
                                                  @NotNull final String facetName,
                                                  final @NotNull WebFacetType webFacetType,
                                                  @NotNull final War war) {
    // Only the first facet with the exact name is removed (break), and the new one always starts
    // from the default configuration, so earlier facet settings are not carried over.
    final Collection<WebFacet> webFacets = facetModel.getFacetsByType(webFacetType.getId());
    for (WebFacet webFacet : webFacets) {
      if(facetName.equals(webFacet.getName())) {
        facetModel.removeFacet(webFacet);
        break;
      }
    }
    final WebFacet webFacet = webFacetType.createFacet(module, facetName, webFacetType.createDefaultConfiguration(), null);
    facetModel.addFacet(webFacet);

    // The web app dir becomes the root mapped to "/"; roots found later inside it are skipped.
    addWebRoot(webFacet, war.getWebAppDir().getAbsolutePath(), "/");
    Set<String> added = new HashSet<String>();
    for (WebResource webResource : war.getWebResources()) {
      WarDirectory warDirectory = webResource.getWarDirectory();
      // Only resources targeting the WAR root, WEB-INF or a custom directory become web roots;
      // other targets are skipped.
      if(!(WarDirectory.WAR_ROOT.equals(warDirectory)
        || WarDirectory.WEB_INF.equals(warDirectory)
        || warDirectory.isCustomDirectory()))
        continue;

      String dir;
      String relativePath;
      // A single file cannot be a web root, so its parent dir is used and the file name is trimmed
      // off the WAR path. Example: with a directory relative path "/WEB-INF" and WAR path
      // "conf/app.properties", the root is mapped to "/WEB-INF/conf".
      if(webResource.getFile().isFile()) {
        dir = FileUtil.toCanonicalPath(webResource.getFile().getParent());
        relativePath = normalizeRelativePath(warDirectory.getRelativePath(),
          StringUtil.trimEnd(webResource.getWarRelativePath(), webResource.getFile().getName()));
      } else {
        dir = FileUtil.toCanonicalPath(webResource.getFile().getPath());
        relativePath = normalizeRelativePath(warDirectory.getRelativePath(), webResource.getWarRelativePath());
      }

      // Keyed by canonical dir, so when two resources share a dir only the first one's relative
      // path is used.
      if(!added.add(dir)) continue;
      // A dir under the web app dir is already covered by the "/" root added above.
      if(FileUtil.isAncestor(war.getWebAppDir(), new File(dir), false)) continue;

      addWebRoot(webFacet, dir, relativePath);
    }

    // The boolean false leaves test roots out, so only the module's non-test source root URLs
    // become web source roots; the set drops duplicate URLs.
    Set<String> sourceRoots = ContainerUtil.newHashSet(modelsProvider.getModifiableRootModel(module).getSourceRootUrls(false));
    for(String sourceRoot : sourceRoots) {
      webFacet.addWebSourceRoot(sourceRoot);
    }

    // Without an explicit web.xml, the file is looked for at WEB-INF/web.xml under the web app
    // dir; it is registered only if it exists as a regular file.
    File webXml = war.getWebXml() != null ? war.getWebXml() : new File(war.getWebAppDir(), WEB_INF_DIR_NAME + "/web.xml");
    if(webXml.isFile()) {
      ConfigFileInfoSet descriptors = webFacet.getDescriptorsContainer().getConfiguration();
      descriptors.addConfigFile(DeploymentDescriptorsConstants.WEB_XML_META_DATA, VfsUtilCore.pathToUrl(FileUtil.toSystemIndependentName(webXml.getPath())));
    }

    return webFacet;
  }

  /**
   * Creates the directory on disk if it is missing. If that fails, a warning is logged and no root
   * is added. A dir already inside one of the facet's web roots is not added again.
   */
  private static void addWebRoot(@NotNull WebFacet webFacet,
                                 @NotNull String dir,
                                 @NotNull String relativePath) {
    VirtualFile webDir = null;
    try {
      webDir = VfsUtil.createDirectoryIfMissing(dir);
    }
    catch (IOException e) {
      LOG.warn(String.format("Can't add web root for dir: '%s'", dir), e);
    }
    if (webDir != null && !WebUtil.isInsideWebRoots(webDir, webFacet.getWebRoots())) {
      webFacet.addWebRoot(webDir, relativePath);
    }
  }

  /**
   * Joins the parts with "/", converts to forward slashes, normalizes and drops a trailing slash;
   * a leading double slash, as from joining "/" with "/x", is cut to a single one.
   */
  private static String normalizeRelativePath(String ... paths) {
    String relativePath = StringUtil.trimEnd(FileUtil.normalize(FileUtil.toSystemIndependentName(StringUtil.join(paths, "/"))), "/");
    return relativePath.startsWith("//") ? relativePath.substring(1) : relativePath;
  }

  private  ModifiableArtifact createOrUpdateArtifact(
    @NotNull IdeModifiableModelsProvider modelsProvider,
    @NotNull Module module,
    @NotNull String artifactName,
    @NotNull WebFacetType webFacetType,
    @NotNull WebFacet facet,
    @NotNull War war,
    @NotNull ArtifactType artifactType,
    @NotNull Set<String> outputDirs) {
    ModifiableArtifactModel artifactModel = modelsProvider.getModifiableArtifactModel();
    // An existing artifact keeps its identity and type but has all children removed below, so its
    // layout is rebuilt from scratch on every import.
    final Artifact artifact = artifactModel.findArtifact(artifactName);
    final ModifiableArtifact modifiableArtifact;
    CompositePackagingElement<?> rootElement;
    if (artifact == null) {
      modifiableArtifact = artifactModel.addArtifact(artifactName, artifactType);
      rootElement = modifiableArtifact.getRootElement();
    }
    else {
      modifiableArtifact = artifactModel.getOrCreateModifiableArtifact(artifact);
      rootElement = modifiableArtifact.getRootElement();
      rootElement.removeAllChildren();
    }

    // Only an archive root has a file name, which is set to the WAR name; an exploded root is a
    // directory and is left as is.
    if(rootElement instanceof ArchivePackagingElement) {
      ArchivePackagingElement archivePackagingElement = (ArchivePackagingElement)rootElement;
      archivePackagingElement.rename(war.getName());
    }
    PackagingElementFactory packagingElementFactory = PackagingElementFactory.getInstance();
    rootElement.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(facet));
    CompositePackagingElement<?> moduleOutputPackagingElement =
      packagingElementFactory.getOrCreateDirectory(rootElement, webFacetType.getDefaultUriForDirectory());
    moduleOutputPackagingElement.addOrFindChild(packagingElementFactory.createModuleOutput(module));

    for (String outputDir : outputDirs) {
      moduleOutputPackagingElement.addOrFindChild(packagingElementFactory.createDirectoryCopyWithParentDirectories(outputDir, "/"));
    }

    // Classpath entries that do not exist on disk are dropped; the rest become absolute
    // forward-slash paths so they can be compared with library and artifact paths.
    final List<String> warClasspath = ContainerUtil.mapNotNull(
      war.getClasspath(), (Function<File, String>)file -> !file.exists() ? null : FileUtil.toSystemIndependentName(file.getAbsolutePath())
    );

    // Starts as a full copy; addModuleDependencies removes every path already packaged through a
    // library or a dependent module, so only leftovers are copied as plain files below.
    List<String> additionalGradleWarClasspath = ContainerUtil.newArrayList(warClasspath);
    addModuleDependencies(
      module,
      warClasspath,
      additionalGradleWarClasspath,
      packagingElementFactory,
      modelsProvider,
      webFacetType,
      modifiableArtifact,
      ContainerUtil.newHashSet()
    );

    for (String path : additionalGradleWarClasspath) {
      // Classpath directories are skipped; only regular files are copied into the jar directory.
      if(!new File(path).isFile()) continue;
      FileCopyPackagingElement fileElement = new FileCopyPackagingElement(path);
      packagingElementFactory.getOrCreateDirectory(rootElement, webFacetType.getDefaultUriForJar())
        .addOrFindChildren(Collections.singletonList(fileElement));
    }

    boolean isExploded = artifactType instanceof ExplodedWarArtifactType;
    String outputPath = getArtifactOutputPath(artifactName, module, war, isExploded);
    // When no output path can be resolved, the artifact keeps whatever output path it already had.
    if(outputPath != null) {
      modifiableArtifact.setOutputPath(outputPath);
    }

    // Records the root Gradle project path on the artifact, tying it to the external project.
    final GradleArtifactProperties artifactProperties = new GradleArtifactProperties();
    artifactProperties.setExternalProjectPath(ExternalSystemApiUtil.getExternalRootProjectPath(module));
    modifiableArtifact.setProperties(GradleArtifactPropertiesProvider.getInstance(), artifactProperties);

    return modifiableArtifact;
  }

  private void addModuleDependencies(Module module,
                                     List<String> warClasspath,
                                     List<String> additionalGradleWarClasspath,
                                     PackagingElementFactory packagingElementFactory,
                                     IdeModifiableModelsProvider modelsProvider,
                                     WebFacetType webFacetType,
                                     ModifiableArtifact modifiableArtifact,
                                     HashSet<Module> processedModules) {
    // The visited set stops cycles between modules and keeps a module reached through several
    // paths from being packaged twice.
    if(processedModules.contains(module)) return;
    processedModules.add(module);
    OrderEntry[] orderEntries = modelsProvider.getOrderEntries(module);
    for (OrderEntry entry : orderEntries) {
      final ExportableOrderEntry exportableOrderEntry;
      // Entries with compile or runtime scope, or entries without a scope, pass; other scopes such
      // as provided or test are not packaged.
      if (!(entry instanceof ExportableOrderEntry)
        || (exportableOrderEntry = (ExportableOrderEntry)entry).getScope() == DependencyScope.COMPILE
        || exportableOrderEntry.getScope() == DependencyScope.RUNTIME) {
        if (entry instanceof LibraryOrderEntry) {
          LibraryOrderEntry libraryOrderEntry = (LibraryOrderEntry)entry;
          boolean onGradleWarClasspath = false;
          // Every class root is removed from the leftover list even when the library is not
          // packaged, and the flag stays true once any root is on the WAR classpath.
          for (VirtualFile virtualFile : libraryOrderEntry.getFiles(OrderRootType.CLASSES)) {
            String systemIndependentName = FileUtil.toSystemIndependentName(virtualFile.getPresentableUrl());
            onGradleWarClasspath = onGradleWarClasspath || warClasspath.contains(systemIndependentName);
            additionalGradleWarClasspath.remove(systemIndependentName);
          }
          // A library is packaged only if Gradle puts at least one of its class roots on the WAR
          // classpath and it resolves to a library.
          if (onGradleWarClasspath && libraryOrderEntry.getLibrary() != null) {
            final List<? extends PackagingElement<?>> elements =
              packagingElementFactory.createLibraryElements(libraryOrderEntry.getLibrary());

            for (PackagingElement<?> element : elements) {
              // Each library element is placed by kind, so jars and directories land in different
              // parts of the layout.
              String relativePath = getRelativePath(modelsProvider, webFacetType, element);
              packagingElementFactory.getOrCreateDirectory(modifiableArtifact.getRootElement(), relativePath)
                .addOrFindChildren(Collections.singletonList(element));
            }
          }
        }
        else if (entry instanceof ModuleOrderEntry) {
          ModuleOrderEntry moduleOrderEntry = (ModuleOrderEntry)entry;
          Module moduleOrderEntryModule = moduleOrderEntry.getModule();
          Set<String> moduleResourceOutputDirs = ContainerUtil.newHashSet();
          if (moduleOrderEntryModule != null) {
            String moduleArchiveName;
            // Gradle module data, when present, supplies the archive name, the module's built
            // artifacts and its resource output dir; without it the archive is named after the
            // module.
            ModuleData moduleData = ((ModuleData)moduleOrderEntryModule.getUserData(AbstractModuleDataService.MODULE_DATA_KEY));
            if (moduleData != null) {
              moduleArchiveName = formatModuleArchiveFileName(moduleData);
              for (File gradleArtifact : moduleData.getArtifacts()) {
                // The dependent module's own Gradle artifacts are packaged as a module archive
                // here, so they are taken off the leftover list to avoid a second, file-copy
                // entry.
                additionalGradleWarClasspath.remove(FileUtil.toSystemIndependentName(gradleArtifact.getAbsolutePath()));
              }

              ContainerUtil.addIfNotNull(
                moduleResourceOutputDirs,
                moduleData.getCompileOutputPath(ExternalSystemSourceType.RESOURCE)
              );
            }
            else {
              moduleArchiveName = moduleOrderEntry.getModuleName();
            }

            CompositePackagingElement<?> moduleArchive = packagingElementFactory.createArchive(moduleArchiveName);
            moduleArchive.addOrFindChild(packagingElementFactory.createModuleOutput(moduleOrderEntryModule));
            for (String outputDir : moduleResourceOutputDirs) {
              moduleArchive.addOrFindChild(packagingElementFactory.createDirectoryCopyWithParentDirectories(outputDir, "/"));
            }
            // Each dependent module becomes an archive in the jar directory holding its compile
            // output and resource output dir.
            packagingElementFactory.getOrCreateDirectory(modifiableArtifact.getRootElement(), webFacetType.getDefaultUriForJar())
              .addOrFindChild(moduleArchive);

            // Recursing through the dependent module's own entries adds transitive dependencies,
            // with the same scope filter and visited set.
            addModuleDependencies(moduleOrderEntryModule, warClasspath, additionalGradleWarClasspath,
                                  packagingElementFactory, modelsProvider, webFacetType, modifiableArtifact, processedModules);
          }
        }
      }
    }
  }

  private static String getRelativePath(IdeModifiableModelsProvider modelsProvider, WebFacetType webFacetType, PackagingElement<?> element) {
    // Directory copies always go to the directory URI. Other elements go to the jar URI only if
    // their resolved files include jars.
    if (element instanceof DirectoryCopyPackagingElement) {
      return webFacetType.getDefaultUriForDirectory();
    }
    return element.getFilesKind(modelsProvider.getPackagingElementResolvingContext()).containsJarFiles()
           ? webFacetType.getDefaultUriForJar() : webFacetType.getDefaultUriForDirectory();
  }
}
