package org.mimevia.ginger.server.sm.impl;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HEAD;
import javax.ws.rs.OPTIONS;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Produces;

import org.mimevia.ginger.server.sm.IControllerRegistry;
import org.mimevia.ginger.server.sm.exceptions.IControllerRegistryException;
import org.mimevia.ginger.server.sm.model.Controller;
import org.mimevia.ginger.server.sm.model.DefaultControllerFactory;
import org.mimevia.ginger.server.sm.model.Follows;
import org.mimevia.ginger.server.sm.model.IController;
import org.mimevia.ginger.server.sm.model.IControllerFactory;
import org.mimevia.ginger.server.sm.model.IControllerMetadata;
import org.mimevia.ginger.server.sm.model.IControllerMetadataExtension;
import org.mimevia.ginger.server.sm.model.IControllerMetadataProvider;
import org.mimevia.ginger.server.sm.model.ILifeCycleOperationInfo;
import org.mimevia.ginger.server.sm.model.IProfile;
import org.mimevia.ginger.server.sm.model.IResource;
import org.mimevia.ginger.server.sm.model.IScope;
import org.mimevia.ginger.server.sm.model.Precedes;
import org.mimevia.ginger.server.sm.model.ScopeEnum;

/**
 * Implementation for the controller registry
 * 
 */
@SuppressWarnings("unchecked")
public final class ControllerRegistryImpl implements IControllerRegistry
{
		/**
		 * Single shared registry; the private constructor means every caller of
		 * getControllerRegistryImpl sees the same maps and lock.
		 */
		private static final ControllerRegistryImpl m_instance = new ControllerRegistryImpl();
		private static final Logger s_logger = Logger
						.getInstance(ControllerRegistryImpl.class);

		/**
		 * False whenever a controller has been registered or the registry cleaned since the last
		 * sort; the per-resource controller lists are in dependency order only while this is true.
		 */
		private boolean m_orderingDone = false;

		// precedence edges between controllers, used for ordering the controllers of each resource
		private HashMap< String, List< String >> m_precedenceOrder = new HashMap< String, List< String >>();

		// a profile may have multiple resources, which in turn could have a
		// set of controllers
		private Map< String, List< String >> m_profileResourceIdMap = new HashMap< String, List< String >>();

		// a profile may have multiple controllers
		private Map< String, List< String >> m_profileControllersIdMap = new HashMap< String, List< String >>();

		// a resource may have multiple controllers
		private Map< String, List< String >> m_resourceControllersIdMap = new HashMap< String, List< String >>();

		// a controller may have multiple LifeCycleOperations
		private Map< String, List< ILifeCycleOperationInfo >> m_controllerLCMMap = new HashMap< String, List< ILifeCycleOperationInfo >>();

		// each controller should have a factory
		// used to create instance of a controller and also to identify if a
		// controller is already registered
		private Map< String, IControllerFactory > m_controllerFactoryMap = new HashMap< String, IControllerFactory >();

		// map of profileId to IProfile
		private Map< String, IProfile > m_profiles = new HashMap< String, IProfile >();

		// map of resource path to IResource
		private Map< String, IResource > m_resources = new HashMap< String, IResource >();

		// map of controllerId to IControllerMetadata
		private Map< String, IControllerMetadata > m_controllers = new HashMap< String, IControllerMetadata >();

		// one ReadWriteLock guards all the data
		private ReentrantReadWriteLock m_rwLock = new ReentrantReadWriteLock();

		// Identifies the annotations that has to be bound to LifeCycleOperations
		private Set< Class< ? >> m_lcmAnnotations = new HashSet< Class< ? >>();

		// scope of the service manager
		IScope m_smScope = ScopeEnum.GLOBAL;

		/**
		 * This annotation set is fixed here and is not touched by cleanRegistry, so it survives
		 * initialize.
		 */
		private ControllerRegistryImpl()
		{
				// Method annotations for identifying LifeCycleOperations
				m_lcmAnnotations.add(GET.class);
				m_lcmAnnotations.add(PUT.class);
				m_lcmAnnotations.add(POST.class);
				m_lcmAnnotations.add(DELETE.class);
				m_lcmAnnotations.add(HEAD.class);
				m_lcmAnnotations.add(OPTIONS.class);
				m_lcmAnnotations.add(Produces.class);
				m_lcmAnnotations.add(Consumes.class);
		}

