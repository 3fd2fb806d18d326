package com.pelmevan.data.communication;

import com.pelmevan.data.error.MISPlatformException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.zip.DataFormatException;

/**
 * CompositeWebPayLoad is useful to group a list of WebPayLoad into one object
 * This is used to transfer a list of WebPayLoad from server to device and device to server
 * <p/>
 * Usage:
 * If the client sends list of webpayload to server use CompositeWebPayLoad class to combine all web payload into a single object
 * getPayLoadBytes() method gives entire payload in byte array format.
 * This can be sent as post over http/https
 * On server side the incoming request stream can be passed to CompositeWebPayLoad and can generate list of web payload
 *
 */

public class CompositeWebPayLoad implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Each header field is a 4-byte big-endian int. The layout is total length, count, one length
     * per payload, then the payloads in the same order.
     */
    private static final int INT_SIZE = 4;

    private int totalLength;
    private int numPayLoads;
    private byte[] payLoadBytes;
    private ArrayList<WebPayLoad> requestQueue;
    private ArrayList<Integer> requestLengths;

    public CompositeWebPayLoad() {
        initialize();
    }


    /**
     * Big-endian: 258 becomes {0, 0, 1, 2}.
     */
    private static final byte[] convertIntToByte(int x) {
        return new byte[]{(byte) (x >>> 24),
                (byte) (x >>> 16),
                (byte) (x >>> 8),
                (byte) x};
    }


    private static int convertbyteToInt(byte[] data, int pos) {
        // Only the top byte keeps its sign; the lower three are masked to 0..255. So {0xFF, 0xFF,
        // 0xFF, 0xFE} decodes to -2.
        return ((data[pos] << 24) + ((data[pos + 1] & 0xff) << 16) + ((data[pos + 2] & 0xff) << 8) + (data[pos + 3] & 0xff));
    }

    /**
     * Reads exactly len bytes, looping over short reads, and a len of 0 returns an empty array.
     * Hitting end of stream first throws DataFormatException. Both buffers start at no more than
     * 8192 bytes, so memory grows only as data actually arrives.
     */
    private static byte[] readBytes(InputStream in, int len) throws IOException, DataFormatException {
        if (len < 0) {
            throw new DataFormatException();
        }
        int chunk = Math.min(len, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buffer = new byte[chunk];
        int remaining = len;
        while (remaining > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n < 0) {
                throw new DataFormatException();
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }


    /**
     * initializes variables only
     */
    private void initialize() {
        numPayLoads = 0;
        totalLength = INT_SIZE * 2; //initially the request has only two fields and hence in bytes
        requestQueue = new ArrayList<WebPayLoad>();
        requestLengths = new ArrayList<Integer>();
    }

    /**
     * API to add new WebPayLoad into CompositeWebPayLoad
     */
    public void addWebPayLoad(WebPayLoad payLoad) {
        numPayLoads++;
        // Each payload adds its own bytes plus one 4-byte slot in the length table. Two payloads
        // of 10 and 20 bytes give 8 + 14 + 24 = 46.
        totalLength += payLoad.getDataLength() + INT_SIZE;
        requestQueue.add(payLoad);
        // getDataLength is the payload's full encoded size, including its own 4-byte prefix.
        requestLengths.add(payLoad.getDataLength());
    }

    /**
     * gives entire byte array
     * useful for generating http post payload or write to file
     * Can be reconstructed using constructor of CompositeWebPayLoad()
     */
    public byte[] getPayLoadBytes()
            throws IOException, MISPlatformException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int wLength = totalLength;
        byte[] bytes = convertIntToByte(wLength);
        out.write(bytes, 0, INT_SIZE);

        bytes = convertIntToByte(numPayLoads);
        out.write(bytes, 0, INT_SIZE);

        //write the lengths of each webpayload first so that while reading we calculate each
        //webpayloads objects are created from the incoming whole body
        for (int i = 0; i < numPayLoads; i++) {
            bytes = convertIntToByte(requestLengths.get(i));
            out.write(bytes, 0, INT_SIZE);
        }

        //write the entire webpayloads
        for (int i = 0; i < numPayLoads; i++) {
            bytes = requestQueue.get(i).getPayLoadBytes();
            int len = requestLengths.get(i);
            // The receiver splits the body by the length table, so a mismatch would shift every
            // later payload. It fails before writing instead.
            if (bytes.length != len) {
                throw new MISPlatformException();
            }

            out.write(bytes);
        }

        // Checks the running total kept by addWebPayLoad against what was actually written.
        if (out.size() != totalLength) {
            throw new MISPlatformException();
        }

        payLoadBytes = out.toByteArray();

        out.close();
        return payLoadBytes;
    }


    public ArrayList<WebPayLoad> getRequestQueue() {
        // Returns the internal list itself, not a copy.
        return requestQueue;
    }

    /**
     * Constructor to produce the the http request object from array of bytes received from http stream
     */
    public CompositeWebPayLoad(byte[] payLoad)
            throws DataFormatException, MISPlatformException, IOException {
        if (payLoad.length < INT_SIZE * 2) { //minimum is two fields :  total len and num webpayloads
            String msg = "Received num bytes = " + payLoad.length + " minimum payload length = " + INT_SIZE * 2;
            throw new MISPlatformException(msg);
        }

        // Creates fresh lists; the totalLength set here is overwritten just below.
        initialize();

        int offset = 0;
        // The declared total must equal the array size exactly, so trailing or missing bytes both
        // fail.
        totalLength = convertbyteToInt(payLoad, offset);

        //verify the payload length
        if (totalLength != payLoad.length) {
            throw new DataFormatException();
        }

        offset += INT_SIZE;
        numPayLoads = convertbyteToInt(payLoad, offset);

        offset += INT_SIZE;
        // Caps the count by how many 4-byte slots fit in the rest of the array, so the length loop
        // below stays in bounds.
        if (numPayLoads < 0 || numPayLoads > (payLoad.length - offset) / INT_SIZE) {
            throw new DataFormatException();
        }
        //read all the lengths of webpayloads
        for (int i = 0; i < numPayLoads; i++) {
            int len = convertbyteToInt(payLoad, offset);
            offset += INT_SIZE;
            requestLengths.add(len);
        }

        //read each webpayload object while incrementing offset each time
        for (int i = 0; i < numPayLoads; i++) {
            int len = requestLengths.get(i);
            // Checks each length against the bytes still unread, so a bad table throws instead of
            // overrunning the array.
            if (len < 0 || len > payLoad.length - offset) {
                throw new DataFormatException();
            }
            byte[] bytes = new byte[len];
            System.arraycopy(payLoad, offset, bytes, 0, len);
            offset += len;

            //create webpayoad object from the bytes
            WebPayLoad wPayLoad = new WebPayLoad(bytes);
            requestQueue.add(wPayLoad);
        }


    }


    /**
     * Constructor to produce the the http request object from inputstream received from http stream
     */
    public CompositeWebPayLoad(InputStream payLoad)
            throws IOException, DataFormatException, MISPlatformException {
        // This stream form starts directly with the payload count. It has no total-length field,
        // and totalLength stays 0.
        numPayLoads = 0;
        requestQueue = new ArrayList<WebPayLoad>();
        requestLengths = new ArrayList<Integer>();


        byte[] bytes = new byte[INT_SIZE];
        //read the num payloads
        int len = payLoad.read(bytes, 0, INT_SIZE);
        // All four bytes must come from a single read; a short read throws rather than retrying.
        if (len != INT_SIZE) {
            throw new DataFormatException();
        }
        numPayLoads = convertbyteToInt(bytes, 0);


        //read all the lengths first
        //read the offset for each WebPayLoad
        for (int i = 0; i < numPayLoads; i++) {
            bytes = new byte[INT_SIZE];
            len = payLoad.read(bytes, 0, INT_SIZE);
            if (len != INT_SIZE) {
                throw new DataFormatException();
            }
            int tempLen = convertbyteToInt(bytes, 0);
            requestLengths.add(tempLen);
        }

        //read each webpayload object while incrementing offset each time
        for (int i = 0; i < numPayLoads; i++) {
            len = requestLengths.get(i);
            // readBytes loops until len bytes arrive and rejects a negative len.
            bytes = readBytes(payLoad, len);

            //create webpayoad object from the bytes
            WebPayLoad wPayLoad = new WebPayLoad(bytes);
            requestQueue.add(wPayLoad);
        }


    }
}
