package com.rallevik.driver.lite.utils;

import java.util.Date;

public class GetTime {


	/**
	 * Blocks for up to 30 s on network I/O, so it must not run on the main thread.
	 */
	public  long getUTCTime() {
		final SntpClient client = new SntpClient();
		// falls back to the device clock when the NTP request fails
		if (client.requestTime("pool.ntp.org", 30 * 1000)) {
			// Adds the time elapsed since the NTP reply to the NTP time. nanoTime/1000 yields
			// microseconds, as getNtpTimeReference does; the difference is turned into ms.
			final long ntpTime = client.getNtpTime() + ((System.nanoTime() / 1000L) - client.getNtpTimeReference()) / 1000L;

			Date date = new Date(ntpTime);
			System.out.println(date.toString());

			return date.getTime();

		}
		return System.currentTimeMillis();
	}
}
