package com.pelmevan.data.communication;

import com.pelmevan.data.error.MISPlatformException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.zip.DataFormatException;

/**
 * CompositeWebResponse is useful to group a list of WebResponse into one object
 * This is used to transfer a list of WebResponse in a single byte array
 * <p/>
 * Usage:
 * Use CompositeWebResponse class to combine all web responses into a single object
 * getResponseBytes() method gives entire response in byte array format.
 * The received bytes can be passed to CompositeWebResponse to generate the list of web responses
 *
 */

public class CompositeWebResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Same layout as CompositeWebPayLoad: total length, count, one 4-byte length per response,
     * then the responses in that order. All fields are big-endian.
     */
    private static final int INT_SIZE = 4;

    private int totalLength;
    private int numResponses;
    private byte[] responseBytes;
    private ArrayList<WebResponse> responseQueue;
    private ArrayList<Integer> responseLengthList;

    public CompositeWebResponse() {
        initialize();
    }


    private static final byte[] convertIntToByte(int x) {
        return new byte[]{(byte) (x >>> 24),
                (byte) (x >>> 16),
                (byte) (x >>> 8),
                (byte) x};
    }


    private static int convertbyteToInt(byte[] data, int pos) {
        // The low three bytes are masked, so only the top byte carries the sign.
        return ((data[pos] << 24) + ((data[pos + 1] & 0xff) << 16) + ((data[pos + 2] & 0xff) << 8) + (data[pos + 3] & 0xff));
    }


    /**
     * initializes variables only
     */
    private void initialize() {
        totalLength = INT_SIZE * 2; //initially the response has only two fields and hence in bytes
        numResponses = 0;
        responseQueue = new ArrayList<WebResponse>();
        responseLengthList = new ArrayList<Integer>();
    }

    /**
     * API to add new WebResponse into CompositeWebResponse
     */
    public void addWebResponse(WebResponse response) {
        numResponses++;
        // Each response adds its bytes plus a 4-byte slot in the length table, and an empty
        // composite is 8 bytes.
        totalLength += response.getDataLength() + INT_SIZE;
        responseQueue.add(response);
        // getDataLength already includes the response's own 8-byte header.
        responseLengthList.add(response.getDataLength());
    }

    /**
     * gives entire byte array
     * useful for generating http payload or write to file
     * Can be reconstructed using constructor of CompositeWebResponse()
     */
    public byte[] getResponseBytes() throws IOException, MISPlatformException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int wLength = totalLength;
        byte[] bytes = convertIntToByte(wLength);
        out.write(bytes, 0, INT_SIZE);

        bytes = convertIntToByte(numResponses);
        out.write(bytes, 0, INT_SIZE);

        //write the lengths of each response first so that while reading the
        //response objects can be created from the incoming whole body
        for (int i = 0; i < numResponses; i++) {
            bytes = convertIntToByte(responseLengthList.get(i));
            out.write(bytes, 0, INT_SIZE);
        }

        //write the entire responses
        for (int i = 0; i < numResponses; i++) {
            bytes = responseQueue.get(i).getResponseBytes();
            int len = responseLengthList.get(i);
            // The length table must match the bytes written, or the receiver would split the body
            // at the wrong offsets.
            if (bytes.length != len) {
                throw new MISPlatformException();
            }

            out.write(bytes);
        }

        if (out.size() != totalLength) {
            throw new MISPlatformException();
        }

        responseBytes = out.toByteArray();

        out.close();
        return responseBytes;
    }


    public ArrayList<WebResponse> getResponseList() {
        return responseQueue;
    }

    /**
     * Constructor to produce the response object from array of bytes received from http stream
     */
    public CompositeWebResponse(byte[] payLoad)
            throws DataFormatException, MISPlatformException {
        if (payLoad.length < INT_SIZE * 2) { //minimum is two fields :  total len and num responses
            String msg = "Received num bytes = " + payLoad.length + " minimum payload length = " + INT_SIZE * 2;
            throw new MISPlatformException(msg);
        }

        initialize();

        int offset = 0;
        // The first field must equal the array size exactly.
        totalLength = convertbyteToInt(payLoad, offset);

        //verify the payload length
        if (totalLength != payLoad.length) {
            throw new DataFormatException();
        }

        offset += INT_SIZE;
        numResponses = convertbyteToInt(payLoad, offset);

        offset += INT_SIZE;
        // Caps the count by the 4-byte slots left, so reading the length table stays in bounds.
        if (numResponses < 0 || numResponses > (payLoad.length - offset) / INT_SIZE) {
            throw new DataFormatException();
        }
        //read all the lengths of responses
        for (int i = 0; i < numResponses; i++) {
            int len = convertbyteToInt(payLoad, offset);
            offset += INT_SIZE;
            responseLengthList.add(len);
        }

        //read each response object while incrementing offset each time
        for (int i = 0; i < numResponses; i++) {
            int len = responseLengthList.get(i);
            // Checks each length against the unread remainder before copying.
            if (len < 0 || len > payLoad.length - offset) {
                throw new DataFormatException();
            }
            byte[] bytes = new byte[len];
            System.arraycopy(payLoad, offset, bytes, 0, len);
            offset += len;

            //create response object from the bytes
            WebResponse response = new WebResponse(bytes);
            responseQueue.add(response);
        }


    }

}
