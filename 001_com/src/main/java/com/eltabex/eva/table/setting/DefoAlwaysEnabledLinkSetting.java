/*
 * Column settings for one link whose enabled flag always reads true. The column's SQL type and
 * length come from the link target's Java type, looked up in the dialect held by
 * DefoAlwaysEnabledSettingSource. The base constructor wires up the related index and node
 * settings. Because length() calls type(), the dialect shapes both results.
 */
package com.eltabex.eva.table.setting;

import com.eltabex.eva.impl.PrimitiveTypes;
import com.eltabex.eva.jdbc.JDBCClazz;
import com.eltabex.eva.jdbc.SQLType;
import com.eltabex.eva.orm.relation.MiddleClassLink;

import java.util.Calendar;
import java.util.Date;

final class DefoAlwaysEnabledLinkSetting extends LinkDefaultSetting {
	/**
	 * @see LinkDefaultSetting#LinkDefaultSetting(MiddleClassLink, SettingSource)
	 */
	DefoAlwaysEnabledLinkSetting(final DefoAlwaysEnabledSettingSource settingSource, final MiddleClassLink link,
			final SettingSource source) {
		super(link, source);
		// This field is set only after super returns, so it is still null while the base
		// constructor runs; type() and length() must not be reached from there.
		this.settingSource = settingSource;
	}

	@Override
	public final boolean enable() {

		// This ignores the stored flag, yet enable(boolean) in the base class still flips the
		// linked index and node settings.
		return true;
	}

	@Override
	public final String length() {
		Class<?> clz = PrimitiveTypes.toPrimitiveClass(link.getTarget().getType());
		SQLType type;
		// floating point and boolean columns get a fixed length when their SQL type takes one
		if ((clz == float.class || clz == double.class) && (type = type()) != null
				&& type.name().contains("("))
			return "16";
		if (clz == boolean.class && (type = type()) != null && type.name().contains("("))
			return "5";
		int lengthNum;
		// If type() returned null, the float and boolean branches are skipped and sizeOf decides,
		// giving 256 when sizeOf is zero or less.
		return (lengthNum = PrimitiveTypes.sizeOf(clz)) > 0 ? String.valueOf(lengthNum) : String.valueOf(256);
	}

	@Override
	public final SQLType type() {
		Class<?> clz = link.getTarget().getType();
		JDBCClazz[] sdts = JDBCClazz.forClz(clz);

		if (sdts == null && clz == Date.class)
			sdts = new JDBCClazz[] { JDBCClazz.DATE };
		else if (sdts == null && clz == Calendar.class) {
			sdts = new JDBCClazz[] { JDBCClazz.DATE };
		}
		if (sdts == null)
			sdts = new JDBCClazz[] { JDBCClazz.VARBINARY };

		for (JDBCClazz sdt : sdts) {
			SQLType[] sqlts;
			// Candidates are tried in order, and the first that the dialect maps wins with its
			// first SQL type.
			if ((sqlts = settingSource.dialect.getSQLTypes(sdt)) != null)
				return sqlts[0];
		}

		if (PrimitiveTypes.isPrimitiveOrWrapper(clz)) {
			SQLType[] sqlts;
			if ((sqlts = settingSource.dialect.getSQLTypes(JDBCClazz.FLOAT)) != null)
				return sqlts[0];
			else if ((sqlts = settingSource.dialect.getSQLTypes(JDBCClazz.DOUBLE)) != null)
				return sqlts[0];
		}
		SQLType[] sqlts;
		if ((sqlts = settingSource.dialect.getSQLTypes(JDBCClazz.VARBINARY)) != null)
			return sqlts[0];

		return null;
	}

	private DefoAlwaysEnabledSettingSource settingSource;
}
