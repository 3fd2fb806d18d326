package com.rallevik.driver.lite.utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Simple SNTP client (RFC 4330): asks one NTP server for the time over UDP.
 * After a successful requestTime(), getNtpTime() is the server time in ms at the moment
 * given by getNtpTimeReference(), which is System.nanoTime() / 1000 (microseconds).
 */
public class SntpClient {

    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    // seconds from 1 Jan 1900 (NTP epoch) to 1 Jan 1970 (Java epoch)
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private long mNtpTime;
    private long mNtpTimeReference;
    private long mRoundTripTime;

    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);
            // First byte 27 (0x1B): leap indicator 0, version 3 in bits 3-5, mode 3 (client).
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

            // Wall-clock time goes into the request. Elapsed time is measured with nanoTime, so a
            // clock change during the exchange does not distort it.
            long requestTime = System.currentTimeMillis();
            long requestTicks = System.nanoTime() / 1000000L;
            // The server copies this transmit time into the originate field of its reply, which is
            // read back below as originateTime.
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            socket.send(request);

            // The reply is received into the same buffer and overwrites the request bytes.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseMicros = System.nanoTime() / 1000L;
            long responseTicks = responseMicros / 1000L;
            long responseTime = requestTime + (responseTicks - requestTicks);

            long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);

            mRoundTripTime = (responseTicks - requestTicks) - (transmitTime - receiveTime);
            // Example: sent at 1000, server received at 1600 and sent at 1610, reply at 1030. That
            // gives offset (600 + 580) / 2 = 590 ms and round trip 30 - 10 = 20 ms.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            mNtpTime = responseTime + clockOffset;
            mNtpTimeReference = responseMicros;
        } catch (Exception e) {
            // Any failure, a receive timeout included, returns false and leaves the results of the
            // last success unchanged.
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return true;
    }

    public long getNtpTime() {
        return mNtpTime;
    }

    public long getNtpTimeReference() {
        return mNtpTimeReference;
    }

    public long getRoundTripTime() {
        return mRoundTripTime;
    }

    private long read32(byte[] buffer, int offset) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            // The & 0xFF reads each byte unsigned, so the 32-bit value stays positive in the long.
            value = (value << 8) | (buffer[offset + i] & 0xFF);
        }
        return value;
    }

    // NTP time stamp (seconds and fraction since 1900) to Java ms since 1970
    private long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // The fraction is in units of 2^-32 s, so 0x80000000 gives 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        // Shifts to the NTP epoch by 2,208,988,800 s (25567 days: 70 years plus 17 leap days).
        seconds += OFFSET_1900_TO_1970;
        // Example: 250 ms gives the fraction 0x40000000.
        long fraction = milliseconds * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) (seconds & 0xFF);
            seconds >>= 8;
        }
        for (int i = 7; i >= 4; i--) {
            buffer[offset + i] = (byte) (fraction & 0xFF);
            fraction >>= 8;
        }
    }
}
