package com.pelmevan.data.communication;

import com.google.gson.reflect.TypeToken;
import com.pelmevan.data.error.MISPlatformException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.zip.DataFormatException;

/**
 * Each WebPayLoad has 4 bytes of length field followed by compressed byte array.
 * The length field counts the whole payload including itself.
 */

public class WebPayLoad implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final int INT_SIZE = 4;
    public static final Type collectionType = new TypeToken<HashMap<String, String>>() {
    }.getType();

    private int totalLength;
    private byte[] compressedBytes;


    public WebPayLoad(byte[] payLoad) throws MISPlatformException, DataFormatException, IOException {
        // At least the 4-byte length prefix must be present.
        if (payLoad.length < INT_SIZE) {
            String msg = "Received num bytes = " + payLoad.length + " minimum payload length = " + INT_SIZE;
            throw new MISPlatformException(msg);
        }

        totalLength = convertbyteToInt(payLoad, 0);
        // The prefix counts itself, so a 14-byte array must start with 14 and carries 10
        // compressed bytes.
        if (payLoad.length != totalLength) {
            String msg = "Expected Payloadlength = " + totalLength + " while payload length = " + payLoad.length;
            throw new MISPlatformException(msg);
        }

        compressedBytes = new byte[totalLength - INT_SIZE];
        System.arraycopy(payLoad, INT_SIZE, compressedBytes, 0, totalLength - INT_SIZE);

    }

    private static final byte[] convertIntToByte(int x) {
        return new byte[]{(byte) (x >>> 24),
                (byte) (x >>> 16),
                (byte) (x >>> 8),
                (byte) x};
    }


    private static int convertbyteToInt(byte[] data, int pos) {
        return ((data[pos] << 24) + ((data[pos + 1] & 0xff) << 16) + ((data[pos + 2] & 0xff) << 8) + (data[pos + 3] & 0xff));
    }

    public String getData() throws IOException {
        try {
            return Compressor.decompress(compressedBytes);
        } catch (DataFormatException e) {
            // Corrupt data is rethrown as IOException, keeping only the message.
            throw new IOException(e.getMessage());
        }
    }

    /**
     * This is the full encoded size including the 4-byte prefix, not the decompressed length.
     */
    public int getDataLength() {
        return totalLength;
    }


    /**
     * gives entire byte array
     * useful for generating http post payload or write to file
     * Can be reconstructed using constructor of WebPayLoad()
     */
    public byte[] getPayLoadBytes()
            throws IOException, MISPlatformException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int wLength = totalLength;

        byte[] bytes = convertIntToByte(wLength);
        out.write(bytes, 0, INT_SIZE);
        out.write(compressedBytes, 0, compressedBytes.length);

        // Enforces totalLength == 4 + compressedBytes.length.
        if (out.size() != totalLength) {
            throw new MISPlatformException("Length of payload data not matching payload length");
        }

        byte[] payLoad = out.toByteArray();

        out.close();

        return payLoad;
    }

    public WebPayLoad(String data) throws IOException {
        // Uses the platform default charset, and a null data throws NullPointerException.
        // totalLength counts the prefix too.
        compressedBytes = Compressor.compress(data.getBytes());
        totalLength = compressedBytes.length + INT_SIZE;
    }
}
