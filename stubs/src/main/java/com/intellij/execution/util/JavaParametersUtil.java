// Host stand-in: the JDK and class path of a Java run (the module's output and libraries; the host's JDK or the
// alternative JRE).
package com.intellij.execution.util;

import com.intellij.execution.CantRunException;
import com.intellij.execution.CommonJavaRunConfigurationParameters;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfigurationModule;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.projectRoots.SimpleJavaSdk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public class JavaParametersUtil {
  /** With tests when the class lies in the module's test output. */
  public static int getClasspathType(@NotNull RunConfigurationModule configurationModule, @Nullable String mainClassName, boolean classMustHaveSource) {
    Module module = configurationModule.getModule();
    if (module == null || mainClassName == null) return JavaParameters.JDK_AND_CLASSES;
    File testOutput = ((ModuleImpl)module).getOutput(true);
    // The platform decides this from the class's source roots; here only a compiled class in the
    // test output counts, and classMustHaveSource is ignored.
    boolean inTests = new File(testOutput, mainClassName.replace('.', '/') + ".class").isFile();
    return inTests ? JavaParameters.JDK_AND_CLASSES_AND_TESTS : JavaParameters.JDK_AND_CLASSES;
  }

  public static void configureModule(@NotNull RunConfigurationModule runConfigurationModule, @NotNull JavaParameters parameters, int classPathType,
                                     @Nullable String jreHome) throws CantRunException {
    Module module = runConfigurationModule.getModule();
    if (module == null) throw CantRunException.noModuleConfigured(runConfigurationModule.getModuleName());
    configureModule(module, parameters, classPathType, jreHome);
  }

  public static void configureModule(@NotNull Module module, @NotNull JavaParameters parameters, int classPathType, @Nullable String jreHome)
    throws CantRunException {
    if ((classPathType & JavaParameters.JDK_ONLY) != 0) {
      if (jreHome != null && !SimpleJavaSdk.isJavaHome(jreHome)) throw new CantRunException("Invalid JRE home: " + jreHome);
      // With no JRE home the host JDK is used, where the platform takes the module's own SDK.
      parameters.setJdk(jreHome != null ? new SimpleJavaSdk(jreHome) : SimpleJavaSdk.hostJdk());
    }
    if ((classPathType & JavaParameters.CLASSES_ONLY) != 0) {
      for (File root : ((ModuleImpl)module).getClassRoots((classPathType & JavaParameters.TESTS_ONLY) != 0)) {
        parameters.addClassPath(root.getPath());
      }
    }
  }

  public static void checkAlternativeJRE(@NotNull CommonJavaRunConfigurationParameters configuration) throws RuntimeConfigurationWarning {
    if (!configuration.isAlternativeJrePathEnabled()) return;
    String path = configuration.getAlternativeJrePath();
    if (path == null || path.trim().isEmpty() || !SimpleJavaSdk.isJavaHome(path)) {
      throw new RuntimeConfigurationWarning("'" + path + "' is not a valid JRE home");
    }
  }
}
