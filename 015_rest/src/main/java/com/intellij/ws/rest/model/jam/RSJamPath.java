/*
 * Gives JAM access to the javax.ws.rs.Path annotation on a PSI member and to its value attribute.
 * Subclasses supply the member through getPsiElement and decide its validity, and both lookups
 * here resolve against that member.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMember;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RSJamPath<T extends PsiMember> implements JamElement {

    /**
     * Identifies the annotation by its fully qualified name; each instance creates its own meta.
     */
    protected final JamAnnotationMeta myAnnotationMeta = new JamAnnotationMeta("javax.ws.rs.Path");

    public abstract T getPsiElement();

    @JamPsiValidity
    public abstract boolean isPsiValid();

    @Nullable
    public PsiAnnotation getAnnotation() {
        // May return null, as the annotation marks, so callers must check before use.
        return myAnnotationMeta.getAnnotation(getPsiElement());
    }

    /**
     * Static meta for the single string attribute named value, read through myAnnotationMeta in
     * getResourceValueElement.
     */
    public static final JamStringAttributeMeta.Single<String> VALUE_META = JamAttributeMeta.singleString("value");

    @Nullable
    public String getResourceValue() {
        // The result can be null; getResourcePath in RSUtils turns such a null into an empty
        // string before joining path segments.
        return getResourceValueElement().getStringValue();
    }

    @NotNull
    private JamStringAttributeElement<String> getResourceValueElement() {
        return myAnnotationMeta.getAttribute(getPsiElement(), VALUE_META);
    }

}
