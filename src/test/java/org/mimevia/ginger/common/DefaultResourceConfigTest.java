/*
 * Checks the dotted resource names that DefaultResourceConfig derives from request paths of one,
 * two and four segments.
 */
package org.mimevia.ginger.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DefaultResourceConfigTest {

	@Test
	public void resourceNameIsDomainResourceAndVersionAfterTheFirstSegment() {
		DefaultResourceConfig config = new DefaultResourceConfig();
		assertEquals("things", config.getResourceName("/things"));
		assertEquals("browse", config.getResourceName("/buy/browse"));
		assertEquals("browse.item.v1", config.getResourceName("/buy/browse/item/v1"));
		// Unlike the v1 path above, a trailing latest segment is left out of the name.
		assertEquals("browse.item", config.getResourceName("/buy/browse/item/latest"));
	}
}