		public static ControllerRegistryImpl getControllerRegistryImpl()
		{
				return m_instance;
		}

		/**
		 * Initialize needs to be called by service manager and clean/initialize
		 * all data
		 * 
		 * @param scope
		 *            the scope of the service manager
		 * @throws IControllerRegistryException
		 */
		@Override
		public void initialize(IScope scope)
						throws IControllerRegistryException
		{
				// Checked before taking the lock, so a null scope leaves the current registrations
				// untouched.
				if (scope == null) {
						throw new IControllerRegistryException(
										"Scope during init cannot be null");
				}

				try {
						m_rwLock.writeLock().lock();
						// The new scope filters only controllers registered from now on;
						// everything accepted under the old scope is dropped by cleanRegistry
						// below.
						m_smScope = scope;
						cleanRegistry();
				} finally {
						m_rwLock.writeLock().unlock();
				}
		}

		/**
		 * scans a controller and updates the registry with the required
		 * annotations, profile information and resource information
		 * 
		 * @param aClass
		 *            the fully qualified name of the controller implementation
		 * @throws IControllerRegistryException
		 */
		@Override
		public void registerController(String aClass)
						throws IControllerRegistryException
		{
				if (aClass == null) {
						throw new IControllerRegistryException(
										"Attempt to register a 'null' controller");
				}

				try {
						m_rwLock.writeLock().lock();
						// The whole scan runs under the write lock, so readers never see a
						// controller whose id is in some maps but not yet in others.
						scanAController(aClass);
				} finally {
						m_rwLock.writeLock().unlock();
				}
		}

		/**
		 * unregisters a controller
		 * 
		 * @param ctl
		 *            the controller that has to be tagged for destruction
		 * @throws IControllerRegistryException
		 */
		@Override
		public void unregisterController(IControllerMetadata ctl)
						throws IControllerRegistryException
		{
				if (ctl == null) {
						throw new IControllerRegistryException(
										"Attempt to unregister a 'null' controller");
				}

				try {
						m_rwLock.writeLock().lock();

						// Lookup is by id only; the profile and resource used below are taken from
						// the given metadata, not from the stored one.
						if (!m_controllers.containsKey(ctl.getControllerId())) {
								throw new IControllerRegistryException(
												"Controller "
																+ ctl.getControllerId()
																+ " not registered");
						}

						m_controllers.remove(ctl.getControllerId());
						m_profileControllersIdMap.get(ctl.getProfile().getId())
										.remove(ctl.getControllerId());
						m_resourceControllersIdMap.get(
										ctl.getManagedResource().getPath()).remove(
										ctl.getControllerId());
						m_controllerLCMMap.remove(ctl.getControllerId());
						m_controllerFactoryMap.remove(ctl.getControllerId());
				} catch (IllegalArgumentException iaex) {
						s_logger.log(LogLevel.ERROR,
										"UnregisterController : Unable to find controller "
														+ ctl.getControllerId(), iaex);
						throw new IControllerRegistryException(
										"Unable to find controller "
														+ ctl.getControllerId(), iaex);
				} finally {
						m_rwLock.writeLock().unlock();
				}
		}

		/**
		 * gets the profiles available in the registry
		 * 
		 * @return the profiles
		 */
		@Override
		public List< IProfile > getProfiles()
		{
				try {
						m_rwLock.readLock().lock();
						return new ArrayList< IProfile >(m_profiles.values());
				} finally {
						m_rwLock.readLock().unlock();
				}
		}

		/**
		 * gets the profile that has an id of "profileId"
		 * 
		 * @return the profile
		 * @throws IControllerRegistryException
		 */
		@Override
		public IProfile getProfileByProfileId(String profileId)
						throws IControllerRegistryException
		{
				try {
						m_rwLock.readLock().lock();
						if (!m_profiles.containsKey(profileId)) {
								throw new IControllerRegistryException(
												"Unable to find profile with Id "
																+ profileId);
						}

						return m_profiles.get(profileId);
				} finally {
						m_rwLock.readLock().unlock();
				}
		}

