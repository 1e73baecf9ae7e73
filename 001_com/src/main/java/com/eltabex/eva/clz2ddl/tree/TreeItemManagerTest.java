/*
 * JUnit tests that register entity interfaces with an ORMNodeFactory, build a NodeItemMapping from
 * that factory with a stub item generator and the default naming, and check how many class items
 * and medium items result. The interfaces nested at the end supply property shapes mixing
 * collections, arrays, maps and @Dimension annotations, one shape per test. The expected counts
 * are fixed numbers checked against the mapping's getClzItems and getMediumItems sizes.
 */
package com.eltabex.eva.clz2ddl.tree;

import com.javafx.preview.control.TreeItem;
import com.eltabex.eva.anno.bean.Dimension;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.clz2ddl.setting.TreeItemGenerator;
import com.eltabex.eva.orm.mapping.DefaultNodeLinkNaming;
import com.eltabex.eva.orm.mapping.NodeLinkNaming;
import com.eltabex.eva.orm.relation.ORMNode;
import com.eltabex.eva.orm.relation.ORMNodeFactory;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class TreeItemManagerTest {

    /**
     * Stub generator that ignores the node and returns a bare TreeItem holding only the text, so
     * the tests count items without building real tree items.
     */
    private static final TreeItemGenerator MOCK_TREEITEM_GENERATOR = new TreeItemGenerator() {
        public TreeItem getInstance(ORMNode node, final String text) {
            TreeItem item = new TreeItem();
            item.$data = text;
            return item;
        }
    };

    /**
     * One naming instance shared by all the tests; the mapping gets it with the factory and the
     * stub generator.
     */
    private static final NodeLinkNaming INSTANCE = new DefaultNodeLinkNaming();

    /**
     * Registers two entities, IIDCard2 with two collection-of-collection properties and IPhoto2
     * with scalar, date and array properties. It expects two class items and five medium items.
     */
    @Test
    public void testClassNode() throws Exception {
        ORMNodeFactory factory = new ORMNodeFactory();
        factory.getInstance(IIDCard2.class);
        factory.getInstance(IPhoto2.class);

        NodeItemMapping manager = new NodeItemMapping(factory, MOCK_TREEITEM_GENERATOR, INSTANCE);
        Assert.assertEquals(manager.getClzItems().size(), 2L);
        Assert.assertEquals(manager.getMediumItems().size(), 5L);
    }

    /**
     * IIDCard3 alone, with an array of collections of Integer arrays, is expected to give one
     * class item and three medium items.
     */
    @Test
    public void testClassNode3() throws Exception {
        ORMNodeFactory factory = new ORMNodeFactory();
        factory.getInstance(IIDCard3.class);

        NodeItemMapping manager = new NodeItemMapping(factory, MOCK_TREEITEM_GENERATOR, INSTANCE);
        Assert.assertEquals(manager.getClzItems().size(), 1L);
        Assert.assertEquals(manager.getMediumItems().size(), 3L);
    }

    /**
     * Only IIDCard4 is registered, yet the assertion expects two class items, so the IPhoto2
     * element type inside its array of collections must be counted as well; four medium items are
     * expected.
     */
    @Test
    public void testClassNode4() throws Exception {
        ORMNodeFactory factory = new ORMNodeFactory();
        factory.getInstance(IIDCard4.class);

        NodeItemMapping manager = new NodeItemMapping(factory, MOCK_TREEITEM_GENERATOR, INSTANCE);
        Assert.assertEquals(manager.getClzItems().size(), 2L);
        Assert.assertEquals(manager.getMediumItems().size(), 4L);
    }

    @Test
    public void testClassNode5() throws Exception {
        ORMNodeFactory factory = new ORMNodeFactory();
        factory.getInstance(IIDCard5.class);

        NodeItemMapping manager = new NodeItemMapping(factory, MOCK_TREEITEM_GENERATOR, INSTANCE);
        Assert.assertEquals(manager.getClzItems().size(), 1L);
        Assert.assertEquals(manager.getMediumItems().size(), 3L);
    }

    @Test
    public void testClassNode6() throws Exception {
        ORMNodeFactory factory = new ORMNodeFactory();
        factory.getInstance(IIDCard6.class);

        NodeItemMapping manager = new NodeItemMapping(factory, MOCK_TREEITEM_GENERATOR, INSTANCE);
        Assert.assertEquals(manager.getClzItems().size(), 2L);
        Assert.assertEquals(manager.getMediumItems().size(), 4L);
    }

    /**
     * Uses a map with Integer array values where the earlier tests use a collection; it expects
     * one class item and three medium items.
     */
    @Test
    public void testClassNode7() throws Exception {
        ORMNodeFactory factory = new ORMNodeFactory();
        factory.getInstance(IIDCard7.class);

        NodeItemMapping manager = new NodeItemMapping(factory, MOCK_TREEITEM_GENERATOR, INSTANCE);
        Assert.assertEquals(manager.getClzItems().size(), 1L);
        Assert.assertEquals(manager.getMediumItems().size(), 3L);
    }

    /**
     * Collection of maps inside a two-dimensional array; the counts match testClassNode7.
     */
    @Test
    public void testClassNode8() throws Exception {
        ORMNodeFactory factory = new ORMNodeFactory();
        factory.getInstance(IIDCard8.class);

        NodeItemMapping manager = new NodeItemMapping(factory, MOCK_TREEITEM_GENERATOR, INSTANCE);
        Assert.assertEquals(manager.getClzItems().size(), 1L);
        Assert.assertEquals(manager.getMediumItems().size(), 3L);
    }

    /**
     * Entity with nested collections of both a value type and an entity type, used only by
     * testClassNode.
     */
    @Entity
    public interface IIDCard2 {
        Collection<Collection<Integer>> getA();

        void setA(Collection<Collection<Integer>> a);

        Collection<Collection<IPhoto2>> getB();

        void setB(Collection<Collection<IPhoto2>> b);
    }

    @Entity
    public interface IPhoto2 {
        @Id
        String getName();

        void setName(String name);

        int getAge();

        void setAge(int age);

        Calendar getCalendar();

        void setCalendar(Calendar calendar);

        Date getDate();

        void setDate(Date date);

        String[] getAStringArray();

        void setAStringArray(String[] stringArray);

        int getAInt();

        void setAInt(int aInt);
    }

    @Entity
    public interface IIDCard3 {
        Collection<Integer[]>[] getA();

        void setA(Collection<Integer[]>[] a);
    }

    @Entity
    public interface IIDCard4 {
        Collection<IPhoto2[]>[] getA();

        void setA(Collection<IPhoto2[]>[] a);
    }

    @Entity
    public interface IIDCard5 {
        @Dimension({5, 5})
        Collection<Integer[][]>[][] getA();

        void setA(Collection<Integer[][]>[][] a);
    }

    @Entity
    public interface IIDCard6 {
        @Dimension({5, 5})
        Collection<IPhoto2[][]>[][] getA();

        void setA(Collection<IPhoto2[][]>[][] a);
    }

    @Entity
    public interface IIDCard7 {
        @Dimension({5, 5})
        Map<String, Integer[][]>[][] getA();

        void setA(Map<String, Integer[][]>[][] a);
    }

    @Entity
    public interface IIDCard8 {
        @Dimension({5, 5})
        Collection<Map<String, Integer>>[][] getA();

        void setA(Collection<Map<String, Integer>>[][] a);
    }
}
