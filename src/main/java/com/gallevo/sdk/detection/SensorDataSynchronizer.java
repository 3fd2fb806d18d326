/*
 * Merges three sensor streams (GPS, motion and screen taps) into one stream ordered by timestamp,
 * handing each item to an abstract emit method. Each incoming item is appended to its queue, then
 * drainInOrder emits the earliest head for as long as all three queues are non-empty. Each queue
 * is also capped (8 GPS, 40 motion, 20 taps), and past the cap its oldest item is emitted even
 * though other queues may hold earlier items. onTripEnd empties all queues in timestamp order,
 * then calls emitUpTo with the trip end.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;

import java.util.ArrayDeque;

public abstract class SensorDataSynchronizer extends TripEventHandler {

  private final ArrayDeque<GPS> gpsQueue;
  private final ArrayDeque<Motion> motionQueue;
  private final ArrayDeque<PhoneScreenTap> tapQueue;


  /**
   * Drains the queue in order of timestamp.
   */
  private final void drainInOrder() {
    while (!gpsQueue.isEmpty() && !tapQueue.isEmpty() && !motionQueue.isEmpty()) {
      GPS currPoint;
      PhoneScreenTap currTap;
      Motion currMotion;
      if ((currPoint = gpsQueue.peekFirst()) == null ||       // This should not happen
          (currTap = tapQueue.peekFirst()) == null ||         // This should not happen
          (currMotion = motionQueue.peekFirst()) == null) {   // This should not happen
        break;
      }

      if (currPoint.timestamp <= currTap.timestamp) {
        if (currPoint.timestamp <= currMotion.timestamp) {            // Point is smallest
          gpsQueue.removeFirst();
          emitGps(currPoint);
        } else {                                                      // Motion is smallest
          motionQueue.removeFirst();
          emitMotion(currMotion);
        }
      } else {
        if (currTap.timestamp <= currMotion.timestamp) {              // Tap is smallest
          tapQueue.removeFirst();
          emitTap(currTap);
        } else {                                                      // Motion is smallest
          motionQueue.removeFirst();
          emitMotion(currMotion);
        }
      }
    }
  }

  protected SensorDataSynchronizer(final DataStore dataStore,
                                   long durationBetweenForcedSaves,
                                   boolean isDataAnonymizationEnabled) {
    super(dataStore, durationBetweenForcedSaves, isDataAnonymizationEnabled);
    // Initial capacities equal the per-queue caps checked in onGps, onMotion and onTap.
    this.gpsQueue = new ArrayDeque<>(8);
    this.motionQueue = new ArrayDeque<>(40);
    this.tapQueue = new ArrayDeque<>(20);
  }

  public abstract void emitTap(PhoneScreenTap point);

  public abstract void emitGps(GPS point);

  public abstract void emitMotion(Motion point);

  public abstract void emitUpTo(long endTimestamp);

  @Override
  public void onTap(PhoneScreenTap tapPoint) {
    tapQueue.addLast(tapPoint);
    drainInOrder();
    // After draining, a tap queue of 20 emits its oldest tap even if an earlier GPS or motion item
    // is still queued, so output can leave timestamp order whenever one stream stays empty.
    if (tapQueue.size() >= 20) {
      emitTap(tapQueue.pollFirst());
    }
  }

  @Override
  public void onGps(GPS point) {
    gpsQueue.addLast(point);
    drainInOrder();
    if (gpsQueue.size() >= 8) {
      emitGps(gpsQueue.pollFirst());
    }
  }

  @Override
  public void onTripEnd(long tripEnd) {
    // Write all queued points in order
    while (true) {
      // An empty queue reads as Long.MAX_VALUE so it never wins the comparison; the loop ends once
      // all three are empty.
      long currTs = gpsQueue.isEmpty() ? Long.MAX_VALUE
          : gpsQueue.peekFirst().timestamp;
      long tapTs = tapQueue.isEmpty() ? Long.MAX_VALUE
          : tapQueue.peekFirst().timestamp;
      long motionTs = motionQueue.isEmpty() ? Long.MAX_VALUE
          : motionQueue.peekFirst().timestamp;
      if (currTs == motionTs && motionTs == tapTs && currTs == Long.MAX_VALUE) {
        break;
      }

      if (currTs <= tapTs) {
        if (currTs <= motionTs) {    // Point is smallest
          emitGps(gpsQueue.pollFirst());
        } else {                     // Motion is smallest
          if (motionTs != Long.MAX_VALUE) {
            emitMotion(motionQueue.pollFirst());
          }
        }
      } else {
        if (tapTs <= motionTs) {     // Tap is smallest
          emitTap(tapQueue.pollFirst());
        } else {                     // Motion is smallest
          if (motionTs != Long.MAX_VALUE) {
            emitMotion(motionQueue.pollFirst());
          }
        }
      }
    }

    // Runs only after every queued item has been emitted.
    emitUpTo(tripEnd);
  }

  @Override
  public void onMotion(Motion motionPoint) {
    motionQueue.addLast(motionPoint);
    drainInOrder();
    if (motionQueue.size() >= 40) {
      emitMotion(motionQueue.pollFirst());
    }
  }
}
