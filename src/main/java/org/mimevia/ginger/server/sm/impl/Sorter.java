package org.mimevia.ginger.server.sm.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Performs topological sort on a set of ids that have some precedence.
 * 
 */
public class Sorter
{
		/**
		 * Holds no state, so one shared instance serves every call.
		 */
		private static Sorter m_instance = new Sorter();

		public static List< String > topologicalSort(List< String > list,
						Map< String, List< String >> precedenceOrder)
		{
				return m_instance.topoSort(list, precedenceOrder);
		}

		/**
		 * Returns each distinct id of list once; duplicate ids collapse into one node. Nodes leave
		 * in order of lowest remaining in-degree, and if a cycle leaves no zero node the lowest
		 * one still goes next, so all ids are returned.
		 */
		private List< String > topoSort(List< String > list,
						Map< String, List< String >> precedenceOrder)
		{
				Map< String, Node > nodeMap = new HashMap< String, Node >();
				for (String aCtl : list) {
						nodeMap.put(aCtl, new Node(aCtl));
				}

				// calculate indegree
				for (Map.Entry< String, List< String >> anEntry : precedenceOrder
								.entrySet()) {
						for (String follower : anEntry.getValue()) {
								// An edge whose source is outside the list is still counted here
								// but never released, so its target sorts behind nodes with fewer
								// pending edges.
								if (nodeMap.containsKey(follower)) {
										nodeMap.get(follower).increaseInDegree();
								}
						}
				}

				// use a PQ for selecting from the zero indegree nodes
				PriorityQueue< Node > pQueue = new PriorityQueue< Node >(
								nodeMap.values());

				List< String > result = new ArrayList< String >();
				while (pQueue.peek() != null) {
						Node topOfTheQ = pQueue.poll();
						result.add(topOfTheQ.getId());

						// for each of the node that follows the top of the Q,
						// decrement its indegree
						if (precedenceOrder.containsKey(topOfTheQ.getId())) {
								for (String aFollower : precedenceOrder
												.get(topOfTheQ.getId())) {
										Node followerNode = nodeMap.get(aFollower);
										// Followers outside the list map to null and already
										// polled ones are no longer queued; contains is false for
										// both, so they are skipped.
										if (pQueue.contains(followerNode)) {
												// remove it from PQ if it
												// exists
												// decrement indegree and add
												// again
												// this should re-arrange PQ
												// with lower indegree
												pQueue.remove(followerNode);
												// PriorityQueue does not reorder an element whose
												// key changes in place, so the decrement must happen
												// while the node is out of the queue.
												followerNode.decreaseInDegree();
												pQueue.add(followerNode);
										}
								}
						}
				}

				return result;
		}

		private static class Node implements Comparable< Node >
		{

				String id;
				int inDegree = 0;

				public Node(String s)
				{
						id = s;
				}

				public void increaseInDegree()
				{
						inDegree++;
				}

				public void decreaseInDegree()
				{
						inDegree--;
				}

				public int getInDegree()
				{
						return inDegree;
				}

				public String getId()
				{
						return id;
				}

				@Override()
				public int hashCode()
				{
						// Equality and hash use only the id, which lets contains and remove find a
						// node in the queue by id.
						return id.hashCode();
				}

				@Override()
				public boolean equals(Object o)
				{
						if (o instanceof Node) {
								Node that = (Node) o;
								return id.equals(that.getId());
						}
						return false;
				}

				@Override()
				public int compareTo(Node arg0)
				{
						// Orders only by in-degree; ties come out in heap order, not insertion or
						// id order. Values are small non-negative counts, so the subtraction
						// cannot overflow.
						return getInDegree() - arg0.getInDegree();
				}
		}

}
