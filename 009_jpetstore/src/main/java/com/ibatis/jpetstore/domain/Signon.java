package com.ibatis.jpetstore.domain;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.ColumnNaming;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.orm.TableNaming;

/**
 * The login of an account: the account's user id, stored as username, and its password.
 */
@TableNaming(table="signon",
		namings={
		@ColumnNaming(column="account.profile.userid",name="username")
})
@Entity
public class Signon {
	private Account account;
	private String password;

	@Id
	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	@Column(nullable=false)
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
