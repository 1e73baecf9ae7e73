/*
 * Orders stored records by an ordered list of keys, where each key is a set of columns paired with
 * a comparator over BitStore values. Each comparator is tried in turn, and the first non-zero
 * result decides the order. The two create factories check that the column sets and comparators
 * pair up one to one. For 2 to 8 keys they pick a fixed-field subclass; for any other count they
 * pick the loop-based list subclass. Every subclass unwraps each record through
 * Storable.$getStore() before comparing. Every subclass also builds its per-key KeyComparator2
 * wrappers and column names lazily, once per instance.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;

/**
 * Compares stored records by several key comparators in turn; the first non-zero result decides.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class MultiKeyComparator<T> implements ComparatorSpec<T> {

	// Fixed-arity implementations for 2 to 8 keys, an array-backed one for any other count.
	public static <T> MultiKeyComparator<T> create(Column2<?>[][] columnSets, ArrayComparator<BitStore<?>>... comparators) {
		// The pairing is positional: comparators[i] orders the key described by columnSets[i]. A
		// length mismatch is rejected with IllegalStateException before any subclass is built, so
		// no subclass ever sees unequal counts from this path.
		if(columnSets.length != comparators.length) {
			throw new IllegalStateException("[cStBs1003]");
		}
		// Only counts 2 through 8 get a fixed-arity class. Counts 0 and 1 also fall to the default
		// branch. For example, one column set with one comparator yields a MultiKeyComparatorList
		// that holds a single key, not a dedicated single-key type.
		switch(columnSets.length){
			case 2:
				return new MultiKeyComparator2<>(columnSets[0], comparators[0], columnSets[1], comparators[1]);
			case 3:
				return new MultiKeyComparator3<>(columnSets[0], comparators[0], columnSets[1], comparators[1], columnSets[2], comparators[2]);
			case 4:
				return new MultiKeyComparator4<>(columnSets[0], comparators[0], columnSets[1], comparators[1], columnSets[2], comparators[2], columnSets[3], comparators[3]);
			case 5:
				return new MultiKeyComparator5<>(columnSets[0], comparators[0], 
						columnSets[1], comparators[1],
						columnSets[2], comparators[2],
						columnSets[3], comparators[3],
						columnSets[4], comparators[4]);
			case 6:
				return new MultiKeyComparator6<>(columnSets[0], comparators[0], 
						columnSets[1], comparators[1],
						columnSets[2], comparators[2],
						columnSets[3], comparators[3],
						columnSets[4], comparators[4],
						columnSets[5], comparators[5]);
			case 7:
				return new MultiKeyComparator7<>(columnSets[0], comparators[0], 
						columnSets[1], comparators[1],
						columnSets[2], comparators[2],
						columnSets[3], comparators[3],
						columnSets[4], comparators[4],
						columnSets[5], comparators[5],
						columnSets[6], comparators[6]);
			case 8:
				return new MultiKeyComparator8<>(columnSets[0], comparators[0], 
						columnSets[1], comparators[1],
						columnSets[2], comparators[2],
						columnSets[3], comparators[3],
						columnSets[4], comparators[4],
						columnSets[5], comparators[5],
						columnSets[6], comparators[6],
						columnSets[7], comparators[7]);
			default:
				// The list variant keeps the caller's two arrays as they are and loops over them,
				// so it covers 0, 1 and 9 or more keys.
				return new MultiKeyComparatorList<>(columnSets, comparators);
		}
	}
	
	/**
	 * Same dispatch as the array factory, for callers holding lists. The fixed-arity classes read
	 * the elements out with get(i). The default branch copies both lists into fresh arrays in the
	 * list variant's constructor.
	 */
	public static <T> MultiKeyComparator<T> create(List<Column2<?>[]> columnSets, List<ArrayComparator<BitStore<?>>> comparators) {
		// Throws IllegalStateException with its own code, so a failure here can be told apart from
		// the array factory's.
		if(columnSets.size() != comparators.size()) {
			throw new IllegalStateException("[cStBs1004]");
		}
		
		// Lists of size 2 to 8 are unpacked element by element; the order of get(0), get(1) and so
		// on fixes the key priority.
		switch(columnSets.size()){
			case 2:
				return new MultiKeyComparator2<>(
						columnSets.get(0), comparators.get(0), 
						columnSets.get(1), comparators.get(1)
					);
			case 3:
				return new MultiKeyComparator3<>(
						columnSets.get(0), comparators.get(0), 
						columnSets.get(1), comparators.get(1),
						columnSets.get(2), comparators.get(2)
					);
			case 4:
				return new MultiKeyComparator4<>(
						columnSets.get(0), comparators.get(0), 
						columnSets.get(1), comparators.get(1),
						columnSets.get(2), comparators.get(2),
						columnSets.get(3), comparators.get(3)
					);
			case 5:
				return new MultiKeyComparator5<>(
						columnSets.get(0), comparators.get(0), 
						columnSets.get(1), comparators.get(1),
						columnSets.get(2), comparators.get(2),
						columnSets.get(3), comparators.get(3),
						columnSets.get(4), comparators.get(4)
					);
			case 6:
				return new MultiKeyComparator6<>(
						columnSets.get(0), comparators.get(0), 
						columnSets.get(1), comparators.get(1),
						columnSets.get(2), comparators.get(2),
						columnSets.get(3), comparators.get(3),
						columnSets.get(4), comparators.get(4),
						columnSets.get(5), comparators.get(5)
					);
			case 7:
				return new MultiKeyComparator7<>(
						columnSets.get(0), comparators.get(0), 
						columnSets.get(1), comparators.get(1),
						columnSets.get(2), comparators.get(2),
						columnSets.get(3), comparators.get(3),
						columnSets.get(4), comparators.get(4),
						columnSets.get(5), comparators.get(5),
						columnSets.get(6), comparators.get(6)
					);
			case 8:
				return new MultiKeyComparator8<>(
						columnSets.get(0), comparators.get(0), 
						columnSets.get(1), comparators.get(1),
						columnSets.get(2), comparators.get(2),
						columnSets.get(3), comparators.get(3),
						columnSets.get(4), comparators.get(4),
						columnSets.get(5), comparators.get(5),
						columnSets.get(6), comparators.get(6),
						columnSets.get(7), comparators.get(7)
					);
			default:
				// Covers sizes 0, 1 and above 8, as in the array factory.
				return new MultiKeyComparatorList<>(columnSets, comparators);
		}
	}

	/**
	 * Two-key case with the comparators in plain fields, so compare makes two direct calls instead
	 * of looping over an array. The subclasses for three to eight keys repeat this layout and only
	 * add fields.
	 */
	static final class MultiKeyComparator2<T> extends MultiKeyComparator<T>{

		private final Column2<?>[] columns0;
		private final ArrayComparator<BitStore<?>> comparator0;		
		private final Column2<?>[] columns1;
		private final ArrayComparator<BitStore<?>> comparator1;
		/**
		 * Null until comparators() first runs; after that it holds the same array, and every later
		 * call returns that array.
		 */
		private ArrayComparator<T>[] comparatorCache;
		/**
		 * Filled on the first columnNames() call and then reused; the names are never recomputed,
		 * which relies on the final column arrays not being refilled.
		 */
		private String[] columnNamesCache;
		
		/**
		 * Stores the given arrays and comparators by reference. Nothing here checks for null, so a
		 * null comparator only shows up as an exception when compare reaches that key.
		 */
		@SuppressWarnings("unchecked")
		public MultiKeyComparator2(Column2<?>[]columns0, ArrayComparator<BitStore<?>>comparator0,
								Column2<?>[]columns1, ArrayComparator<BitStore<?>>comparator1) {
			this.columns0 = columns0;
			this.comparator0 = comparator0;
			this.columns1 = columns1;
			this.comparator1 = comparator1;
		}

		/**
		 * Keys are tried in order, and a later key is consulted only when every earlier one
		 * returned 0. For example, if comparator0 gives 0 and comparator1 gives -2, the result is
		 * -2.
		 */
		@Override
		public int compare(T o1, T o2) {
			// A null record becomes a null store, so null handling is left to each key comparator.
			// A non-null record that is not a Storable fails here with ClassCastException.
			final BitStore<?> a = o1 == null ? null : ((Storable<?>)o1).$getStore();
			final BitStore<?> b = o2 == null ? null : ((Storable<?>)o2).$getStore();
			
			// Both stores are fetched once and shared by every key comparison, instead of calling
			// $getStore() per key.
			int n = comparator0.compare(a, b); 
			if(n!=0) {
				return n;
			}			
			return comparator1.compare(a, b);
		}
		
		/**
		 * Wraps each BitStore-level comparator in a KeyComparator2 typed on T, one per key in key
		 * order. The array is built on first call and cached, so callers get the same array
		 * instance each time.
		 */
		@Override
		@SuppressWarnings("unchecked")
		public ArrayComparator<T>[] comparators() {
			if(comparatorCache == null) {
				comparatorCache = new ArrayComparator[] {
						new KeyComparator2<T>(comparator0),
						new KeyComparator2<T>(comparator1)
				};
			}
			return comparatorCache;
		}

		/**
		 * Unlike comparators() and columnNames(), this builds a new outer array on each call. The
		 * inner column arrays are the stored ones, shared rather than copied.
		 */
		@Override
		public Column2<?>[][] columnSets() {
			return new Column2[][] {
				columns0,
				columns1
			};
		}

		/**
		 * Position i of the result names key i, so it lines up index for index with comparators()
		 * and columnSets().
		 */
		@Override
		public String[] columnNames() {
			if(columnNamesCache == null) {
				columnNamesCache = new String[] {
						ColumnNames.toName(columns0),
						ColumnNames.toName(columns1)
				};
			}
			return columnNamesCache;
		}
	}
	
	/**
	 * Three-key case. The fields and lazy caches follow the two-key layout.
	 */
	static final class MultiKeyComparator3<T> extends MultiKeyComparator<T>{

		private final Column2<?>[] columns0;
		private final ArrayComparator<BitStore<?>> comparator0;		
		private final Column2<?>[] columns1;
		private final ArrayComparator<BitStore<?>> comparator1;
		private final Column2<?>[] columns2;
		private final ArrayComparator<BitStore<?>> comparator2;
		private ArrayComparator<T>[] comparatorCache;
		private String[] columnNamesCache;
		
		@SuppressWarnings("unchecked")
		public MultiKeyComparator3(
								Column2<?>[]columns0, ArrayComparator<BitStore<?>>comparator0,
								Column2<?>[]columns1, ArrayComparator<BitStore<?>>comparator1,
								Column2<?>[]columns2, ArrayComparator<BitStore<?>>comparator2
								) {
			this.columns0 = columns0;
			this.comparator0 = comparator0;
			this.columns1 = columns1;
			this.comparator1 = comparator1;
			this.columns2 = columns2;
			this.comparator2 = comparator2;
			
		}

		@Override
		public int compare(T o1, T o2) {
			final BitStore<?> a = o1 == null ? null : ((Storable<?>)o1).$getStore();
			final BitStore<?> b = o2 == null ? null : ((Storable<?>)o2).$getStore();
			
			// Trace: with results 0, 0, 5 from the three comparators, the method returns 5; with 3
			// from the first, it returns 3 and never calls the others.
			int n = comparator0.compare(a, b); 
			if(n!=0) {
				return n;
			}			
			n = comparator1.compare(a, b); 
			if(n!=0) {
				return n;
			}			
			return comparator2.compare(a, b);
			
		}
		
		@Override
		@SuppressWarnings("unchecked")
		public ArrayComparator<T>[] comparators() {
			if(comparatorCache == null) {
				comparatorCache = new ArrayComparator[] {
						new KeyComparator2<T>(comparator0),
						new KeyComparator2<T>(comparator1),
						new KeyComparator2<T>(comparator2)
				};
			}
			return comparatorCache;
		}

		@Override
		public Column2<?>[][] columnSets() {
			return new Column2[][] {
				columns0,
				columns1,
				columns2
			};
		}

		@Override
		public String[] columnNames() {
			if(columnNamesCache == null) {
				columnNamesCache = new String[] {
						ColumnNames.toName(columns0),
						ColumnNames.toName(columns1),
						ColumnNames.toName(columns2)
				};
			}
			return columnNamesCache;
		}
	}
	
	/**
	 * Four-key case, with one more comparator step in the chain.
	 */
	static final class MultiKeyComparator4<T> extends MultiKeyComparator<T>{

		private final Column2<?>[] columns0;
		private final ArrayComparator<BitStore<?>> comparator0;		
		private final Column2<?>[] columns1;
		private final ArrayComparator<BitStore<?>> comparator1;
		private final Column2<?>[] columns2;
		private final ArrayComparator<BitStore<?>> comparator2;
		private final Column2<?>[] columns3;
		private final ArrayComparator<BitStore<?>> comparator3;
		private ArrayComparator<T>[] comparatorCache;
		private String[] columnNamesCache;
		
		@SuppressWarnings("unchecked")
		public MultiKeyComparator4(
								Column2<?>[]columns0, ArrayComparator<BitStore<?>>comparator0,
								Column2<?>[]columns1, ArrayComparator<BitStore<?>>comparator1,
								Column2<?>[]columns2, ArrayComparator<BitStore<?>>comparator2,
								Column2<?>[]columns3, ArrayComparator<BitStore<?>>comparator3
								) {
			this.columns0 = columns0;
			this.comparator0 = comparator0;
			this.columns1 = columns1;
			this.comparator1 = comparator1;
			this.columns2 = columns2;
			this.comparator2 = comparator2;
			this.columns3 = columns3;
			this.comparator3 = comparator3;			
		}

		@Override
		public int compare(T o1, T o2) {
			final BitStore<?> a = o1 == null ? null : ((Storable<?>)o1).$getStore();
			final BitStore<?> b = o2 == null ? null : ((Storable<?>)o2).$getStore();
			
			int n = comparator0.compare(a, b); 
			if(n!=0) {
				return n;
			}			
			n = comparator1.compare(a, b); 
			if(n!=0) {
				return n;
			}					
			n = comparator2.compare(a, b); 
			if(n!=0) {
				return n;
			}			
			return comparator3.compare(a, b);
		}
		
		@Override
		@SuppressWarnings("unchecked")
		public ArrayComparator<T>[] comparators() {
			if(comparatorCache == null) {
				comparatorCache = new ArrayComparator[] {
						new KeyComparator2<T>(comparator0),
						new KeyComparator2<T>(comparator1),
						new KeyComparator2<T>(comparator2),
						new KeyComparator2<T>(comparator3)
				};
			}
			return comparatorCache;
		}

		@Override
		public Column2<?>[][] columnSets() {
			return new Column2[][] {
				columns0,
				columns1,
				columns2,
				columns3
			};
		}

		@Override
		public String[] columnNames() {
			if(columnNamesCache == null) {
				columnNamesCache = new String[] {
						ColumnNames.toName(columns0),
						ColumnNames.toName(columns1),
						ColumnNames.toName(columns2),
						ColumnNames.toName(columns3)
				};
			}
			return columnNamesCache;
		}
	}
	
	/**
	 * Five-key case; same pattern.
	 */
	static final class MultiKeyComparator5<T> extends MultiKeyComparator<T>{

		private final Column2<?>[] columns0;
		private final ArrayComparator<BitStore<?>> comparator0;		
		private final Column2<?>[] columns1;
		private final ArrayComparator<BitStore<?>> comparator1;
		private final Column2<?>[] columns2;
		private final ArrayComparator<BitStore<?>> comparator2;
		private final Column2<?>[] columns3;
		private final ArrayComparator<BitStore<?>> comparator3;
		private final Column2<?>[] columns4;
		private final ArrayComparator<BitStore<?>> comparator4;
		private ArrayComparator<T>[] comparatorCache;
		private String[] columnNamesCache;
		
		@SuppressWarnings("unchecked")
		public MultiKeyComparator5(
								Column2<?>[]columns0, ArrayComparator<BitStore<?>>comparator0,
								Column2<?>[]columns1, ArrayComparator<BitStore<?>>comparator1,
								Column2<?>[]columns2, ArrayComparator<BitStore<?>>comparator2,
								Column2<?>[]columns3, ArrayComparator<BitStore<?>>comparator3,
								Column2<?>[]columns4, ArrayComparator<BitStore<?>>comparator4
								) {
			this.columns0 = columns0;
			this.comparator0 = comparator0;
			this.columns1 = columns1;
			this.comparator1 = comparator1;
			this.columns2 = columns2;
			this.comparator2 = comparator2;
			this.columns3 = columns3;
			this.comparator3 = comparator3;			
			this.columns4 = columns4;
			this.comparator4 = comparator4;			
		}

		@Override
		public int compare(T o1, T o2) {
			final BitStore<?> a = o1 == null ? null : ((Storable<?>)o1).$getStore();
			final BitStore<?> b = o2 == null ? null : ((Storable<?>)o2).$getStore();
			
			int n = comparator0.compare(a, b); 
			if(n!=0) {
				return n;
			}			
			n = comparator1.compare(a, b); 
			if(n!=0) {
				return n;
			}					
			n = comparator2.compare(a, b); 
			if(n!=0) {
				return n;
			}			
			n =comparator3.compare(a, b); 
			if(n!=0) {
				return n;
			}
			
			// The last key's result is returned as is, so 0 here means the records tie on every
			// key.
			return comparator4.compare(a, b); 
		}
		
		@Override
		@SuppressWarnings("unchecked")
		public ArrayComparator<T>[] comparators() {
			if(comparatorCache == null) {
				comparatorCache = new ArrayComparator[] {
						new KeyComparator2<T>(comparator0),
						new KeyComparator2<T>(comparator1),
						new KeyComparator2<T>(comparator2),
						new KeyComparator2<T>(comparator3),
						new KeyComparator2<T>(comparator4)
				};
			}
			return comparatorCache;
		}

		@Override
		public Column2<?>[][] columnSets() {
			return new Column2[][] {
				columns0,
				columns1,
				columns2,
				columns3,
				columns4
			};
		}

		@Override
		public String[] columnNames() {
			if(columnNamesCache == null) {
				columnNamesCache = new String[] {
						ColumnNames.toName(columns0),
						ColumnNames.toName(columns1),
						ColumnNames.toName(columns2),
						ColumnNames.toName(columns3),
						ColumnNames.toName(columns4)
				};				
			}
			return columnNamesCache;
		}
	}
	
	/**
	 * Six-key case; same pattern.
	 */
	static final class MultiKeyComparator6<T> extends MultiKeyComparator<T>{
		
		private final Column2<?>[] columns0;
		private final ArrayComparator<BitStore<?>> comparator0;		
		private final Column2<?>[] columns1;
		private final ArrayComparator<BitStore<?>> comparator1;
		private final Column2<?>[] columns2;
		private final ArrayComparator<BitStore<?>> comparator2;
		private final Column2<?>[] columns3;
		private final ArrayComparator<BitStore<?>> comparator3;
		private final Column2<?>[] columns4;
		private final ArrayComparator<BitStore<?>> comparator4;
		private final Column2<?>[] columns5;
		private final ArrayComparator<BitStore<?>> comparator5;
		private ArrayComparator<T>[] comparatorCache;
		private String[] columnNamesCache;
		
		@SuppressWarnings("unchecked")
		public MultiKeyComparator6(
								Column2<?>[]columns0, ArrayComparator<BitStore<?>>comparator0,
								Column2<?>[]columns1, ArrayComparator<BitStore<?>>comparator1,
								Column2<?>[]columns2, ArrayComparator<BitStore<?>>comparator2,
								Column2<?>[]columns3, ArrayComparator<BitStore<?>>comparator3,
								Column2<?>[]columns4, ArrayComparator<BitStore<?>>comparator4,
								Column2<?>[]columns5, ArrayComparator<BitStore<?>>comparator5
								) {
			this.columns0 = columns0;
			this.comparator0 = comparator0;
			this.columns1 = columns1;
			this.comparator1 = comparator1;
			this.columns2 = columns2;
			this.comparator2 = comparator2;
			this.columns3 = columns3;
			this.comparator3 = comparator3;			
			this.columns4 = columns4;
			this.comparator4 = comparator4;			
			this.columns5 = columns5;
			this.comparator5 = comparator5;			
		}

		@Override
		public int compare(T o1, T o2) {
			final BitStore<?> a = o1 == null ? null : ((Storable<?>)o1).$getStore();
			final BitStore<?> b = o2 == null ? null : ((Storable<?>)o2).$getStore();
			
			int n = comparator0.compare(a, b); 
			if(n!=0) {
				return n;
			}			
			n = comparator1.compare(a, b); 
			if(n!=0) {
				return n;
			}					
			n = comparator2.compare(a, b); 
			if(n!=0) {
				return n;
			}			
			n =comparator3.compare(a, b); 
			if(n!=0) {
				return n;
			}
			
			n =comparator4.compare(a, b); 
			if(n!=0) {
				return n;
			}
			
			return comparator5.compare(a, b);
		}
		
		@Override
		@SuppressWarnings("unchecked")
		public ArrayComparator<T>[] comparators() {
			if(comparatorCache == null) {
				comparatorCache = new ArrayComparator[] {
						new KeyComparator2<T>(comparator0),
						new KeyComparator2<T>(comparator1),
						new KeyComparator2<T>(comparator2),
						new KeyComparator2<T>(comparator3),
						new KeyComparator2<T>(comparator4),
						new KeyComparator2<T>(comparator5)
				};
			}
			return comparatorCache;
		}

		@Override
		public Column2<?>[][] columnSets() {
			return new Column2[][] {
				columns0,
				columns1,
				columns2,
				columns3,
				columns4,
				columns5
			};
		}

		@Override
		public String[] columnNames() {
			if(columnNamesCache == null) {
				columnNamesCache = new String[] {
						ColumnNames.toName(columns0),
						ColumnNames.toName(columns1),
						ColumnNames.toName(columns2),
						ColumnNames.toName(columns3),
						ColumnNames.toName(columns4),
						ColumnNames.toName(columns5)
				};				
			}
			return columnNamesCache;
		}
	}
	
	/**
	 * Seven-key case; same pattern.
	 */
	static final class MultiKeyComparator7<T> extends MultiKeyComparator<T>{
		
		private final Column2<?>[] columns0;
		private final ArrayComparator<BitStore<?>> comparator0;		
		private final Column2<?>[] columns1;
		private final ArrayComparator<BitStore<?>> comparator1;
		private final Column2<?>[] columns2;
		private final ArrayComparator<BitStore<?>> comparator2;
		private final Column2<?>[] columns3;
		private final ArrayComparator<BitStore<?>> comparator3;
		private final Column2<?>[] columns4;
		private final ArrayComparator<BitStore<?>> comparator4;
		private final Column2<?>[] columns5;
		private final ArrayComparator<BitStore<?>> comparator5;
		private final Column2<?>[] columns6;
		private final ArrayComparator<BitStore<?>> comparator6;
		private ArrayComparator<T>[] comparatorCache;
		private String[] columnNamesCache;
		
		@SuppressWarnings("unchecked")
		public MultiKeyComparator7(
								Column2<?>[]columns0, ArrayComparator<BitStore<?>>comparator0,
								Column2<?>[]columns1, ArrayComparator<BitStore<?>>comparator1,
								Column2<?>[]columns2, ArrayComparator<BitStore<?>>comparator2,
								Column2<?>[]columns3, ArrayComparator<BitStore<?>>comparator3,
								Column2<?>[]columns4, ArrayComparator<BitStore<?>>comparator4,
								Column2<?>[]columns5, ArrayComparator<BitStore<?>>comparator5,
								Column2<?>[]columns6, ArrayComparator<BitStore<?>>comparator6
								) {
			this.columns0 = columns0;
			this.comparator0 = comparator0;
			this.columns1 = columns1;
			this.comparator1 = comparator1;
			this.columns2 = columns2;
			this.comparator2 = comparator2;
			this.columns3 = columns3;
			this.comparator3 = comparator3;			
			this.columns4 = columns4;
			this.comparator4 = comparator4;			
			this.columns5 = columns5;
			this.comparator5 = comparator5;			
			this.columns6 = columns6;
			this.comparator6 = comparator6;			
		}

		@Override
		public int compare(T o1, T o2) {
			final BitStore<?> a = o1 == null ? null : ((Storable<?>)o1).$getStore();
			final BitStore<?> b = o2 == null ? null : ((Storable<?>)o2).$getStore();
			
			int n = comparator0.compare(a, b); 
			if(n!=0) {
				return n;
			}			
			n = comparator1.compare(a, b); 
			if(n!=0) {
				return n;
			}					
			n = comparator2.compare(a, b); 
			if(n!=0) {
				return n;
			}			
			n =comparator3.compare(a, b); 
			if(n!=0) {
				return n;
			}
			
			n =comparator4.compare(a, b); 
			if(n!=0) {
				return n;
			}
			
			n =comparator5.compare(a, b); 
			if(n!=0) {
				return n;
			}
			
			return comparator6.compare(a, b);
		}
		
		@Override
		@SuppressWarnings("unchecked")
		public ArrayComparator<T>[] comparators() {
			if(comparatorCache == null) {
				comparatorCache = new ArrayComparator[] {
						new KeyComparator2<T>(comparator0),
						new KeyComparator2<T>(comparator1),
						new KeyComparator2<T>(comparator2),
						new KeyComparator2<T>(comparator3),
						new KeyComparator2<T>(comparator4),
						new KeyComparator2<T>(comparator5),
						new KeyComparator2<T>(comparator6)
				};
			}
			return comparatorCache;
		}

		@Override
		public Column2<?>[][] columnSets() {
			return new Column2[][] {
				columns0,
				columns1,
				columns2,
				columns3,
				columns4,
				columns5,
				columns6
			};
		}

		@Override
		public String[] columnNames() {
			if(columnNamesCache == null) {
				columnNamesCache = new String[] {
						ColumnNames.toName(columns0),
						ColumnNames.toName(columns1),
						ColumnNames.toName(columns2),
						ColumnNames.toName(columns3),
						ColumnNames.toName(columns4),
						ColumnNames.toName(columns5),
						ColumnNames.toName(columns6)
				};				
			}
			return columnNamesCache;
		}
	}
	
	/**
	 * Eight-key case, the largest fixed arity the factories build.
	 */
	static final class MultiKeyComparator8<T> extends MultiKeyComparator<T>{
		
		private final Column2<?>[] columns0;
		private final ArrayComparator<BitStore<?>> comparator0;		
		private final Column2<?>[] columns1;
		private final ArrayComparator<BitStore<?>> comparator1;
		private final Column2<?>[] columns2;
		private final ArrayComparator<BitStore<?>> comparator2;
		private final Column2<?>[] columns3;
		private final ArrayComparator<BitStore<?>> comparator3;
		private final Column2<?>[] columns4;
		private final ArrayComparator<BitStore<?>> comparator4;
		private final Column2<?>[] columns5;
		private final ArrayComparator<BitStore<?>> comparator5;
		private final Column2<?>[] columns6;
		private final ArrayComparator<BitStore<?>> comparator6;
		private final Column2<?>[] columns7;
		private final ArrayComparator<BitStore<?>> comparator7;
		private ArrayComparator<T>[] comparatorCache;
		private String[] columnNamesCache;
		
		@SuppressWarnings("unchecked")
		public MultiKeyComparator8(
								Column2<?>[]columns0, ArrayComparator<BitStore<?>>comparator0,
								Column2<?>[]columns1, ArrayComparator<BitStore<?>>comparator1,
								Column2<?>[]columns2, ArrayComparator<BitStore<?>>comparator2,
								Column2<?>[]columns3, ArrayComparator<BitStore<?>>comparator3,
								Column2<?>[]columns4, ArrayComparator<BitStore<?>>comparator4,
								Column2<?>[]columns5, ArrayComparator<BitStore<?>>comparator5,
								Column2<?>[]columns6, ArrayComparator<BitStore<?>>comparator6,
								Column2<?>[]columns7, ArrayComparator<BitStore<?>>comparator7
								) {
			this.columns0 = columns0;
			this.comparator0 = comparator0;
			this.columns1 = columns1;
			this.comparator1 = comparator1;
			this.columns2 = columns2;
			this.comparator2 = comparator2;
			this.columns3 = columns3;
			this.comparator3 = comparator3;			
			this.columns4 = columns4;
			this.comparator4 = comparator4;			
			this.columns5 = columns5;
			this.comparator5 = comparator5;			
			this.columns6 = columns6;
			this.comparator6 = comparator6;			
			this.columns7 = columns7;
			this.comparator7 = comparator7;			
		}

		@Override
		public int compare(T o1, T o2) {
			final BitStore<?> a = o1 == null ? null : ((Storable<?>)o1).$getStore();
			final BitStore<?> b = o2 == null ? null : ((Storable<?>)o2).$getStore();
			
			int n = comparator0.compare(a, b); 
			if(n!=0) {
				return n;
			}			
			n = comparator1.compare(a, b); 
			if(n!=0) {
				return n;
			}					
			n = comparator2.compare(a, b); 
			if(n!=0) {
				return n;
			}			
			n =comparator3.compare(a, b); 
			if(n!=0) {
				return n;
			}
			
			n =comparator4.compare(a, b); 
			if(n!=0) {
				return n;
			}
			
			n =comparator5.compare(a, b); 
			if(n!=0) {
				return n;
			}

			n =comparator6.compare(a, b); 
			if(n!=0) {
				return n;
			}
			
			
			// Reached only when comparators 0 to 6 all returned 0.
			return comparator7.compare(a, b);
		}
		
		@Override
		@SuppressWarnings("unchecked")
		public ArrayComparator<T>[] comparators() {
			if(comparatorCache == null) {
				comparatorCache = new ArrayComparator[] {
						new KeyComparator2<T>(comparator0),
						new KeyComparator2<T>(comparator1),
						new KeyComparator2<T>(comparator2),
						new KeyComparator2<T>(comparator3),
						new KeyComparator2<T>(comparator4),
						new KeyComparator2<T>(comparator5),
						new KeyComparator2<T>(comparator6),
						new KeyComparator2<T>(comparator7)
				};
			}
			return comparatorCache;
		}

		@Override
		public Column2<?>[][] columnSets() {
			return new Column2[][] {
				columns0,
				columns1,
				columns2,
				columns3,
				columns4,
				columns5,
				columns6,
				columns7
			};
		}

		@Override
		public String[] columnNames() {
			if(columnNamesCache == null) {
				columnNamesCache = new String[] {
						ColumnNames.toName(columns0),
						ColumnNames.toName(columns1),
						ColumnNames.toName(columns2),
						ColumnNames.toName(columns3),
						ColumnNames.toName(columns4),
						ColumnNames.toName(columns5),
						ColumnNames.toName(columns6),
						ColumnNames.toName(columns7)
				};				
			}
			return columnNamesCache;
		}
	}
	
	/**
	 * Key count is taken from its arrays, so it handles any count. This includes zero keys, where
	 * every pair of records compares equal.
	 */
	static final class MultiKeyComparatorList<T> extends MultiKeyComparator<T>{

		private final Column2<?>[][] columnSets;
		/**
		 * The BitStore-level comparators in priority order; index i pairs with columnSets[i].
		 */
		private final ArrayComparator<BitStore<?>>[] comparators0;		
		private ArrayComparator<T>[] comparatorCache;
		private String[] columnNamesCache;
		
		/**
		 * Keeps both arrays by reference, so later changes the caller makes to them show up in
		 * compare and columnSets().
		 */
		@SuppressWarnings("unchecked")
		public MultiKeyComparatorList(Column2<?>[][] columnSets, ArrayComparator<BitStore<?>>...comparators) {
			// Unlike the factories, a mismatch here raises IllegalArgumentException. The check
			// repeats the factories' test for callers that build this class directly.
			if(columnSets.length != comparators.length) {
				throw new IllegalArgumentException("[cStBs1001]");
			}
			this.columnSets = columnSets;
			this.comparators0 = comparators;
		}

		/**
		 * Copies both lists into arrays of exactly their size, so later changes to the lists do
		 * not reach this comparator.
		 */
		@SuppressWarnings("unchecked")
		public MultiKeyComparatorList(List<Column2<?>[]> columnSets, List<ArrayComparator<BitStore<?>>> comparators) {
			final int n = columnSets.size();
			if(n != comparators.size()) {
				throw new IllegalArgumentException("[cStBs1002]");
			}
			this.columnSets = new Column2<?>[n][];
			// The target array already has n slots, so toArray fills it in place and does not
			// allocate another.
			columnSets.toArray(this.columnSets);
			
			this.comparators0 = new ArrayComparator[n];
			comparators.toArray(this.comparators0);
		}

		/**
		 * Walks the comparators in array order and returns the first non-zero result, as the
		 * fixed-arity classes do.
		 */
		@Override
		public int compare(T o1, T o2) {
			final BitStore<?> a = o1 == null ? null : ((Storable<?>)o1).$getStore();
			final BitStore<?> b = o2 == null ? null : ((Storable<?>)o2).$getStore();
			
			// With an empty comparator array, the loop body never runs and the method falls
			// through to 0.
			int n = 0;
			for(ArrayComparator<BitStore<?>> comparator:comparators0) {
				n = comparator.compare(a, b); 
				if(n!=0) {
					return n;
				}			
			}
			
			// Every key tied, or there were no keys.
			return 0;			
		}

		/**
		 * Built once, with one KeyComparator2 per stored comparator at the same index; later calls
		 * return the cached array.
		 */
		@Override
		@SuppressWarnings("unchecked")
		public ArrayComparator<T>[] comparators() {
			if(comparatorCache == null) {
				// The length comes from columnSets. The constructors' length checks make it equal
				// to comparators0.length, so every index i below exists in both.
				final int n = columnSets.length;
				ArrayComparator<T>[] arr = new ArrayComparator[n];
				for(int i=0; i<n; i++) {
					arr[i] = new KeyComparator2<T>(comparators0[i]);
				}
				comparatorCache = arr;
			}
			return comparatorCache;
		}

		/**
		 * Returns the stored array itself, not a copy. With the array constructor, that is the
		 * very array the caller passed in.
		 */
		@Override
		public Column2<?>[][] columnSets() {
			return columnSets;
		}

		/**
		 * Names are computed per key on the first call and cached; an empty key list gives an
		 * empty array.
		 */
		@Override
		public String[] columnNames() {
			if(columnNamesCache == null) {
				final int n = columnSets.length;
				String[] arr = new String[n];
				for(int i=0; i<n; i++) {
					arr[i] = ColumnNames.toName(columnSets[i]);
				}
				columnNamesCache = arr;
			}
			return columnNamesCache;
		}
	
	}

}