		/**
		 * gets the profile that has a resource with an id of "moId"
		 * 
		 * @return the profile
		 * @throws IControllerRegistryException
		 */
		@Override
		public IProfile getProfileByManagedObjectId(String moId)
						throws IControllerRegistryException
		{
				try {
						m_rwLock.readLock().lock();
						if (!m_resources.containsKey(moId)) {
								throw new IControllerRegistryException(
												"Unable to find resource with id "
																+ moId);
						}
						// A resource known only as a parent of another resource has an empty
						// controller list, so its profile is found by searching the profile
						// resource lists; with several matches the first in HashMap iteration
						// order wins.
						if (m_resourceControllersIdMap.get(moId).isEmpty()) {
								for (Map.Entry< String, List< String >> anEntry : m_profileResourceIdMap
												.entrySet())
									if (anEntry.getValue().contains(moId))
										return m_profiles.get(anEntry.getKey());
						}
						// Otherwise the profile is that of the first controller in the resource's
						// list.
						return m_profiles.get(m_controllers
										.get(
														m_resourceControllersIdMap.get(moId)
																		.get(0)).getProfile().getId());
				} finally {
						m_rwLock.readLock().unlock();
				}

		}

		/**
		 * gets the resources available in the registry
		 * 
		 * @return the resources
		 */
		@Override
		public List< IResource > getManagedObjects()
		{
				try {
						m_rwLock.readLock().lock();
						return new ArrayList< IResource >(m_resources.values());
				} finally {
						m_rwLock.readLock().unlock();
				}
		}

		/**
		 * gets the resource that has an id of "moId"
		 * 
		 * @return the resource
		 * @throws IControllerRegistryException
		 */
		@Override
		public IResource getManagedObjectByManagedObjectId(String moId)
						throws IControllerRegistryException
		{
				try {
						m_rwLock.readLock().lock();
						if (!m_resources.containsKey(moId)) {
								throw new IControllerRegistryException(
												"Unable to find resource with id "
																+ moId);
						}
						return m_resources.get(moId);
				} finally {
						m_rwLock.readLock().unlock();
				}
		}

		/**
		 * gets the set of resources that belong to a profile with id "profileId"
		 * 
		 * @return the resources
		 * @throws IControllerRegistryException
		 */
		@Override
		public List< IResource > getManagedObjectsForProfile(String profileId)
						throws IControllerRegistryException
		{
				try {
						m_rwLock.readLock().lock();
						if (!m_profiles.containsKey(profileId)) {
								throw new IControllerRegistryException(
												"Unable to find profile with id "
																+ profileId);
						}
						List< IResource > list = new ArrayList< IResource >();
						for (String s : m_profileResourceIdMap.get(profileId))
								list.add(m_resources.get(s));
						return list;
				} finally {
						m_rwLock.readLock().unlock();
				}
		}

		/**
		 * gets the controllers available in the registry
		 * 
		 * @return the controllers
		 */
		@Override
		public List< IControllerMetadata > getControllers()
		{
				try {
						m_rwLock.readLock().lock();
						return new ArrayList< IControllerMetadata >(
										m_controllers.values());
				} finally {
						m_rwLock.readLock().unlock();
				}
		}

		/**
		 * gets the controller with controller id of "ctlId"
		 * 
		 * @return the controller
		 * @throws IControllerRegistryException
		 */
		@Override
		public IControllerMetadata getControllerByControllerId(String ctlId)
						throws IControllerRegistryException
		{
				try {
						m_rwLock.readLock().lock();
						if (!m_controllers.containsKey(ctlId)) {
								throw new IControllerRegistryException(
												"Unable to find controller with Id "
																+ ctlId);
						}
						return m_controllers.get(ctlId);
				} finally {
						m_rwLock.readLock().unlock();
				}
		}

		/**
		 * gets the set of controllers that belongs to a resource with id of
		 * moId
		 * 
		 * @return the controllers
		 * @throws IControllerRegistryException
		 */
		@Override
		public List< IControllerMetadata > getControllersForManagedObject(
						String moId) throws IControllerRegistryException
		{
				try {
						m_rwLock.readLock().lock();
						if (!m_resources.containsKey(moId)) {
								throw new IControllerRegistryException(
												"Unable to find resource with id "
																+ moId);
						}
						List< IControllerMetadata > list = new ArrayList< IControllerMetadata >();
						for (String s : m_resourceControllersIdMap.get(moId))
								list.add(m_controllers.get(s));
						return list;
				} finally {
						m_rwLock.readLock().unlock();
				}
		}

