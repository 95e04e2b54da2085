package org.mimevia.ginger.server.internal.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Class which is used to store and convert simple assertion data.
 */
public class SimpleAssertionData {
    /**
     * The subjects of the assertion.
     */
    private Map<String, String> m_subjects = new HashMap<String, String>();

    /**
     * The delimiter used to separate the name-value pairs.
     */
    private static final char VALUE_DELIMITER = ',';

    /**
     * The delimiter used to separate the data types.
     */
    private static final char TYPE_DELIMITER = ':';

    /**
     * The delimiter used to terminate a data part.
     */
    private static final char DELIMITER = ';';

    /**
     * The key for the subject attributes.
     */
    private static final String SUBJECT_PART_KEY = "s:";

    /**
     * Replaces the current subjects with the given map of subjects.
     * 
     * @param subjects
     *            the attributes to be set.
     */
    public void setSubjects(Map<String, String> subjects) {
        // Entries are copied, and the caller's map is not kept. A null argument throws
        // NullPointerException after the clear, which leaves the subjects empty.
        m_subjects.clear();
        m_subjects.putAll(subjects);
    }

    /**
     * Gets a simple assertion data object as the simple assertion string.
     * 
     * @return the simple assertion data string.
     */
    public String toAssertionString() {
        StringBuilder sb = new StringBuilder(128);
        // Empty subjects produce "" rather than "s:;".
        if (m_subjects.size() > 0) {
            toSubjectData(sb);
        }
        return sb.toString();
    }

    /**
     * Gets the subject part data of the assertion.
     * 
     * @param sb
     *            will hold the assertion data.
     */
    private void toSubjectData(StringBuilder sb) {
        // Each pair is followed by a comma, including the last, and the part ends with ";". For
        // example, {uid=7} gives "s:uid=7,;". Pair order follows HashMap iteration, and keys and
        // values are not escaped.
        sb.append(SUBJECT_PART_KEY);
        for (Map.Entry<String, String> e : m_subjects.entrySet()) {
            sb.append(e.getKey());
            sb.append('=');
            sb.append(e.getValue());
            sb.append(VALUE_DELIMITER);
        }
        sb.append(DELIMITER);
    }

}
