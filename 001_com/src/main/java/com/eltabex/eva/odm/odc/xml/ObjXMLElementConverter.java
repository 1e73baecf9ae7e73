/*
 * Declares a public class that has no fields, constructors or methods.
 */
package com.eltabex.eva.odm.odc.xml;

public class ObjXMLElementConverter {

}
