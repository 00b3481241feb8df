// Host stand-in: the XML aspect of the project model.
package com.intellij.pom.xml;

import com.intellij.pom.PomModelAspect;

public class XmlAspect implements PomModelAspect {
}
