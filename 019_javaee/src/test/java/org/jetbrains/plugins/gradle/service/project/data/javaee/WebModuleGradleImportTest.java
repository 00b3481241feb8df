/*
 * Tests the import of a build project's web application archive against a project written to disk
 * before each test. setUp creates two modules, shop and lib, with sources, libraries and module
 * files, gives lib its build data, and links the root as a build project. The tests fetch the data
 * services from the externalProjectDataService extensions and feed them a
 * WebConfigurationModelData child of shop's module node. Each import needs a models provider that
 * is committed afterwards, and orphans are removed by passing computeOrphanData's result to
 * removeData. The checks cover the web facet, the archive and exploded artifacts, the written
 * manifest, orphan removal and exclusion from web framework detection.
 */
package org.jetbrains.plugins.gradle.service.project.data.javaee;

import com.intellij.facet.FacetManager;
import com.intellij.framework.detection.DetectionExcludesConfiguration;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetConfiguration;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.javaee.web.framework.WebFrameworkType;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.ProjectKeys;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.model.project.ExternalSystemSourceType;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProviderImpl;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractModuleDataService;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractProjectDataService;
import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.impl.artifacts.ModifiableArtifactModelImpl;
import com.intellij.packaging.impl.elements.ArchivePackagingElement;
import com.intellij.packaging.impl.elements.DirectoryCopyPackagingElement;
import com.intellij.packaging.impl.elements.DirectoryPackagingElement;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.packaging.impl.elements.ModuleOutputPackagingElement;
import com.intellij.util.descriptors.ConfigFileInfo;
import org.jetbrains.plugins.gradle.model.data.War;
import org.jetbrains.plugins.gradle.model.data.WarDirectory;
import org.jetbrains.plugins.gradle.model.data.WebConfigurationModelData;
import org.jetbrains.plugins.gradle.model.data.WebResource;
import org.jetbrains.plugins.gradle.util.GradleConstants;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** Import of a build project's web application archive: facet, artifacts, manifest, orphans, detection. */
class WebModuleGradleImportTest {
  /**
   * Names that the import gives the archive and exploded artifacts of shop.war; artifact() looks
   * them up by these names.
   */
  private static final String ARCHIVE = "Gradle : org.shop : shop.war";
  private static final String EXPLODED = "Gradle : org.shop : shop.war (exploded)";

  @TempDir Path myDir;
  private Project myProject;
  private Module myShop;
  private ProjectData myProjectData;
  private DataNode<ModuleData> myModuleNode;
  private String myRoot;

