// Host stand-in: makes files from text, in memory, with the parser definition of their language.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiFileFactory {
  private final Project myProject;

  protected PsiFileFactory(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PsiFileFactory getInstance(@NotNull Project project) {
    // A new factory is made on each call here; IntelliJ returns the project's single instance.
    return new com.intellij.psi.impl.PsiFileFactoryImpl(project);
  }

  @Nullable
  public PsiFile createFileFromText(@NotNull String name, @NotNull FileType fileType, @NotNull CharSequence text) {
    if (!(fileType instanceof LanguageFileType)) return null;
    return createFile(name, ((LanguageFileType)fileType).getLanguage(), fileType, text);
  }

  @Nullable
  public PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    return createFile(name, language, null, text);
  }

  /** A file of the language from the text, named after the language. */
  @Nullable
  public PsiFile createFileFromText(@NotNull Language language, @NotNull CharSequence text) {
    return createFile("dummy." + language.getID(), language, null, text);
  }

  @Nullable
  protected PsiFile createFile(String name, Language language, @Nullable FileType fileType, CharSequence text) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) return null;
    return definition.createFile(new SingleRootFileViewProvider(PsiManager.getInstance(myProject), new LightVirtualFile(name, fileType, text)));
  }
}
