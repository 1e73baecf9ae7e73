/*
 * Supplies the filter that tests one Date column of array rows for a given operator. forOperation
 * switches on the operator and then on the column index, returning a prebuilt filter for a known
 * column or a new nested fallback that stores the index. Every filter has two entry points: filter
 * reads the same column from the tester row and the tested row, and filterDirectly compares the
 * tester's column with a value the caller supplies. Equality goes through EqualityUtil.eq,
 * ordering through the sign of ComparabilityUtil.compare and patterns through PatternMatchUtil.
 * weight reports the operator's base weight plus a fixed offset.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.EqualityUtil;

/**
 * Date-column filters keyed by operator and column index. Columns 0 to 7 each have one shared,
 * stateless instance per operator. Any other index gets a fresh instance of the matching nested
 * class, which holds only the index.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class DateFilters
{
	/**
	 * The equality filters are the only group typed as ExtendedFilter. The fallback EqualFilter
	 * implements ExtendedFilter too, so the equality filter for every column index is an
	 * ExtendedFilter.
	 */
	private static final ExtendedFilter
			equalDate0
					= new ExtendedFilter()
	{
		// filter reads the same column from both arrays. filterDirectly takes a raw value in place
		// of the second array and compares the tester's column against it.
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Only column 0 is read, from both rows. The row passes exactly when eq reports the
			// two dates equal, so two rows whose column-0 dates eq treats as equal match, whatever
			// their other columns hold.
			return EqualityUtil
					.eq(tester.getDate(0), tested.getDate(0));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			// tested is handed to eq unchanged rather than read from a row, so it need not be a
			// Date; whether a value of another type can equal the tester's date is up to eq.
			return EqualityUtil.eq(tester.getDate(0), tested);
		}

		@Override
		public int weight()
		{
			// Weight is the operator's base weight plus 5. The fallback EqualFilter adds 1 more,
			// so a shared filter for columns 0 to 7 always weighs one less than an
			// index-8-or-higher filter for the same operator.
			return OP.EQUAL.weight() + 5;
		}
	}
	, equalDate1
					= new ExtendedFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Identical to equalDate0 except for the literal 1. forOperation maps case 1 to this
			// field, so the literal and the field suffix have to agree, or the wrong column is
			// tested.
			return EqualityUtil
					.eq(tester.getDate(1), tested.getDate(1));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			// Direct form for column 1: passes when eq pairs the tester's column-1 date with the
			// caller's value.
			return EqualityUtil.eq(tester.getDate(1), tested);
		}

		@Override
		public int weight()
		{
			// Every shared equality filter reports this same weight, so weight cannot tell the
			// columns apart; only the index read by filter and filterDirectly differs.
			return OP.EQUAL.weight() + 5;
		}
	}
	, equalDate2
					= new ExtendedFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return EqualityUtil
					.eq(tester.getDate(2), tested.getDate(2));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return EqualityUtil.eq(tester.getDate(2), tested);
		}

		@Override
		public int weight()
		{
			return OP.EQUAL.weight() + 5;
		}
	}
	, equalDate3
					= new ExtendedFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return EqualityUtil
					.eq(tester.getDate(3), tested.getDate(3));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return EqualityUtil.eq(tester.getDate(3), tested);
		}

		@Override
		public int weight()
		{
			return OP.EQUAL.weight() + 5;
		}
	}
	, equalDate4
					= new ExtendedFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return EqualityUtil
					.eq(tester.getDate(4), tested.getDate(4));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return EqualityUtil.eq(tester.getDate(4), tested);
		}

		@Override
		public int weight()
		{
			return OP.EQUAL.weight() + 5;
		}
	}
	, equalDate5
					= new ExtendedFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return EqualityUtil
					.eq(tester.getDate(5), tested.getDate(5));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return EqualityUtil.eq(tester.getDate(5), tested);
		}

		@Override
		public int weight()
		{
			return OP.EQUAL.weight() + 5;
		}
	}
	, equalDate6
					= new ExtendedFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return EqualityUtil
					.eq(tester.getDate(6), tested.getDate(6));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return EqualityUtil.eq(tester.getDate(6), tested);
		}

		@Override
		public int weight()
		{
			return OP.EQUAL.weight() + 5;
		}
	}
	, equalDate7
					= new ExtendedFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// equalDate7 is the highest shared equality filter. forOperation sends index 8 and up
			// to EqualFilter, which reads the column through its field instead of a literal.
			return EqualityUtil
					.eq(tester.getDate(7), tested.getDate(7));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return EqualityUtil.eq(tester.getDate(7), tested);
		}

		@Override
		public int weight()
		{
			return OP.EQUAL.weight() + 5;
		}
	}
	/**
	 * Closes the single declaration of all eight equality fields. As static finals they are
	 * created once, when the class is initialized, and are then returned to every caller of
	 * forOperation.
	 */
	;
	/**
	 * Each result is the negation of EqualityUtil.eq. Any pair that eq treats as equal, nulls
	 * included, is rejected here, and any pair it treats as unequal passes.
	 */
	private static final ArrayInfFilter
			notEqualDate0
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Example: tester and tested both hold date D at column 0, so eq returns true and the
			// negation rejects the row. If tested holds a date that eq sees as different, the row
			// passes.
			return !EqualityUtil
					.eq(tester.getDate(0), tested.getDate(0));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			// Negates the same eq call, this time with the caller's value, so this form agrees
			// with filter whenever the value is the tested row's column-0 date.
			return !EqualityUtil.eq(tester.getDate(0), tested);
		}

		@Override
		public int weight()
		{
			// Gets the same +5 over the operator's base weight as the equality group.
			return OP.NOT_EQUAL.weight() + 5;
		}
	}
	, notEqualDate1
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Column 1 version of notEqualDate0. The index appears in both methods, so changing
			// one without the other makes filter and filterDirectly test different columns.
			return !EqualityUtil
					.eq(tester.getDate(1), tested.getDate(1));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return !EqualityUtil.eq(tester.getDate(1), tested);
		}

		@Override
		public int weight()
		{
			// NOT_EQUAL's base weight plus 5, the same for every shared not-equal filter and one
			// less than NotEqualFilter's.
			return OP.NOT_EQUAL.weight() + 5;
		}
	}
	, notEqualDate2
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return !EqualityUtil
					.eq(tester.getDate(2), tested.getDate(2));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return !EqualityUtil.eq(tester.getDate(2), tested);
		}

		@Override
		public int weight()
		{
			return OP.NOT_EQUAL.weight() + 5;
		}
	}
	, notEqualDate3
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return !EqualityUtil
					.eq(tester.getDate(3), tested.getDate(3));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return !EqualityUtil.eq(tester.getDate(3), tested);
		}

		@Override
		public int weight()
		{
			return OP.NOT_EQUAL.weight() + 5;
		}
	}
	, notEqualDate4
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return !EqualityUtil
					.eq(tester.getDate(4), tested.getDate(4));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return !EqualityUtil.eq(tester.getDate(4), tested);
		}

		@Override
		public int weight()
		{
			return OP.NOT_EQUAL.weight() + 5;
		}
	}
	, notEqualDate5
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return !EqualityUtil
					.eq(tester.getDate(5), tested.getDate(5));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return !EqualityUtil.eq(tester.getDate(5), tested);
		}

		@Override
		public int weight()
		{
			return OP.NOT_EQUAL.weight() + 5;
		}
	}
	, notEqualDate6
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return !EqualityUtil
					.eq(tester.getDate(6), tested.getDate(6));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return !EqualityUtil.eq(tester.getDate(6), tested);
		}

		@Override
		public int weight()
		{
			return OP.NOT_EQUAL.weight() + 5;
		}
	}
	, notEqualDate7
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Last shared not-equal filter; index 8 and above are served by NotEqualFilter with
			// the same negated eq.
			return !EqualityUtil
					.eq(tester.getDate(7), tested.getDate(7));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return !EqualityUtil.eq(tester.getDate(7), tested);
		}

		@Override
		public int weight()
		{
			return OP.NOT_EQUAL.weight() + 5;
		}
	}
	/**
	 * The eight not-equal fields end here. forOperation picks among them by index exactly as it
	 * does for the equality group.
	 */
	;
	/**
	 * forOperation returns this group for LESS, not GREATER. For example, with tester date D, a
	 * row passes only when compare(D, its date) > 0, so its date must sort before D.
	 */
	private static final ArrayInfFilter
			greaterDate0
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Example: when the tested row's column-0 date sorts before the tester's, compare is
			// positive and the row passes. Dates that compare equal give 0 and fail, so the bound
			// is strict.
			return ComparabilityUtil.compare(tester.getDate(0), tested.getDate(0)) > 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			// The caller's value goes to compare as an Object, so how a non-Date value or null
			// sorts against the tester's date is decided by compare, not here.
			return ComparabilityUtil.compare(tester.getDate(0), tested) > 0;
		}

		@Override
		public int weight()
		{
			// Weight comes from OP.GREATER even though forOperation hands this filter out for
			// LESS. The weight follows the comparison actually performed.
			return OP.GREATER.weight() + 5;
		}
	}
	, greaterDate1
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Column 1 of both rows, with the same strict greater-than-zero test as greaterDate0.
			return ComparabilityUtil.compare(tester.getDate(1), tested.getDate(1)) > 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			// Direct form for column 1: the caller's value passes when the tester's date sorts
			// after it.
			return ComparabilityUtil.compare(tester.getDate(1), tested) > 0;
		}

		@Override
		public int weight()
		{
			return OP.GREATER.weight() + 5;
		}
	}
	, greaterDate2
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(2), tested.getDate(2)) > 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(2), tested) > 0;
		}

		@Override
		public int weight()
		{
			return OP.GREATER.weight() + 5;
		}
	}
	, greaterDate3
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(3), tested.getDate(3)) > 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(3), tested) > 0;
		}

		@Override
		public int weight()
		{
			return OP.GREATER.weight() + 5;
		}
	}
	, greaterDate4
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(4), tested.getDate(4)) > 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(4), tested) > 0;
		}

		@Override
		public int weight()
		{
			return OP.GREATER.weight() + 5;
		}
	}
	, greaterDate5
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(5), tested.getDate(5)) > 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(5), tested) > 0;
		}

		@Override
		public int weight()
		{
			return OP.GREATER.weight() + 5;
		}
	}
	, greaterDate6
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(6), tested.getDate(6)) > 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(6), tested) > 0;
		}

		@Override
		public int weight()
		{
			return OP.GREATER.weight() + 5;
		}
	}
	, greaterDate7
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Last shared greater filter. GreaterFilter handles index 8 and up with the identical
			// test, reading the column through its field.
			return ComparabilityUtil.compare(tester.getDate(7), tested.getDate(7)) > 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(7), tested) > 0;
		}

		@Override
		public int weight()
		{
			return OP.GREATER.weight() + 5;
		}
	}
	/**
	 * End of the strict ordering group that forOperation hands out for LESS. The non-strict group
	 * that follows differs only in testing greater than or equal to zero.
	 */
	;
	/**
	 * forOperation returns this group for LESS_OR_EQUAL. A row passes when its date sorts before
	 * or equals the tester's date.
	 */
	private static final ArrayInfFilter
			greaterOrEqualDate0
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Same as greaterDate0 except that a result of 0 passes: when both rows hold dates
			// that compare equal at column 0, this filter accepts and the strict one rejects.
			return ComparabilityUtil.compare(tester.getDate(0), tested.getDate(0)) >= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(0), tested) >= 0;
		}

		@Override
		public int weight()
		{
			// Every greaterOrEqual filter returns this same value, so a LESS_OR_EQUAL request gets
			// GREATER_OR_EQUAL's base weight plus 5.
			return OP.GREATER_OR_EQUAL.weight() + 5;
		}
	}
	, greaterOrEqualDate1
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(1), tested.getDate(1)) >= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			// Direct form for column 1: the caller's value passes when compare puts the tester's
			// date at or after it.
			return ComparabilityUtil.compare(tester.getDate(1), tested) >= 0;
		}

		@Override
		public int weight()
		{
			return OP.GREATER_OR_EQUAL.weight() + 5;
		}
	}
	, greaterOrEqualDate2
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(2), tested.getDate(2)) >= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(2), tested) >= 0;
		}

		@Override
		public int weight()
		{
			return OP.GREATER_OR_EQUAL.weight() + 5;
		}
	}
	, greaterOrEqualDate3
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(3), tested.getDate(3)) >= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(3), tested) >= 0;
		}

		@Override
		public int weight()
		{
			return OP.GREATER_OR_EQUAL.weight() + 5;
		}
	}
	, greaterOrEqualDate4
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(4), tested.getDate(4)) >= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(4), tested) >= 0;
		}

		@Override
		public int weight()
		{
			return OP.GREATER_OR_EQUAL.weight() + 5;
		}
	}
	, greaterOrEqualDate5
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(5), tested.getDate(5)) >= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(5), tested) >= 0;
		}

		@Override
		public int weight()
		{
			return OP.GREATER_OR_EQUAL.weight() + 5;
		}
	}
	, greaterOrEqualDate6
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(6), tested.getDate(6)) >= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(6), tested) >= 0;
		}

		@Override
		public int weight()
		{
			return OP.GREATER_OR_EQUAL.weight() + 5;
		}
	}
	, greaterOrEqualDate7
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(7), tested.getDate(7)) >= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(7), tested) >= 0;
		}

		@Override
		public int weight()
		{
			return OP.GREATER_OR_EQUAL.weight() + 5;
		}
	}
	/**
	 * The non-strict group ends here. The less groups below reverse the sign tests, using less
	 * than zero and less than or equal to zero, and are handed out for GREATER and
	 * GREATER_OR_EQUAL.
	 */
	;
	/**
	 * forOperation returns this group for GREATER. A row passes when its date sorts after the
	 * tester's date.
	 */
	private static final ArrayInfFilter
			lessDate0
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Example: when the tester's date sorts before the tested row's date at column 0,
			// compare is negative and the row passes. Equal dates give 0 and are rejected.
			return ComparabilityUtil.compare(tester.getDate(0), tested.getDate(0)) < 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			// Passes when the caller's value sorts after the tester's column-0 date, as compare
			// decides for whatever type the value has.
			return ComparabilityUtil.compare(tester.getDate(0), tested) < 0;
		}

		@Override
		public int weight()
		{
			// Named after LESS, the comparison this filter performs, even though forOperation
			// returns it for GREATER. A GREATER request therefore gets LESS's base weight plus 5.
			return OP.LESS.weight() + 5;
		}
	}
	, lessDate1
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Column 1 version of lessDate0. The sign of the test is the only thing that separates
			// the less group from the greater group.
			return ComparabilityUtil.compare(tester.getDate(1), tested.getDate(1)) < 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(1), tested) < 0;
		}

		@Override
		public int weight()
		{
			return OP.LESS.weight() + 5;
		}
	}
	, lessDate2
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(2), tested.getDate(2)) < 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(2), tested) < 0;
		}

		@Override
		public int weight()
		{
			return OP.LESS.weight() + 5;
		}
	}
	, lessDate3
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(3), tested.getDate(3)) < 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(3), tested) < 0;
		}

		@Override
		public int weight()
		{
			return OP.LESS.weight() + 5;
		}
	}
	, lessDate4
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(4), tested.getDate(4)) < 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(4), tested) < 0;
		}

		@Override
		public int weight()
		{
			return OP.LESS.weight() + 5;
		}
	}
	, lessDate5
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(5), tested.getDate(5)) < 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(5), tested) < 0;
		}

		@Override
		public int weight()
		{
			return OP.LESS.weight() + 5;
		}
	}
	, lessDate6
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(6), tested.getDate(6)) < 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(6), tested) < 0;
		}

		@Override
		public int weight()
		{
			return OP.LESS.weight() + 5;
		}
	}
	, lessDate7
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Last shared less filter; LessFilter covers index 8 and up with the same
			// less-than-zero test.
			return ComparabilityUtil.compare(tester.getDate(7), tested.getDate(7)) < 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(7), tested) < 0;
		}

		@Override
		public int weight()
		{
			return OP.LESS.weight() + 5;
		}
	}
	/**
	 * End of the strict less group. The non-strict group that follows also accepts a compare
	 * result of 0.
	 */
	;
	/**
	 * forOperation returns this group for GREATER_OR_EQUAL. A row passes when its date sorts after
	 * or equals the tester's date.
	 */
	private static final ArrayInfFilter
			lessOrEqualDate0
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Example: when both rows hold dates that compare equal at column 0, compare returns 0
			// and the row passes. A tested date that sorts before the tester's fails.
			return ComparabilityUtil.compare(tester.getDate(0), tested.getDate(0)) <= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(0), tested) <= 0;
		}

		@Override
		public int weight()
		{
			// LESS_OR_EQUAL's base weight plus 5, identical for all eight lessOrEqual filters.
			return OP.LESS_OR_EQUAL.weight() + 5;
		}
	}
	, lessOrEqualDate1
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Column 1: accepts when the tester's date sorts before, or equals, the tested row's
			// date.
			return ComparabilityUtil.compare(tester.getDate(1), tested.getDate(1)) <= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(1), tested) <= 0;
		}

		@Override
		public int weight()
		{
			return OP.LESS_OR_EQUAL.weight() + 5;
		}
	}
	, lessOrEqualDate2
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(2), tested.getDate(2)) <= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(2), tested) <= 0;
		}

		@Override
		public int weight()
		{
			return OP.LESS_OR_EQUAL.weight() + 5;
		}
	}
	, lessOrEqualDate3
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(3), tested.getDate(3)) <= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(3), tested) <= 0;
		}

		@Override
		public int weight()
		{
			return OP.LESS_OR_EQUAL.weight() + 5;
		}
	}
	, lessOrEqualDate4
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(4), tested.getDate(4)) <= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(4), tested) <= 0;
		}

		@Override
		public int weight()
		{
			return OP.LESS_OR_EQUAL.weight() + 5;
		}
	}
	, lessOrEqualDate5
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(5), tested.getDate(5)) <= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(5), tested) <= 0;
		}

		@Override
		public int weight()
		{
			return OP.LESS_OR_EQUAL.weight() + 5;
		}
	}
	, lessOrEqualDate6
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(6), tested.getDate(6)) <= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return ComparabilityUtil.compare(tester.getDate(6), tested) <= 0;
		}

		@Override
		public int weight()
		{
			return OP.LESS_OR_EQUAL.weight() + 5;
		}
	}
	, lessOrEqualDate7
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return ComparabilityUtil.compare(tester.getDate(7), tested.getDate(7)) <= 0;
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			// Direct form for column 7, the last shared column: the caller's value passes when
			// compare puts the tester's date at or before it.
			return ComparabilityUtil.compare(tester.getDate(7), tested) <= 0;
		}

		@Override
		public int weight()
		{
			return OP.LESS_OR_EQUAL.weight() + 5;
		}
	}
	/**
	 * The ordering groups end here. The pattern groups below pass both dates to PatternMatchUtil
	 * instead of comparing them.
	 */
	;
	/**
	 * The tester's date is always the first argument to matches2. Pattern filters take the bare
	 * LIKE base weight, without the +5 the equality and ordering groups add.
	 */
	private static final ArrayInfFilter
			likeDate0
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Both arguments are Dates read from column 0; what makes one match the other is
			// decided entirely by matches2.
			return PatternMatchUtil.matches2(tester.getDate(0), tested.getDate(0));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			// The caller's value goes to matches2 unchanged as the second argument, so its type is
			// not checked here.
			return PatternMatchUtil.matches2(tester.getDate(0), tested);
		}

		@Override
		public int weight()
		{
			return OP.LIKE.weight();
		}
	}
	, likeDate1
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return PatternMatchUtil.matches2(tester.getDate(1), tested.getDate(1));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return PatternMatchUtil.matches2(tester.getDate(1), tested);
		}

		@Override
		public int weight()
		{
			return OP.LIKE.weight();
		}
	}
	, likeDate2
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return PatternMatchUtil.matches2(tester.getDate(2), tested.getDate(2));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return PatternMatchUtil.matches2(tester.getDate(2), tested);
		}

		@Override
		public int weight()
		{
			return OP.LIKE.weight();
		}
	}
	, likeDate3
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return PatternMatchUtil.matches2(tester.getDate(3), tested.getDate(3));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return PatternMatchUtil.matches2(tester.getDate(3), tested);
		}

		@Override
		public int weight()
		{
			return OP.LIKE.weight();
		}
	}
	, likeDate4
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return PatternMatchUtil.matches2(tester.getDate(4), tested.getDate(4));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return PatternMatchUtil.matches2(tester.getDate(4), tested);
		}

		@Override
		public int weight()
		{
			return OP.LIKE.weight();
		}
	}
	, likeDate5
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return PatternMatchUtil.matches2(tester.getDate(5), tested.getDate(5));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return PatternMatchUtil.matches2(tester.getDate(5), tested);
		}

		@Override
		public int weight()
		{
			return OP.LIKE.weight();
		}
	}
	, likeDate6
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return PatternMatchUtil.matches2(tester.getDate(6), tested.getDate(6));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return PatternMatchUtil.matches2(tester.getDate(6), tested);
		}

		@Override
		public int weight()
		{
			return OP.LIKE.weight();
		}
	}
	, likeDate7
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Last shared like filter; LikeFilter serves index 8 and up with the same matches2
			// call.
			return PatternMatchUtil.matches2(tester.getDate(7), tested.getDate(7));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return PatternMatchUtil.matches2(tester.getDate(7), tested);
		}

		@Override
		public int weight()
		{
			return OP.LIKE.weight();
		}
	}
	/**
	 * The like group ends here; the not-like group mirrors it with notMatches.
	 */
	;
	/**
	 * This group calls notMatches rather than negating matches2, so its result on any input is
	 * whatever notMatches returns.
	 */
	private static final ArrayInfFilter
			notLikeDate0
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Column 0 of both rows goes to notMatches in the same order as in likeDate0, tester
			// first.
			return PatternMatchUtil.notMatches(tester.getDate(0), tested.getDate(0));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			// The direct form hands the caller's value to notMatches unchanged.
			return PatternMatchUtil.notMatches(tester.getDate(0), tested);
		}

		@Override
		public int weight()
		{
			return OP.NOT_LIKE.weight();
		}
	}
	, notLikeDate1
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return PatternMatchUtil.notMatches(tester.getDate(1), tested.getDate(1));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return PatternMatchUtil.notMatches(tester.getDate(1), tested);
		}

		@Override
		public int weight()
		{
			return OP.NOT_LIKE.weight();
		}
	}
	, notLikeDate2
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return PatternMatchUtil.notMatches(tester.getDate(2), tested.getDate(2));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return PatternMatchUtil.notMatches(tester.getDate(2), tested);
		}

		@Override
		public int weight()
		{
			return OP.NOT_LIKE.weight();
		}
	}
	, notLikeDate3
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return PatternMatchUtil.notMatches(tester.getDate(3), tested.getDate(3));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return PatternMatchUtil.notMatches(tester.getDate(3), tested);
		}

		@Override
		public int weight()
		{
			return OP.NOT_LIKE.weight();
		}
	}
	, notLikeDate4
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return PatternMatchUtil.notMatches(tester.getDate(4), tested.getDate(4));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return PatternMatchUtil.notMatches(tester.getDate(4), tested);
		}

		@Override
		public int weight()
		{
			return OP.NOT_LIKE.weight();
		}
	}
	, notLikeDate5
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return PatternMatchUtil.notMatches(tester.getDate(5), tested.getDate(5));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return PatternMatchUtil.notMatches(tester.getDate(5), tested);
		}

		@Override
		public int weight()
		{
			return OP.NOT_LIKE.weight();
		}
	}
	, notLikeDate6
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			return PatternMatchUtil.notMatches(tester.getDate(6), tested.getDate(6));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return PatternMatchUtil.notMatches(tester.getDate(6), tested);
		}

		@Override
		public int weight()
		{
			return OP.NOT_LIKE.weight();
		}
	}
	, notLikeDate7
					= new ArrayInfFilter()
	{
		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested)
		{
			// Last shared not-like filter; NotLikeFilter covers the higher indices.
			return PatternMatchUtil.notMatches(tester.getDate(7), tested.getDate(7));
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested)
		{
			return PatternMatchUtil.notMatches(tester.getDate(7), tested);
		}

		@Override
		public int weight()
		{
			return OP.NOT_LIKE.weight();
		}
	}
	/**
	 * All 64 shared filters are built at this point: eight operator groups times columns 0 to 7.
	 */
	;
	// Date columns 0 to 7 share cached filters; higher columns get a new one.
	// Ordering operators map to the mirrored comparison since tester is compared against tested.
	public static ArrayInfFilter forOperation(final OP operation, final int i)
	{
		// A null operation makes this switch throw NullPointerException before any case is
		// reached.
		switch (operation) {
			// Every case here ends in an inner switch whose default returns, so no outer case can
			// fall through into the next one.
			case EQUAL:
				// The result is declared as ArrayInfFilter, so a caller that needs the
				// ExtendedFilter type has to cast. The cast holds for every index, since both the
				// shared fields and EqualFilter implement that type.
				switch (i) {
					// These index cases are the only way the shared instances are reached; each
					// one returns a field directly.
					case 0:
						return equalDate0;
					case 1:
						return equalDate1;
					case 2:
						return equalDate2;
					case 3:
						return equalDate3;
					case 4:
						return equalDate4;
					case 5:
						return equalDate5;
					case 6:
						return equalDate6;
					case 7:
						return equalDate7;
					// Indices 8 and up get a new instance on every call, so two calls for the same
					// column return distinct objects. A negative index also lands here, and the
					// constructor then throws IllegalArgumentException.
					default:
						// Example: forOperation(EQUAL, 8) builds EqualFilter(8), which reads
						// column 8 and weighs OP.EQUAL.weight() + 6.
						return new EqualFilter(i);
				}
			// Same layout as EQUAL: the shared notEqual fields for indices 0 to 7, and a new
			// NotEqualFilter otherwise.
			case NOT_EQUAL:
				switch (i) {
					case 0:
						return notEqualDate0;
					case 1:
						return notEqualDate1;
					case 2:
						return notEqualDate2;
					case 3:
						return notEqualDate3;
					case 4:
						return notEqualDate4;
					case 5:
						return notEqualDate5;
					case 6:
						return notEqualDate6;
					case 7:
						return notEqualDate7;
					default:
						return new NotEqualFilter(i);
				}
			// LESS selects the greater* filters. See the note above that group for why the sign is
			// flipped.
			case LESS:
				switch (i) {
					case 0:
						return greaterDate0;
					case 1:
						return greaterDate1;
					case 2:
						return greaterDate2;
					case 3:
						return greaterDate3;
					case 4:
						return greaterDate4;
					case 5:
						return greaterDate5;
					case 6:
						return greaterDate6;
					case 7:
						return greaterDate7;
					default:
						// GreaterFilter compares with > 0, matching the shared greater* filters,
						// so LESS behaves the same for every column index.
						return new GreaterFilter(i);
				}
			// Example: LESS_OR_EQUAL on column 2 returns greaterOrEqualDate2, which passes a row
			// whose column-2 date sorts before, or equals, the tester's.
			case LESS_OR_EQUAL:
				switch (i) {
					case 0:
						return greaterOrEqualDate0;
					case 1:
						return greaterOrEqualDate1;
					case 2:
						return greaterOrEqualDate2;
					case 3:
						return greaterOrEqualDate3;
					case 4:
						return greaterOrEqualDate4;
					case 5:
						return greaterOrEqualDate5;
					case 6:
						return greaterOrEqualDate6;
					case 7:
						return greaterOrEqualDate7;
					default:
						// GreaterOrEqualFilter for LESS_OR_EQUAL, following the same flip as the
						// shared filters above.
						return new GreaterOrEqualFilter(i);
				}
			// Example: GREATER on column 3 returns lessDate3, so a row passes when compare of the
			// tester's date against the row's date is negative, meaning the row's date sorts after
			// the tester's.
			case GREATER:
				switch (i) {
					case 0:
						return lessDate0;
					case 1:
						return lessDate1;
					case 2:
						return lessDate2;
					case 3:
						return lessDate3;
					case 4:
						return lessDate4;
					case 5:
						return lessDate5;
					case 6:
						return lessDate6;
					case 7:
						return lessDate7;
					default:
						// LessFilter for GREATER, mirroring the shared less* filters.
						return new LessFilter(i);
				}
			// GREATER_OR_EQUAL maps to the lessOrEqual fields, which accept rows whose date sorts
			// after, or equals, the tester's.
			case GREATER_OR_EQUAL:
				switch (i) {
					case 0:
						return lessOrEqualDate0;
					case 1:
						return lessOrEqualDate1;
					case 2:
						return lessOrEqualDate2;
					case 3:
						return lessOrEqualDate3;
					case 4:
						return lessOrEqualDate4;
					case 5:
						return lessOrEqualDate5;
					case 6:
						return lessOrEqualDate6;
					case 7:
						return lessOrEqualDate7;
					default:
						// LessOrEqualFilter for GREATER_OR_EQUAL, mirroring the shared
						// lessOrEqual* filters.
						return new LessOrEqualFilter(i);
				}
			// The pattern operators are not mirrored: LIKE maps to the like fields and to
			// LikeFilter.
			case LIKE:
				switch (i) {
					case 0:
						return likeDate0;
					case 1:
						return likeDate1;
					case 2:
						return likeDate2;
					case 3:
						return likeDate3;
					case 4:
						return likeDate4;
					case 5:
						return likeDate5;
					case 6:
						return likeDate6;
					case 7:
						return likeDate7;
					default:
						return new LikeFilter(i);
				}
			// NOT_LIKE maps to the notLike fields. As with LIKE, index 8 and up gets a new
			// NotLikeFilter on each call.
			case NOT_LIKE:
				switch (i) {
					case 0:
						return notLikeDate0;
					case 1:
						return notLikeDate1;
					case 2:
						return notLikeDate2;
					case 3:
						return notLikeDate3;
					case 4:
						return notLikeDate4;
					case 5:
						return notLikeDate5;
					case 6:
						return notLikeDate6;
					case 7:
						return notLikeDate7;
					default:
						return new NotLikeFilter(i);
				}
				// Any OP constant not listed in the cases above is rejected here with
				// IllegalArgumentException.
				default:
					// The message embeds the operator's string form, so the rejected constant
					// shows in the exception text.
					throw new IllegalArgumentException("[iCeDy1009]Illegal operation '" + operation + "'");
		}
	}
	/**
	 * Fallback for NOT_LIKE on column index 8 or higher. Built only by forOperation's default
	 * branch.
	 */
	final static class NotLikeFilter implements ArrayInfFilter
	{
		/**
		 * The column read from both rows. It is final, so one instance always tests the same
		 * column.
		 */
		private final int n;

		public NotLikeFilter(final int n)
		{
			// Indices below 8 are rejected because columns 0 to 7 are served by the shared
			// instances. The same check rejects any negative index.
			if (n < 8)
				throw new IllegalArgumentException("[iCeDy1008]");
			// Assigned only after the bound check, so every constructed instance holds an index of
			// 8 or more.
			this.n = n;
		}

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested)
		{
			// Reads column n from both rows and passes them to notMatches in the order the shared
			// notLike filters use.
			return PatternMatchUtil.notMatches(tester.getDate(n), tested.getDate(n));
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester, final Object tested)
		{
			return PatternMatchUtil.notMatches(tester.getDate(n), tested);
		}

		@Override
		public int weight()
		{
			// One above the shared NOT_LIKE filters, which use the bare base weight.
			return OP.NOT_LIKE.weight() + 1;
		}
	}
	/**
	 * Fallback for LIKE on column index 8 or higher.
	 */
	final static class LikeFilter implements ArrayInfFilter
	{
		/**
		 * Column index, fixed for the lifetime of the instance and at least 8.
		 */
		private final int n;

		public LikeFilter(final int n)
		{
			// Same lower bound as every fallback here: 0 to 7 belong to the shared instances, and
			// negatives fail too.
			if (n < 8)
				throw new IllegalArgumentException("[iCeDy1007]");
			this.n = n;
		}

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested)
		{
			// The same matches2 call as the shared likeDate filters, with the column taken from n
			// instead of a literal.
			return PatternMatchUtil.matches2(tester.getDate(n), tested.getDate(n));
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester, final Object tested)
		{
			// The caller's value goes to matches2 as given, as it does in the shared like filters.
			return PatternMatchUtil.matches2(tester.getDate(n), tested);
		}

		@Override
		public int weight()
		{
			// One above the shared LIKE filters, which use the bare base weight.
			return OP.LIKE.weight() + 1;
		}
	}
	/**
	 * Fallback that forOperation builds for GREATER_OR_EQUAL on index 8 or higher. A row passes
	 * when its date sorts after or equals the tester's date.
	 */
	final static class LessOrEqualFilter implements ArrayInfFilter
	{
		/**
		 * Column index, at least 8, read on every call to filter and filterDirectly.
		 */
		private final int n;

		public LessOrEqualFilter(final int n)
		{
			// An index of 7 or below throws here. forOperation calls this constructor only with
			// indices that no shared field matched.
			if (n < 8)
				throw new IllegalArgumentException("[iCeDy1006]");
			this.n = n;
		}

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested)
		{
			// Example: with equal dates at column n, compare is 0 and the row passes, just as with
			// lessOrEqualDate0 to 7.
			return ComparabilityUtil.compare(tester.getDate(n), tested.getDate(n)) <= 0;
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester, final Object tested)
		{
			// Passes when compare puts the tester's column-n date at or before the caller's value.
			return ComparabilityUtil.compare(tester.getDate(n), tested) <= 0;
		}

		@Override
		public int weight()
		{
			// Base weight of LESS_OR_EQUAL plus 5 plus 1, one above the shared lessOrEqual*
			// filters. The weight follows the comparison performed, not the requested operator.
			return OP.LESS_OR_EQUAL.weight() + 5 + 1;
		}
	}
	/**
	 * Fallback that forOperation builds for GREATER on index 8 or higher. A row passes when its
	 * date sorts after the tester's date.
	 */
	final static class LessFilter implements ArrayInfFilter
	{
		/**
		 * Column index, at least 8 once the constructor returns.
		 */
		private final int n;

		public LessFilter(final int n)
		{
			// Indices 0 to 7 throw here, so this class never stands in for one of the shared
			// lessDate filters.
			if (n < 8)
				throw new IllegalArgumentException("[iCeDy1005]");
			this.n = n;
		}

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested)
		{
			// Strict: a compare result of 0 rejects the row, as in lessDate0 to 7.
			return ComparabilityUtil.compare(tester.getDate(n), tested.getDate(n)) < 0;
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester, final Object tested)
		{
			// The caller's value passes when it sorts after the tester's column-n date under
			// compare.
			return ComparabilityUtil.compare(tester.getDate(n), tested) < 0;
		}

		@Override
		public int weight()
		{
			// One above the shared less* filters, which use OP.LESS.weight() + 5.
			return OP.LESS.weight() + 5 + 1;
		}
	}
	/**
	 * Fallback that forOperation builds for LESS_OR_EQUAL on index 8 or higher. A row passes when
	 * its date sorts before or equals the tester's date.
	 */
	final static class GreaterOrEqualFilter implements ArrayInfFilter
	{
		/**
		 * Column index, at least 8 and never changed after construction.
		 */
		private final int n;

		public GreaterOrEqualFilter(final int n)
		{
			// Rejects 0 to 7, and any negative index, before the field is set.
			if (n < 8)
				throw new IllegalArgumentException("[iCeDy1004]");
			this.n = n;
		}

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested)
		{
			// Passes when compare returns 0 or more, the same test as the shared greaterOrEqual
			// fields.
			return ComparabilityUtil.compare(tester.getDate(n), tested.getDate(n)) >= 0;
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester, final Object tested)
		{
			// Direct form: the caller's value passes when the tester's date sorts at or after it.
			return ComparabilityUtil.compare(tester.getDate(n), tested) >= 0;
		}

		@Override
		public int weight()
		{
			// One above the shared greaterOrEqual* filters.
			return OP.GREATER_OR_EQUAL.weight() + 5 + 1;
		}
	}
	/**
	 * Fallback that forOperation builds for LESS on index 8 or higher. A row passes when its date
	 * sorts before the tester's date.
	 */
	final static class GreaterFilter implements ArrayInfFilter
	{
		/**
		 * Column index, at least 8 once constructed.
		 */
		private final int n;

		public GreaterFilter(final int n)
		{
			// Indices below 8 throw, so this class only ever reads columns that no shared greater
			// filter covers.
			if (n < 8)
				throw new IllegalArgumentException("[iCeDy1003]");
			this.n = n;
		}

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested)
		{
			// Example: when the tested row's column-n date sorts before the tester's, compare is
			// positive and the row passes.
			return ComparabilityUtil.compare(tester.getDate(n), tested.getDate(n)) > 0;
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester, final Object tested)
		{
			// Direct form: the same strict sign test, applied to the caller's value.
			return ComparabilityUtil.compare(tester.getDate(n), tested) > 0;
		}

		@Override
		public int weight()
		{
			// One above the shared greater* filters.
			return OP.GREATER.weight() + 5 + 1;
		}
	}
	/**
	 * Fallback for NOT_EQUAL on index 8 or higher. Its result is always the negation of
	 * EqualityUtil.eq, as with the shared filters.
	 */
	final static class NotEqualFilter implements ArrayInfFilter
	{
		/**
		 * Column index, at least 8 and never changed after construction.
		 */
		private final int n;

		public NotEqualFilter(final int n)
		{
			// The same lower bound as the other fallbacks: indices 0 to 7 are rejected, and so is
			// any negative index.
			if (n < 8)
				throw new IllegalArgumentException("[iCeDy1002]");
			this.n = n;
		}

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested)
		{
			return !EqualityUtil
					.eq(tester.getDate(n), tested.getDate(n));
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester, final Object tested)
		{
			// Negates eq with the caller's value, so a null or non-Date value passes or fails
			// according to how eq treats it.
			return !EqualityUtil.eq(tester.getDate(n), tested);
		}

		@Override
		public int weight()
		{
			// One above the shared notEqual* filters.
			return OP.NOT_EQUAL.weight() + 5 + 1;
		}
	}
	/**
	 * Fallback for EQUAL on index 8 or higher. It implements ExtendedFilter so every equality
	 * filter this class returns has that type.
	 */
	final static class EqualFilter implements ExtendedFilter
	{
		/**
		 * Index of the Date column read from each row, at least 8 after construction.
		 */
		private final int n;

		public EqualFilter(final int n)
		{
			// Example: new EqualFilter(7) throws IllegalArgumentException, while
			// forOperation(EQUAL, 7) returns equalDate7 instead.
			if (n < 8)
				throw new IllegalArgumentException("[iCeDy1001]");
			this.n = n;
		}

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested)
		{
			// The same eq call as equalDate0 to 7, with the column taken from n.
			return EqualityUtil
					.eq(tester.getDate(n), tested.getDate(n));
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester, final Object tested)
		{
			// Direct form: compares the tester's column n with the caller's value through eq, as
			// the shared equality filters do.
			return EqualityUtil.eq(tester.getDate(n), tested);
		}

		@Override
		public int weight()
		{
			// One above the shared equal* filters. For the same operator, a shared filter for
			// columns 0 to 7 always sorts one below a fallback.
			return OP.EQUAL.weight() + 5 + 1;
		}
	}
}