  @BeforeEach
  void setUp() throws Exception {
    // The expected paths and URLs are built from this string, so it uses '/' separators on every
    // platform.
    myRoot = myDir.toFile().getCanonicalPath().replace(File.separatorChar, '/');
    // Entries ending in "/" become folders and the rest become one-character files.
    // libs/missing.jar is never created, although war() puts it on the class path.
    for (String file : List.of("src/main/java/", "src/main/webapp/WEB-INF/web.xml", "src/main/webapp/index.jsp", "static/site.css",
                               "libs/dep.jar", "libs/test.jar", "libs/extra.jar", "lib/build/libs/lib.jar", "build/resources/main/")) {
      Path path = myDir.resolve(file);
      Files.createDirectories(file.endsWith("/") ? path : path.getParent());
      if (!file.endsWith("/")) Files.writeString(path, "x");
    }
    Files.createDirectories(myDir.resolve(".idea"));
    Files.writeString(myDir.resolve(".idea/modules.xml"), "<project version=\"4\"><component name=\"ProjectModuleManager\"><modules>" +
      "<module filepath=\"$PROJECT_DIR$/shop.iml\"/><module filepath=\"$PROJECT_DIR$/lib/lib.iml\"/></modules></component></project>");
    // shop has src/main/java as a source folder, dep as a compile library, junit as a test
    // library, and a dependency on module lib.
    Files.writeString(myDir.resolve("shop.iml"), "<module external.root.project.path=\"$MODULE_DIR$\" type=\"JAVA_MODULE\" version=\"4\">" +
      "<component name=\"NewModuleRootManager\"><content url=\"file://$MODULE_DIR$\">" +
      "<sourceFolder url=\"file://$MODULE_DIR$/src/main/java\" isTestSource=\"false\"/></content>" +
      library("dep", "libs/dep.jar", "COMPILE") + library("junit", "libs/test.jar", "TEST") +
      "<orderEntry type=\"module\" module-name=\"lib\"/></component></module>");
    Files.writeString(myDir.resolve("lib/lib.iml"), "<module external.root.project.path=\"$PROJECT_DIR$\" type=\"JAVA_MODULE\" version=\"4\">" +
      "<component name=\"NewModuleRootManager\"><content url=\"file://$MODULE_DIR$\"/></component></module>");

    // The project is loaded from the .idea files written above, so both modules exist before any
    // import runs.
    myProject = new ProjectImpl(myDir);
    myShop = ModuleManager.getInstance(myProject).findModuleByName("shop");
    ModuleData lib = new ModuleData(GradleConstants.SYSTEM_ID, "lib", "lib");
    lib.setGroup("org.shop");
    lib.setVersion("1.0");
    // lib builds lib/build/libs/lib.jar, the same file war() puts on the class path; the expected
    // layout shows it replaced by an archive named from group, name and version,
    // org.shop-lib-1.0.jar, that holds module lib's output.
    lib.setArtifacts(List.of(myDir.resolve("lib/build/libs/lib.jar").toFile()));
    // what the import of the modules themselves gives the modules
    ModuleManager.getInstance(myProject).findModuleByName("lib").putUserData(AbstractModuleDataService.MODULE_DATA_KEY, lib);

    myProjectData = new ProjectData(GradleConstants.SYSTEM_ID, myRoot);
    ExternalProjectSettings settings = new ExternalProjectSettings();
    settings.setExternalProjectPath(myRoot);
    // Linking the root as a build project is what lets computeOrphanData find this project's
    // artifacts; one test links a second path as well.
    ExternalSystemApiUtil.getSettings(myProject, GradleConstants.SYSTEM_ID).linkProject(settings);
    ModuleData shop = new ModuleData(GradleConstants.SYSTEM_ID, "shop", "shop");
    shop.setGroup("org.shop");
    // The resource output folder is the same one war() lists as a CLASSES resource.
    shop.setCompileOutputPath(ExternalSystemSourceType.RESOURCE, myRoot + "/build/resources/main");
    myModuleNode = new DataNode<>(ProjectKeys.MODULE, shop, null);
  }

  /**
   * Builds a module-library order entry holding one jar under the module folder, with the given
   * scope.
   */
  private static String library(String name, String jar, String scope) {
    return "<orderEntry type=\"module-library\" scope=\"" + scope + "\"><library name=\"" + name + "\"><CLASSES>" +
           "<root url=\"jar://$MODULE_DIR$/" + jar + "!/\"/></CLASSES></library></orderEntry>";
  }

  /**
   * The war has three resources: the webapp folder at the root, static under the custom folder
   * /static, and the resources output under WEB-INF/classes. Its class path holds dep, extra,
   * lib's jar and the missing jar. Each call adds a new child to myModuleNode.
   */
  private DataNode<WebConfigurationModelData> war() {
    War war = new War("shop.war", myDir.resolve("src/main/webapp").toFile());
    war.setArchivePath(myDir.resolve("build/libs/shop.war").toFile());
    war.setManifestContent("Manifest-Version: 1.0\nBuilt-By: test\n");
    war.setWebResources(List.of(new WebResource(WarDirectory.WAR_ROOT, "/", myDir.resolve("src/main/webapp").toFile()),
                                new WebResource(WarDirectory.fromPath("/static"), "/", myDir.resolve("static").toFile()),
                                new WebResource(WarDirectory.CLASSES, "/", myDir.resolve("build/resources/main").toFile())));
    war.setClasspath(Set.of(myDir.resolve("libs/dep.jar").toFile(), myDir.resolve("libs/extra.jar").toFile(),
                            myDir.resolve("lib/build/libs/lib.jar").toFile(), myDir.resolve("libs/missing.jar").toFile()));
    return myModuleNode.createChild(WebConfigurationModelData.KEY, new WebConfigurationModelData(GradleConstants.SYSTEM_ID, List.of(war)));
  }

