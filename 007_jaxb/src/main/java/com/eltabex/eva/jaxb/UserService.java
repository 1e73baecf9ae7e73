/*
 * Defines the SOAP contract. CommonAdaptor lets JAXB bind the User interface, and @XmlSeeAlso
 * registers the extra types JAXB may meet in these messages.
 */
package com.eltabex.eva.jaxb;

import com.eltabex.eva.jaxb.collection.XList;
import com.eltabex.eva.jaxb.entity.XEntity;
import com.eltabex.eva.jaxb.jdbc.XSQLDate;

import java.util.List;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@WebService(serviceName = "UserS")
@XmlSeeAlso(value = { XEntity.class, XList.class, XSQLDate.class })
public interface UserService {
	boolean register(@XmlJavaTypeAdapter(value = CommonAdaptor.class) User user);

	@XmlJavaTypeAdapter(value = CommonAdaptor.class)
	User login(String id, String password);

	@XmlJavaTypeAdapter(value = CommonAdaptor.class)
	List<User> getAllUsers();
}