		/**
		 * gets LifeCycleManagement operations
		 * 
		 * @return the list of LifeCycle management operations
		 * @throws IControllerRegistryException
		 */
		@Override
		public List< ILifeCycleOperationInfo > getLifecycleOperations()
						throws IControllerRegistryException
		{
				try {
						m_rwLock.readLock().lock();
						List< ILifeCycleOperationInfo > list = new ArrayList< ILifeCycleOperationInfo >();
						for (List< ILifeCycleOperationInfo > l : m_controllerLCMMap
										.values())
							list.addAll(l);
						return list;
				} finally {
						m_rwLock.readLock().unlock();
				}
		}

		/**
		 * gets LifeCycleManagement operations for a resource
		 * 
		 * @param moId
		 *            the managed object id
		 * @return the list of LifeCycle management operations
		 * @throws IControllerRegistryException
		 */
		@Override
		public List< ILifeCycleOperationInfo > getLifecycleOperationsForManagedObject(
						String moId) throws IControllerRegistryException
		{
				try {
						m_rwLock.readLock().lock();
						if (!m_resources.containsKey(moId)) {
								throw new IControllerRegistryException(
												"Unable to find resource with id "
																+ moId);
						}

						List< ILifeCycleOperationInfo > list = new ArrayList< ILifeCycleOperationInfo >();
						for (String s : m_resourceControllersIdMap.get(moId))
							list.addAll(m_controllerLCMMap.get(s));
						return list;
				} finally {
						m_rwLock.readLock().unlock();
				}
		}

		/**
		 * gets the set of controllers that belongs to a profile with id of
		 * "profileId"
		 * 
		 * @return the controllers
		 * @throws IControllerRegistryException
		 */
		@Override
		public List< IControllerMetadata > getControllersForProfile(
						String profileId) throws IControllerRegistryException
		{
				try {
						m_rwLock.readLock().lock();
						if (!m_profiles.containsKey(profileId)) {
								throw new IControllerRegistryException(
												"Unable to find profile with id "
																+ profileId);
						}
						List< IControllerMetadata > list = new ArrayList< IControllerMetadata >();
						for (String s : m_profileControllersIdMap.get(profileId))
								list.add(m_controllers.get(s));
						return list;
				} finally {
						m_rwLock.readLock().unlock();
				}
		}

		/**
		 * gets LifeCycleManagement operations for a profile
		 * 
		 * @param profileId
		 * @return the list of LifeCycle management operations
		 * @throws IControllerRegistryException
		 */
		@Override
		public List< ILifeCycleOperationInfo > getLifecycleOperationsForProfile(
						String profileId) throws IControllerRegistryException
		{
				try {
						m_rwLock.readLock().lock();
						if (!m_profiles.containsKey(profileId)) {
								throw new IControllerRegistryException(
												"Unable to find profile with id "
																+ profileId);
						}
						List< ILifeCycleOperationInfo > list = new ArrayList< ILifeCycleOperationInfo >();
						for (String s : m_profileControllersIdMap.get(profileId))
							list.addAll(m_controllerLCMMap.get(s));
						return list;
				} finally {
						m_rwLock.readLock().unlock();
				}

		}

		/**
		 * gets LifeCycleManagement operations for a controller
		 * 
		 * @param controllerId
		 * @return the list of LifeCycle management operations
		 * @throws IControllerRegistryException
		 */
		@Override
		public List< ILifeCycleOperationInfo > getLifecycleOperationsForController(
						String controllerId) throws IControllerRegistryException
		{
				try {
						m_rwLock.readLock().lock();
						if (!m_controllers.containsKey(controllerId)) {
								throw new IControllerRegistryException(
												"Unable to find controller with id "
																+ controllerId);
						}
						return m_controllerLCMMap.get(controllerId);
				} finally {
						m_rwLock.readLock().unlock();
				}
		}