  @SuppressWarnings("unchecked")
  private static <T extends AbstractProjectDataService<?, ?>> T service(Class<T> serviceClass) {
    // Returns the first registered data service of the class and fails the test if there is none.
    for (Object service : PluginRegistry.getInstance().getExtensions("com.intellij.externalProjectDataService", null)) {
      if (serviceClass.isInstance(service)) return (T)service;
    }
    throw new AssertionError(serviceClass + " is not registered");
  }

  @Test
  void warImportCreatesFacetArtifactsAndManifest() throws Exception {
    IdeModifiableModelsProviderImpl models = new IdeModifiableModelsProviderImpl(myProject);
    service(WebModuleGradleDataService.class).importData(List.of(war()), myProjectData, myProject, models);
    models.commit();

    Collection<WebFacet> facets = FacetManager.getInstance(myShop).getFacetsByType(WebFacet.ID);
    assertEquals(1, facets.size());
    WebFacet facet = facets.iterator().next();
    // Nothing is built again, so everything checked below comes from the single import and commit
    // above.
    assertEquals("Web Gradle : shop.war", facet.getName());
    List<String> roots = new ArrayList<>();
    for (WebRoot root : facet.getWebRoots()) roots.add(root.getRelativePath() + " " + root.getFile().getPath());
    // Only the root and /static resources become web roots; the CLASSES resource does not.
    assertEquals(List.of("/ " + myRoot + "/src/main/webapp", "/static " + myRoot + "/static"), roots);
    // The web source roots come from shop's source folder, and the descriptor is the web.xml
    // inside the webapp folder.
    assertEquals(List.of("file://" + myRoot + "/src/main/java"), facet.getWebSourceRootUrls());
    ConfigFileInfo[] descriptors = facet.getDescriptorsContainer().getConfiguration().getConfigFileInfos();
    assertEquals(1, descriptors.length);
    assertSame(DeploymentDescriptorsConstants.WEB_XML_META_DATA, descriptors[0].getMetaData());
    assertEquals("file://" + myRoot + "/src/main/webapp/WEB-INF/web.xml", descriptors[0].getUrl());

    ModifiableArtifact archive = artifact(ARCHIVE);
    ModifiableArtifact exploded = artifact(EXPLODED);
    assertEquals("war", archive.getArtifactType().getId());
    assertEquals("exploded-war", exploded.getArtifactType().getId());
    assertEquals(myRoot + "/build/libs", archive.getOutputPath());
    assertEquals(myRoot + "/build/libs/shop.war", archive.getOutputFilePath());
    assertEquals(myRoot + "/build/libs/exploded/shop.war", exploded.getOutputPath());
    assertEquals(myRoot, ((GradleArtifactProperties)archive.getProperties(GradleArtifactPropertiesProvider.getInstance())).getExternalProjectPath());

    // The manifest text is written as a file under the exploded output's META-INF and is
    // referenced from both layouts.
    String manifest = myRoot + "/build/libs/exploded/shop.war/META-INF/MANIFEST.MF";
    assertEquals("Manifest-Version: 1.0\nBuilt-By: test\n", Files.readString(Path.of(manifest)));
    // In lib, junit's test jar and the missing jar are absent. Both artifacts are expected to
    // share this layout, which describe makes possible by printing the shop.war archive root
    // without a name.
    String layout = "[facet shop/web/Web Gradle : shop.war," +
                    " WEB-INF[classes[module shop, copy of " + myRoot + "/build/resources/main]," +
                    " lib[" + myRoot + "/libs/dep.jar, org.shop-lib-1.0.jar[module lib], " + myRoot + "/libs/extra.jar]]," +
                    " META-INF[" + manifest + "]]";
    assertEquals(layout, describe(archive.getRootElement()));
    assertEquals("shop.war", ((ArchivePackagingElement)archive.getRootElement()).getArchiveFileName());
    assertEquals(layout, describe(exploded.getRootElement()));
  }

