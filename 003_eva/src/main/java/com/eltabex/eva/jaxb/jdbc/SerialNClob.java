/*
 * Lets an in-memory SerialClob serve as an NClob, which NClobAdaptor relies on when rebuilding
 * values from XML.
 */
package com.eltabex.eva.jaxb.jdbc;

import java.sql.SQLException;

import javax.sql.rowset.serial.SerialException;

public class SerialNClob extends javax.sql.rowset.serial.SerialClob implements java.sql.NClob {

        public SerialNClob(char[] ch) throws SerialException, SQLException {
            super(ch);
        }

        private static final long   serialVersionUID    = 1L;
    }