		/**
		 * 
		 * @param ctlId
		 *            the controller
		 * @param opName
		 *            the method from which the LifeCycleOperation needs to be
		 *            extracted
		 * @return the specified ILifeCycleOperationInfo
		 * @throws IControllerRegistryException
		 *             if the controller does not have the specified operation
		 */
		@Override
		public ILifeCycleOperationInfo getLifecycleOperationByControllerAndOperationName(
						String ctlId, String opName)
						throws IControllerRegistryException
		{

				// Throws if the controller is unknown. Operation names are method names, so with
				// overloaded methods only the first one in the stored list can be returned.
				List< ILifeCycleOperationInfo > operations = getLifecycleOperationsForController(ctlId);
				for (ILifeCycleOperationInfo anOperation : operations) {
						if (anOperation.getName().equals(opName)) {
								return anOperation;
						}
				}
				throw new IControllerRegistryException("Unable to find operation "
								+ opName + " in controller " + ctlId);
		}

		/**
		 * gets the list of controller factories to be called in sequence for a
		 * given resource "moId"
		 * 
		 * @return the factories
		 * @throws IControllerRegistryException
		 */
		@Override
		public List< IControllerFactory > getControllerFactoriesForManagedObject(
						String moId) throws IControllerRegistryException
		{
				try {
						// Write lock rather than read lock because the first call after a
						// registration rewrites the per-resource controller lists.
						m_rwLock.writeLock().lock();
						if (!m_orderingDone) {
								enforceControllerOrdering();
								m_orderingDone = true;
						}
						List< IControllerFactory > list = new ArrayList< IControllerFactory >();
						// The nested call takes the read lock, which ReentrantReadWriteLock allows
						// for the thread already holding the write lock. Factories come back in
						// the sorted controller order.
						for (IControllerMetadata c : getControllersForManagedObject(moId))
							list.add(m_controllerFactoryMap.get(c.getControllerId()));
						return list;
				} finally {
						m_rwLock.writeLock().unlock();
				}
		}

		private void enforceControllerOrdering()
						throws IControllerRegistryException
		{
				// invoke topological sort for each moId
				for (String anMo : m_resources.keySet()) {
						// Only edges whose target is in this resource's list affect its order, so
						// one precedence map serves all resources.
						List< String > orderedControllers = Sorter.topologicalSort(
										m_resourceControllersIdMap.get(anMo),
										m_precedenceOrder);
						m_resourceControllersIdMap.remove(anMo);
						m_resourceControllersIdMap.put(anMo, orderedControllers);
				}

		}

