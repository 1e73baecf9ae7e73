/*
 * Defines the mapped user entity as an interface, with id as key and password as a non-null
 * column.
 */
package com.eltabex.eva.jaxb;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;

import java.util.Date;

@Entity
public interface User {
	@Id
	String getId();

	void setId(String id);

	@Column(nullable = false)
	String password();

	void setPassword(String password);

	String getName();

	void setName(String name);

	Date getBirthday();

	void setBirthday(Date birthday);
}
