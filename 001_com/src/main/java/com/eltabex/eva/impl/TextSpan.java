package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * <p>
 * TextSpan class
 * </p>
 */
@Obfuscate
public final class TextSpan {

    /**
     * Constructor; the arguments are not stored.
     *
     * @param start start index
     * @param end   end index
     * @param text  text
     */
    public TextSpan(final int start, final int end, final String text) {

    }

    @SuppressWarnings("unused")
    private int start;
    @SuppressWarnings("unused")
    private int end;
    @SuppressWarnings("unused")
    private String text;
}
