package com.eltabex.eva.util.tuple;

/**
 * Four values held together in public final fields.
 */
public class Tuple4<T1, T2, T3, T4> {
	public final T1 t1;
	public final T2 t2;
	public final T3 t3;
	public final T4 t4;

	public Tuple4(T1 t1, T2 t2, T3 t3, T4 t4) {
		this.t1 = t1;
		this.t2 = t2;
		this.t3 = t3;
		this.t4 = t4;
	}
}
