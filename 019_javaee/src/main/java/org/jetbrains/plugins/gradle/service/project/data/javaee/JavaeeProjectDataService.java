/*
 * Imports Gradle-owned Java EE entities into the IDE and cleans up what earlier imports left
 * behind. importData runs the subclass's configureJavaeeModule for each Gradle entity whose parent
 * node is a module, inside a project change action. On reimport, computeOrphanData picks out
 * Gradle-named artifacts of the facet type's artifact types that now belong to no linked project,
 * or belong to this project but match no imported entity. removeData deletes those artifacts, then
 * the ones named by ignored entities, then Gradle-prefixed facets that no remaining Gradle
 * artifact packages. The facet type passed to the constructor is shared by every step; when it is
 * null, importData does nothing and no artifact counts as a Gradle Java EE artifact.
 */
package org.jetbrains.plugins.gradle.service.project.data.javaee;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetConfiguration;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.project.ExternalEntityData;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractProjectDataService;
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings;
import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings;
import com.intellij.openapi.externalSystem.util.DisposeAwareProjectChange;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.elements.FacetBasedPackagingElement;
import com.intellij.packaging.impl.elements.ManifestFileUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.PathUtilRt;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.gradle.model.data.Jar;
import org.jetbrains.plugins.gradle.util.GradleConstants;

/**
 * {@link JavaeeProjectDataService} base ancestor class.
 * <p/>
 * It changes and rebuilds links between Intellij Idea models and gradle- based  facets' types, produces Gradle-related
 * artifacts for WAR or EAR modules and provides some other common functionality.
 * <p/>
 * @param <E>           model holder which is populated by the target external system
 * @param <FACET>       Java EE facet type
 * @param <FACET_CONFIG>Java EE facet configuration type
 * @param <FACET_TYPE>  Java EE facet type descriptor
 */
