/*
 * Builds the entity graph from Owner and follows property links by name. It checks that an
 * inherited generic getter resolves to the bound type: Long for Owner's tag, and String for Pet's
 * tag even when Pet is reached through Owner.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;

import org.junit.Test;

public class EntityTypeBuilderTest {

	public static class Tagged<T> {
		private T tag;

		public T getTag() { return tag; }
		public void setTag(T tag) { this.tag = tag; }
	}

	@Entity
	public static class Pet extends Tagged<String> {
		private String name;

		@Id
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	@Entity
	public static class Owner extends Tagged<Long> {
		private String name;
		private Pet pet;

		@Id
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Pet getPet() { return pet; }
		public void setPet(Pet pet) { this.pet = pet; }
	}

	/**
	 * Scans the outgoing edges for the link whose property has the given name and returns its
	 * target. Every outgoing edge is cast to PropertyLink, and a missing name fails with
	 * AssertionError.
	 */
	private static Node target(Node node, String property) {
		for (Link link : node.getOutgoingEdges()) {
			if (((PropertyLink) link).getProperty().getName().equals(property)) {
				return link.getTarget2();
			}
		}
		throw new AssertionError(property);
	}

	/** An entity first reached through another entity binds its type variables from its own class. */
	@Test
	public void referredEntityResolvesItsOwnTypeVariables() {
		EntityTypeBuilder builder = new EntityTypeBuilder();
		Node owner = (Node) builder.createRoot(Owner.class);
		assertEquals(Long.class, target(owner, "tag").getType());
		Node pet = target(owner, "pet");
		assertEquals(Pet.class, ((EntityNode) pet).getEntity());
		assertEquals(String.class, target(pet, "tag").getType());
		// createRoot on an entity already reached through Owner returns the existing node.
		assertEquals(pet, builder.createRoot(Pet.class));
	}
}
