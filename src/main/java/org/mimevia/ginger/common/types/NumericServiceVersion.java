package org.mimevia.ginger.common.types;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A service version made of numbers: major[.minor[.micro]].
 */
public final class NumericServiceVersion {

	private static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?");

	private final int majorVersion;
	private final int minorVersion;
	private final int microVersion;

	private NumericServiceVersion(int majorVersion, int minorVersion, int microVersion) {
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.microVersion = microVersion;
	}

	/**
	 * @param version the version text
	 * @return the version, or null when the text is not major[.minor[.micro]] numbers
	 */
	public static NumericServiceVersion valueOf(String version) {
		if (version == null) {
			return null;
		}
		Matcher m = VERSION_PATTERN.matcher(version.trim());
		if (!m.matches()) {
			return null;
		}
		try {
			return new NumericServiceVersion(Integer.parseInt(m.group(1)), toInt(m.group(2)), toInt(m.group(3)));
		} catch (NumberFormatException e) {
			// a number too large for an int
			return null;
		}
	}

	private static int toInt(String group) {
		return group == null ? 0 : Integer.parseInt(group);
	}

	public int getMajorVersion() {
		return majorVersion;
	}

	@Override
	public String toString() {
		return majorVersion + "." + minorVersion + "." + microVersion;
	}
}