  @Test
  void reimportWithoutTheWarRemovesItsArtifactsAndFacet() {
    IdeModifiableModelsProviderImpl models = new IdeModifiableModelsProviderImpl(myProject);
    WebModuleGradleDataService service = service(WebModuleGradleDataService.class);
    service.importData(List.of(war()), myProjectData, myProject, models);
    // The hand-made artifact takes the archive artifact's type but carries no build project path,
    // and it must survive the orphan removal below.
    models.getModifiableArtifactModel().addArtifact("shop by hand", models.getModifiableArtifactModel().findArtifact(ARCHIVE).getArtifactType());
    models.commit();

    // the module no longer makes a web application archive: its node is gone
    IdeModifiableModelsProviderImpl next = new IdeModifiableModelsProviderImpl(myProject);
    // An empty node list stands for a module that no longer makes an archive.
    service.importData(List.of(), myProjectData, myProject, next);
    service.removeData(service.computeOrphanData(List.of(), myProjectData, myProject, next), List.of(), myProjectData, myProject, next);
    next.commit();

    List<String> names = new ArrayList<>();
    for (Artifact artifact : ModifiableArtifactModelImpl.getArtifacts(myProject)) names.add(artifact.getName());
    assertEquals(List.of("shop by hand"), names);
    assertTrue(FacetManager.getInstance(myShop).getFacetsByType(WebFacet.ID).isEmpty());
  }

  @Test
  void artifactsOfTheImportedWarAndOfOtherLinkedProjectsAreNoOrphans() {
    IdeModifiableModelsProviderImpl models = new IdeModifiableModelsProviderImpl(myProject);
    WebModuleGradleDataService service = service(WebModuleGradleDataService.class);
    DataNode<WebConfigurationModelData> war = war();
    service.importData(List.of(war), myProjectData, myProject, models);
    models.commit();

    ExternalProjectSettings other = new ExternalProjectSettings();
    other.setExternalProjectPath(myRoot + "/other");
    ExternalSystemApiUtil.getSettings(myProject, GradleConstants.SYSTEM_ID).linkProject(other);
    ProjectData otherData = new ProjectData(GradleConstants.SYSTEM_ID, myRoot + "/other");
    IdeModifiableModelsProviderImpl next = new IdeModifiableModelsProviderImpl(myProject);
    // Nothing is an orphan while the war's node is still imported, nor for a linked project that
    // made none of these artifacts; without the war's node the root project has two orphans.
    assertTrue(service.computeOrphanData(List.of(war), myProjectData, myProject, next).compute().isEmpty());
    assertTrue(service.computeOrphanData(List.of(), otherData, myProject, next).compute().isEmpty());
    assertEquals(2, service.computeOrphanData(List.of(), myProjectData, myProject, next).compute().size());
  }

