package com.pelmevan.data.communication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * This class is to compress and decompress the input using Deflater/Inflater
 *
 */
public class Compressor {


    /**
     * Output is zlib-wrapped deflate data at the highest level, and decompressToBytes reverses it.
     */
    public static byte[] compress(byte[] bytes)
            throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes.length);

        Deflater deflater = new Deflater();
        deflater.setLevel(Deflater.BEST_COMPRESSION);
        DeflaterOutputStream dos = new DeflaterOutputStream(baos, deflater);

        dos.write(bytes);
        // Closing finishes the deflate stream; reading baos before this would miss the final
        // block.
        dos.close();
        return baos.toByteArray();
    }

    public static String decompress(byte[] bytes)
            throws DataFormatException, IOException {

        // Decodes with the platform default charset.
        return new String(decompressToBytes(bytes));
    }

    public static byte[] decompressToBytes(byte[] bytes)
            throws DataFormatException, IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        InflaterInputStream iis = new InflaterInputStream(in);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Loops until end of stream. Corrupt input surfaces from read as ZipException, an
        // IOException.
        while ((len = iis.read(buffer)) >= 0) {
            baos.write(buffer, 0, len);
        }

        iis.close();
        baos.close();

        return baos.toByteArray();
    }
}
