// Host stand-in: delivers messages to the handlers subscribed to their topic, on the publisher's thread. The
// application's bus is the parent of the projects' buses: what is published on it reaches their subscribers too.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBus {
  private final List<MessageBus> myChildren = new CopyOnWriteArrayList<>();
  private final List<Subscription> mySubscriptions = new CopyOnWriteArrayList<>();

  public MessageBus(@Nullable MessageBus parent) {
    if (parent != null) parent.myChildren.add(this);
  }

  @NotNull
  public MessageBusConnection connect() {
    return new Connection();
  }

  @NotNull
  public MessageBusConnection connect(@NotNull Disposable parentDisposable) {
    MessageBusConnection connection = new Connection();
    Disposer.register(parentDisposable, connection);
    return connection;
  }

  @NotNull
  public <L> L syncPublisher(@NotNull Topic<L> topic) {
    Class<L> listenerClass = topic.getListenerClass();
    return listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      for (Object handler : handlers(topic, new ArrayList<>())) {
        try {
          method.invoke(handler, args);
        }
        catch (InvocationTargetException e) {
          // A handler's exception ends delivery here, so the handlers after it miss the message;
          // IntelliJ's bus still calls the remaining handlers before rethrowing.
          throw e.getCause();
        }
      }
      return null;
    }));
  }

  private List<Object> handlers(Topic<?> topic, List<Object> result) {
    for (Subscription subscription : mySubscriptions) {
      if (subscription.topic == topic) result.add(subscription.handler);
    }
    // Child buses always receive the message here; IntelliJ's topics carry a broadcast direction,
    // to children by default, that this stub lacks.
    for (MessageBus child : myChildren) child.handlers(topic, result);
    return result;
  }

  public void dispose() {
    mySubscriptions.clear();
    myChildren.clear();
  }

  private static final class Subscription {
    final Topic<?> topic;
    final Object handler;
    final Connection connection;

    Subscription(Topic<?> topic, Object handler, Connection connection) {
      this.topic = topic;
      this.handler = handler;
      this.connection = connection;
    }
  }

  private final class Connection implements MessageBusConnection {
    @Override
    public <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
      mySubscriptions.add(new Subscription(topic, handler, this));
    }

    @Override
    public void disconnect() {
      mySubscriptions.removeIf(subscription -> subscription.connection == this);
    }

    @Override
    public void dispose() {
      disconnect();
    }
  }
}
