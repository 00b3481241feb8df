// Host stand-in: builds a gutter mark that navigates to targets (elements, or elements of the typed XML model turned
// into their XML); install() puts it on an element through the annotation holder as an information annotation
// carrying the mark.
package com.intellij.codeInsight.navigation;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.util.NotNullFunction;
import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.ListCellRenderer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

public class NavigationGutterIconBuilder<T> {
  public static final NotNullFunction<DomElement, Collection<? extends PsiElement>> DEFAULT_DOM_CONVERTOR = element -> {
    PsiElement xml = element.getXmlElement();
    return xml == null ? List.of() : List.of(xml);
  };
  private static final NotNullFunction<PsiElement, Collection<? extends PsiElement>> DEFAULT_PSI_CONVERTOR = List::of;

  private final Icon myIcon;
  private final NotNullFunction<T, Collection<? extends PsiElement>> myConverter;
  private Supplier<Collection<? extends T>> myTargets = List::of;
  private String myTooltipText;
  /**
   * The popup title and the empty-popup text are stored but never read in this stub, unlike the
   * IntelliJ Platform builder, which uses them for the navigation popup.
   */
  private String myPopupTitle;
  private String myEmptyPopupText;
  private GutterIconRenderer.Alignment myAlignment = GutterIconRenderer.Alignment.CENTER;

  protected NavigationGutterIconBuilder(@NotNull Icon icon, @NotNull NotNullFunction<T, Collection<? extends PsiElement>> converter) {
    myIcon = icon;
    myConverter = converter;
  }

  @NotNull
  public static NavigationGutterIconBuilder<PsiElement> create(@NotNull Icon icon) {
    return new NavigationGutterIconBuilder<>(icon, DEFAULT_PSI_CONVERTOR);
  }

  @NotNull
  public static <T> NavigationGutterIconBuilder<T> create(@NotNull Icon icon, @NotNull NotNullFunction<T, Collection<? extends PsiElement>> converter) {
    return new NavigationGutterIconBuilder<>(icon, converter);
  }

  @NotNull
  public NavigationGutterIconBuilder<T> setTarget(@Nullable T target) {
    return setTargets(target == null ? List.of() : List.of(target));
  }

  @NotNull
  public NavigationGutterIconBuilder<T> setTargets(@NotNull Collection<? extends T> targets) {
    myTargets = () -> targets;
    return this;
  }

  /** Targets computed when the mark is used. */
  @NotNull
  public NavigationGutterIconBuilder<T> setTargets(@NotNull NotNullLazyValue<Collection<? extends T>> targets) {
    myTargets = targets::getValue;
    return this;
  }

  @NotNull
  public NavigationGutterIconBuilder<T> setTooltipText(@Nullable String tooltipText) {
    myTooltipText = tooltipText;
    return this;
  }

  @NotNull
  public NavigationGutterIconBuilder<T> setPopupTitle(@Nullable String popupTitle) {
    myPopupTitle = popupTitle;
    return this;
  }

  @NotNull
  public NavigationGutterIconBuilder<T> setEmptyPopupText(@Nullable String emptyPopupText) {
    myEmptyPopupText = emptyPopupText;
    return this;
  }

  @NotNull
  public NavigationGutterIconBuilder<T> setAlignment(@NotNull GutterIconRenderer.Alignment alignment) {
    myAlignment = alignment;
    return this;
  }

  @NotNull
  public NavigationGutterIconBuilder<T> setCellRenderer(@NotNull ListCellRenderer<?> renderer) {
    // The renderer is ignored in this stub, whereas the IntelliJ Platform builder keeps it to draw
    // the targets in the navigation popup.
    return this;
  }

  /** The elements the mark navigates to, computed now. */
  @NotNull
  public List<PsiElement> computeTargets() {
    List<PsiElement> result = new ArrayList<>();
    for (T target : myTargets.get()) result.addAll(myConverter.fun(target));
    return result;
  }

  @NotNull
  public LineMarkerInfo<PsiElement> createLineMarkerInfo(@NotNull PsiElement element) {
    return new LineMarkerInfo<>(element, myIcon, myTooltipText, computeTargets());
  }

  /** Puts the mark on the element: an information annotation holding it. */
  @Nullable
  public Annotation install(@NotNull AnnotationHolder holder, @Nullable PsiElement element) {
    if (element == null) return null;
    Annotation annotation = holder.createInfoAnnotation(element, null);
    // Here the annotation gets a plain GutterMark record rather than the gutter icon renderer that
    // the IntelliJ Platform builder sets on it.
    annotation.setGutterMark(new GutterMark(myIcon, myTooltipText, myAlignment, this));
    return annotation;
  }

  /** A gutter mark of an annotation. */
  public record GutterMark(Icon icon, String tooltip, GutterIconRenderer.Alignment alignment, NavigationGutterIconBuilder<?> builder) {
  }
}
