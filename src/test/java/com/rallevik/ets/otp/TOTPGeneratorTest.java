package com.rallevik.ets.otp;

import static org.junit.Assert.*;

import com.rallevik.ets.otp.exceptions.InvalidTimeStepException;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class TOTPGeneratorTest {

    private static Calendar at(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @Test
    public void codeStaysWithinItsTimeStepAndDependsOnTheKey() throws Exception {
        TOTPGenerator generator = new TOTPGenerator(30, 6);
        // 60,000 ms falls in 30-second step 2 (60 / 30).
        String code = generator.generateOneTimePassword("driver-secret", at(60_000L));
        assertTrue(code.matches("\\d{4,6}"));
        // 89,999 ms is the last millisecond of step 2, so the code is unchanged.
        assertEquals(code, generator.generateOneTimePassword("driver-secret", at(89_999L)));
        assertNotEquals(code, generator.generateOneTimePassword("other-secret", at(60_000L)));
        // 90,000 + 210,000 = 300,000 ms, which is step 10.
        assertNotEquals(code, generator.generateOneTimePassword("driver-secret", at(90_000L + 30_000L * 7)));
    }

    @Test
    public void invalidSettingsAreRefused() throws Exception {
        try {
            // The 86,400 s in a day are not a multiple of 7 (12,342.86), while 30 gives 2,880.
            new TOTPGenerator(7);
            fail("a step that does not divide a day is refused");
        } catch (InvalidTimeStepException expected) {
        }
        try {
            new TOTPGenerator(30, 9);
            fail("a code length outside 4 to 8 is refused");
        } catch (RuntimeException expected) {
        }
    }
}
