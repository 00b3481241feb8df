// Host stand-in: the files injected into a host element. They are made on first request by running the
// multiHostInjector extensions that take the host's class; each place's text is parsed by the language's parser
// definition into a file whose context is the host.
package com.intellij.lang.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.resolve.FileContextUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class InjectedLanguageManager {
  private static final ExtensionPointName<MultiHostInjector> EP_NAME = ExtensionPointName.create("com.intellij.multiHostInjector");
  private static final Key<List<Pair<PsiElement, TextRange>>> INJECTED_FILES = Key.create("INJECTED_FILES");
  private final Project myProject;

  private InjectedLanguageManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static InjectedLanguageManager getInstance(@NotNull Project project) {
    return new InjectedLanguageManager(project);
  }

  /** The injected files with the range of the host each covers; null when nothing is injected. */
  @Nullable
  public List<Pair<PsiElement, TextRange>> getInjectedPsiFiles(@NotNull PsiElement host) {
    List<Pair<PsiElement, TextRange>> files = host.getUserData(INJECTED_FILES);
    if (files == null) {
      Registrar registrar = new Registrar();
      for (MultiHostInjector injector : EP_NAME.getExtensionList()) {
        if (injector.elementsToInjectIn().stream().anyMatch(c -> c.isInstance(host))) injector.getLanguagesToInject(registrar, host);
      }
      files = registrar.myFiles;
      host.putUserData(INJECTED_FILES, files);
    }
    return files.isEmpty() ? null : files;
  }

  private final class Registrar implements MultiHostRegistrar {
    private final List<Pair<PsiElement, TextRange>> myFiles = new ArrayList<>();
    private Language myLanguage;
    private final StringBuilder myText = new StringBuilder();
    private PsiLanguageInjectionHost myHost;
    private TextRange myRange;

    @NotNull
    @Override
    public MultiHostRegistrar startInjecting(@NotNull Language language) {
      myLanguage = language;
      myText.setLength(0);
      return this;
    }

    @NotNull
    @Override
    public MultiHostRegistrar addPlace(@Nullable String prefix, @Nullable String suffix, @NotNull PsiLanguageInjectionHost host,
                                       @NotNull TextRange rangeInsideHost) {
      if (prefix != null) myText.append(prefix);
      myText.append(rangeInsideHost.substring(host.getText()));
      if (suffix != null) myText.append(suffix);
      myHost = host;
      myRange = rangeInsideHost;
      return this;
    }

    @Override
    public void doneInjecting() {
      PsiFile file = PsiFileFactory.getInstance(myProject).createFileFromText("injected", myLanguage, myText);
      if (file == null) return;
      file.putUserData(FileContextUtil.INJECTED_IN_ELEMENT, myHost);
      myFiles.add(Pair.create(file, myRange));
    }
  }
}
