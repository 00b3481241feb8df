/*
 * Turns an exploded artifact output directory into a WebSphere loose-application XML document that
 * maps paths on disk to paths inside the deployed archive. getLooseApplication loads the project's
 * JPS model, finds the artifact whose output is the given directory, and builds a temporary
 * project descriptor whose build root index lists that artifact's roots. buildLooseApplication,
 * buildArchives and processArtifactDescriptor then recurse through those roots, nesting "archive"
 * elements for jars and for other artifacts' outputs, and adding "dir" or "file" elements for
 * plain content. The descriptor and its temporary directory live in fields only for the length of
 * one call.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.HashSet;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jetbrains.jps.cmdline.BuildRunner;
import org.jetbrains.jps.cmdline.JpsModelLoader;
import org.jetbrains.jps.cmdline.ProjectDescriptor;
import org.jetbrains.jps.incremental.artifacts.ArtifactBuildTarget;
import org.jetbrains.jps.incremental.artifacts.JpsBuilderArtifactService;
import org.jetbrains.jps.incremental.artifacts.instructions.ArtifactRootDescriptor;
import org.jetbrains.jps.incremental.artifacts.instructions.DestinationInfo;
import org.jetbrains.jps.incremental.artifacts.instructions.ExplodedDestinationInfo;
import org.jetbrains.jps.incremental.artifacts.instructions.JarDestinationInfo;
import org.jetbrains.jps.incremental.artifacts.instructions.JarInfo;
import org.jetbrains.jps.incremental.fs.BuildFSState;
import org.jetbrains.jps.model.JpsModel;
import org.jetbrains.jps.model.artifact.JpsArtifact;
import org.jetbrains.jps.model.serialization.JpsSerializationManager;

public class WebSphereLooseApplicationProcessor {

  private final static Logger LOG = Logger.getInstance("#" + WebSphereLooseApplicationProcessor.class.getName());

  private final static String ARCHIVE_ELEMENT_NAME = "archive";
  private final static String DIR_ELEMENT_NAME = "dir";
  private final static String FILE_ELEMENT_NAME = "file";
  private final static String SRC_ATTRIBUTE_NAME = "sourceOnDisk";
  private final static String TARGET_ATTRIBUTE_NAME = "targetInArchive";

  /**
   * Set by createProjectDescriptor and cleared in getLooseApplication's finally block, so it is
   * non-null only while a document is being built.
   */
  private ProjectDescriptor myProjectDescriptor;
  private File myBuildDataDirectory;
  /**
   * All artifacts of the loaded model, searched by getArtifact to match output paths.
   */
  private Collection<JpsArtifact> myArtifacts;
  
  private JpsModel myJpsModel;
  private JpsModelLoader myModelLoader;

  public Document getLooseApplication(File exploded, Project project) throws IOException {
    String path = project.getBasePath();
    LOG.assertTrue(path != null);
    myJpsModel = JpsSerializationManager.getInstance().loadModel(path, null);
    // BuildRunner gets the model loaded just above through this loader.
    myModelLoader = () -> myJpsModel;

    myArtifacts = JpsBuilderArtifactService.getInstance().getArtifacts(myJpsModel, true);

    final JpsArtifact jpsArtifact = getArtifact(exploded.getAbsolutePath());
    try {
      // Created before the artifact check, so the finally block releases it and deletes its
      // directory on every exit, including the IOException thrown below.
      createProjectDescriptor();
      if (jpsArtifact == null) {
        throw new IOException("Loose application has not been created");
      }
      Element rootElement = new Element(ARCHIVE_ELEMENT_NAME);
      final Document document = new Document(rootElement);
      document.setRootElement(rootElement);

      buildLooseApplication(exploded, jpsArtifact, rootElement);
      return document;
    }
    finally {
      if (myProjectDescriptor != null) {
        myProjectDescriptor.release();
        myProjectDescriptor = null;
      }
      if (myBuildDataDirectory != null) {
        FileUtil.delete(myBuildDataDirectory);
        myBuildDataDirectory = null;
      }
    }
  }

  /**
   * Exploded roots are written straight under rootElement, while roots that land inside jars are
   * collected first and emitted afterwards by buildArchives under nested archive elements.
   */
  private void buildLooseApplication(File exploded, JpsArtifact jpsArtifact, Element rootElement) throws IOException {

    Set<JarInfo> mainJars = new HashSet<>();
    final List<ArtifactRootDescriptor> targetRoots =
      myProjectDescriptor.getBuildRootIndex().getTargetRoots(new ArtifactBuildTarget(jpsArtifact), null);
    for (ArtifactRootDescriptor rd : targetRoots) {
      final DestinationInfo dstInfo = rd.getDestinationInfo();
      if (dstInfo instanceof ExplodedDestinationInfo) {
        processArtifactDescriptor(rd, exploded, rootElement);
      }
      else {
        mainJars.add(((JarDestinationInfo)dstInfo).getJarInfo());
      }
    }
    buildArchives(mainJars, rootElement, exploded);
  }

  private void buildArchives(Set<JarInfo> mainJars, Element rootElement, File directive) throws IOException {
    Set<JarInfo> distinctArchives = new HashSet<>();
    // With several jars, only those whose destination output path equals its output file path are
    // kept; a single jar is used as is.
    if (mainJars.size() > 1) {
      for (JarInfo jpsArtifactJarInfo : mainJars) {
        DestinationInfo jarDestInfo = jpsArtifactJarInfo.getDestination();
        if (StringUtil.equals(jarDestInfo.getOutputPath(), jarDestInfo.getOutputFilePath())) {
          distinctArchives.add(jpsArtifactJarInfo);
        }
      }
    }
    else {
      distinctArchives = mainJars;
    }
    for (JarInfo jarInfo : distinctArchives) {
      DestinationInfo jarDestInfo = jarInfo.getDestination();
      String archiveTargetInPackage = createTargetPath(jarDestInfo, directive);
      Element archiveElement = addArchiveElement(rootElement, archiveTargetInPackage);
      // Each content entry is either a root copied into the jar or a nested jar, which recurses
      // with its own output file path as the base for target paths.
      for (Pair<String, Object> jarContent : jarInfo.getContent()) {
        if (jarContent.getSecond() instanceof ArtifactRootDescriptor) {
          final ArtifactRootDescriptor rd = (ArtifactRootDescriptor)jarContent.getSecond();
          processArtifactDescriptor(rd, directive, archiveElement);
        }
        else {
          JarInfo subJarInfo = (JarInfo)jarContent.getSecond();
          buildArchives(Collections.singleton(subJarInfo), archiveElement, new File(subJarInfo.getDestination().getOutputFilePath()));
        }
      }
    }
  }

  private void processArtifactDescriptor(ArtifactRootDescriptor rd, File directive, Element rootElement) throws IOException {
    File sourceRoot = rd.getRootFile();
    String sourceOnDisk = sourceRoot.getAbsolutePath();
    String targetInArchive = createTargetPath(rd.getDestinationInfo(), directive);
    // A root that is itself another artifact's output becomes a nested archive expanded through
    // buildLooseApplication; roots that are neither an artifact output nor present on disk are
    // skipped.
    JpsArtifact artifact = getArtifact(sourceOnDisk);
    if (artifact != null) {
      Element archiveElement = addArchiveElement(rootElement, targetInArchive);
      buildLooseApplication(sourceRoot, artifact, archiveElement);
    }
    else if (sourceRoot.exists()) {
      addContentElement(rootElement, sourceRoot, sourceOnDisk, targetInArchive);
    }
  }

  /**
   * Example: directive /out/app and output file path /out/app/WEB-INF/classes give
   * "/WEB-INF/classes", and an output equal to the directive gives "/"; when the directive is not
   * a prefix the whole path is kept. Jar destinations use the path inside the jar instead.
   */
  private static String createTargetPath(DestinationInfo destinationInfo, File directive) {
    String target = FileUtil.toSystemIndependentName(destinationInfo.getOutputFilePath());
    String directiveAbsolutePath = FileUtil.toSystemIndependentName(directive.getAbsolutePath());
    String filePathInArtifact = StringUtil.trimStart(target, directiveAbsolutePath);
    
    final String targetInArchive =
      destinationInfo instanceof JarDestinationInfo ? ((JarDestinationInfo)destinationInfo).getPathInJar()
                                                    : filePathInArtifact.isEmpty() ? "/" : filePathInArtifact;
    return targetInArchive;
  }

  /**
   * A target of "/" or empty (length at most 1) adds no element and returns the parent, so content
   * bound for the archive root merges into it; longer targets get a nested archive element.
   */
  private static Element addArchiveElement(Element rootElement, String targetInArchive) {
    Element archiveElement = rootElement;
    if (targetInArchive.length() > 1) {
      archiveElement = new Element(ARCHIVE_ELEMENT_NAME);
      archiveElement.setAttribute(TARGET_ATTRIBUTE_NAME, targetInArchive);
      rootElement.addContent(archiveElement);
    }
    return archiveElement;
  }

  /**
   * Directories become "dir" elements and anything else "file"; an empty target is written as "/".
   */
  private static void addContentElement(Element rootElement, File sourceRoot, String sourceOnDisk, String targetInArchive) {
    Element element = new Element(sourceRoot.isDirectory() ? DIR_ELEMENT_NAME : FILE_ELEMENT_NAME);
    element.setAttribute(SRC_ATTRIBUTE_NAME, sourceOnDisk);
    element.setAttribute(TARGET_ATTRIBUTE_NAME, targetInArchive.isEmpty() ? "/" : targetInArchive);
    rootElement.addContent(element);
  }

  /**
   * Paths are normalized on both sides so differing separators still match; artifacts without an
   * output path are skipped, the first match wins, and null means no artifact outputs there.
   */
  private JpsArtifact getArtifact(String outputPath) throws IOException {
    for (JpsArtifact artifact : myArtifacts) {
      final String out = artifact.getOutputFilePath();
      if (out != null && FileUtil.normalize(outputPath).equals(FileUtil.normalize(out))) {
        return artifact;
      }
    }
    return null;
  }

  /**
   * The directory is stored in the field before loading, so the finally block deletes it even if
   * load throws; build messages go to the debug log.
   */
  private void createProjectDescriptor() throws IOException {
    File buildDataDirectory = FileUtil.createTempDirectory("websphere-loose-app-" + myJpsModel.getProject().getName(), null);
    myBuildDataDirectory = buildDataDirectory;
    myProjectDescriptor = new BuildRunner(myModelLoader).load(m -> LOG.debug(m.getMessageText()),
                                                                                                          buildDataDirectory,
                                                                                                          new BuildFSState(true));
  }
}
