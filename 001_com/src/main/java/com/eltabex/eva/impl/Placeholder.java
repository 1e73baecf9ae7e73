/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.eltabex.eva.impl;

final class Placeholder {}
