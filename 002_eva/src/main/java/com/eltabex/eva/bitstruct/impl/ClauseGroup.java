/*
 * Keeps a clause as a flat list of Terms. A term whose join is OR starts a new group, and an
 * AND-joined term extends the current group. appendClause, prependClause and unionClause dispatch
 * on the other group's join: OR groups are concatenated, and AND groups are distributed over the
 * existing groups through mergeTermLists, distributeAnd or conjoinTerms. addTermNormalized does
 * the same for a single term. The copy helpers add Term objects by reference and set their joins
 * in place, so an absorbed group's terms are changed as well.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.CollectionsEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public class ClauseGroup extends ClauseBase{
	private final int start;
	private int endIndex;
	/**
	 * Optimize and most combining methods replace this field with a new list. A list obtained
	 * earlier from getTerms may therefore no longer belong to the group.
	 */
	private List<Term> terms;
	public ClauseGroup(final JoinOp joinOp,final int start,final int end) {
		super(joinOp);
		this.terms = new ArrayList<Term>();
		this.start = start;
		this.endIndex = end;
	}
	
	public int start() { return start; }
	
	public int end() { return endIndex; }
	
	public void addTerm(final Term term) {
		terms.add(term);
	}
	
	public List<Term> getTerms() { 
		return terms;
	}
	
	@Override
	public void optimize() {
		super.optimize();
		
		// Terms are optimized before any join is read. The list must be non-empty, since
		// terms.get(0) is called without a check.
		final int total = terms.size();
		for ( int i = 0;i < total;i++ )
			terms.get(i).optimize();
		
		// The first term is marked OR only for the scan, so index 0 never counts as an AND
		// boundary. Each AND-joined term at i merges terms[last, i) into the accumulated list and
		// moves last to i. For [a, b(AND)]: the scan merges [a] at i = 1, then the final merge of
		// [1, 2) appends b, giving [a, b].
		List<Term> partialTerms = Collections.emptyList();
		terms.get(0).setJoin(JoinOp.OR);
		int last = 0;
		for ( int i = 0;i < total;i++ ) {
			final Term term = terms.get(i);
			if ( term.getJoin() == JoinOp.AND ) {
				final List<Term> newTerms = CollectionsEx.tryNew(partialTerms);
				partialTerms = mergeTermLists(newTerms, terms, last, i);
				last = i;
			}	
		}
		terms.get(0).setJoin(JoinOp.AND);
		// If last is still 0, no term after the first had an AND join, and the list is kept as it
		// is.
		if ( last == 0 ) return;
		terms = mergeTermLists(partialTerms, terms, last, total);
	}
	
	/**
	 * An empty group changes nothing, not even endIndex. An OR group is appended as new groups, an
	 * AND group is merged by conjoin, and any other join value throws.
	 */
	public void appendClause(final ClauseGroup group) {
		if ( group.terms.size() == 0 ) return;
		switch ( group.join ) {
		case OR:
			disjoin(group);
			this.endIndex = group.endIndex;
			break;
		case AND:
			conjoin(group);
			this.endIndex = group.endIndex;
			break;
		default :
			throw new IllegalStateException("[aCIAt1001]");
		}
	}
	
	private static void copyTerms(final List<Term> src,final int from,final int to,final List<Term> target) {
		for ( int i = from;i < to;i++ ) target.add(src.get(i));
	}
	
	private static void copyNegatedTerms(final List<Term> src,final int from,final int to,final List<Term> target) {
		for ( int i = from;i < to;i++ ) target.add(src.get(i).negated());
	}
	
	/**
	 * Adds the same Term objects and sets the join of src.get(from) in place, so that term also
	 * changes in src. An empty range adds nothing.
	 */
	private static void copyTermsWithJoin(final List<Term> src,int from, final int to,final List<Term> target,final JoinOp join) {
		if ( from == to ) return;
		final Term term = src.get(from);
		term.setJoin(join);
		target.add(term);
		for ( from++;from < to;from++ ) { 
			target.add(src.get(from));
		}
	}
	
	/**
	 * Here the first element is added as src.get(from).withJoin(join) rather than by setting its
	 * join, and each later one as its negated() form.
	 */
	private static void copyNegatedTermsWithJoin(final List<Term> src,int from, final int to,final List<Term> target,final JoinOp join) {
		if ( from == to ) return;
		target.add(src.get(from).withJoin(join));
		for ( from++;from < to;from++ ) { 
			target.add(src.get(from).negated());
		}
	}
		
	// Combines left with right[from, to) under AND, expanding the OR groups on both sides.
	private static List<Term> mergeTermLists(List<Term> left,final List<Term> right,final int from,final int to) {
		final int leftSize = left.size();
		// When to is 0, left is returned as is. With no left terms, right[from, to) is appended
		// into left itself, which then has to accept additions.
		if ( to == 0 ) return left;
		if ( leftSize == 0 ) {
			copyTerms(right, from,to, left);
			return left;
		}
			
		final Term leftTerm = left.get(0);
		final Term rightTerm = right.get(from);
		leftTerm.setJoin(JoinOp.AND);
		rightTerm.setJoin(JoinOp.AND);
		// left0 marks the start of the current left group and right0 the start of the pending
		// right group. A right0 of -1 records that the whole right range has been emitted.
		int left0 = 0,right0 = from;
		List<Term> newTerms  = Collections.emptyList();
		for ( int i = 0;i < leftSize;i++ ) {
			final Term currentLeftTerm = left.get(i);
			if ( currentLeftTerm.getJoin() == JoinOp.OR ) {
				if ( right0 != -1 ) {
					for ( int j = right0;j < to;j++ ) {
						if ( right.get(j).getJoin() == JoinOp.OR ) {
							newTerms = CollectionsEx.tryNew(newTerms);
							copyNegatedTermsWithJoin(left, left0, i, newTerms, JoinOp.OR);
							copyNegatedTermsWithJoin(right, right0, j, newTerms, JoinOp.AND);
							right0 = j;
						}
					}
				}
				
				if ( right0 <= from ) {
					newTerms = CollectionsEx.tryNew(newTerms);
					copyTermsWithJoin(left, left0, i, newTerms, JoinOp.OR);
					copyNegatedTermsWithJoin(right, from, to, newTerms, JoinOp.AND);
					right0 = -1;
				} else {
					copyTermsWithJoin(left, left0, i, newTerms, JoinOp.OR);
					copyNegatedTermsWithJoin(right, right0, to, newTerms, JoinOp.AND);
					right0 = from;
				}
				
				left0 = i;
			}
		}
		
		// left0 at or below 0 means left had no OR boundary after index 0. If right0 never moved
		// past from, right[from, to) is appended onto left itself; otherwise the result is
		// assembled in newTerms.
		if ( left0 <= 0 ) {
			if ( right0 != -1 ) {
				for ( int i = right0;i < to;i++ ) {
					if ( right.get(i).getJoin() == JoinOp.OR ) {
						newTerms = CollectionsEx.tryNew(newTerms);
						copyNegatedTermsWithJoin(left, 0, leftSize, newTerms, JoinOp.OR);
						copyTermsWithJoin(right, right0, i,  newTerms, JoinOp.AND);
						right0 = i;
					}
				}
			}
			
			if ( right0 <= from )
				copyTermsWithJoin(right, from, to, left, JoinOp.AND);
			else {
				copyTermsWithJoin(left, 0, leftSize, newTerms, JoinOp.OR);
				copyTermsWithJoin(right, right0, to, newTerms, JoinOp.AND);
				left = newTerms;
			}
		} else {
			if ( right0 != -1 ) {
				for ( int i = right0;i < to;i++ ) {
					if ( right.get(i).getJoin() == JoinOp.OR ) {
						copyNegatedTermsWithJoin(left, left0, leftSize, newTerms, JoinOp.OR);
						copyTermsWithJoin(right, right0, i, newTerms, JoinOp.AND);
						right0 = i;
					}
				}
			}
			
			if ( right0 <= from ) {
				copyTermsWithJoin(left, left0, leftSize, newTerms, JoinOp.OR);
				copyTermsWithJoin(right, from,  to, newTerms, JoinOp.AND);
				left = newTerms;
			} else {
				copyTermsWithJoin(left, left0, leftSize, newTerms, JoinOp.OR);
				copyTermsWithJoin(right, right0, to, newTerms, JoinOp.AND);
				left = newTerms;
			}
		}
		
		left.get(0).setJoin(JoinOp.AND);
		return left;
	}
	
	private void conjoin(final ClauseGroup group) {
		final List<Term> src1 = this.terms, src2 = group.terms;
		terms = mergeTermLists(src1, src2,0,src2.size());
	}
	
	/**
	 * Appends the group's terms with the first one's join set to OR, so they open a new group.
	 * That term is changed in the group's own list too.
	 */
	private void disjoin(final ClauseGroup group) {
		final List<Term> src1 = this.terms, src2 = group.terms;
		copyTermsWithJoin(src2, 0, src2.size(), src1, JoinOp.OR);;
	}
	
	public void prependClause(final ClauseGroup group) {
		if ( group.terms.size() == 0 ) return;
		switch ( group.join ) {
		case OR:
			disjoin(group);
			this.endIndex = group.endIndex;
			break;
		case AND:
			distributeAnd(group);
			this.endIndex = group.endIndex;
			break;
		default :
			throw new IllegalStateException("[aCIAt1002]");
		}
	}
	
	/**
	 * Returns the first OR-joined index, or the size when there is none. Joins [AND, AND, OR, AND]
	 * give 2; [AND] gives 1.
	 */
	private static int indexOfFirstOr(final List<Term> src) {
		final int len = src.size();
		for ( int i = 0;i < len;i++ ) {
			if ( src.get(i).getJoin() == JoinOp.OR )
				return i;
		}
		return len;
	}
	
	/**
	 * src2[0, index) is attached after each src1 group, and src2's later groups are appended with
	 * OR. With src1 [a, b(OR)] and src2 [c, d(OR)], index is 1, and the result is [a, c, b(OR), c,
	 * d(OR)] with the first join reset to AND. Both lists must be non-empty.
	 */
	private void distributeAnd(final ClauseGroup group) {
		final List<Term> src1 = this.terms, src2 = group.terms;
		final Term term1 = src1.get(0), term2 = src2.get(0);
		term1.setJoin(JoinOp.AND);
		term2.setJoin(JoinOp.AND);
		final int len1 = src1.size();
		int i = 0;
		List<Term> partialTerms = Collections.emptyList();
		final int index = indexOfFirstOr(src2);
		for ( int j = 0;j < len1;j++ ) {
			final Term currentTerm = src1.get(j);
			if ( currentTerm.getJoin() == JoinOp.OR ) {
				partialTerms = CollectionsEx.tryNew(partialTerms);
				copyTermsWithJoin(src1, i, j,partialTerms, JoinOp.OR);
				copyNegatedTermsWithJoin(src2, 0, index, partialTerms, JoinOp.AND);
				i = j;
			}
		}
		
		// If i is still 0, src1 had no OR boundary, so src2's leading terms are appended to src1
		// and partialTerms is dropped.
		if ( i <= 0 ) {
			copyTermsWithJoin(src2, 0, index, src1, JoinOp.AND);
		} else {
			copyTermsWithJoin(src1, i, len1, partialTerms, JoinOp.OR);
			copyTermsWithJoin(src2, 0, index, partialTerms, JoinOp.AND);
			this.terms = partialTerms;
		}
		copyTermsWithJoin(src2, index, src2.size(), this.terms, JoinOp.OR);;
		this.terms.get(0).setJoin(JoinOp.AND);
	}
	
	public void unionClause(final ClauseGroup group) {
		if ( group.terms.size() == 0 ) return;
		switch ( group.join ) {
		case OR:
			disjoin(group);
			this.endIndex = group.endIndex;
			break;
		case AND:
			conjoinTerms(group);
			this.endIndex = group.endIndex;
			break;
		default :
			throw new IllegalStateException("[aCIAt1003]");
		}
	}
	
	/**
	 * Returns the last OR-joined index, or 0 when there is none. [AND, OR, AND, OR] gives 3.
	 */
	private static int indexOfLastOr(final List<Term> src) {
		final int len = src.size();
		int index = 0;
		for ( int i = 0;i < len;i++ ) {
			if ( src.get(i).getJoin() == JoinOp.OR )
				index = i;
		}
		return index;
	}
	
	/**
	 * partialTerms begins with src1's terms before its last OR group. Each OR boundary in src2
	 * then adds src1's last group followed by the src2 terms before that boundary. With src1 [a,
	 * b(OR)] and src2 [c], src2 has no boundary, so src1 becomes [a, b(OR), c].
	 */
	private void conjoinTerms(final ClauseGroup group) {
		final List<Term> src1 = this.terms, src2 = group.terms;
		final Term term1 = src1.get(0), term2 = src2.get(0);
		term1.setJoin(JoinOp.AND);
		term2.setJoin(JoinOp.AND);
		final int len1 = src1.size(),len2 = src2.size();
		int i = 0;
		List<Term> partialTerms = CollectionsEx.tryNew(Collections.<Term>emptyList());
		final int index = indexOfLastOr(src1);
		copyTerms(src1, 0, index, partialTerms);
		for ( int j = 0;j < len2;j++ ) {
			final Term currentTerm = src2.get(j);
			if ( currentTerm.getJoin() == JoinOp.OR ) {
				copyNegatedTermsWithJoin(src1, index, len1, partialTerms, JoinOp.OR);
				copyNegatedTermsWithJoin(src2, i, j,partialTerms, JoinOp.AND);
				i = j;
			}
		}
		
		if ( i <= 0 ) {
			copyTermsWithJoin(src2, 0, len2, src1, JoinOp.AND);
		} else {
			copyTermsWithJoin(src1, index, len1, partialTerms, JoinOp.OR);
			copyTermsWithJoin(src2, i, len2, partialTerms, JoinOp.AND);
			this.terms = partialTerms;
		}
		this.terms.get(0).setJoin(JoinOp.AND);
	}
	
	public void addTermNormalized(final Term term) {
		switch ( term.join ) {
		case OR:
			addOrTerm(term);
			break;
		case AND:
			addAndTerm(term);
			break;
		default : 
			throw new IllegalStateException("[aCIAt1004]");
		}
	}
	
	/**
	 * For [a, b(OR)] and t, the result is [a, t.negated(), b(OR), t] once the first join is reset
	 * to AND. An empty list just receives t.
	 */
	private void addAndTerm(final Term term) {
		final List<Term> terms = this.terms;
		term.setJoin(JoinOp.AND);
		final int len1 = terms.size();
		if ( len1 == 0 ) {
			terms.add(term);
			return;
		}
		terms.get(0).setJoin(JoinOp.AND);
		int i = 0;
		List<Term> partialTerms = Collections.emptyList();
		for ( int j = 0;j < len1;j++ ) {
			final Term currentTerm = terms.get(j);
			if ( currentTerm.getJoin() == JoinOp.OR ) {
				partialTerms = CollectionsEx.tryNew(partialTerms);
				copyTermsWithJoin(terms, i, j,partialTerms, JoinOp.OR);
				partialTerms.add(term.negated());
				i = j;
			}
		}
		
		if ( i <= 0 ) {
			terms.add(term);
		} else {
			copyTermsWithJoin(terms, i, len1, partialTerms, JoinOp.OR);
			partialTerms.add(term);
			this.terms = partialTerms;
		}
		this.terms.get(0).setJoin(JoinOp.AND);
	}
	
	private void addOrTerm(final Term term) {
		term.setJoin(JoinOp.OR);
		this.terms.add(term);
	}
	
	@Override
	public String toString() {
		// The join is printed before the parentheses, or nothing when join is null. Term strings
		// are concatenated with no separator.
		final StringBuilder sb = new StringBuilder(join == null ?"" : join.toString()).append('(');
		
		final List<Term> terms = this.terms;
		final int len = terms.size();
		for ( int i = 0;i < len;i++ ) 
			sb.append(terms.get(i).toString());
		sb.append(')');
		
		return sb.toString();
	}
}
