// Host stand-in: marks an agent method that the IDE side may call directly, without the agent's task queue.
package com.intellij.remoteServer.agent.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ImmediateCall {
}
