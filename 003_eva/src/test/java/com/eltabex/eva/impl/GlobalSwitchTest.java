/*
 * Registers a listener on GlobalSwitch and checks that it hears only a real change of the enabled
 * flag. The flag is restored afterwards.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class GlobalSwitchTest {

    @Test
    public void listenersHearOnlyRealChanges() {
        final boolean before = GlobalSwitch.isEnabled();
        final List<Boolean> heard = new ArrayList<>();
        GlobalSwitch.Listener listener = heard::add;
        GlobalSwitch.addListener(listener);
        try {
            // Setting the current value again is no change and must not reach the listener.
            GlobalSwitch.setEnabled(before);
            GlobalSwitch.setEnabled(!before);
            assertEquals(Collections.singletonList(!before), heard);
        } finally {
            // The flag is restored in finally; the listener stays registered.
            GlobalSwitch.setEnabled(before);
        }
    }
}