public abstract class JavaeeProjectDataService<
        E  extends ExternalEntityData,
        FACET  extends JavaeeFacet,
        FACET_CONFIG  extends JavaeeFacetConfiguration,
        FACET_TYPE  extends JavaeeFacetType<FACET, FACET_CONFIG>>
        extends AbstractProjectDataService<E, Artifact> {

  /**
   * Used only by addManifest, to report a META-INF directory that could not be created or a failed
   * manifest write.
   */
  private static final Logger LOG = Logger.getInstance(JavaeeProjectDataService.class);

  /**
   * let idea.gradle.artifact.use.project.output system property place artifacts
   * into the idea project output path instead of the gradle build directory.
   */
  private static final boolean USE_PROJECT_OUTPUT_PATH = Boolean.getBoolean("idea.gradle.artifact.use.project.output");

  /**
   * May be null: importData, removeData and isGradleJeeArtifact each check for null before using
   * it.
   */
  private final FACET_TYPE myJavaeeFacetType;

  public JavaeeProjectDataService(FACET_TYPE javaeeFacetType) {
    myJavaeeFacetType = javaeeFacetType;
  }

  /**
   * Called once per entity that passes importData's filters: the entity is owned by Gradle and its
   * parent node holds ModuleData.
   */
  protected abstract void configureJavaeeModule(@NotNull ModuleData moduleData,
                                                @NotNull E data,
                                                @NotNull IdeModifiableModelsProvider modelsProvider);

  protected abstract ArtifactType getArtifactType(boolean isExploded);

  /**
   * Tries to resolve gradle artifact names from the import context, based on the current entity being processed ({@code E})
   * <p/>
   *
   * @param moduleData current module data
   * @param data       current entity being processed
   * @return artifact names corresponding to the given entity
   */
  protected abstract Collection<String> resolveArtifactNames(@NotNull ModuleData moduleData,
                                                             @NotNull E data);

  public FACET_TYPE getJavaeeFacetType() {
    return myJavaeeFacetType;
  }

  /**
   * Skips nodes owned by another external system and nodes with no parent or a non-module parent,
   * so root entities are never configured.
   */
  @Override
  public void importData(@NotNull final Collection<DataNode<E>> toImport,
                         @Nullable final ProjectData projectData,
                         @NotNull final Project project,
                         @NotNull final IdeModifiableModelsProvider modelsProvider) {
    if (myJavaeeFacetType == null) return;
    for (DataNode<E> node : toImport) {
      final E data = node.getData();
      if (!GradleConstants.SYSTEM_ID.equals(data.getOwner())) {
        continue;
      }
      DataNode<?> parentNode = node.getParent();
      if (parentNode == null) {
        continue;
      }
      Object parentNodeData = parentNode.getData();
      if (parentNodeData instanceof ModuleData) {
        final ModuleData moduleData = (ModuleData)parentNodeData;
        // Each entity gets its own change action, bound to the project through
        // DisposeAwareProjectChange.
        ExternalSystemApiUtil.executeProjectChangeAction(
          true, new DisposeAwareProjectChange(project) {
            @Override
            public void execute() {
              configureJavaeeModule(moduleData, data, modelsProvider);
            }}
        );
      }
    }
  }

  /**
   * Returns a lazy Computable, so nothing is scanned until removeData calls compute().
   */
  @NotNull
  @Override
  public Computable<Collection<Artifact>> computeOrphanData(@NotNull final Collection<DataNode<E>> toImport,
                                                            @NotNull final ProjectData projectData,
                                                            @NotNull final Project project,
                                                            @NotNull final IdeModifiableModelsProvider modelsProvider) {
    return new Computable<Collection<Artifact>>() {
      @Override
      public Collection<Artifact> compute() {
        List<Artifact> orphanArtifacts = ContainerUtil.newSmartList();

        // Gets the settings of the system that owns projectData; each linked entry is cast to
        // ExternalProjectSettings to read its root path.
        AbstractExternalSystemSettings settings = ExternalSystemApiUtil.getSettings(project, projectData.getOwner());
        List<String> linkedProjectsPaths = ContainerUtil.map(
          settings.getLinkedProjectsSettings(),
          linkedSettings -> ((ExternalProjectSettings)linkedSettings).getExternalProjectPath()
        );
        // Names the subclass expects for the entities being imported now; a matching artifact of
        // this project is kept.
        List<String> importedArtifacts = resolveArtifactNames(toImport);

        final ModifiableArtifactModel artifactModel = modelsProvider.getModifiableArtifactModel();
        // Invalid artifacts are scanned as well, so broken leftovers of earlier imports can still
        // be found as orphans.
        for (final Artifact artifact : artifactModel.getAllArtifactsIncludingInvalid()) {
          if (isGradleJeeArtifact(artifact, myJavaeeFacetType)) {
            // An artifact whose properties state is not GradleArtifactProperties is never treated
            // as an orphan, even if its name and type match.
            ArtifactProperties<?> artifacProperties = artifact.getProperties(GradleArtifactPropertiesProvider.getInstance());
            Object state = artifacProperties.getState();
            if (state instanceof GradleArtifactProperties) {
              String externalProjectPath = ((GradleArtifactProperties)state).getExternalProjectPath();

              // if the related Gradle project is not linked anymore, the artifact is an orphan.
              if (linkedProjectsPaths.contains(externalProjectPath)) {

                // artifacts of other linked Gradle projects are not orphans
                if (!projectData.getLinkedExternalProjectPath().equals(externalProjectPath)) continue;

                // do not add as orphan artifact imported directly or for sub-modules
                if (importedArtifacts.contains(artifact.getName())) continue;
              }
              // Example: an artifact whose stored path is no longer linked is an orphan whatever
              // its name; one whose path is this project's path is an orphan only if its name is
              // missing from importedArtifacts.
              orphanArtifacts.add(artifact);
            }
          }
        }
        return orphanArtifacts;
      }
    };
  }

  /**
   * Removes in three passes: the computed orphans, then Gradle artifacts named by the ignored
   * nodes, then unused Gradle facets.
   */
  @Override
  public void removeData(@NotNull final Computable<Collection<Artifact>> toRemove,
                         @NotNull final Collection<DataNode<E>> toIgnore,
                         @NotNull final ProjectData projectData,
                         @NotNull final Project project,
                         @NotNull final IdeModifiableModelsProvider modelsProvider) {
    // Names are resolved before any removal, using the same owner and parent filters as
    // importData.
    final List<String> ignoredArtifacts = resolveArtifactNames(toIgnore);
    final List<Artifact> artifactsToRemove = ContainerUtil.newSmartList();
    // compute() runs here, so the orphan list reflects the artifact model as it is at removal
    // time.
    artifactsToRemove.addAll(toRemove.compute());

    final ModifiableArtifactModel artifactModel = modelsProvider.getModifiableArtifactModel();
    for (Artifact artifact : artifactsToRemove) {
      artifactModel.removeArtifact(artifact);
    }

    // remove Gradle artifacts resolved from the ignored data nodes.
    NotNullLazyValue<List<? extends Artifact>> gradleJeeArtifactsCache = new GradleArtifactsFinder(artifactModel, myJavaeeFacetType);
    // The finder is first evaluated here, after the orphans are gone, so its list holds only the
    // remaining Gradle Java EE artifacts.
    for (Artifact artifact : gradleJeeArtifactsCache.getValue()) {
      if (ignoredArtifacts.contains(artifact.getName())) {
        artifactModel.removeArtifact(artifact);
      }
    }

    // Facet cleanup needs the facet type for its id and name prefix, so it is skipped when the
    // type is null.
    if (myJavaeeFacetType != null) {
      /**
       * cleanup {@link JavaeeFacet}s
       */
      List<JavaeeFacet> orphanFacets = ContainerUtil.newSmartList();
      // Facets whose names do not start with this prefix are never removed, so facets created by
      // hand are left alone.
      String gradleFacetNamePrefix = getFacetNamePrefix(myJavaeeFacetType);
      // A second finder is built after the second removal pass, so a facet used only by a removed
      // artifact counts as unused. Its list is computed on the first getValue call and reused for
      // every facet after that.
      final GradleArtifactsFinder gradleArtifactsFinder = new GradleArtifactsFinder(artifactModel, myJavaeeFacetType);

      // collect all modules of the current Gradle project under import
      List<Module> modules = ContainerUtil.filter(modelsProvider.getModules(), module ->
        projectData.getLinkedExternalProjectPath().equals(ExternalSystemApiUtil.getExternalRootProjectPath(module)));
      // The resolving context lets packaging elements find their facets through the modifiable
      // models, not the committed ones.
      PackagingElementResolvingContext context = modelsProvider.getPackagingElementResolvingContext();
      for (Module module : modules) {
        // Only modules whose external root path equals this project's linked path are visited.
        for (JavaeeFacet javaeeFacet : context.getFacetsProvider().getFacetsByType(module, myJavaeeFacetType.getId())) {
          if (javaeeFacet.getName().startsWith(gradleFacetNamePrefix)) {
            boolean used = false;
            List<? extends Artifact> artifacts = gradleArtifactsFinder.getValue();
            for (Artifact artifact : artifacts) {
              if (isUsedIn(javaeeFacet, artifact, context)) {
                used = true;
                break;
              }
            }
            if (!used) {
              orphanFacets.add(javaeeFacet);
            }
          }
        }
      }

      // remove Gradle facets which are not used by any Gradle artifact.
      for (JavaeeFacet orphanFacet : orphanFacets) {
        // A facet that is already disposed is skipped, so removeFacet is not called on it.
        if (orphanFacet.isDisposed()) continue;
        Module orphanFacetModule = orphanFacet.getModule();
        ModifiableFacetModel modifiableFacetModel = modelsProvider.getModifiableFacetModel(orphanFacetModule);
        modifiableFacetModel.removeFacet(orphanFacet);
      }
    }
  }

  /**
   * Drops only the first facet of this type with the same name, then adds a new facet with a
   * default configuration and no underlying facet. This lets a reimport replace the facet, not add
   * a second one.
   */
  protected FACET createOrReplaceFacet(ModifiableFacetModel facetModel,
                                       Module module,
                                       String facetName,
                                       FACET_TYPE javaeeFacetType) {
    // remove an existing facet with the same name
    Collection<FACET> facets = facetModel.getFacetsByType(javaeeFacetType.getId());
    for (FACET facet : facets) {
      if (facetName.equals(facet.getName())) {
        facetModel.removeFacet(facet);
        break;
      }
    }

    final FACET facet = javaeeFacetType.createFacet(module, facetName, javaeeFacetType.createDefaultConfiguration(), null);
    facetModel.addFacet(facet);
    return facet;
  }

  /**
   * For a type presented as "X" and a system whose readable name is "Y", the prefix is "X Y".
   */
  protected String getFacetNamePrefix(@NotNull FacetType facetType) {
    return facetType.getPresentableName() + ' ' + GradleConstants.SYSTEM_ID.getReadableName();
  }

  /**
   * With an archive path and the property unset, the output goes into Gradle's build folder. For
   * /p/build/libs/app.war it is /p/build/libs, or /p/build/libs/exploded/app.war when exploded.
   * Otherwise the parent of the default artifact path is used. When that parent is not named after
   * the module, the module name with "_main" trimmed is appended: module app_main under
   * /out/artifacts gives /out/artifacts/app. Exploded output then adds /exploded/ and the jar
   * name. Returns null when there is no default path or it has no parent.
   */
  @Nullable
  protected String getArtifactOutputPath(String artifactName, Module newModule, Jar jar, boolean isExploded) {
    if (jar.getArchivePath() != null && !USE_PROJECT_OUTPUT_PATH) {
      // the output path points to the gradle build directory of the archive,
      // unless 'idea.gradle.artifact.use.project.output' system property is set
      return FileUtil.toSystemIndependentName(PathUtil.getCanonicalPath(isExploded ? jar.getArchivePath().getParent() + "/exploded/" + jar.getArchivePath().getName()
                                                                                    : jar.getArchivePath().getParent()));
    }
    else {
      String defaultArtifactOutputPath = ArtifactUtil.getDefaultArtifactOutputPath(artifactName, newModule.getProject());
      if (defaultArtifactOutputPath != null) {
        File outputFile = new File(defaultArtifactOutputPath).getParentFile();
        if (outputFile != null) {
          String outputPath = outputFile.getName().equals(newModule.getName()) ? outputFile.getPath() : outputFile.getPath() + '/' +
                                                                                                       StringUtil.trimEnd(
                                                                                                          newModule.getName(),
                                                                                                          "_main");
          return FileUtil
            .toSystemIndependentName(PathUtil.getCanonicalPath(isExploded ? outputPath + "/exploded/" + jar.getName() : outputPath));
        }
      }
      return null;
    }
  }

  /* Artifact building logic */

  protected void addManifest(@NotNull ModifiableArtifact modifiableArtifact, @NotNull String outputPath, @NotNull Jar jar) {
    // When a Jar has no manifest content, no file is written and the artifact's layout is left as
    // it is.
    if (jar.getManifestContent() == null) return;
    try {
      // The manifest is written to disk under the output path, because the artifact copies it from
      // a real file.
      final VirtualFile metaInfDirectory = VfsUtil.createDirectoryIfMissing(outputPath + '/' + ManifestFileUtil.MANIFEST_DIR_NAME);
      if (metaInfDirectory == null) {
        LOG.warn(String.format("Unable to create META-INF directory at path: %s", outputPath));
        return;
      }
      // An existing manifest file is reused and its text overwritten.
      final VirtualFile manifestVFile = metaInfDirectory.findOrCreateChildData(this, ManifestFileUtil.MANIFEST_FILE_NAME);
      VfsUtil.saveText(manifestVFile, jar.getManifestContent());

      final PackagingElementFactory packagingElementFactory = PackagingElementFactory.getInstance();
      // Adds a copy of the saved file into a META-INF directory in the artifact's root element.
      packagingElementFactory.addFileCopy(
        modifiableArtifact.getRootElement(), ManifestFileUtil.MANIFEST_DIR_NAME, manifestVFile.getPath(), ManifestFileUtil.MANIFEST_FILE_NAME);
    }
    catch (IOException e) {
      // The failure is logged and not thrown, so the import goes on with an artifact that has no
      // manifest.
      LOG.warn("Unable to add manifest to the artifact", e);
    }
  }


  /**
   * Example: with readable name R, group com.acme and archive app.war, the name is "R : com.acme :
   * app.war", with " (exploded)" appended for the exploded form. Without a group, the group part
   * is left out.
   */
  protected String resolveArtifactName(@NotNull ModuleData moduleData, @NotNull String archiveName, boolean isExploded) {
    final String artifactNamePrefix = GradleConstants.SYSTEM_ID.getReadableName();
    StringBuilder buf = new StringBuilder(artifactNamePrefix);
    if (!StringUtil.isEmpty(moduleData.getGroup())) {
      buf.append(" : ").append(moduleData.getGroup());
    }
    String artifactName = adjustName(buf.toString(), archiveName);
    return isExploded ? artifactName + " (exploded)" : artifactName;
  }

  /**
   * Example: group g, external name web:main and version 1.0 give g-web-1.0.jar. The version is
   * dropped when it is empty or "unspecified", and the result is passed through suggestFileName to
   * form a usable file name.
   */
  @NotNull
  protected String formatModuleArchiveFileName(@NotNull ModuleData moduleData) {
    StringBuilder buf = new StringBuilder();
    if (!StringUtil.isEmpty(moduleData.getGroup())) {
      buf.append(moduleData.getGroup()).append('-');
    }
    buf.append(StringUtil.trimEnd(moduleData.getExternalName(), ":main"));
    if (!StringUtil.isEmpty(moduleData.getVersion()) && !"unspecified".equals(moduleData.getVersion())) {
      buf.append('-').append(moduleData.getVersion());
    }
    String suggestedFileName = PathUtilRt.suggestFileName(buf.append(".jar").toString(), true, true);
    return suggestedFileName;
  }

  /**
   * An empty or null archive name leaves just the prefix. Every '/' becomes '_', so a group or
   * archive name with slashes gives a single name segment.
   */
  protected String adjustName(@NotNull String namePrefix, @Nullable String archiveName) {
    return StringUtil.replaceChar(namePrefix + (StringUtil.isEmpty(archiveName) ? "" : " : " + archiveName), '/', '_');
  }

  /**
   * Walks the artifact's packaging elements and stops at the first facet-based element whose
   * resolved facet equals the given facet. The callback returns false to stop the walk and true to
   * continue.
   */
  private static boolean isUsedIn(@NotNull final JavaeeFacet javaeeFacet,
                                  @NotNull Artifact artifact,
                                  @NotNull final PackagingElementResolvingContext context) {
    final Ref<Boolean> result = Ref.create(Boolean.FALSE);
    ArtifactUtil.processPackagingElements(artifact, null, element -> {
      if (element instanceof FacetBasedPackagingElement) {
        final Facet facet = ((FacetBasedPackagingElement)element).findFacet(context);
        if (javaeeFacet.equals(facet)) {
          result.set(Boolean.TRUE);
          return false;
        }
      }
      return true;
    }, context, true);
    return result.get();
  }

  /**
   * Applies the same owner and parent-module filters as importData and concatenates the subclass's
   * names for each entity. Duplicate names are kept.
   */
  @NotNull
  private List<String> resolveArtifactNames(@NotNull Collection<DataNode<E>> nodes) {
    List<String> artifacts = ContainerUtil.newSmartList();
    for (DataNode<E> node : nodes) {
      final E earConfigurationModelData = node.getData();
      if (!GradleConstants.SYSTEM_ID.equals(earConfigurationModelData.getOwner())) {
        continue;
      }
      DataNode<?> parentNode = node.getParent();
      if (parentNode == null) {
        continue;
      }
      final Object parentNodeData = parentNode.getData();
      if (parentNodeData instanceof ModuleData) {
        final ModuleData moduleData = (ModuleData)parentNodeData;
        artifacts.addAll(resolveArtifactNames(moduleData, earConfigurationModelData));
      }
    }
    return artifacts;
  }

  /**
   * An artifact matches when its type is one of the facet type's artifact types and its name
   * starts with the system's readable name, as names built by resolveArtifactName do.
   */
  private static boolean isGradleJeeArtifact(@NotNull Artifact artifact,
                                            @Nullable JavaeeFacetType<? extends JavaeeFacet, ? extends  JavaeeFacetConfiguration> javaeeFacetType) {
    // Without a facet type (see the constructor) no artifact is of its types.
    if (javaeeFacetType == null) return false;
    boolean isOurType = false;
    // Every artifact type is compared and the results are OR-ed together, so a single equal type
    // is enough.
    for (ArtifactType artifactType : javaeeFacetType.getArtifactTypes()) {
      isOurType |= artifact.getArtifactType().equals(artifactType);
    }

    return isOurType && artifact.getName().startsWith(GradleConstants.SYSTEM_ID.getReadableName());
  }

  // sort of cache for artifact lookup
  private static class GradleArtifactsFinder extends NotNullLazyValue<List<? extends Artifact>> {
    /**
     * The finder reads this model only once, on the first getValue call. Later removals from the
     * model do not change the cached list.
     */
    private final ModifiableArtifactModel myArtifactModel;
    private final JavaeeFacetType<? extends JavaeeFacet, ? extends JavaeeFacetConfiguration> myJavaeeFacetType;

    public GradleArtifactsFinder(ModifiableArtifactModel artifactModel,
                                 JavaeeFacetType<? extends JavaeeFacet, ? extends JavaeeFacetConfiguration> javaeeFacetType) {
      myArtifactModel = artifactModel;
      myJavaeeFacetType = javaeeFacetType;
    }

    @Override
    @NotNull
    protected List<? extends Artifact> compute() {
      // Collects, in model order, every artifact, including invalid ones, that isGradleJeeArtifact
      // accepts for the stored facet type.
      List<Artifact> result = ContainerUtil.newSmartList();
      for (Artifact artifact : myArtifactModel.getAllArtifactsIncludingInvalid()) {
        if (isGradleJeeArtifact(artifact, myJavaeeFacetType)) {
          result.add(artifact);
        }
      }
      return result;
    }

  }

}
