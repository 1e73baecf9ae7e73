/*
 * Tests the account DAO on the database ClasspathSetup builds. It covers sign-on with a right and
 * a wrong password, reading a password by user id alone, and inserting a new account and then
 * updating it.
 */
package com.ibatis.jpetstore.persistence.sqlmapdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibatis.jpetstore.domain.Account;
import com.ibatis.jpetstore.domain.Profile;
import com.ibatis.jpetstore.domain.Signon;
import com.ibatis.jpetstore.persistence.ClasspathSetup;
import com.ibatis.jpetstore.persistence.ORMapperFactory;

import org.junit.BeforeClass;
import org.junit.Test;

public class AccountSqlMapDaoTest {

	private final AccountSqlMapDao dao = new AccountSqlMapDao();

	@BeforeClass
	public static void buildDatabase() {
		// The servlet listener is called directly with a null event, outside any container, to
		// build the database once before the tests.
		new ClasspathSetup().contextInitialized(null);
	}

	@Test
	public void signsOnOnlyWithTheRightPassword() {
		assertEquals("english", dao.getAccount("j2ee", "j2ee").getAccount().getProfile().getLanguagePreference());
		assertNull(dao.getAccount("j2ee", "wrong"));
		// The one-argument getAccount checks no password and returns the stored signon.
		assertEquals("j2ee", dao.getAccount("j2ee").getPassword());
	}

	@Test
	public void insertedAccountIsUpdatedByItsUserId() {
		// The three objects come from the mappers and are linked profile to account to signon, so
		// insertAccount receives the whole chain at once.
		Profile profile = ORMapperFactory.ProfileMapper.newObject();
		profile.setUserid("ann");
		profile.setLanguagePreference("english");
		Account account = ORMapperFactory.AccountMapper.newObject();
		account.setProfile(profile);
		Signon signon = ORMapperFactory.SignonMapper.newObject();
		signon.setAccount(account);
		signon.setPassword("secret");
		dao.insertAccount(signon);
		assertEquals("english", dao.getAccount("ann", "secret").getAccount().getProfile().getLanguagePreference());

		// The same objects are changed and passed to updateAccount, which rewrites both the
		// profile and the password, so the old password no longer signs on.
		profile.setLanguagePreference("german");
		signon.setPassword("other");
		dao.updateAccount(signon);
		assertNull(dao.getAccount("ann", "secret"));
		assertEquals("german", dao.getAccount("ann", "other").getAccount().getProfile().getLanguagePreference());
	}
}
