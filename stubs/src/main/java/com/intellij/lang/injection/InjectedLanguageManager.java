// Host stand-in: the files injected into a host element. They are made on first request by running the
// multiHostInjector extensions that take the host's class; each place's text is parsed by the language's parser
// definition into a file whose context is the host, and whose file stands inside the host's file.
package com.intellij.lang.injection;

import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.resolve.FileContextUtil;
import com.intellij.testFramework.LightVirtualFile;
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
    // Each call makes a new manager, unlike the platform, which keeps one service per project.
    return new InjectedLanguageManager(project);
  }

  /** The range of the element's file mapped to its host file; the range itself for an element that is not injected. */
  @Nullable
  public TextRange injectedToHost(@NotNull PsiElement element, @Nullable TextRange range) {
    PsiFile file = element.getContainingFile();
    PsiElement host = file == null ? null : file.getContext();
    if (range == null || !(host instanceof PsiLanguageInjectionHost)) return range;
    // This shifts only by the host's start and ignores the place's offset inside the host and any
    // prefix, unlike the platform, which maps through each place: with the host at 100 and the
    // place starting at 1, injected 0..3 gives 100..103 here, not 101..104.
    return range.shiftRight(host.getTextRange().getStartOffset());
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
      // Only the last place's host and range are kept, so a file built from several places reports
      // only the last one.
      myHost = host;
      myRange = rangeInsideHost;
      return this;
    }

    @Override
    public void doneInjecting() {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
      PsiFile hostFile = myHost.getContainingFile();
      VirtualFile hostVirtualFile = hostFile == null ? null : hostFile.getVirtualFile();
      if (definition == null || hostVirtualFile == null) return;
      PsiFile file = definition.createFile(new SingleRootFileViewProvider(PsiManager.getInstance(myProject), new InjectedFile(hostVirtualFile, myText)));
      file.putUserData(FileContextUtil.INJECTED_IN_ELEMENT, myHost);
      myFiles.add(Pair.create(file, myRange));
    }
  }

  private static final class InjectedFile extends LightVirtualFile implements VirtualFileWindow {
    private final VirtualFile myDelegate;

    InjectedFile(@NotNull VirtualFile delegate, @NotNull CharSequence text) {
      super(delegate.getName(), null, text);
      myDelegate = delegate;
    }

    @NotNull
    @Override
    public VirtualFile getDelegate() {
      return myDelegate;
    }
  }
}