		private void scanAController(String aClass)
						throws IControllerRegistryException
		{
				try {
						ClassLoader cl = Thread.currentThread().getContextClassLoader();
						Class< ? extends IController > clazz = (Class< ? extends IController >) cl
										.loadClass(aClass);
						int classModifier = clazz.getModifiers();
						// Abstract classes and interfaces are skipped without an error, so
						// registering one does nothing.
						if (Modifier.isAbstract(classModifier))
							return;
						if (Modifier.isInterface(classModifier))
							return;

						Controller ctlAnn = clazz.getAnnotation(Controller.class);
						if (ctlAnn == null) {
								s_logger.log(LogLevel.ERROR,
												"ScanController : Controller class "
																+ clazz.getName()
																+ " does not have valid @Controller annotation");

								throw new IControllerRegistryException(
												"Registered controller " + clazz.getName()
																+ " does not have valid @Controller"
																+ " annotation.");
						}

						String ctlId = ctlAnn.id();
						if (ctlId == null || ctlId.length() == 0 || "".equals(ctlId)) {
								s_logger.log(LogLevel.ERROR,
												"ScanController : Controller class "
																+ clazz.getName()
																+ " does not have valid id in its @Controller annotation");
								throw new IControllerRegistryException(
												"Invalid Controller ID for controller "
																+ clazz.getName());
						}
						// The provider class needs an accessible no-argument constructor; a
						// failure there is reported by the generic catch below as a factory
						// instantiation error.
						IControllerMetadataProvider provider = ctlAnn
										.provider().newInstance();
						IControllerMetadata ctlMetaData = provider
										.getControllerMetadata(ctlId);
						// Resource, profile and scope are all dereferenced below, so any null
						// rejects the controller before the registry is changed.
						if (ctlMetaData.getManagedResource() == null
										|| ctlMetaData.getProfile() == null
										|| ctlMetaData.getScope() == null) {
								s_logger.log(
												LogLevel.ERROR,
												"ScanController : Controller "
																+ clazz.getName()
																+ " does not have valid resource/profile/scope in its @Controller annotation");
								throw new IControllerRegistryException(
												"Controller should have a valid resource, profile and scope");
						}

						// Scope of service manager is registry
						if (m_smScope == ScopeEnum.REGISTRY) {
								// only controllers with REGISTRY scope are registered
								if (ctlMetaData.getScope() != ScopeEnum.REGISTRY)
									return;
						}
						// otherwise only controllers with scope ALL or the service manager's scope are registered
						else if (!(ctlMetaData.getScope() == ScopeEnum.ALL || m_smScope == ctlMetaData
										.getScope())) {
								s_logger.log(LogLevel.INFO,
												"ScanController : Scope of controller "
																+ clazz.getName()
																+ " is not"
																+ " the same as the scope of this service manager("
																+ m_smScope + "). Ignoring this controller");
								return;
						}

						// Reaching here means the scope filter passed. Example: with a REGISTRY
						// service manager an ALL-scoped controller is skipped silently; with a
						// GLOBAL manager ALL and GLOBAL controllers are accepted and REGISTRY ones
						// are skipped with an INFO log.
						String profileId = ctlMetaData.getProfile().getId();
						String resourceId = ctlMetaData.getManagedResource().getPath();
						List< IResource > parents = ctlMetaData.getManagedResource()
										.getParentResources();

						// The three id lists must exist before the duplicate checks below call
						// contains on them; they are created even if a check then rejects the
						// controller.
						if (m_profileResourceIdMap.get(profileId) == null) {
								m_profileResourceIdMap.put(profileId,
												new ArrayList< String >());
						}

						if (m_profileControllersIdMap.get(profileId) == null) {
								m_profileControllersIdMap.put(profileId,
												new ArrayList< String >());
						}

						if (m_resourceControllersIdMap.get(resourceId) == null) {
								m_resourceControllersIdMap.put(resourceId,
												new ArrayList< String >());
						}

						// All duplicate checks run before the factory is built or any id or edge
						// is recorded.
						if (m_profileControllersIdMap.get(profileId).contains(ctlId)) {
								s_logger.log(LogLevel.ERROR,
												"ScanController : Controller class "
																+ clazz.getName()
																+ " is trying to register duplicate controller "
																+ ctlId);
								throw new IControllerRegistryException("Profile "
												+ profileId + " already has controller with id "
												+ ctlId);
						}

						if (m_resourceControllersIdMap.get(resourceId).contains(ctlId)) {
								s_logger.log(LogLevel.ERROR,
												"ScanController : Controller class "
																+ clazz.getName() + " has a resource "
																+ resourceId
																+ " that already has controller "
																+ ctlId);
								throw new IControllerRegistryException("Resource "
												+ resourceId + " already has controller with id "
												+ ctlId);
						}

						// Factory map keys are global, so the same id is rejected even under a
						// different profile and resource.
						if (m_controllerFactoryMap.containsKey(ctlId)) {
								s_logger.log(LogLevel.ERROR,
												"ScanController : Controller class "
																+ clazz.getName()
																+ " is trying to register a duplicate factory");
								throw new IControllerRegistryException("Factory for controller "
												+ ctlId + " already registered");
						}

						// create and initialize the controller's factory and
						// store it in the registry
						IControllerFactory factory = null;
						// Precedence: a factory instance from an IControllerMetadataExtension,
						// then a new instance of the declared factory class, then a
						// DefaultControllerFactory for the controller class itself.
						if (ctlMetaData instanceof IControllerMetadataExtension)
							factory = ((IControllerMetadataExtension) ctlMetaData)
											.getFactoryInstance();
						else if (ctlMetaData.getFactory() != null)
							factory = ctlMetaData.getFactory()
											.newInstance();
						else
							factory = new DefaultControllerFactory(clazz);

						// Initialized before it is stored, so a factory whose initialize throws is
						// never recorded.
						factory.initialize();
						m_controllerFactoryMap.put(ctlId, factory);

						// A resource path is listed once per profile no matter how many
						// controllers manage it.
						if (!m_profileResourceIdMap.get(profileId).contains(
										ctlMetaData.getManagedResource().getPath()))
							m_profileResourceIdMap.get(profileId).add(
											ctlMetaData.getManagedResource().getPath());

						m_profileControllersIdMap.get(profileId).add(ctlId);
						m_resourceControllersIdMap.get(resourceId).add(ctlId);
						// Any new controller invalidates the previous per-resource order; the next
						// factory request re-sorts.
						m_orderingDone = false;

						// Edges are kept as "key runs before each listed id". Example: A with
						// @Precedes B and B with @Follows A both add B under A, giving A -> [B,
						// B]; the sorter counts both and releases both.
						Precedes precedesAnn = clazz.getAnnotation(Precedes.class);
						if (precedesAnn != null) {
								List< String > list = m_precedenceOrder.containsKey(ctlId) ? m_precedenceOrder
												.get(ctlId) : new ArrayList< String >();
								for (String aStr : precedesAnn.controllerIds())
									list.add(aStr);
								m_precedenceOrder.put(ctlId, list);
						}

						// @Follows is stored in reverse, under the id of the controller that must
						// come first, which need not be registered yet.
						Follows followsAnn = clazz.getAnnotation(Follows.class);
						if (followsAnn != null) {
								// for each of the controller that has to
								// precede
								for (String aStr : followsAnn.controllerIds()) {
										if (!m_precedenceOrder.containsKey(aStr)) {
												m_precedenceOrder.put(aStr,
																new ArrayList< String >());
										}
										m_precedenceOrder.get(aStr).add(ctlId);
								}
						}

						// convenience and to avoid multiple lookups
						if (!m_profiles.containsKey(profileId))
							m_profiles.put(profileId, ctlMetaData.getProfile());

						if (!m_resources.containsKey(resourceId))
							m_resources.put(resourceId, ctlMetaData.getManagedResource());

						// The factory map and this map gain and lose ids together, and the factory
						// check above rejected known ids, so this is the first entry for ctlId.
						if (!m_controllers.containsKey(ctlId))
							m_controllers.put(ctlId, ctlMetaData);

						if (!m_controllerLCMMap.containsKey(ctlId))
							m_controllerLCMMap.put(ctlId,
											new ArrayList< ILifeCycleOperationInfo >());

						// fill in the LCM
						List< ILifeCycleOperationInfo > list = m_controllerLCMMap
										.get(ctlId);
						// getMethods gives public methods including inherited ones; the break
						// records a method once even when it carries several matching annotations,
						// such as @GET with @Produces.
						for (Method m : clazz.getMethods()) {
								for (Annotation a : m.getDeclaredAnnotations()) {
										if (m_lcmAnnotations.contains(a.annotationType())) {
												list.add(new LifeCycleOperationInfoImpl(
																ctlMetaData, m));
												break;
										}
								}
						}

						// store resource hierarchy
						for (IResource aParent : parents) {
								if (!m_profileResourceIdMap.get(profileId).contains(
												aParent.getPath()))
									m_profileResourceIdMap.get(profileId)
													.add(aParent.getPath());

								if (!m_resourceControllersIdMap.containsKey(aParent
												.getPath()))
									m_resourceControllersIdMap.put(aParent.getPath(),
													new ArrayList< String >());

								if (!m_resources.containsKey(aParent.getPath()))
									m_resources.put(aParent.getPath(), aParent);
						}

				} catch (ClassNotFoundException e) {
						s_logger.log(LogLevel.ERROR,
										"ScanController : Unable to load Controller class "
														+ aClass, e);
						throw new IControllerRegistryException(
										"Unable to load controller class " + aClass, e);
				} catch (Exception iaex) {
						s_logger.log(LogLevel.ERROR,
										"ScanController : Unable to instantiate  Controller class "
														+ aClass, iaex);
						throw new IControllerRegistryException(
										"Unable to instantiate the specified factory in controller class "
														+ aClass, iaex);
				}

		}

		/**
		 * Caller must hold the write lock. m_lcmAnnotations and m_smScope are left as they are.
		 */
		private void cleanRegistry()
		{
				// clean registry
				m_profileResourceIdMap.clear();
				m_profileControllersIdMap.clear();
				m_resourceControllersIdMap.clear();
				m_controllerLCMMap.clear();
				m_controllerFactoryMap.clear();

				m_profiles.clear();
				m_resources.clear();
				m_controllers.clear();

				m_precedenceOrder.clear();
				// Nothing is registered, so there is no order to keep.
				m_orderingDone = false;
		}
}
