/*
 * Builds Bid entity beans through the generated ORM bean machinery, then runs filters from
 * ArrayInfFilterFactory and StringFilterFactory over the beans' raw stores. A tester store holds
 * the condition's value, and each row store holds the values under test. kept joins the ids of the
 * passing rows in row order, so an expected string such as "bd" names the kept rows directly. The
 * tests cover value conditions, conditions against another property of the same row, LIKE and NOT
 * LIKE with null patterns, and the refusal of uncomparable properties.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.orm.CachedORMBeanGeneratorCreator;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.condition.UncomparablePropertyException;
import com.eltabex.eva.sort.imp.ComparatorAbstractFactory;
import com.eltabex.eva.util.TypeHint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * In-memory filters built from the conditions a condition object holds for a property of an
 * entity: a value condition (the value sits in the condition's own store) and a comparison with
 * another property of the same row.
 */
public class ArrayInfFilterFactoryTest {

    @Entity
    public interface Bid {
        @Id
        String getId();
        void setId(String id);
        String getBidder();
        void setBidder(String bidder);
        int getPrice();
        void setPrice(int price);
        int getLimit();
        void setLimit(int limit);
    }

    @SuppressWarnings("unchecked")
    private static Bid bid(String id, int price, int limit) {
        // The generated result is cached per type; each bean is built over a store from its
        // initializer plus a change marker over that same store.
        final GeneratedResult<Bid> result = SingletonCache.getOrCreate(CachedORMBeanGeneratorCreator.getInstance(Bid.class),
                Bid.class, EntityBeanHandler.class, Id.class);
        final MarkerFactory<Bid> changes = MarkerFactories2.instance().forProperties(result.getTypedProperties());
        final ArrayInf<Bid> store = result.initializer().getPropertiesStore();
        final Bid b = (Bid) result.generator().getInstance(new EntityBeanStore<Bid>(result, store, changes.getInstance(store, store)));
        b.setId(id);
        b.setPrice(price);
        b.setLimit(limit);
        return b;
    }

    private static TypedProperty<?> property(Bid bean, String name) {
        // capacity() of the property found here serves as its slot index in a store, as getStr(id)
        // below shows.
        return (TypedProperty<?>) ((PropertyBean<?>) bean).$properties().getByName(name);
    }

    private static String kept(ArrayInfFilter filter, Bid tester, Bid... rows) {
        // A null tester is passed straight on for conditions that compare columns within one row
        // and read no condition value.
        final ArrayInf testerStore = tester == null ? null : ((WithArrayInf) tester).$glimpseArrayInf();
        final StringBuilder ids = new StringBuilder();
        for (Bid row : rows) {
            if (filter.filter(testerStore, ((WithArrayInf) row).$glimpseArrayInf())) {
                ids.append(row.getId());
            }
        }
        return ids.toString();
    }

    /**
     * Prices 10, 30, 20, 40 against limits 20, 20, 20, 50, for rows a to d.
     */
    private static final Bid[] ROWS = { bid("a", 10, 20), bid("b", 30, 20), bid("c", 20, 20), bid("d", 40, 50) };

    @Test
    public void valueConditionKeepsTheMatchingRows() {
        final Bid condition = bid("x", 20, 0);
        final TypedProperty<?> price = property(condition, "price");
        // The condition price is 20: greater keeps b (30) and d (40), lessOrEqual keeps a (10) and
        // c (20), and equal keeps only c.
        assertEquals("bd", kept(ArrayInfFilterFactory.forCondition(price, Conditions.greater), condition, ROWS));
        assertEquals("ac", kept(ArrayInfFilterFactory.forCondition(price, Conditions.lessOrEqual), condition, ROWS));
        assertEquals("c", kept(ArrayInfFilterFactory.forCondition(price, Conditions.equal), condition, ROWS));
    }

    @Test
    public void conditionAgainstAnotherPropertyComparesWithinEachRow() {
        final Conditions priceOverLimit = OperatorConditions.selfCondition(OP.GREATER,
                ComparatorAbstractFactory.getCachedComparatorFactory(Bid.class, Id.class).withPath("limit"));
        // Price over limit per row: a 10>20 no, b 30>20 yes, c 20>20 no, d 40>50 no, so only "b";
        // no tester store is needed.
        assertEquals("b", kept(ArrayInfFilterFactory.forCondition(property(ROWS[0], "price"), priceOverLimit), null, ROWS));
    }

    private static Bid bidBy(String id, String bidder) {
        final Bid b = bid(id, 0, 0);
        b.setBidder(bidder);
        return b;
    }

    /** A null pattern in the condition matches no row, with LIKE and NOT LIKE alike. */
    @Test
    public void likeWithANullPatternKeepsNoRow() {
        final Bid condition = bidBy("x", null);
        final Bid ann = bidBy("a", "ann");
        final ArrayInf patternStore = ((WithArrayInf) condition).$glimpseArrayInf();
        // The bidder slot index is the same in the condition store and in every row store.
        final int bidder = property(condition, "bidder").capacity();
        for (OP op : new OP[] { OP.LIKE, OP.NOT_LIKE }) {
            // The condition's bidder is null, so neither operator keeps ann, whether through a row
            // store or through filterDirectly with a plain string.
            assertEquals(op.toString(), "", kept(ArrayInfFilterFactory.forOperator(TypeHint.STR, bidder, op), condition, ann));
            assertFalse(op.toString(), ArrayInfFilterFactory.forOperator(TypeHint.STR, bidder, op).filterDirectly(patternStore, "ann"));
        }
        // A real pattern "an%" does keep ann, so the empty results above come from the null
        // pattern alone.
        assertEquals("a", kept(ArrayInfFilterFactory.forOperator(TypeHint.STR, bidder, OP.LIKE), bidBy("x", "an%"), ann));
    }

    /** Comparing with another property: a row whose pattern column is null matches neither LIKE nor NOT LIKE. */
    @Test
    public void likeAgainstAnotherPropertySkipsRowsWithANullPattern() {
        final Bid[] rows = { bidBy("ab", null), bidBy("ac", "a%"), bidBy("bc", "a%") };
        final int id = property(rows[0], "id").capacity();
        // Supplies each row's own id as the text matched against that row's bidder pattern.
        final Operand<ArrayInf> text = new AbstractValueAccessor<ArrayInf>() {
            @Override
            public String getString(ArrayInf row) {
                return row.getStr(id);
            }

            @Override
            public Object getMember(ArrayInf row) {
                return getString(row);
            }
        };
        final int bidder = property(rows[0], "bidder").capacity();
        // Row ab has a null pattern and passes neither filter; ac matches "a%" and bc does not, so
        // LIKE keeps ac and NOT LIKE keeps bc.
        assertEquals("ac", kept(new StringFilterFactory.StringLikeFilter(bidder, text), null, rows));
        assertEquals("bc", kept(new StringFilterFactory.StringNotLikeFilter(bidder, text), null, rows));
    }

    @Test
    public void propertiesOfUncomparableTypesAreRefused() {
        final Conditions priceOverBidder = OperatorConditions.selfCondition(OP.GREATER,
                ComparatorAbstractFactory.getCachedComparatorFactory(Bid.class, Id.class).withPath("bidder"));
        try {
            // price is an int and bidder a String, so building the filter must throw before any
            // row is read.
            ArrayInfFilterFactory.forCondition(property(ROWS[0], "price"), priceOverBidder);
            fail("an int property compared with a string property");
        } catch (UncomparablePropertyException e) {
            assertEquals("[fCeAy1002]property price and bidder are uncomparable.", e.getMessage());
        }
    }
}
