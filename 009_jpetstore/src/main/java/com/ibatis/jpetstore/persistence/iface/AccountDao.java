/*
 * Declares lookup, creation and update of user sign-on records, with one lookup by username alone
 * and one by username and password.
 */
package com.ibatis.jpetstore.persistence.iface;

import com.ibatis.jpetstore.domain.Signon;

public interface AccountDao {

    public Signon getAccount(String username);

    public Signon getAccount(String username, String password);

    public void insertAccount(Signon signon);

    public void updateAccount(Signon signon);

}
