package com.gallevo.sdk.cdetectorlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** The SWIG vectors keep copies in order, and free what they drop. */
public class ContainersTest {
  private static CEvent event(long timestamp) {
    return new CEvent(timestamp, timestamp + 1, EventType2.HardBrake, 0, 0, 0, 0,
        AvailabilityLevel.LOW, "hard_brake", "{}");
  }

  @Test
  public void eventListKeepsOrderAndSize() {
    CEventList list = new CEventList();
    list.add(event(1));
    list.add(event(3));
    list.add(1, event(2));
    CEvent source = event(4);
    list.add(source);
    // The list stores a copy, so changing the source after the add must leave the fourth element
    // at timestamp 4.
    source.setTimestamp(40);

    assertEquals(4, list.size());
    assertEquals(4, list.get(3).getTimestamp());
    // set hands back the element it replaced, which is the one inserted at index 1 with timestamp
    // 2.
    assertEquals(2, list.set(1, event(20)).getTimestamp());
    assertEquals(1, list.remove(0).getTimestamp());
    // Removing index 0 shifts the replacement with timestamp 20 to the front.
    assertEquals(20, list.get(0).getTimestamp());
    assertEquals(3, list.size());
  }

  @Test
  public void clearFreesTheElements() {
    CEventList list = new CEventList();
    list.add(event(1));
    // get returns a view into the list's storage, not a copy, so after clear any use of it must
    // throw.
    CEvent view = list.get(0);
    list.clear();

    assertTrue(list.isEmpty());
    try {
      view.getTimestamp();
      throw new AssertionError("element still alive after clear");
    } catch (NullPointerException expected) {
      // the element went with the list
    }
  }

  @Test
  public void eventDataHoldsItsOwnCopyOfTheEvents() {
    CEventList events = new CEventList();
    events.add(event(1));
    CEventData data = new CEventData();
    data.setEvents(events);
    // Freeing the source list must leave the events held by data intact.
    events.delete();

    assertEquals(1, data.getEvents().size());
    assertEquals(1, data.getEvents().get(0).getTimestamp());
  }

  @Test
  public void stringListBehavesAsAList() {
    CStringList list = new CStringList();
    list.addAll(List.of("a", "c"));
    list.add(1, "b");

    assertEquals(List.of("a", "b", "c"), list);
    assertEquals("b", list.remove(1));
    assertEquals(2, list.size());
  }
}
