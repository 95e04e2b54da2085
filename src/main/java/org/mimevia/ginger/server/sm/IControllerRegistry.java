/*
 * Declares the service manager's registry of controllers, profiles, managed objects (returned as
 * IResource), lifecycle operations and controller factories. Entries are looked up by their own id
 * or by the profile, managed object or controller they are grouped under. The registry is
 * initialized with a scope, and controllers are added or removed through it. The unfiltered
 * getters for profiles, managed objects and controllers declare no checked exception, and every
 * other method declares IControllerRegistryException.
 */
package org.mimevia.ginger.server.sm;

import java.util.List;

import org.mimevia.ginger.server.sm.exceptions.IControllerRegistryException;
import org.mimevia.ginger.server.sm.model.IControllerFactory;
import org.mimevia.ginger.server.sm.model.IControllerMetadata;
import org.mimevia.ginger.server.sm.model.ILifeCycleOperationInfo;
import org.mimevia.ginger.server.sm.model.IProfile;
import org.mimevia.ginger.server.sm.model.IResource;
import org.mimevia.ginger.server.sm.model.IScope;

/**
 * Registry of the controllers of the service manager, with their profiles, resources and lifecycle operations.
 */
public interface IControllerRegistry {

    void initialize(IScope scope) throws IControllerRegistryException;

    /**
     * A controller is registered by class name as a string but unregistered by its
     * IControllerMetadata.
     */
    void registerController(String aClass) throws IControllerRegistryException;

    void unregisterController(IControllerMetadata ctl) throws IControllerRegistryException;

    List<IProfile> getProfiles();

    IProfile getProfileByProfileId(String profileId) throws IControllerRegistryException;

    /**
     * Takes a managed object id rather than a profile id.
     */
    IProfile getProfileByManagedObjectId(String moId) throws IControllerRegistryException;

    List<IResource> getManagedObjects();

    IResource getManagedObjectByManagedObjectId(String moId) throws IControllerRegistryException;

    List<IResource> getManagedObjectsForProfile(String profileId) throws IControllerRegistryException;

    List<IControllerMetadata> getControllers();

    IControllerMetadata getControllerByControllerId(String ctlId) throws IControllerRegistryException;

    List<IControllerMetadata> getControllersForManagedObject(String moId) throws IControllerRegistryException;

    /**
     * Unlike the other unfiltered list getters, this one declares the checked exception.
     */
    List<ILifeCycleOperationInfo> getLifecycleOperations() throws IControllerRegistryException;

    List<ILifeCycleOperationInfo> getLifecycleOperationsForManagedObject(String moId)
            throws IControllerRegistryException;

    List<IControllerMetadata> getControllersForProfile(String profileId) throws IControllerRegistryException;

    List<ILifeCycleOperationInfo> getLifecycleOperationsForProfile(String profileId)
            throws IControllerRegistryException;

    List<ILifeCycleOperationInfo> getLifecycleOperationsForController(String controllerId)
            throws IControllerRegistryException;

    /**
     * Finds a single operation by the pair of controller id and operation name.
     */
    ILifeCycleOperationInfo getLifecycleOperationByControllerAndOperationName(String ctlId, String opName)
            throws IControllerRegistryException;

    /**
     * Returns the factories as a list keyed by managed object id, the same key used by the other
     * moId lookups.
     */
    List<IControllerFactory> getControllerFactoriesForManagedObject(String moId)
            throws IControllerRegistryException;
}
