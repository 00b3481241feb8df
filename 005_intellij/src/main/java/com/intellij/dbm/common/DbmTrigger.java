/*
 * Models a database trigger on a table-like parent: the events that fire it, the columns watched
 * on update, its timing, its source text, a validity flag and source errors. Each setter calls
 * modifying() before changing a field, and most of them return early when the value is unchanged.
 * calculateDisplayOrder builds a string sort key from the events, timing, creation time and object
 * id. description turns events, columns and timing into a phrase such as "trigger after update of
 * a,b row". The inner TrigEvents class swaps an immutable sorted set of events atomically and
 * round-trips it through a string of event codes.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSortedSet;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.TrigEvent;
import com.intellij.database.model.properties.TrigTurn;
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Numbers;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmTrigger extends DbmTableElement implements DbmSourceAware, DasTrigger {

  /**
   * Events that fire the trigger; their order comes from the natural ordering of the set, not from
   * the order in which they were added.
   */
  @StateProperty public final TrigEvents trigEvents = new TrigEvents();

  /**
   * Column names passed to TrigEvents.describe, which lists them only after an UPDATE event.
   */
  @StateProperty public final NameSet trigColumns = new NameSet();

  /**
   * Null means the timing is unknown: description then reads it as ALSO, and calculateDisplayOrder
   * writes "Z" so that the trigger sorts after those whose timing digit is known.
   */
  @SuppressWarnings("NullableProblems")
  @StateProperty @Nullable public TrigTurn myTrigTurn;

  @Nullable public String mySourceText;

  @StateProperty public boolean myInvalid;

  /**
   * Starts as the shared NO_ERRORS list; setErrors replaces it with an immutable copy.
   */
  @NotNull private List<SourceError> myErrors = NO_ERRORS;

  public DbmTrigger(@NotNull DbmLikeTable pParent, @Nullable String pName) {
    super(pParent, pName);
  }

  @NotNull @Override public ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  @Nullable public TrigTurn getTrigTurn() {
    return myTrigTurn;
  }

  public void setTrigTurn(@Nullable TrigTurn pTrigTurn) {
    if (myTrigTurn == pTrigTurn) return;
    modifying();
    myTrigTurn = pTrigTurn;
  }

  @Nullable @Override public String getSourceText() {
    return mySourceText;
  }

  /**
   * Unlike the other setters, this one calls modifying() even when the new text equals the current
   * text.
   */
  @Override public void setSourceText(@Nullable String pExpression) {
    modifying();
    mySourceText = pExpression;
  }

  @NotNull
  @Override
  public String calculateDisplayOrder() {
    // Key layout: event ordinals plus '.', the timing ordinal, '|', the creation time and the
    // object id, each formatted to width 12. Missing parts become "Z", or "Y" for the time, so
    // they sort last. Example: events with ordinals 0 and 2, no timing, no timestamp and id 0 give
    // "02.Z|YZ".
    return trigEvents.getDisplayOrder() +
           (myTrigTurn != null ? Integer.toString(myTrigTurn.ordinal()) : "Z") +
           '|' +
           (myCreatedTimestamp != null ? Numbers.toFixLengthNumber(myCreatedTimestamp.getTime(), 12) : "Y") +
           (myObjectId != 0 ? Numbers.toFixLengthNumber(myObjectId, 12) : "Z");
  }

  @Override public boolean isInvalid() {
    return myInvalid;
  }

  @Override public void setInvalid(boolean pInvalid) {
    if (myInvalid == pInvalid) return;
    modifying();
    myInvalid = pInvalid;
  }

  @Override @NotNull public List<SourceError> getErrors() {
    return myErrors;
  }

  @Override public void setErrors(@NotNull List<SourceError> errors) {
    modifying();
    // The list is copied so that later changes to the caller's list do not reach this trigger;
    // Guava's copyOf throws on null elements.
    myErrors = ImmutableList.copyOf(errors);
  }

  @NotNull @Override public String description(boolean useSurKeys) {
    // trigger [column] on table
    StringBuilder b = new StringBuilder(64);
    b.append("trigger ");
    // parts of the sentence
    String events = trigEvents.describe(trigColumns.get());
    TrigTurn turn = myTrigTurn;
    if (turn == null) turn = TrigTurn.ALSO;
    switch (turn) {
      case ALSO:       b.append("on ").append(events); break;
      case INSTEAD_OF: b.append("instead of ").append(events); break;
      case BEFORE_STMT:b.append("before ").append(events).append(" statement"); break;
      case BEFORE_ROW: b.append("before ").append(events).append(" row"); break;
      case AFTER_ROW:  b.append("after ").append(events).append(" row"); break;
      case AFTER_STMT: b.append("after ").append(events).append(" statement"); break;
    }
    return b.toString();
  }

  @NotNull @Override public DasTable getTable() {
    return super.getTable_2();
  }

  // /////////////////////
  // helper classes
  // /////////////////////

  public class TrigEvents implements PropertyHolder {
    /**
     * The whole set is replaced on each change and never mutated, so readers always see a
     * consistent snapshot; NOTHING is both the initial state and the cleared state.
     */
    private final AtomicReference<ImmutableSortedSet<TrigEvent>> myEvents = new AtomicReference<ImmutableSortedSet<TrigEvent>>(NOTHING);

    public void set(@Nullable Set<TrigEvent> pEvents) {
      // A null or empty set clears the events through clearState, which only notifies the model
      // when something was actually present.
      if (pEvents == null || pEvents.isEmpty()) { clearState(); return; } //noinspection ConstantConditions
      ImmutableSortedSet<TrigEvent> evs = ImmutableSortedSet.copyOf(pEvents);
      modifying();
      myEvents.set(evs);
    }

    public void set(@Nullable TrigEvent pEvent) {
      if (pEvent == null) { clearState(); return; } //noinspection ConstantConditions
      ImmutableSortedSet<TrigEvent> evs = ImmutableSortedSet.of(pEvent);
      modifying();
      myEvents.set(evs);
    }

    /**
     * Each event whose code character appears anywhere in the upper-cased string is added. Letter
     * order, repeated letters and unknown letters are ignored. Locale.ENGLISH keeps the
     * upper-casing independent of the default locale.
     */
    public void set(@Nullable String pEventsAbb) {
      if (pEventsAbb == null || pEventsAbb.isEmpty()) { clearState(); return; } //noinspection ConstantConditions
      String letters = pEventsAbb.toUpperCase(Locale.ENGLISH);
      ImmutableSortedSet.Builder<TrigEvent> b = ImmutableSortedSet.naturalOrder();
      // If no code matches, the built set is empty and the call to set(Set) clears the state.
      for (TrigEvent ev: TrigEvent.values()) if (letters.indexOf(ev.code) >= 0) b.add(ev);
      set(b.build());
    }

    /**
     * Compare-and-set loop. It reads the current set and returns if the event is already present.
     * Otherwise it builds a new set with the event and retries when another thread replaced the
     * set in between, so modifying() can run once per attempt.
     */
    public void add(@NotNull TrigEvent pEvent) {
      while (true) {
        ImmutableSortedSet<TrigEvent> old = myEvents.get();
        if (old.contains(pEvent)) return;
        ImmutableSortedSet<TrigEvent> neo = (old.isEmpty()) ?
                                            ImmutableSortedSet.of(pEvent) :
                                            ImmutableSortedSet.<TrigEvent>naturalOrder().addAll(old).add(pEvent).build();
        modifying();
        if (myEvents.compareAndSet(old, neo)) return;
      }
    }

    @NotNull public SortedSet<TrigEvent> get() {
      //noinspection ConstantConditions
      return myEvents.get();
    }

    /**
     * Calculated order of events to optimize sorting. With Z in the end.
     * @return order string id
     */
    @NotNull public String getDisplayOrder() {
      SortedSet<TrigEvent> events = get();
      int n = events.size();
      switch (n) {
        // "Z" sorts after any digit, which puts triggers without events after the others.
        case 0: return "Z";
        // A single event gives its ordinal and a dot; for example, ordinal 2 gives "2.".
        case 1: String s = Integer.toString(events.first().ordinal()) + '.'; return s;
        default:
          StringBuilder b = new StringBuilder(n);
          // Ordinals are written one after another in set order, so ordinals 0, 1 and 3 give
          // "013.".
          for (TrigEvent event: events) b.append(event.ordinal());
          b.append('.');
          String result = b.toString();
          return result;
      }
    }

    public boolean isNotEmpty() {
      return !myEvents.get().isEmpty();
    }

    /**
     * Writes the event codes in natural order as one string, and returns null for an empty set.
     * importState reads the result back.
     */
    @Override @Nullable public String exportState() {
      SortedSet<TrigEvent> events = get();
      int n = events.size();
      switch (n) {
        case 0: return null;
        case 1: return Character.toString(events.first().code);
        default:
          StringBuilder b = new StringBuilder(n);
          for (TrigEvent event: events) b.append(event.code);
          return b.toString();
      }
    }

    @Override public void importState(@Nullable String pState) {
      // Unlike set(String), the string is not upper-cased here, so a code only matches in the
      // exact case that exportState writes.
      if (pState == null || pState.length() == 0) { clearState(); return; }
      ImmutableSortedSet.Builder<TrigEvent> b = ImmutableSortedSet.naturalOrder();
      for (TrigEvent event: TrigEvent.values()) if (pState.indexOf(event.code) >= 0) b.add(event);
      set(b.build());
    }

    @Override public void clearState() {
      // Skipping modifying() when the set is already empty means that clearing twice notifies the
      // model only once.
      if (myEvents.get().isEmpty()) return;
      modifying();
      myEvents.set(NOTHING);
    }

    /**
     * Event names are humanized and joined with " or ". Only UPDATE is followed by " of " and the
     * comma-joined columns, in the order in which the column set iterates. For no events the
     * result is an empty string, not null.
     */
    @Nullable protected String describe(@Nullable Set<String> pUpdateColumns) {
      SortedSet<TrigEvent> events = myEvents.get();
      StringBuilder b = new StringBuilder();
      boolean was = false;
      for (TrigEvent event: events) {
        if (was) b.append(" or ");
        else was = true;
        b.append(DbmUtil.humanizeEnumName(event.name()));
        if (event == TrigEvent.UPDATE && pUpdateColumns != null && !pUpdateColumns.isEmpty()) b.append(" of ")
                                                                                               .append(StringUtil.join(
                                                                                                 pUpdateColumns, ","
                                                                                               ));
      }
      return b.toString();
    }

    @Override public String toString() {
      return describe(null);
    }
  }

  /**
   * Shared empty set; because it is static, it is initialized before any TrigEvents instance reads
   * it in its field initializer.
   */
  private static final ImmutableSortedSet<TrigEvent> NOTHING = ImmutableSortedSet.of();
}
