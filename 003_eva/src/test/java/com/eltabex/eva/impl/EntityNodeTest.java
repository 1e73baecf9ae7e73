/*
 * Builds an entity type graph in which Owner and Keeper each refer to Pet. It checks that Pet's
 * sorted incoming edges, first read while only Owner pointed at Pet, grow when Keeper adds a
 * second edge.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.impl.EntityTypeBuilderTest.Owner;
import com.eltabex.eva.impl.EntityTypeBuilderTest.Pet;

import org.junit.Test;

public class EntityNodeTest {

	@Entity
	public static class Keeper {
		private String name;
		private Pet pet;

		@Id
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Pet getPet() { return pet; }
		public void setPet(Pet pet) { this.pet = pet; }
	}

	/** A new edge into a node shows in its sorted incoming edges read before the change. */
	@Test
	public void sortedIncomingEdgesFollowNewEdges() {
		EntityTypeBuilder builder = new EntityTypeBuilder();
		builder.createRoot(Owner.class);
		EntityNode pet = (EntityNode) builder.createRoot(Pet.class);
		// So far only Owner.pet points at Pet.
		assertEquals(1, pet.getSortedIncomingEdges().size());
		builder.createRoot(Keeper.class);
		// Keeper.pet adds the second edge. The sorted view must not keep the contents it had at
		// the first read.
		assertEquals(2, pet.getSortedIncomingEdges().size());
		assertEquals(2, pet.getIncomingEdges().size());
	}
}
