/*
 * Wraps hand-built input streams in CommentStrippingStream and SyncCheckingStream and reads
 * through them. One test checks that stripping passes on a finished line without further reads.
 * The other checks that validation throws SourceCodeValidationException for sources with no word.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.*;

import com.eltabex.eva.src.SourceCodeValidationException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SourceStreamWrappersTest {

    /** A line that has arrived is read while the rest of the source has not come yet. */
    @Test
    public void commentStrippingReadsALineBeforeTheRestArrives() throws IOException {
        // Only bulk reads are allowed; the first hands over one line and any further call throws,
        // standing for a source that has nothing more yet.
        InputStream source = new InputStream() {
            private boolean sent;

            @Override
            public int read() {
                throw new UnsupportedOperationException();
            }

            @Override
            public int read(byte[] b, int off, int len) {
                if (sent)
                    throw new IllegalStateException("blocked waiting for more");
                sent = true;
                // The text from "//" to the line end goes, leaving "ab " and the newline.
                byte[] line = "ab // c\n".getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(line, 0, b, off, line.length);
                return line.length;
            }
        };
        BufferedReader reader = new BufferedReader(new InputStreamReader(new CommentStrippingStream(source), StandardCharsets.US_ASCII));
        // Passes only if the stripping stream returns the first line's bytes without calling read
        // again.
        assertEquals("ab ", reader.readLine());
    }

    /** A source with no first word, empty or only whitespace, fails validation. */
    @Test
    public void syntaxCheckingRefusesSourceWithoutFirstWord() throws IOException {
        // Both the empty source and one of only spaces, a newline and a tab must be refused.
        for (String source : new String[] { "", " \n\t" }) {
            // Two buffer lengths, so the refusal must not depend on how much the caller asks for.
            for (int len : new int[] { 256, 8 }) {
                try {
                    new SyntaxCheckingStream(new ByteArrayInputStream(source.getBytes(StandardCharsets.US_ASCII))).read(new byte[len], 0, len);
                    fail("accepted '" + source + "'");
                }
                catch (SourceCodeValidationException e) {
                }
            }
        }
    }
}
