// Host stand-in: named string parameters sent to an admin agent.
package com.intellij.javaee.oss.agent;

import java.util.LinkedHashMap;

public class ParametersMap extends LinkedHashMap<String, String> {
}
