package org.mimevia.service.core.utils;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class DomParseUtils {

	private DomParseUtils() {
		// utility class
	}

	/**
	 * The direct child elements of the parent whose tag name (as written, prefix included) is the given one.
	 */
	public static ArrayList<Node> getImmediateChildrenByTagName(Element parent, String tagName) {
		ArrayList<Node> result = new ArrayList<Node>();
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && tagName.equals(((Element) child).getTagName())) {
				result.add(child);
			}
		}
		return result;
	}
}
