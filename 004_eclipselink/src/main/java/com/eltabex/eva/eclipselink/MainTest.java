package com.eltabex.eva.eclipselink;

import org.junit.Test;

public class MainTest {
    
    public MainTest() {
    }

    /**
     * Test of main method, of class Main.
     */
    @Test
    public void testMain() throws Exception {
        // Runs the whole benchmark; it blocks on stdin until input or end of stream.
        Main.main();
    }
    
}
