/*
 * Times basic JPA operations against the "EclipseLink_Performance" persistence unit. It inserts
 * 10,000 entities, runs one query 100 times, renames every entity and then deletes them all. All
 * phases share one EntityManager and one array of entity instances. Elapsed milliseconds for each
 * phase go to standard output.
 */
package com.eltabex.eva.eclipselink;

import com.eltabex.eva.eclipselink.entity.EntityTest;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;

public final class Main {

    private Main() {
    }

    public static void main(String... args) throws Exception {
        // The name must match a persistence unit defined in the JPA configuration, or factory
        // creation fails.
        final EntityManagerFactory factory = Persistence.createEntityManagerFactory("EclipseLink_Performance");
        final EntityManager em = factory.createEntityManager();

        final int ENTITIES = 10000;
        final int LOOP = 100;
        // Keeps every inserted instance so the update and delete phases work on the same objects
        // without reloading them.
        final EntityTest[] ENTITY_ARR = new EntityTest[ENTITIES];
        EntityTest entity;
        Query q;

        long start = System.currentTimeMillis();
        em.getTransaction().begin();
        for(int i = 0; i < ENTITIES; ++i) {
            entity = new EntityTest();
            entity.setId(i);
            entity.setName("ABC");
            entity.setAge(10);
            ENTITY_ARR[i] = entity;
            em.persist(entity);
        }
        em.getTransaction().commit();
        long end = System.currentTimeMillis();
        System.out.println("The insertion of " + ENTITIES + " entities spent " + (end - start) + " milliseconds.");

        start = System.currentTimeMillis();
        q = em.createQuery("select t from EntityTest t");
        for(int i = 0; i < LOOP; ++i) {
            // The result list is discarded, since only the elapsed time of the 100 executions is
            // measured.
            q.getResultList();
        }
        end = System.currentTimeMillis();
        System.out.println("The " + LOOP + " times selection of the " + ENTITIES + " entities spent " + (end - start) + " milliseconds.");

        // The updates run in their own transaction, so this time includes the commit.
        start = System.currentTimeMillis();
        em.getTransaction().begin();
        for(int i = 0; i < ENTITIES; ++i) {
            entity = ENTITY_ARR[i];
            entity.setName("DEF");
            // These instances are still managed by the same EntityManager, so the setter alone
            // marks them dirty.
            em.merge(entity);
        }
        em.getTransaction().commit();
        end = System.currentTimeMillis();
        System.out.println("The update of " + ENTITIES + " entities spent " + (end - start) + " milliseconds.");

        start = System.currentTimeMillis();
        em.getTransaction().begin();
        for(int i = 0; i < ENTITIES; ++i) {
            entity = ENTITY_ARR[i];
            // remove needs managed instances; these stay managed because the EntityManager is
            // never cleared or closed between phases.
            em.remove(entity);
        }
        em.getTransaction().commit();
        end = System.currentTimeMillis();
        System.out.println("The deletion of " + ENTITIES + " entities spent " + (end - start) + " milliseconds.");

        System.out.println("Press any key to exist.");
        // Blocks until standard input yields a byte or ends.
        System.in.read();
        em.close();
        factory.close();
    }

}
