package org.mimevia.ginger.server.sm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.mimevia.ginger.server.sm.exceptions.IControllerRegistryException;
import org.mimevia.ginger.server.sm.model.IControllerFactory;
import org.mimevia.ginger.server.sm.model.IControllerMetadata;
import org.mimevia.ginger.server.sm.model.ILifeCycleOperationInfo;
import org.mimevia.ginger.server.sm.model.IProfile;
import org.mimevia.ginger.server.sm.model.IResource;
import org.mimevia.ginger.server.sm.model.ScopeEnum;
import org.mimevia.ginger.test.options.Controllers;

public class ControllerRegistryImplTest {

	/**
	 * The binary-name prefix of the classes nested in Controllers, as class loading expects
	 * "Outer$Inner".
	 */
	private static final String C = Controllers.class.getName() + "$";

	/**
	 * A shared singleton: each test calls initialize first, which starts it from an empty registry
	 * of that scope.
	 */
	private final ControllerRegistryImpl registry = ControllerRegistryImpl.getControllerRegistryImpl();

	private interface Call {
		void run() throws Exception;
	}

	/**
	 * Sorted and deduplicated, so assertions do not depend on the registry's order. Anything that
	 * is not a profile, resource or controller metadata must be a lifecycle operation.
	 */
	private static Set<String> ids(List<?> items) {
		Set<String> ids = new TreeSet<String>();
		for (Object item : items) {
			ids.add(item instanceof IProfile ? ((IProfile) item).getId() : item instanceof IResource
					? ((IResource) item).getPath() : item instanceof IControllerMetadata
					? ((IControllerMetadata) item).getControllerId() : ((ILifeCycleOperationInfo) item).getName());
		}
		return ids;
	}

	private void register(String... classes) throws Exception {
		for (String c : classes) {
			registry.registerController(C + c);
		}
	}

	/**
	 * The simple class names of the factories for "jobs", in the order the registry gives them.
	 */
	private List<String> factoryOrder() throws Exception {
		List<String> order = new ArrayList<String>();
		for (IControllerFactory factory : registry.getControllerFactoriesForManagedObject("jobs")) {
			order.add(factory.getControllerClass(null).getSimpleName());
		}
		return order;
	}

	@Test
	public void registersAndOrdersControllers() throws Exception {
		registry.initialize(ScopeEnum.GLOBAL);
		// a's @Follows edge is stored under b before b's own @Precedes arrives
		register("A", "B", "C", "U");
		assertEquals("[ops]", ids(registry.getProfiles()).toString());
		assertEquals("[/, environments, jobs, user]", ids(registry.getManagedObjects()).toString());
		assertEquals("[a, b, c]", ids(registry.getControllersForProfile("ops")).toString());
		assertEquals("ops", registry.getProfileByManagedObjectId("jobs").getId());
		assertEquals("ops", registry.getProfileByManagedObjectId("environments").getId());
		// Only operations count: a's helper method is not one.
		assertEquals("[restart, status]", ids(registry.getLifecycleOperationsForController("a")).toString());
		assertEquals("[deploy, restart, status]", ids(registry.getLifecycleOperationsForProfile("ops")).toString());
		assertEquals("b", registry.getLifecycleOperationByControllerAndOperationName("b", "deploy").getController().getControllerId());
		// Factories come in dependency order, not in registration order A, B, C.
		assertEquals(Arrays.asList("C", "B", "A"), factoryOrder());
		registry.unregisterController(registry.getControllerByControllerId("b"));
		assertEquals("[a, c]", ids(registry.getControllersForManagedObject("jobs")).toString());
		// Unregistering b also drops its deploy operation.
		assertEquals("[restart, status]", ids(registry.getLifecycleOperations()).toString());
		register("B");
		assertEquals("[a, b, c]", ids(registry.getControllersForManagedObject("jobs")).toString());
		// registered after the first lookup, b is ordered again
		assertEquals(Arrays.asList("C", "B", "A"), factoryOrder());
	}

	/** A refusal's reason: a registration wraps it into a second refusal. */
	private static void refused(String why, Call call) {
		// fail throws an AssertionError, which is an Error, so the catch below does not swallow
		// it.
		try {
			call.run();
			fail(why);
		} catch (Exception e) {
			// A wrapped refusal is checked by its cause's message, but the outer exception must
			// still be a refusal.
			Throwable reason = e.getCause() instanceof IControllerRegistryException ? e.getCause() : e;
			assertTrue(e.toString(), e instanceof IControllerRegistryException && reason.getMessage().contains(why));
		}
	}

	@Test
	public void refusesBadDuplicateAndUnknownControllers() throws Exception {
		registry.initialize(ScopeEnum.GLOBAL);
		register("A");
		refused("init cannot be null", () -> registry.initialize(null));
		refused("register a 'null'", () -> registry.registerController(null));
		refused("does not have valid @Controller", () -> register("Plain"));
		refused("Invalid Controller ID", () -> register("Blank"));
		refused("valid resource, profile and scope", () -> register("N"));
		refused("Unable to load", () -> register("Missing"));
		refused("already has controller with id a", () -> register("A"));
		// Duplicate ids are refused whatever the class: OtherA also declares id a.
		refused("already has controller with id a", () -> register("OtherA"));
		// a factory that cannot be created leaves no trace: the retry is refused for the same reason
		refused("Unable to instantiate", () -> register("F"));
		refused("Unable to instantiate", () -> register("F"));
		assertEquals("[a]", ids(registry.getControllersForProfile("ops")).toString());
		refused("unregister a 'null'", () -> registry.unregisterController(null));
		refused("b not registered", () -> registry.unregisterController(new Controllers.Meta().getControllerMetadata("b")));
		// Every lookup of an unknown id is refused, and so is a lookup of a method that is not an
		// operation.
		for (Call call : Arrays.<Call> asList(() -> registry.getProfileByProfileId("x"),
				() -> registry.getProfileByManagedObjectId("x"), () -> registry.getManagedObjectByManagedObjectId("x"),
				() -> registry.getManagedObjectsForProfile("x"), () -> registry.getControllerByControllerId("x"),
				() -> registry.getControllersForManagedObject("x"), () -> registry.getControllersForProfile("x"),
				() -> registry.getLifecycleOperationsForManagedObject("x"),
				() -> registry.getLifecycleOperationsForProfile("x"), () -> registry.getLifecycleOperationsForController("x"),
				() -> registry.getLifecycleOperationByControllerAndOperationName("a", "helper"))) {
			refused("Unable to find", call);
		}
		// The refusals above left the registry as it was.
		assertEquals("[a]", ids(registry.getControllers()).toString());
		assertEquals("[restart, status]", ids(registry.getLifecycleOperations()).toString());
	}

	@Test
	public void registersOnlyControllersOfTheScope() throws Exception {
		registry.initialize(ScopeEnum.LOCAL);
		// Controllers of another scope are skipped without an error.
		register("U", "A", "R");
		assertEquals("[a, u]", ids(registry.getControllers()).toString());
		assertEquals("[ops, people]", ids(registry.getProfiles()).toString());
		// Initializing again with another scope drops the controllers registered before.
		registry.initialize(ScopeEnum.REGISTRY);
		register("U", "A", "R");
		assertEquals("[r]", ids(registry.getControllers()).toString());
	}
}
