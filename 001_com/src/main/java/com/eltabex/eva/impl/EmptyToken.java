/*
 * Declares an empty final class with no members at all.
 */
package com.eltabex.eva.impl;

final class EmptyToken {
}
