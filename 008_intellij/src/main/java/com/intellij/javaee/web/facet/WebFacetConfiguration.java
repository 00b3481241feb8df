package com.intellij.javaee.web.facet;

import com.intellij.javaee.facet.JavaeeFacetConfiguration;

/**
 * The settings a web facet is created with.
 */
public class WebFacetConfiguration implements JavaeeFacetConfiguration {
}
