package com.ibatis.jpetstore.domain;

import com.eltabex.eva.anno.orm.ColumnNaming;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.orm.TableNaming;

/**
 * A customer account, keyed by its profile; the profile's user id is stored as userid.
 */
@TableNaming(table="account",
		namings={
		@ColumnNaming(column="profile.userid",name="userid")
})
@Entity
public class Account {
	private Profile profile;

	@Id
	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}
}
