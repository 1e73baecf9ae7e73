/*
 * On web application start, adds the servlet context to the compiler class path and then calls
 * ORMapperFactory.mappers(), so the in-memory database and the mappers are built before any
 * request arrives; shutdown does nothing.
 */
package com.ibatis.jpetstore.persistence;

import com.eltabex.eva.CompilerConfig;

import java.io.IOException;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ClasspathSetup implements ServletContextListener{

	public void contextDestroyed(ServletContextEvent event) {
		
	}

	public void contextInitialized(ServletContextEvent event) {
		try {
			if(event!=null){
				CompilerConfig.addWebClassPath(event.getServletContext());
			}
		} catch (IOException e) {
			// A class path failure stops startup with an unchecked exception, and the mapper setup
			// below is not reached.
			throw new IllegalArgumentException();
		}
		ORMapperFactory.mappers();
	}

}
