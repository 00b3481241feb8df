/*
 * Chooses which Thymeleaf expression language to inject into XML attribute values, and injects it
 * over the text between the value's first and last characters. The IDE calls elementsToInjectIn to
 * learn that attribute values are the hosts, then calls getLanguagesToInject for each host. That
 * method climbs to the owning attribute and resolves a Thymeleaf attribute name from either a
 * Thymeleaf namespace or an HTML5 data- prefix. It then maps that name to a language. The static
 * name-to-language table is filled once in the static initializer and is only read afterwards.
 */
package com.intellij.thymeleaf.lang.injectors;

import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.thymeleaf.dialects.ThymeleafDialect;
import com.intellij.thymeleaf.dialects.ThymeleafDialects;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.containers.hash.HashMap;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Injects Thymeleaf expressions into string attributes
 */
public class ThymeleafExpressionsInjector implements MultiHostInjector {

    /**
     * Keys are name predicates rather than names, so one entry covers several attributes. The
     * three name sets are disjoint, so the unordered iteration of this hash map cannot change
     * which language a name maps to.
     */
    private static Map<Condition<String>, ThymeleafLanguage> injectors = new HashMap<>();

    /**
     * Matches exactly and case-sensitively against any of the given names; an empty name list
     * matches nothing.
     */
    private static Condition<String> createAttrNameCondition(final String... attrNames) {
        return new Condition<String>() {
            public boolean value(String localName) {
                for (String name : attrNames) {
                    if (localName.equals(name)) return true;
                }
                return false;
            }
        };
    }

    static {
        injectors.put(createAttrNameCondition("each"), ThymeleafLanguage.EACH_EXPRESSIONS);
        injectors.put(createAttrNameCondition("href", "src", "action"), ThymeleafLanguage.URL_EXPRESSIONS);
        injectors.put(createAttrNameCondition("include", "remove", "replace", "fragment", "substituteby"), ThymeleafLanguage.TEMPLATES_EXPRESSIONS);
    }

    @Override
    public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement host) {
        final XmlAttribute xmlAttribute = PsiTreeUtil.getParentOfType(host, XmlAttribute.class);
        ThymeleafLanguage languageToInject = getLanguageToInject(xmlAttribute);
        if (languageToInject != null) {
            // Drops the first and last character of the value text, such as surrounding quotes, so
            // only the inner content is parsed. A one-character value gives endOffset 0 and is
            // skipped, while a two-character value gives the empty range 1..1.
            int endOffset = host.getTextLength() - 1;
            if (endOffset > 0) {
                // Hosts arrive here only as XmlAttributeValue elements, as declared in
                // elementsToInjectIn, and are cast to the injection host type.
                registrar.startInjecting(languageToInject)
                        .addPlace(null, null, (PsiLanguageInjectionHost) host, TextRange.create(1, endOffset))
                        .doneInjecting();
            }
        }
    }

    @Override
    @NotNull
    public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
        return Arrays.asList(XmlAttributeValue.class);
    }

    /**
     * Resolution order matters: fixed attribute names win first, then a dialect whose namespaces
     * include the attribute's namespace, then the general expression language. For example, each
     * maps to EACH_EXPRESSIONS and href maps to URL_EXPRESSIONS, while an unlisted name such as
     * text falls through to the dialect check. Returns null when there is no attribute or its name
     * is not recognized as a Thymeleaf name.
     */
    @Nullable
    public ThymeleafLanguage getLanguageToInject(@Nullable XmlAttribute xmlAttribute) {

        if (xmlAttribute == null) {
            return null;
        }

        final String attrName = getThymeleafAttrName(xmlAttribute);

        if (attrName != null) {
            for (Map.Entry<Condition<String>, ThymeleafLanguage> entry : injectors.entrySet()) {
                if (entry.getKey().value(attrName)) {
                    return entry.getValue();
                }
            }

            String namespace = xmlAttribute.getNamespace();
            for (ThymeleafDialect dialect : ThymeleafDialects.getDialects(xmlAttribute.getProject())) {
                for (String ns : dialect.getNamespaces()) {
                    if (ns.equals(namespace)) {
                        return dialect.getLanguage();
                    }
                }
            }

            return ThymeleafLanguage.EXPRESSIONS;
        }

        return null;
    }

    /**
     * An attribute in a Thymeleaf namespace yields its local name unchanged; any other attribute
     * is tried as an HTML5 data attribute.
     */
    @Nullable
    public String getThymeleafAttrName(@NotNull XmlAttribute xmlAttribute) {
        String localName = xmlAttribute.getLocalName();
        String namespace = xmlAttribute.getNamespace();
        if (ThymeleafCommonUtil.isThymeleafNamespace(namespace, xmlAttribute.getProject())) {
            return localName;
        }
        else {
            return getThymeleafAttrNameHtml5(xmlAttribute);
        }
    }

    /**
     * Uses the prefix that the tag binds to a Thymeleaf namespace. With prefix th, data-th-each
     * yields each, while data-each, or a tag without such a binding, yields null.
     */
    @Nullable
    public static String getThymeleafAttrNameHtml5(@NotNull XmlAttribute xmlAttribute) {
        String localName = xmlAttribute.getLocalName();
        XmlTag tag = xmlAttribute.getParent();
        if (tag != null) {
            String prefixByNamespace = ThymeleafCommonUtil.getPrefixByThymeleafNamespace(tag);
            if (prefixByNamespace != null) {
                String prefix = "data-" + prefixByNamespace + "-";
                if (localName.startsWith(prefix)) {
                    return localName.substring(prefix.length());
                }
            }
        }
        return null;
    }
}
