// Host stand-in: a resolve processor that hands the declarations of its name (every declaration when the name is
// null) to a sink, with the switches of a resolve (statics, members, type context, hierarchy).
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SinkResolveProcessor<T extends ResultSink> extends JSResolveProcessorBase {
  private final T myResultSink;
  private final AccessibilityProcessingHandler myAccessibilityHandler = new AccessibilityProcessingHandler();
  protected PsiElement place;
  private boolean myToProcessHierarchy;
  private boolean myToProcessMembers = true;
  private boolean myTypeContext;
  private String myTypeName;

  public SinkResolveProcessor(@NotNull T sink) {
    this(null, null, sink);
  }

  public SinkResolveProcessor(@Nullable String name, @Nullable PsiElement place, @NotNull T sink) {
    super(name);
    this.place = place;
    myResultSink = sink;
  }

  @NotNull
  public T getResultSink() {
    return myResultSink;
  }

  @NotNull
  public AccessibilityProcessingHandler getAccessibilityProcessingHandler() {
    return myAccessibilityHandler;
  }

  /** The declarations of the name go to the sink. */
  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    if (myName != null && !myName.equals(ResolveProcessor.getName(element))) return true;
    return addResult(element);
  }

  /** Gives the element to the sink; false when the sink has enough. */
  public boolean addResult(@NotNull PsiElement element) {
    return myResultSink.addResult(element);
  }

  /** An element that may be meant when nothing certain is found. */
  public void addPossibleCandidateResult(@NotNull PsiElement element, @Nullable String errorKey) {
    if (myResultSink instanceof ResolveResultSink) ((ResolveResultSink)myResultSink).addPossibleCandidateResult(element);
    else myResultSink.addResult(element);
  }

  @Nullable
  public PsiElement getResult() {
    return myResultSink.getResult();
  }

  /** The element the processor resolves to; here the first result. */
  @Nullable
  public PsiElement getTarget() {
    return getResult();
  }

  /** An element found but not accessible from the place. */
  protected void elementIsNotAccessible(@NotNull PsiElement element) {
  }

  public void setToProcessHierarchy(boolean toProcessHierarchy) {
    myToProcessHierarchy = toProcessHierarchy;
  }

  public boolean isToProcessHierarchy() {
    return myToProcessHierarchy;
  }

  public void setProcessStatics(boolean processStatics) {
    myAccessibilityHandler.setProcessStatics(processStatics);
  }

  public boolean isToProcessMembers() {
    return myToProcessMembers;
  }

  public void setToProcessMembers(boolean toProcessMembers) {
    myToProcessMembers = toProcessMembers;
  }

  public boolean isTypeContext() {
    return myTypeContext;
  }

  public void setTypeContext(boolean typeContext) {
    myTypeContext = typeContext;
  }

  /** Packages are wanted (never, outside fourth-edition imports). */
  public boolean needPackages() {
    return false;
  }

  /** The qualified name of the type whose members are processed. */
  public void setTypeName(@Nullable String typeName) {
    myTypeName = typeName;
  }

  @Nullable
  public String getTypeName() {
    return myTypeName;
  }
}
