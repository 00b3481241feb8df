// Host stand-in: what a Java process is started with (JDK, class path, VM and program parameters, main class,
// working directory, environment); makes the command line, passing a long class path through a jar's manifest.
package com.intellij.execution.configurations;

import com.intellij.execution.CantRunException;
import com.intellij.openapi.projectRoots.Sdk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class JavaParameters extends SimpleJavaParameters {
  /**
   * Nothing in this stub reads these flags, while the platform class uses them in
   * configureByModule to choose what goes on the class path.
   */
  public static final int JDK_ONLY = 0x1;
  public static final int CLASSES_ONLY = 0x2;
  public static final int TESTS_ONLY = 0x4;
  public static final int JDK_AND_CLASSES = JDK_ONLY | CLASSES_ONLY;
  public static final int JDK_AND_CLASSES_AND_TESTS = JDK_ONLY | CLASSES_ONLY | TESTS_ONLY;
  public static final int CLASSES_AND_TESTS = CLASSES_ONLY | TESTS_ONLY;

  private Sdk myJdk;
  private final List<String> myClassPath = new ArrayList<>();
  private final ParametersList myVmParameters = new ParametersList();
  private final ParametersList myProgramParameters = new ParametersList();
  private String myMainClass;
  private String myWorkingDirectory;
  private final Map<String, String> myEnv = new LinkedHashMap<>();
  private boolean myPassParentEnvs = true;
  private boolean myUseClasspathJar;

  public Sdk getJdk() {
    return myJdk;
  }

  public void setJdk(Sdk jdk) {
    myJdk = jdk;
  }

  /** The class path entries, in order. */
  @NotNull
  public List<String> getClassPath() {
    return myClassPath;
  }

  public void addClassPath(@NotNull String path) {
    if (!myClassPath.contains(path)) myClassPath.add(path);
  }

  @NotNull
  public ParametersList getVMParametersList() {
    return myVmParameters;
  }

  @NotNull
  public ParametersList getProgramParametersList() {
    return myProgramParameters;
  }

  public String getMainClass() {
    return myMainClass;
  }

  public void setMainClass(String mainClass) {
    myMainClass = mainClass;
  }

  public String getWorkingDirectory() {
    return myWorkingDirectory;
  }

  public void setWorkingDirectory(@Nullable String path) {
    myWorkingDirectory = path;
  }

  @NotNull
  public Map<String, String> getEnv() {
    return myEnv;
  }

  public void setEnv(@Nullable Map<String, String> env) {
    myEnv.clear();
    if (env != null) myEnv.putAll(env);
  }

  public boolean isPassParentEnvs() {
    return myPassParentEnvs;
  }

  public void setPassParentEnvs(boolean passParentEnvs) {
    myPassParentEnvs = passParentEnvs;
  }

  public boolean isUseClasspathJar() {
    return myUseClasspathJar;
  }

  public void setUseClasspathJar(boolean useClasspathJar) {
    myUseClasspathJar = useClasspathJar;
  }

  /** java [VM parameters] -classpath … main class [program parameters]. */
  @NotNull
  public GeneralCommandLine toCommandLine() throws CantRunException {
    if (myJdk == null || myJdk.getHomePath() == null) throw new CantRunException("No JDK specified");
    // Always bin/java, so a JDK whose launcher is bin/java.exe fails the next check, while the
    // platform class asks the JDK type for its launcher path.
    File java = new File(myJdk.getHomePath(), "bin/java");
    if (!java.isFile()) throw new CantRunException("Cannot start process, the JDK '" + myJdk.getHomePath() + "' has no java launcher");
    if (myMainClass == null || myMainClass.isEmpty()) throw new CantRunException("Main class is not specified");
    GeneralCommandLine commandLine = new GeneralCommandLine(java.getPath());
    commandLine.addParameters(myVmParameters.getList());
    if (!myClassPath.isEmpty()) {
      commandLine.addParameter("-classpath");
      commandLine.addParameter(myUseClasspathJar ? classpathJar() : String.join(File.pathSeparator, myClassPath));
    }
    commandLine.addParameter(myMainClass);
    commandLine.addParameters(myProgramParameters.getList());
    commandLine.withWorkDirectory(myWorkingDirectory == null || myWorkingDirectory.isEmpty() ? null : myWorkingDirectory);
    commandLine.withEnvironment(myEnv);
    commandLine.setPassParentEnvironment(myPassParentEnvs);
    return commandLine;
  }

  private String classpathJar() throws CantRunException {
    try {
      File jar = File.createTempFile("classpath", ".jar");
      jar.deleteOnExit();
      Manifest manifest = new Manifest();
      manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
      StringBuilder classPath = new StringBuilder();
      for (String entry : myClassPath) {
        if (classPath.length() > 0) classPath.append(' ');
        classPath.append(new File(entry).toURI().toURL());
      }
      manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, classPath.toString());
      try (JarOutputStream ignored = new JarOutputStream(new FileOutputStream(jar), manifest)) {
        return jar.getPath();
      }
    }
    catch (IOException e) {
      throw new CantRunException("Cannot write the class path jar: " + e.getMessage());
    }
  }
}
