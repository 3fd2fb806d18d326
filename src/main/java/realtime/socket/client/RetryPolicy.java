/*
 * Tracks retry attempts and a timeout that is multiplied by backoffMultiplier on each attempt
 * until it reaches maxTimeout. With the defaults the timeout starts at 2000 and is capped at
 * 30000, but the multiplier of 1 keeps it at 2000.
 */
package realtime.socket.client;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RetryPolicy {
  private final static Logger logger = Logger.getLogger(RetryPolicy.class.getName());

  int currentTimeout;
  int maxTimeout;
  float backoffMultiplier;
  Integer maxAttempts;
  Integer attemptCount;

  public RetryPolicy() {
    logger.setLevel(Level.INFO);
    this.currentTimeout = 2000; //Default value
    this.maxTimeout = 30000; //Default value
    this.backoffMultiplier = 1.0f; //Default value
    this.maxAttempts = null; //Default unlimited
    this.attemptCount = 0;
  }

  public void setAttemptCount(Integer attemptCount) {
    this.attemptCount = attemptCount;
  }

  public int getCurrentTimeout() {
    return this.currentTimeout;
  }

  public void nextAttempt() {
    this.attemptCount += 1;
    logger.info("Attempt number :"+ this.attemptCount);
    if (this.currentTimeout < this.maxTimeout) {
      // The float product is truncated back to int; with a multiplier of 1.5, 2000 becomes 3000.
      this.currentTimeout *= this.backoffMultiplier;
      if (this.currentTimeout > this.maxTimeout) {
        this.currentTimeout = this.maxTimeout;
      }
    }
  }

  public boolean hasReachedLimit() {
    // With maxAttempts null, equals never matches, so the limit is never reached.
    return this.attemptCount.equals(this.maxAttempts);
  }
}
