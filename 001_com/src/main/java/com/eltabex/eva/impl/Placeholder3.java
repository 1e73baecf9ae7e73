/*
 * Declares only an empty package-private final class with no members.
 */
package com.eltabex.eva.impl;

final class Placeholder3 {}
