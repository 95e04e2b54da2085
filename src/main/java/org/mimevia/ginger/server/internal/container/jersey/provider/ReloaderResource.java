/*
 * Admin resource that adds or removes a resource class, named by its fully qualified name, in the
 * Jersey ResourceConfig and then calls reload. POST reads the class name from a ReloadRequest body
 * and picks the action from the method query parameter; DELETE takes the class name from the path.
 * Both load the class through the thread's context class loader first. A failed load returns a
 * message without changing the class set or reloading.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider;

import com.sun.jersey.api.core.ResourceConfig;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

import org.mimevia.service.core.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/admin/#reload")
public class ReloaderResource {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(ReloaderResource.class);

	public ReloaderResource(@Context HttpServletRequest request) {

	}

	@Context
	ResourceConfig rc;

	@Context
	UriInfo ui;
	
	// backdoor for resource registration/unregistration/reload
	@Context
	Reloader r;
	
	/**
	 * post to this resource to register/unregister from local resource configuration
	 * 
	 * @param method
	 *            PUT or blank to register, DELETE to unregister, anything else only reloads
	 * @param request
	 *            the info of the resource class to register or unregister
	 * @return the response message
	 */
	@POST
	public String post(@DefaultValue("PUT") @QueryParam("method") String method,final ReloadRequest request ) {
		// The request path is the reply only when method is neither DELETE, PUT nor blank; for
		// example, method=GET changes no registration, still reloads, and echoes the path.
		String response=ui.getPath();
		String className=request.getClassName();
		Class<?> resourceClass = null;
		try{
			resourceClass = Thread.currentThread().getContextClassLoader().loadClass(className);
		} catch (ClassNotFoundException e) {
			return "failed to add class "+e.getMessage();
		}
		
		if ("DELETE".equals(method))
		{	response = this.delete_(className, resourceClass);
		}else if (StringUtils.isBlank(method) || "PUT".equals(method))
		{
			// The contains check keeps the class set free of duplicates when the same class is
			// posted twice.
			if (!rc.getClasses().contains(resourceClass))
				rc.getClasses().add(resourceClass);
			response = "Resource "+className+" is registered successfully.";
		}
		r.reload();
		return response;
	}
	
	private String delete_(String className, Class<?> resourceclass)
	{	if (rc.getClasses().contains(resourceclass))
			rc.getClasses().remove(resourceclass);
		
		// The success text is returned whether or not the class was registered.
		return "Resource "+className+" is unregistered successfully.";
	}
	
	@DELETE
	@Path("/{classname}")
	public String delete(@PathParam("classname") String className)
	{
		Class<?> resourceClass = null;
		try{
			resourceClass = Thread.currentThread().getContextClassLoader().loadClass(className);
		} catch (ClassNotFoundException e) {
			if (LOGGER.isDebugEnabled())
				LOGGER.debug("failed to unregister class "+e.getMessage());
			return "failed to unregister class "+e.getMessage();
		}
		
		this.delete_(className, resourceClass);
		r.reload();
		
		return "Resource "+className+" is unregistered successfully.";
	}
}
