package com.eltabex.eva.impl;

import static org.junit.Assert.*;

import com.eltabex.eva.src.SourceCodeValidationException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SourceStreamWrappersTest {

    /** A source with no first word, empty or only whitespace, fails validation. */
    @Test
    public void syntaxCheckingRefusesSourceWithoutFirstWord() throws IOException {
        for (String source : new String[] { "", " \n\t" }) {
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
