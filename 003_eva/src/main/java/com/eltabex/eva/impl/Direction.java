/*
 * Three edge directions; reverse swaps Outgoing and Incoming and leaves Bidirection as it is.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public enum Direction {

	Outgoing(-1),
	Bidirection(0),
	Incoming(1);

	private final int value;

	Direction(int v) {
		value = v;
	}

	public Direction reverse() {
		switch (value) {
			case -1:
				return Incoming;
			case 0:
				return Bidirection;
			case 1:
				return Outgoing;
		}
		throw new IllegalStateException("[rUlLn1001]");
	}
}
