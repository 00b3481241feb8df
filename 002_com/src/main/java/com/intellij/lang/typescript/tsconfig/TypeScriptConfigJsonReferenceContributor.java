/*
 * Adds file and folder references to path strings inside tsconfig.json, so those paths can resolve
 * and complete. Static patterns pick string literals by where they sit. They match entries of the
 * files, exclude, include, rootDirs and typeRoots arrays, or the direct values of out, outDir,
 * baseUrl and declarationDir. registerReferenceProviders joins all nine patterns and attaches one
 * provider. That provider splits each literal's value into a FileReferenceSet whose segments
 * become JSFileReference objects that accept folders and receive the TypeScript extension list.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.javascript.JSFileReference;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.lang.javascript.completion.JSCompletionUtil;
import com.intellij.lang.javascript.ecmascript6.TypeScriptReferenceContributor;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.PsiFilePattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class TypeScriptConfigJsonReferenceContributor extends PsiReferenceContributor {
  public static final String OUT_PROPERTY = "out";
  public static final String OUT_DIR_PROPERTY = "outDir";
  /**
   * Matches only JSON files named exactly tsconfig.json, so config files with other names get no
   * references from this contributor.
   */
  private static final PsiFilePattern.Capture<JsonFile> TS_CONFIG_FILE_PATTERN =
    PlatformPatterns.psiFile(JsonFile.class).withName(TypeScriptConfig.TS_CONFIG_JSON);
  /**
   * Base for every pattern below: any JSON string literal inside such a file.
   */
  public static final PsiElementPattern.Capture<JsonStringLiteral> STRING_LITERAL_IN_CONFIG =
    PlatformPatterns.psiElement(JsonStringLiteral.class).inFile(TS_CONFIG_FILE_PATTERN);

  /**
   * Super-parent level 2 means literal, then array, then property, as with "a.ts" in "files":
   * ["a.ts"].
   */
  private static final ElementPattern<? extends PsiElement> PATTERN_FILES_ARRAY =
    STRING_LITERAL_IN_CONFIG.withSuperParent(2, PlatformPatterns.psiElement(JsonProperty.class).withName(TypeScriptConfig.FILES_PROPERTY));

  private static final ElementPattern<? extends PsiElement> PATTERN_EXCLUDE_ARRAY =
    STRING_LITERAL_IN_CONFIG.withSuperParent(2, PlatformPatterns.psiElement(JsonProperty.class).withName(TypeScriptConfig.EXCLUDES_PROPERTY));

  private static final ElementPattern<? extends PsiElement> PATTERN_INCLUDE_ARRAY =
    STRING_LITERAL_IN_CONFIG.withSuperParent(2, PlatformPatterns.psiElement(JsonProperty.class).withName(TypeScriptConfig.INCLUDES_PROPERTY));

  private static final ElementPattern<? extends PsiElement> PATTERN_ROOT_DIRS_ARRAY =
    STRING_LITERAL_IN_CONFIG.withSuperParent(2, PlatformPatterns.psiElement(JsonProperty.class).withName(TypeScriptConfig.ROOT_DIRS));

  private static final ElementPattern<? extends PsiElement> PATTERN_TYPES_ROOT_ARRAY =
    STRING_LITERAL_IN_CONFIG.withSuperParent(2,
        PlatformPatterns.psiElement(JsonProperty.class).withName(TypeScriptConfig.TYPE_ROOTS));

  /**
   * Level 1 means the literal is the property's own value, as in "outDir": "dist"; a literal
   * inside an array under this key would not match.
   */
  private static final ElementPattern<? extends PsiElement> PATTERN_OUT_FILE =
    STRING_LITERAL_IN_CONFIG.withSuperParent(1, PlatformPatterns.psiElement(JsonProperty.class).withName(TypeScriptConfigJsonReferenceContributor.OUT_PROPERTY));
  
  private static final ElementPattern<? extends PsiElement> PATTERN_BASE_URL_FILE =
    STRING_LITERAL_IN_CONFIG.withSuperParent(1, PlatformPatterns.psiElement(JsonProperty.class).withName(TypeScriptConfig.BASE_URL));
  
  private static final ElementPattern<? extends PsiElement> PATTERN_OUT_DIR =
    STRING_LITERAL_IN_CONFIG.withSuperParent(1, PlatformPatterns.psiElement(JsonProperty.class).withName(TypeScriptConfigJsonReferenceContributor.OUT_DIR_PROPERTY));

  private static final ElementPattern<? extends PsiElement> PATTERN_DECLARATION_DIR =
    STRING_LITERAL_IN_CONFIG.withSuperParent(1, PlatformPatterns.psiElement(JsonProperty.class).withName(TypeScriptConfig.DECLARATION_DIR_PROPERTY));

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {

    final PsiReferenceProvider referenceProvider = new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        // Any element that is not a JSON string literal gets an empty reference array.
        if (element instanceof JsonStringLiteral) {
          final String value = ((JsonStringLiteral)element).getValue();
          // Start offset 1 skips the opening quote, so each reference range falls on the value
          // text inside the literal. False is passed for case sensitivity. For "src/app" the set
          // holds one reference for src and one for app.
          final FileReferenceSet referenceSet = new FileReferenceSet(value, element, 1, null, false) {

            @Override
            public FileReference createFileReference(TextRange range, int index, String text) {
              // Each path segment becomes a JSFileReference that receives the TypeScript extension
              // list.
              return new JSFileReference(text, index, range, this, TypeScriptReferenceContributor.TYPESCRIPT_EXTENSIONS) {
                @Override
                protected boolean isAllowFolders() {
                  return true;
                }

                @Override
                protected Object createLookupItem(PsiElement candidate) {
                  // Completion variants are built as JavaScript module lookup elements instead of
                  // plain file items.
                  return JSCompletionUtil.createLookupElementForJSModule(candidate);
                }
              };
            }
          };
          return referenceSet.getAllReferences();
        }
        return PsiReference.EMPTY_ARRAY;
      }

    };

    // One provider serves all nine patterns at priority 100.0; a new path-valued key needs its
    // pattern added to this or.
    registrar.registerReferenceProvider(
      StandardPatterns.or(PATTERN_FILES_ARRAY, PATTERN_OUT_FILE, PATTERN_OUT_DIR, PATTERN_EXCLUDE_ARRAY,
                          PATTERN_INCLUDE_ARRAY, PATTERN_BASE_URL_FILE, PATTERN_TYPES_ROOT_ARRAY,
                          PATTERN_DECLARATION_DIR, PATTERN_ROOT_DIRS_ARRAY), referenceProvider, 100.0);
  }

}
