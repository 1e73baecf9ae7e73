/*
 * A JPA entity whose field-level @Id makes Hibernate map all three fields directly, so the
 * accessors hold no mapping logic and can change freely.
 */
package com.eltabex.eva.hibernate.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * The row that the benchmark inserts, lists, updates and deletes.
 */
@Entity
public class EntityTest {

	@Id
	private int id;

	private String name;

	private int age;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

}
