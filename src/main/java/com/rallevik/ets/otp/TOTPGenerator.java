/*
 * Generates time-based numeric one-time passwords. A calendar's local time is turned into a step
 * counter, the counter is keyed with HMAC-SHA256, and the digest is truncated to a fixed number of
 * digits. The public constructors chain to one private constructor that checks the step and the
 * digit count. The Mac and byte buffer are shared per instance, so the hashing method is
 * synchronized.
 */
package com.rallevik.ets.otp;

import com.rallevik.ets.otp.exceptions.InvalidTimeStepException;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.crypto.Mac;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public class TOTPGenerator {
  public static final String TOTP_ALGORITHM_HMAC_SHA256 = "HmacSHA256";
  
  public static final int SECONDS_IN_DAY = 86400;
  
  public static final int DEFAULT_PASSWORD_LENGTH = 6;
  
  public static final int DEFAULT_TIME_STEP_SECONDS = 30;
  
  public static final int DEFAULT_MINUTE_OFFSET_IN_DAY = 0;
  
  /**
   * Holds the 8-byte counter first and then the full MAC output, reusing one array for both.
   */
  private final byte[] buffer;
  
  private final Mac mac;
  
  private final int timeStepSeconds;
  
  private final int minuteOffsetInDay;
  
  /**
   * Ten to the power of the password length, so the final modulo keeps exactly that many low
   * decimal digits.
   */
  private int modDivisor;
  
  public TOTPGenerator() throws NoSuchAlgorithmException, InvalidTimeStepException {
    this(30);
  }
  
  public TOTPGenerator(int timeStepSeconds) throws NoSuchAlgorithmException, InvalidTimeStepException {
    this(timeStepSeconds, 6);
  }
  
  public TOTPGenerator(int timeStepSeconds, int passwordLength) throws NoSuchAlgorithmException, InvalidTimeStepException {
    this(timeStepSeconds, passwordLength, 0);
  }
  
  public TOTPGenerator(int timeStepSeconds, int passwordLength, int minuteOffsetInDay) throws NoSuchAlgorithmException, InvalidTimeStepException {
    this(timeStepSeconds, passwordLength, minuteOffsetInDay, "HmacSHA256");
  }
  
  /**
   * The Mac is created before the step check, so an unknown algorithm fails first. A
   * timeStepSeconds of 0 makes the modulo throw ArithmeticException.
   */
  private TOTPGenerator(int timeStepSeconds, int passwordLength, int minuteOffsetInDay, String totpAlgorithm) throws NoSuchAlgorithmException, InvalidTimeStepException {
    this.timeStepSeconds = timeStepSeconds;
    this.minuteOffsetInDay = minuteOffsetInDay;
    this.mac = Mac.getInstance(totpAlgorithm);
    // The step must divide 86400 evenly. For example, 30 or 60 pass, while 7 throws.
    if (86400 % timeStepSeconds != 0)
      throw new InvalidTimeStepException("Timestep should device seconds of a day "); 
    switch (passwordLength) {
      case 4:
        this.modDivisor = 10000;
        break;
      case 5:
        this.modDivisor = 100000;
        break;
      case 6:
        this.modDivisor = 1000000;
        break;
      case 7:
        this.modDivisor = 10000000;
        break;
      case 8:
        this.modDivisor = 100000000;
        break;
      default:
        throw new IllegalArgumentException("Password length must be between 4 and 8 digits.");
    } 
    // Sized to the MAC length (32 bytes for HmacSHA256), so doFinal can write the whole digest at
    // offset 0.
    this.buffer = new byte[this.mac.getMacLength()];
  }
  
  public String generateOneTimePassword(String key, Calendar now) throws InvalidKeyException {
    SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "");
    // Calendar fields 15 and 16 are ZONE_OFFSET and DST_OFFSET, whose sum converts UTC millis to
    // the local wall clock.
    int timeZoneOffset = now.get(15) + now.get(16);
    // Counter = (local millis - minuteOffsetInDay minutes) / step millis. For example, 90000 local
    // ms with offset 0 and step 30 gives counter 3.
    int oneTimePassword = generateOneTimePassword(secretKeySpec, (now
        .getTimeInMillis() + timeZoneOffset - this.minuteOffsetInDay * 60 * 1000) / (this.timeStepSeconds * 1000));
    // The format pads only to four digits. For example, a 6-digit result of 42 becomes "0042", and
    // 123456 stays "123456".
    return String.format("%04d", new Object[] { Integer.valueOf(oneTimePassword) });
  }
  
  /**
   * Synchronized because mac and buffer are instance state that concurrent calls would overwrite.
   * init resets the Mac with the new key on each call.
   */
  private synchronized int generateOneTimePassword(Key key, long timeInterval) throws InvalidKeyException {
    this.mac.init(key);
    // The counter is written big-endian into bytes 0 to 7, most significant byte first.
    this.buffer[0] = (byte)(int)((0xFF00000000000000L & timeInterval) >>> 56L);
    this.buffer[1] = (byte)(int)((0xFF000000000000L & timeInterval) >>> 48L);
    this.buffer[2] = (byte)(int)((0xFF0000000000L & timeInterval) >>> 40L);
    this.buffer[3] = (byte)(int)((0xFF00000000L & timeInterval) >>> 32L);
    this.buffer[4] = (byte)(int)((0xFF000000L & timeInterval) >>> 24L);
    this.buffer[5] = (byte)(int)((0xFF0000L & timeInterval) >>> 16L);
    this.buffer[6] = (byte)(int)((0xFF00L & timeInterval) >>> 8L);
    this.buffer[7] = (byte)(int)(0xFFL & timeInterval);
    this.mac.update(this.buffer, 0, 8);
    try {
      // This overwrites the counter bytes with the digest. The buffer is exactly the MAC length,
      // so the ShortBufferException branch only wraps a condition that the sizing avoids.
      this.mac.doFinal(this.buffer, 0);
    } catch (ShortBufferException e) {
      throw new RuntimeException(e);
    } 
    // The low nibble of the last digest byte picks a start between 0 and 15, so offset+3 stays
    // inside the 32-byte digest.
    int offset = this.buffer[this.buffer.length - 1] & 0xF;
    // Four bytes from the offset form a big-endian int, and masking the first with 0x7F keeps it
    // non-negative. For example, bytes 12 34 56 78 give 305419896.
    int truncatedHash = (this.buffer[offset] & 0x7F) << 24 | (this.buffer[offset + 1] & 0xFF) << 16 | (this.buffer[offset + 2] & 0xFF) << 8 | this.buffer[offset + 3] & 0xFF;
    // Continuing the example with 6 digits, 305419896 % 1000000 = 419896.
    return truncatedHash %= this.modDivisor;
  }
}
