// Host stand-in: an object of the page; its properties are asked of the browser.
package org.jetbrains.wip;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Obsolescent;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.Variable;
import org.jetbrains.debugger.VariableImpl;
import org.jetbrains.debugger.values.ObjectValue;
import org.jetbrains.jsonProtocol.Request;
import org.jetbrains.wip.protocol.runtime.RemoteObjectValue;

import java.util.ArrayList;
import java.util.List;

public class WipObjectValue extends WipValue implements ObjectValue {
  private final WipCommandProcessor myCommandProcessor;

  private static final class PropertiesResult {
    private List<Property> result;
  }

  private static final class Property {
    private String name;
    private RemoteObjectValue value;
  }

  WipObjectValue(@NotNull RemoteObjectValue remoteObject, @NotNull WipCommandProcessor commandProcessor) {
    super(remoteObject);
    myCommandProcessor = commandProcessor;
  }

  @Nullable
  @Override
  public String getClassName() {
    return myRemoteObject.className();
  }

  @Nullable
  @Override
  public String getValueId() {
    return myRemoteObject.objectId();
  }

  @NotNull
  @Override
  public Promise<List<Variable>> getProperties() {
    return requestProperties().then(result -> {
      List<Variable> variables = new ArrayList<>(result.result.size());
      for (Property property : result.result) {
        variables.add(new VariableImpl(property.name, property.value == null ? null : WipValue.create(property.value, myCommandProcessor)));
      }
      return variables;
    });
  }

  @NotNull
  @Override
  public Promise<List<Variable>> getProperties(@NotNull List<String> names, @NotNull Obsolescent obsolescent) {
    return getProperties().then(all -> {
      List<Variable> variables = new ArrayList<>(names.size());
      for (String name : names) {
        Variable found = null;
        for (Variable variable : all) {
          if (variable.getName().equals(name)) found = variable;
        }
        variables.add(found != null ? found : new VariableImpl(name, null));
      }
      return variables;
    });
  }

  @NotNull
  private Promise<PropertiesResult> requestProperties() {
    Request<PropertiesResult> request = new Request<>() {
      @NotNull
      @Override
      public String getMethodName() {
        return "Runtime.getProperties";
      }

      @NotNull
      @Override
      public Class<PropertiesResult> getResultType() {
        return PropertiesResult.class;
      }
    };
    request.writeString("objectId", getValueId());
    request.writeValue("ownProperties", true);
    return myCommandProcessor.send(request);
  }
}
