/*
 * Attaches one soft reference to each string literal inside a Produces, Consumes, ProduceMime or
 * ConsumeMime annotation. register supplies the element pattern and getReferencesByElement wraps
 * the literal. The reference resolves to the literal itself when its text has the type/subtype
 * shape, and completion joins a fixed list with the MIME strings RSUtils collects across the
 * project.
 */
package com.intellij.ws.rest.references;

import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.ws.references.WSReferenceProvider;
import com.intellij.ws.rest.utils.RSUtils;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A MIME type in @Produces, @Consumes and the older @ProduceMime and @ConsumeMime. A well-formed type/subtype
 * resolves to itself; completion offers the common types and every type the project already uses. The references
 * are soft: any well-formed type may be used.
 */
public class MimeReferenceProvider extends WSReferenceProvider {
  @NonNls private static final String[] COMMON_MIMES = {
    "*/*", "text/plain", "text/html", "text/xml", "application/xml", "application/json", "application/octet-stream",
    "application/x-www-form-urlencoded", "multipart/form-data", "application/atom+xml", "application/xhtml+xml"
  };
  /**
   * Matches two runs of word characters, dots, plus signs, asterisks or hyphens around a slash,
   * optionally followed by ';' and parameters. For example, "text/html; charset=UTF-8" matches,
   * but "json" does not.
   */
  private static final Pattern MIME = Pattern.compile("[\\w.+*-]+/[\\w.+*-]+(\\s*;.*)?");

  @Override
  public void register(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression().and(PathParamReferenceProvider.inAnnotation(
      "javax.ws.rs.Produces", "javax.ws.rs.Consumes", "javax.ws.rs.ProduceMime", "javax.ws.rs.ConsumeMime")), this);
  }

  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    return new PsiReference[]{new MimeReference(element)};
  }

  private static class MimeReference extends PsiReferenceBase<PsiElement> {
    MimeReference(@NotNull PsiElement element) {
      // The range covers the literal's value without its quotes. The final true makes the
      // reference soft, so a value that does not resolve is not reported as an error.
      super(element, ElementManipulators.getValueTextRange(element), true);
    }

    @Nullable
    @Override
    public PsiElement resolve() {
      // Resolving to the literal itself is what marks the value as well formed. matches() needs
      // the whole value to fit, so "text/plain " with a trailing space and no ';' fails.
      return MIME.matcher(getValue()).matches() ? getElement() : null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
      // The LinkedHashSet keeps the common types first, in their listed order, and drops any
      // project type that repeats one of them. Null entries from the project are skipped.
      final Set<String> variants = new LinkedHashSet<>();
      for (String mime : COMMON_MIMES) variants.add(mime);
      for (String mime : RSUtils.getAllMimes(getElement().getProject())) {
        if (mime != null) variants.add(mime);
      }
      return ArrayUtil.toStringArray(variants);
    }
  }
}