  @Test
  void aServiceWithoutFacetTypeRemovesNothingOfOthers() {
    IdeModifiableModelsProviderImpl models = new IdeModifiableModelsProviderImpl(myProject);
    service(WebModuleGradleDataService.class).importData(List.of(war()), myProjectData, myProject, models);
    models.commit();
    // A service built with a null facet type that names no artifacts and no artifact type.
    JavaeeProjectDataService<WebConfigurationModelData, WebFacet, WebFacetConfiguration, WebFacetType> typeless =
      new JavaeeProjectDataService<>(null) {
        @Override
        protected void configureJavaeeModule(ModuleData moduleData, WebConfigurationModelData data, IdeModifiableModelsProvider modelsProvider) {
        }

        @Override
        protected ArtifactType getArtifactType(boolean isExploded) {
          return null;
        }

        @Override
        protected Collection<String> resolveArtifactNames(ModuleData moduleData, WebConfigurationModelData data) {
          return List.of();
        }

        @Override
        public Key<WebConfigurationModelData> getTargetDataKey() {
          return WebConfigurationModelData.KEY;
        }
      };

    IdeModifiableModelsProviderImpl next = new IdeModifiableModelsProviderImpl(myProject);
    typeless.removeData(typeless.computeOrphanData(List.of(), myProjectData, myProject, next), List.of(), myProjectData, myProject, next);
    next.commit();
    // Its orphan removal must leave both imported artifacts and the facet as they were.
    assertEquals(2, ModifiableArtifactModelImpl.getArtifacts(myProject).size());
    assertEquals(1, FacetManager.getInstance(myShop).getFacetsByType(WebFacet.ID).size());
  }

  @Test
  void moduleRootsAreExcludedFromWebDetection() {
    WebDetectionExclusionModuleDataService service = service(WebDetectionExclusionModuleDataService.class);
    DetectionExcludesConfiguration excludes = DetectionExcludesConfiguration.getInstance(myProject);
    LocalFileSystem files = LocalFileSystem.getInstance();
    var page = files.findFileByIoFile(myDir.resolve("src/main/webapp/index.jsp").toFile());

    // a module that another build system imports keeps its detection
    DataNode<ModuleData> foreign = new DataNode<>(ProjectKeys.MODULE, new ModuleData(new ProjectSystemId("OTHER", "Other"), "shop", "shop"), null);
    service.importData(List.of(foreign), myProjectData, myProject, new IdeModifiableModelsProviderImpl(myProject));
    assertFalse(excludes.isExcludedFromDetection(page, WebFrameworkType.getInstance()));

    service.importData(List.of(myModuleNode), myProjectData, myProject, new IdeModifiableModelsProviderImpl(myProject));
    assertTrue(excludes.isExcludedFromDetection(page, WebFrameworkType.getInstance()));
  }

  /**
   * Finds a committed artifact by name and fails the test if there is none.
   */
  private ModifiableArtifact artifact(String name) {
    for (Artifact artifact : ModifiableArtifactModelImpl.getArtifacts(myProject)) {
      if (artifact.getName().equals(name)) return (ModifiableArtifact)artifact;
    }
    throw new AssertionError("no artifact " + name);
  }

  /**
   * Renders a packaging tree as text. A composite prints its name followed by its children as a
   * bracketed list: a directory gives its folder name, an archive its file name except shop.war,
   * and any other composite an empty name, so the archive and exploded roots render alike. Module
   * outputs, folder copies and file copies name their source; any other element prints "facet "
   * plus its toString text after the first ':'.
   */
  private static String describe(PackagingElement<?> element) {
    if (element instanceof CompositePackagingElement) {
      List<String> children = new ArrayList<>();
      for (PackagingElement<?> child : ((CompositePackagingElement<?>)element).getChildren()) children.add(describe(child));
      String name = element instanceof DirectoryPackagingElement ? ((DirectoryPackagingElement)element).getDirectoryName()
                    : element instanceof ArchivePackagingElement && !(((ArchivePackagingElement)element).getArchiveFileName().equals("shop.war"))
                      ? ((ArchivePackagingElement)element).getArchiveFileName() : "";
      return name + children;
    }
    if (element instanceof ModuleOutputPackagingElement) return "module " + ((ModuleOutputPackagingElement)element).getModuleName();
    if (element instanceof DirectoryCopyPackagingElement) return "copy of " + ((DirectoryCopyPackagingElement)element).getDirectoryPath();
    if (element instanceof FileCopyPackagingElement) return ((FileCopyPackagingElement)element).getFilePath();
    return "facet " + element.toString().substring(element.toString().indexOf(':') + 1);
  }
}
