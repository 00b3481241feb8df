// Host stand-in: connects a data consumer (a console, a grid) with the producer that answers its requests.
package com.intellij.database;

import com.intellij.database.datagrid.DataRequest;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataBus {
  /** What answers data requests. */
  public interface Producer {
    void processRequest(@NotNull DataRequest request);
  }

  /** The consumer's end of a bus: the requests go to the producer attached to it. */
  public static class Consuming {
    private volatile Producer myProducer;

    @NotNull
    public Producer getDataProducer() {
      Producer producer = myProducer;
      if (producer == null) throw new IllegalStateException("No data producer is attached to the bus");
      return producer;
    }

    public void attachProducer(@Nullable Producer producer) {
      myProducer = producer;
    }
  }
}
