/* Stand-in for the iBATIS BeanAction ActionContext (no registry serves it): only the two members that
   ORMapperFactory calls; it answers as outside a request, where there is no action context. */
package org.apache.struts.beanaction;

import javax.servlet.http.HttpServletRequest;

public class ActionContext {

	private ActionContext() {
	}

	/** The context of the request in progress: none here. */
	public static ActionContext getActionContext() {
		return null;
	}

	public HttpServletRequest getRequest() {
		return null;
	}
}
