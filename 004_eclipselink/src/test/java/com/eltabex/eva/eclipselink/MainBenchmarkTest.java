/*
 * Runs the EclipseLink benchmark's main with empty standard input and captured standard output. It
 * then checks that the four timing lines appear in order, and that the in-memory HSQLDB table
 * ENTITYTEST holds no rows once main returns.
 */
package com.eltabex.eva.eclipselink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

public class MainBenchmarkTest {

    /** The benchmark runs on the persistence unit, prints its four timings and ends at end of input. */
    @Test
    public void printsFourTimingsAndEndsAtEndOfInput() throws Exception {
        // The real streams are kept so the finally block can put them back even if main throws;
        // otherwise later tests in the same JVM would use the swapped streams.
        final InputStream in = System.in;
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // An empty stream is at end of input at once, so main does not block waiting for a key.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        System.setOut(new PrintStream(printed, true));
        try {
            Main.main();
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        final String text = printed.toString();
        // (?s) lets the leading and trailing .* cross line breaks, \R accepts any line separator
        // and \d+ any timing, so only the wording and the order of the four lines are fixed.
        assertTrue(text, text.matches("(?s).*The insertion of 10000 entities spent \\d+ milliseconds\\.\\R"
                + "The 100 times selection of the 10000 entities spent \\d+ milliseconds\\.\\R"
                + "The update of 10000 entities spent \\d+ milliseconds\\.\\R"
                + "The deletion of 10000 entities spent \\d+ milliseconds\\.\\R.*"));
        // The updates and deletions are committed: the table is empty afterwards.
        try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:eclipselink", "sa", "");
                ResultSet rs = c.createStatement().executeQuery("select count(*) from ENTITYTEST")) {
            // count(*) always yields exactly one row, so the result of next() needs no check.
            rs.next();
            assertEquals(0, rs.getInt(1));
        }
    }

}
