/*
 * Sorts ORM entity beans with a comparator that SortHelper builds from property names, and checks
 * the errors for names it does not know. person builds a Person bean the way the ORM's generator
 * does. It takes the cached generated result, a property store and a change marker over it, wraps
 * them in an EntityBeanStore and sets three properties. A listener records each range that
 * SortHelper.sort reports and its final completion. Flags, a bit struct, is used only for the
 * unknown-property errors.
 */
package com.eltabex.eva.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.bitstruct.Bits;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.struct.FieldSeq;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.orm.CachedORMBeanGeneratorCreator;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.impl.EntityBeanHandler;
import com.eltabex.eva.impl.GeneratedResult;
import com.eltabex.eva.impl.EntityBeanStore;
import com.eltabex.eva.impl.MarkerFactories2;
import com.eltabex.eva.impl.SingletonCache;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

/**
 * Sorting entity beans (as the ORM makes them) with a comparator built from property names.
 */
public class SortHelperTest {

    @Entity
    public interface Person {
        @Id
        String getId();
        void setId(String id);
        String getName();
        void setName(String name);
        int getAge();
        void setAge(int age);
    }

    @BitStruct
    public interface Flags {
        @Bits(3) @FieldSeq(1) int getA();
        void setA(int a);
        @Bits(5) @FieldSeq(2) int getB();
        void setB(int b);
    }

    @SuppressWarnings("unchecked")
    private static Person person(String id, String name, int age) {
        final GeneratedResult<Person> result = SingletonCache.getOrCreate(CachedORMBeanGeneratorCreator.getInstance(Person.class),
                Person.class, EntityBeanHandler.class, Id.class);
        final MarkerFactory<Person> changes = MarkerFactories2.instance().forProperties(result.getTypedProperties());
        final ArrayInf<Person> store = result.initializer().getPropertiesStore();
        // Each bean gets its own property store from the result's initializer and a change marker
        // over that store before the generator makes the instance.
        final Person p = (Person) result.generator().getInstance(new EntityBeanStore<Person>(result, store, changes.getInstance(store, store)));
        p.setId(id);
        p.setName(name);
        p.setAge(age);
        return p;
    }

    /**
     * Joins the ids in array order into one string that shows the whole order. For example, the
     * sorted array gives "ecabd".
     */
    private static String ids(Person[] people) {
        final StringBuilder sb = new StringBuilder();
        for (Person p : people) {
            sb.append(p.getId());
        }
        return sb.toString();
    }

    @Test
    public void sortsByAgeDescendingThenNameWithNullsFirst() throws UnknownPropertyException {
        final Person[] people = { person("a", "kim", 30), person("b", null, 25), person("c", "ann", 30),
                person("d", "lee", 25), person("e", null, 30) };
        // A leading '-' sorts age in descending order, and ties on age fall back to name. The
        // age-30 beans are a (kim), c (ann) and e (null), and the age-25 beans are b (null) and d
        // (lee). With nulls first, that gives e, c, a, then b, d.
        final Comparator<Person> byAgeDescThenName = SortHelper.getComparatorFactory(Person.class).getComparator("-age", "name");
        final List<String> events = new ArrayList<>();
        SortHelper.sort(new SortEventListener() {
            @Override
            public void onRangeSorted(int start, int end) {
                events.add("range " + start + "-" + end + " " + ids(people).substring(start, end));
            }

            @Override
            public void onSortCompleted(int start, int end) {
                events.add("done " + start + "-" + end);
            }
        }, people, byAgeDescThenName, 0, 2);
        assertEquals("ecabd", ids(people));
        assertEquals(List.of("range 0-2 ec", "done 0-5"), events);
    }

    @Test
    public void unknownPropertyIsReported() {
        try {
            SortHelper.getComparatorFactory(Person.class).getComparator("age", "nickname");
            fail("a comparator for an unknown property");
        } catch (UnknownPropertyException e) {
            // The message puts a bracketed code before the text. Entity beans use one code, and
            // bit structs use two others depending on whether the unknown name comes first or
            // after a known one.
            assertEquals("[iStCy1004]Unknown property 'nickname'", e.getMessage());
        }
    }

    @Test
    public void unknownBitStructPropertyIsReported() {
        try {
            SortHelper.getComparatorFactory(Flags.class).getComparator("nickname");
            fail("a comparator for an unknown property");
        } catch (UnknownPropertyException e) {
            assertEquals("[iStCy1009]Unknown property 'nickname'", e.getMessage());
        }
        try {
            SortHelper.getComparatorFactory(Flags.class).getComparator("a", "nickname");
            fail("a comparator for an unknown property");
        } catch (UnknownPropertyException e) {
            assertEquals("[iStCy1010]Unknown property 'nickname'", e.getMessage());
        }
    }
}
