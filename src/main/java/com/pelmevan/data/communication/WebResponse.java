package com.pelmevan.data.communication;

import com.pelmevan.data.error.MISPlatformException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.zip.DataFormatException;

/**
 * Each WebResponse has 4 bytes of status code field, followed by 4 bytes of
 * length field, followed by compressed byte array.
 * The length field counts the whole response including both header fields.
 */

public class WebResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final int INT_SIZE = 4;

    private int totalLength;
    /**
     * The wire form is status code, total length, then compressed data; the length counts both
     * 4-byte headers.
     */
    private int statusCode;
    private byte[] compressedBytes;

    public WebResponse(int code, byte[] data) throws MISPlatformException, IOException {
        // Only null is rejected; an empty array still compresses to a non-empty deflate stream.
        if (data == null) {
            throw new MISPlatformException("Input data is either null or empty");
        }

        statusCode = code;
        compressedBytes = Compressor.compress(data);
        // For example, 12 compressed bytes give a totalLength of 20.
        totalLength = INT_SIZE + INT_SIZE + compressedBytes.length;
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

    public int getCompressedBytes() {
        // Returns the compressed size, not the bytes.
        return compressedBytes.length;
    }

    public String getData() throws DataFormatException, IOException {
        return Compressor.decompress(compressedBytes);
    }

    public byte[] getDataBytes() throws DataFormatException, IOException {
        return Compressor.decompressToBytes(compressedBytes);
    }

    public int getDataLength() {
        // This is the encoded size including both headers, not the decompressed length.
        return totalLength;
    }


    /**
     * gives entire byte array
     * useful for generating http post payload or write to file
     * Can be reconstructed using constructor of WebResponse()
     */
    public byte[] getResponseBytes() throws MISPlatformException, IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The status code comes first here, while WebPayLoad starts with its length.
        byte[] bytes = convertIntToByte(statusCode);
        out.write(bytes, 0, INT_SIZE);

        bytes = convertIntToByte(totalLength);
        out.write(bytes, 0, INT_SIZE);

        out.write(compressedBytes, 0, compressedBytes.length);

        if (out.size() != totalLength) {
            throw new MISPlatformException("Length of response data not matching payload length");
        }

        byte[] responseBytes = out.toByteArray();

        out.close();

        return responseBytes;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public WebResponse(byte[] fullData) throws MISPlatformException {
        if (fullData.length < INT_SIZE + INT_SIZE) {
            String msg = "WebResponse is not complete received numbytes = " + fullData.length;
            msg += " expected = " + (INT_SIZE + INT_SIZE);
            throw new MISPlatformException(msg);
        }

        statusCode = convertbyteToInt(fullData, 0);
        // The length sits at offset 4, after the status code, and must equal the array size
        // exactly.
        totalLength = convertbyteToInt(fullData, 4);

        if (totalLength != fullData.length) {
            throw new MISPlatformException("WebResponse is corrupted");
        }

        // For example, a 20-byte array yields 12 compressed bytes.
        int dataLen = totalLength - (INT_SIZE + INT_SIZE);
        compressedBytes = new byte[dataLen];
        System.arraycopy(fullData, INT_SIZE + INT_SIZE, compressedBytes, 0, dataLen);
    }
}
