package org.mimevia.ginger.test.options;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;

import org.mimevia.ginger.server.sm.model.Controller;
import org.mimevia.ginger.server.sm.model.Follows;
import org.mimevia.ginger.server.sm.model.IController;
import org.mimevia.ginger.server.sm.model.IControllerFactory;
import org.mimevia.ginger.server.sm.model.IControllerMetadata;
import org.mimevia.ginger.server.sm.model.IControllerMetadataProvider;
import org.mimevia.ginger.server.sm.model.IProfile;
import org.mimevia.ginger.server.sm.model.IResource;
import org.mimevia.ginger.server.sm.model.IScope;
import org.mimevia.ginger.server.sm.model.Precedes;
import org.mimevia.ginger.server.sm.model.ResourceEnum;
import org.mimevia.ginger.server.sm.model.ScopeEnum;

/**
 * Service manager controllers. The metadata comes from the id: "a", "b", "c" manage the jobs resource in
 * profile "ops" for all scopes (c precedes b, b precedes d which is never registered, a follows b); "u" the user resource in profile "people", local
 * scope only; "r" registry scope; "n" has no scope; "f" names a factory that cannot be created.
 */
public class Controllers {

	/**
	 * Meta builds all metadata from the id alone. Any id other than "u", "r", "n" or "f" gets the
	 * jobs resource, the "ops" profile and ALL scope.
	 */
	public static class Meta implements IControllerMetadataProvider {
		public IControllerMetadata getControllerMetadata(final String id) {
			return new IControllerMetadata() {
				public String getControllerId() {
					return id;
				}

				public IResource getManagedResource() {
					return id.equals("u") ? ResourceEnum.USER_RESOURCE : ResourceEnum.JOBS_RESOURCE;
				}

				public IScope getScope() {
					// Only "n" gives a null scope. The empty id, a repeated id and any other id
					// all get ALL.
					return id.equals("u") ? ScopeEnum.LOCAL : id.equals("r") ? ScopeEnum.REGISTRY
							: id.equals("n") ? null : ScopeEnum.ALL;
				}

				public IProfile getProfile() {
					return new IProfile() {
						public String getId() {
							return id.equals("u") ? "people" : "ops";
						}
					};
				}

				public Class<? extends IControllerFactory> getFactory() {
					// IControllerFactory is an interface, so this class can never be instantiated.
					// Every id other than "f" gives a null factory.
					return id.equals("f") ? IControllerFactory.class : null;
				}
			};
		}
	}

	@Controller(id = "a", provider = Meta.class)
	@Follows(controllerIds = "b")
	public static class A implements IController {
		@GET
		public void status() {
		}

		@POST
		public void restart() {
		}

		/**
		 * Unlike status and restart, this method has no HTTP method annotation.
		 */
		public void helper() {
		}
	}

	@Controller(id = "b", provider = Meta.class)
	@Precedes(controllerIds = "d")
	public static class B implements IController {
		@PUT
		public void deploy() {
		}
	}

	@Controller(id = "c", provider = Meta.class)
	@Precedes(controllerIds = "b")
	public static class C implements IController {
	}

	@Controller(id = "u", provider = Meta.class)
	public static class U implements IController {
	}

	@Controller(id = "r", provider = Meta.class)
	public static class R implements IController {
	}

	@Controller(id = "n", provider = Meta.class)
	public static class N implements IController {
	}

	@Controller(id = "f", provider = Meta.class)
	public static class F implements IController {
	}

	/**
	 * The empty id still gets metadata from Meta: the jobs resource, the "ops" profile and ALL
	 * scope.
	 */
	@Controller(id = "", provider = Meta.class)
	public static class Blank implements IController {
	}

	/**
	 * This class reuses id "a" from class A, so two controllers share one id.
	 */
	@Controller(id = "a", provider = Meta.class)
	public static class OtherA implements IController {
	}

	public static class Plain implements IController {
	}
}
