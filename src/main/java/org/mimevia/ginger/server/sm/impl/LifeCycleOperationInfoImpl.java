package org.mimevia.ginger.server.sm.impl;

import java.lang.reflect.Method;

import org.mimevia.ginger.server.sm.model.IControllerMetadata;
import org.mimevia.ginger.server.sm.model.ILifeCycleOperationInfo;

/**
 * The controller's operation to demark an operation as having one or more
 * LifeCycleOperations.
 * 
 */
public class LifeCycleOperationInfoImpl implements ILifeCycleOperationInfo
{
		/**
		 * Both references come straight from the constructor; m_method must be non-null for
		 * toString and every getter except getController.
		 */
		private IControllerMetadata m_controller;
		private Method m_method;

		/**
		 * Creates an instance of LifeCycleOperation
		 * 
		 * @param ctl the controller which has this method
		 * @param m the method that implements this operation
		 */
		public LifeCycleOperationInfoImpl(IControllerMetadata ctl, Method m)
		{
				m_controller = ctl;
				m_method = m;
		}

		/**
		 * Returns a string representation of LifeCycleOperation
		 * 
		 * @return the string representation of this LifeCycleOperation
		 */
		@Override()
		public String toString()
		{
				return m_controller + "->" + m_method.getName();
		}

		/**
		 * @return the name of LifeCycleOperation
		 */
		@Override()
		public String getName()
		{
				// The bare method name, so overloads of one method report the same name.
				return m_method.getName();
		}

		/**
		 * @return the method that implements this LifeCycleMgmt operation
		 */
		@Override()
		public Method getMethod()
		{
				return m_method;
		}

		/**
		 * 
		 * @return the params
		 */
		@Override()
		public Class< ? >[] getParamTypes()
		{
				// Method.getParameterTypes returns a new array on each call, so callers may change
				// it without affecting the method.
				return m_method.getParameterTypes();
		}

		/**
		 * 
		 * @return the controller which has this method
		 */
		@Override()
		public IControllerMetadata getController()
		{
				return m_controller;
		}
}
