package org.mimevia.ginger.test.entities;

import java.util.List;

/** No JAXB annotation: Jackson (JSON) and protostuff. */
public class Pojo {
	public String name;
	public List<Integer> sizes;
	/**
	 * May be null; JSON writes it as "child":null.
	 */
	public Pojo child;
}
