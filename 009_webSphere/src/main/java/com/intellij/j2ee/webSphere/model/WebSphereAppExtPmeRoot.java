/*
 * DOM element interface that declares nothing beyond DomElement's own members.
 */
package com.intellij.j2ee.webSphere.model;

import com.intellij.util.xml.DomElement;

public interface WebSphereAppExtPmeRoot extends DomElement {
}
