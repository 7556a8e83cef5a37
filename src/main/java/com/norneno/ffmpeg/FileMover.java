/*
 * Copies an input stream into a file at a given path and reports the outcome as 1 or 0 instead of
 * throwing.
 */
package com.norneno.ffmpeg;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileMover {

    InputStream inputStream;
    String destination;

    public FileMover(InputStream _inputStream, String _destination) {

        inputStream = _inputStream;
        destination = _destination;
    }

    /**
     * Every Exception in the copy is caught, so callers get 0 rather than the declared
     * IOException; the input stream is not closed here.
     */
    public int moveIt() throws IOException {

        int result = 0;

        try {

            File destinationFile = new File(destination);
            OutputStream destinationOut = new BufferedOutputStream(new FileOutputStream(destinationFile));
            byte[] buf = new byte[1024];

            int numRead;
            while ((numRead = inputStream.read(buf)) >= 0) {
                destinationOut.write(buf, 0, numRead);
            }

            destinationOut.flush();
            destinationOut.close();


            // Reached only after all bytes are written and the output is closed.
            result = 1;


        } catch (Exception ex) {

        }

        return result;

    }

}
