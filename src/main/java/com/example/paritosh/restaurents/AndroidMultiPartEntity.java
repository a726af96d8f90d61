/*
 * Wraps the output stream during a write so that progress can be reported. writeTo passes the
 * parent a counting filter, and after every chunk the listener gets the total number of bytes
 * written so far.
 */
package com.example.paritosh.restaurents;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart/form-data entity that reports to its listener how many bytes have been written.
 */
public class AndroidMultiPartEntity extends MultipartEntity {

    public interface ProgressListener {
        void transferred(long num);
    }

    private final ProgressListener listener;

    public AndroidMultiPartEntity(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // The counter belongs to this wrapper, so each writeTo call counts from zero. The listener
        // is called on the writing thread, once per chunk.
        super.writeTo(new FilterOutputStream(outstream) {
            private long transferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Writing the whole slice to out skips FilterOutputStream's byte-by-byte loop,
                // which would send every byte through write(int) below.
                out.write(b, off, len);
                transferred += len;
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.transferred(transferred);
            }
        });
    }
}
