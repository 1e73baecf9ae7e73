package com.eltabex.eva.jaxb;

import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.ORMapper;

import java.util.List;

/**
 * Each method gets the User mapper from the shared JAXBConfig.ORMAPPERS, opens it, runs one query
 * or insert, and closes it in finally. That way the connection is released even when the call
 * throws.
 */
public class UserServiceImp implements UserService {
	@Override
	public List<User> getAllUsers() {
		ORMapper<User> mapper = JAXBConfig.ORMAPPERS.getMapper(User.class);
		try {
			JAXBConfig.ORMAPPERS.open();
			return mapper.selectAll(EagerToGet.ENTITY_AND_COLLECTION);
		} finally {
			JAXBConfig.ORMAPPERS.close();
		}
	}

	@Override
	public User login(String id, String password) {
		ORMapper<User> mapper = JAXBConfig.ORMAPPERS.getMapper(User.class);
		try {
			JAXBConfig.ORMAPPERS.open();
			// The two values bind in order to the placeholders, so a match needs both id and
			// password to be equal.
			return mapper.selectOne(EagerToGet.ENTITY_AND_COLLECTION, "id = ? and password = ?", new Object[] { id,
					password });
		} finally {
			JAXBConfig.ORMAPPERS.close();
		}
	}

	@Override
	public boolean register(User user) {
		ORMapper<User> mapper = JAXBConfig.ORMAPPERS.getMapper(User.class);
		try {
			JAXBConfig.ORMAPPERS.open();
			// connections come without auto-commit: the row stays only once committed
			boolean inserted = mapper.insert(user);
			// If insert throws, commit is skipped and close still runs.
			JAXBConfig.ORMAPPERS.commit();
			return inserted;
		} finally {
			JAXBConfig.ORMAPPERS.close();
		}
	}

}
