/*
 * Defines a fixed catalog of monitoring metric definitions under the "Ginger" prefix: seven timing
 * metrics and two error metrics. Each is declared once at service level and once at operation
 * level, and every operation-level definition is tied to its service-level counterpart. Timing
 * definitions hold an averaged value and error definitions a summed long value. The constants are
 * gathered into two read-only lists in a static block, and callers read those lists through the
 * getters. Static initializers run in textual order, so service-level constants must be declared
 * before the operation-level ones that reference them.
 */
package org.mimevia.ginger.common.monitoring;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mimevia.service.core.monitoring.MetricCategory;
import org.mimevia.service.core.monitoring.MonitoringLevel;
import org.mimevia.service.core.monitoring.OpLevelMetricDef;
import org.mimevia.service.core.monitoring.SvcLevelMetricDef;
import org.mimevia.service.core.monitoring.value.AverageMetricValue;
import org.mimevia.service.core.monitoring.value.LongSumMetricValue;
import org.mimevia.service.core.monitoring.value.MetricValue;

public final class MetricDefs {
	/**
	 * The service-level and operation-level timing definitions both take their names from these
	 * suffixes, so changing one renames both metrics.
	 */
	public static final String SUFFIX_TIME_TOTAL = "Total";
	public static final String SUFFIX_TIME_JAXRS = "JAXRS";
	public static final String SUFFIX_TIME_SERIALIZATION = "Serialization";
	public static final String SUFFIX_TIME_DESERIALIZATION = "Deserialization";
	public static final String SUFFIX_TIME_RESOURCE = "Resource";
	public static final String SUFFIX_TIME_GINGER_SHELL = "GingerShell";
	public static final String SUFFIX_TIME_SECURITY = "Security";
	// NO_PMD Start
	public static final GingerSvcLevelMetricDef SVC_TIME_TOTAL = new SvcLevelTimingMetricDef(SUFFIX_TIME_TOTAL);
	public static final GingerSvcLevelMetricDef SVC_TIME_JAXRS = new SvcLevelTimingMetricDef(SUFFIX_TIME_JAXRS);
	public static final GingerSvcLevelMetricDef SVC_TIME_SERIALIZATION = new SvcLevelTimingMetricDef(
					SUFFIX_TIME_SERIALIZATION);
	public static final GingerSvcLevelMetricDef SVC_TIME_DESERIALIZATION = new SvcLevelTimingMetricDef(
					SUFFIX_TIME_DESERIALIZATION);
	public static final GingerSvcLevelMetricDef SVC_TIME_RESOURCE = new SvcLevelTimingMetricDef(SUFFIX_TIME_RESOURCE);
	public static final GingerSvcLevelMetricDef SVC_TIME_GINGER_SHELL = new SvcLevelTimingMetricDef(
					SUFFIX_TIME_GINGER_SHELL);
	public static final GingerSvcLevelMetricDef SVC_TIME_GINGER_SECURITY = new SvcLevelTimingMetricDef(
					SUFFIX_TIME_SECURITY);

	/**
	 * Each operation-level timing definition takes its suffix from the service-level one it wraps,
	 * so OP_TIME_TOTAL is also named "Time.Total". The argument must be a SvcLevelTimingMetricDef,
	 * or the cast in the constructor throws ClassCastException during class initialization.
	 */
	public static final GingerOpLevelMetricDef OP_TIME_TOTAL = new OpLevelTimingMetricDef(SVC_TIME_TOTAL);
	public static final GingerOpLevelMetricDef OP_TIME_JAXRS = new OpLevelTimingMetricDef(SVC_TIME_JAXRS);
	public static final GingerOpLevelMetricDef OP_TIME_SERIALIZATION = new OpLevelTimingMetricDef(SVC_TIME_SERIALIZATION);
	public static final GingerOpLevelMetricDef OP_TIME_DESERIALIZATION = new OpLevelTimingMetricDef(
					SVC_TIME_DESERIALIZATION);
	public static final GingerOpLevelMetricDef OP_TIME_RESOURCE = new OpLevelTimingMetricDef(SVC_TIME_RESOURCE);
	public static final GingerOpLevelMetricDef OP_TIME_GINGER_SHELL = new OpLevelTimingMetricDef(SVC_TIME_GINGER_SHELL);

	public static final GingerOpLevelMetricDef OP_TIME_GINGER_SECURITY = new OpLevelTimingMetricDef(
					SVC_TIME_GINGER_SECURITY);

	/**
	 * The error total is named "Err.Total". FailedCalls is built directly from the base class, so
	 * its name has no "Err." prefix.
	 */
	public static final GingerSvcLevelMetricDef SVC_ERR_TOTAL = new SvcLevelErrorMetricDef("Total");
	public static final GingerSvcLevelMetricDef SVC_ERR_FAILED_CALLS = new GingerSvcLevelMetricDef(
					"FailedCalls",MetricCategory.Error, LongSumMetricValue.class );

	/**
	 * The name comes from SVC_ERR_TOTAL.getNameSuffix(), which SvcLevelErrorMetricDef overrides to
	 * return "Total", giving "Err.Total".
	 */
	public static final GingerOpLevelMetricDef OP_ERR_TOTAL = new OpLevelErrorMetricDef(SVC_ERR_TOTAL);
	public static final GingerOpLevelMetricDef OP_ERR_FAILED_CALLS = new GingerOpLevelMetricDef(
					"FailedCalls",SVC_ERR_FAILED_CALLS,MetricCategory.Error, LongSumMetricValue.class );

	// NO_PMD End
	public static class GingerSvcLevelMetricDef extends SvcLevelMetricDef {

		/**
		 * The three-argument form defaults the monitoring level to NORMAL, and both forms pass
		 * "Ginger" as the prefix.
		 */
		GingerSvcLevelMetricDef(String nameSuffix,MetricCategory category,
				Class<? extends MetricValue> valueClass) {
			this(nameSuffix, category, valueClass, MonitoringLevel.NORMAL);
		}
		GingerSvcLevelMetricDef(String nameSuffix,  MetricCategory category,
				Class<? extends MetricValue> valueClass, MonitoringLevel level) {
			super("Ginger", nameSuffix, category,
					valueClass, level);
		}
		/**
		 * Returns null at this level; only SvcLevelErrorMetricDef overrides it with its stored
		 * suffix.
		 */
		public String getNameSuffix() {
			return null;
		}
	}

	/**
	 * Operation-level counterpart that links to a service-level definition; the four-argument form
	 * defaults the level to NORMAL.
	 */
	public static class GingerOpLevelMetricDef extends OpLevelMetricDef {

		GingerOpLevelMetricDef(String nameSuffix, GingerSvcLevelMetricDef svcDef, MetricCategory category,
				Class<? extends MetricValue> valueClass) {
			this(nameSuffix, svcDef, category, valueClass, MonitoringLevel.NORMAL);
		}

		GingerOpLevelMetricDef(String nameSuffix,  GingerSvcLevelMetricDef svcDef,MetricCategory category,
				Class<? extends MetricValue> valueClass, MonitoringLevel level) {
			super("Ginger", nameSuffix, svcDef, category,
					valueClass, level);
		}
	}

	private static class SvcLevelTimingMetricDef extends GingerSvcLevelMetricDef {

		/**
		 * Keeps the bare suffix, without "Time.", so OpLevelTimingMetricDef can rebuild the same
		 * name from it.
		 */
		final String m_nameSuffix;

		SvcLevelTimingMetricDef(String nameSuffix) {
			this(nameSuffix, MonitoringLevel.NORMAL);
		}

		SvcLevelTimingMetricDef(String nameSuffix, MonitoringLevel level) {
			super("Time" + "." + nameSuffix, MetricCategory.Timing,
					AverageMetricValue.class, level);
			this.m_nameSuffix = nameSuffix;
		}

	}

	private static class OpLevelTimingMetricDef extends GingerOpLevelMetricDef {

		OpLevelTimingMetricDef(GingerSvcLevelMetricDef svcDef) {
			this(svcDef, MonitoringLevel.NORMAL);
		}

		OpLevelTimingMetricDef(GingerSvcLevelMetricDef svcDef, MonitoringLevel level) {
			// Given SVC_TIME_JAXRS, the cast reads "JAXRS" and the name becomes "Time.JAXRS".
			super("Time" + "." + ((SvcLevelTimingMetricDef) svcDef).m_nameSuffix, svcDef, MetricCategory.Timing,
					AverageMetricValue.class, level);
		}
	}

	public static class SvcLevelErrorMetricDef extends GingerSvcLevelMetricDef {
		/**
		 * Bare suffix that getNameSuffix returns and that OpLevelErrorMetricDef reads.
		 */
		final String m_nameSuffix;

		public SvcLevelErrorMetricDef(String nameSuffix) {
			super("Err" + "." + nameSuffix, MetricCategory.Error,
					LongSumMetricValue.class);
			this.m_nameSuffix = nameSuffix;
		}

		@Override
		public String getNameSuffix() {
			return m_nameSuffix;
		}
	}

	public static class OpLevelErrorMetricDef extends GingerOpLevelMetricDef {

		public OpLevelErrorMetricDef(GingerSvcLevelMetricDef svcDef) {
			// svcDef should be a SvcLevelErrorMetricDef, because the base getNameSuffix returns
			// null and string concatenation would turn the name into "Err.null".
			super("Err" + "." + svcDef.getNameSuffix(), svcDef,MetricCategory.Error,
					LongSumMetricValue.class);
		}
	}

	/**
	 * Filled in the static block below, which must stay after the constant declarations so the
	 * values added are non-null.
	 */
	private static List<GingerSvcLevelMetricDef> s_allSvcMetrics = new ArrayList<GingerSvcLevelMetricDef>();
	private static List<GingerOpLevelMetricDef> s_allOpMetrics = new ArrayList<GingerOpLevelMetricDef>();
	private static Map<GingerOpLevelMetricDef, GingerOpLevelMetricDef> s_matchingStartTimeOpMetrics = new HashMap<GingerOpLevelMetricDef, GingerOpLevelMetricDef>(
					5);
	static {
		s_allSvcMetrics.add(SVC_TIME_TOTAL);
		s_allSvcMetrics.add(SVC_TIME_JAXRS);
		s_allSvcMetrics.add(SVC_TIME_SERIALIZATION);
		s_allSvcMetrics.add(SVC_TIME_DESERIALIZATION);
		s_allSvcMetrics.add(SVC_TIME_RESOURCE);
		s_allSvcMetrics.add(SVC_TIME_GINGER_SHELL);
		s_allSvcMetrics.add(SVC_TIME_GINGER_SECURITY);
		s_allSvcMetrics.add(SVC_ERR_TOTAL);
		s_allSvcMetrics.add(SVC_ERR_FAILED_CALLS);

		s_allOpMetrics.add(OP_TIME_TOTAL);
		s_allOpMetrics.add(OP_TIME_JAXRS);
		s_allOpMetrics.add(OP_TIME_SERIALIZATION);
		s_allOpMetrics.add(OP_TIME_DESERIALIZATION);
		s_allOpMetrics.add(OP_TIME_RESOURCE);
		s_allOpMetrics.add(OP_TIME_GINGER_SHELL);
		s_allOpMetrics.add(OP_TIME_GINGER_SECURITY);
		s_allOpMetrics.add(OP_ERR_TOTAL);
		s_allOpMetrics.add(OP_ERR_FAILED_CALLS);

		// Replaces the lists with unmodifiable views, so any change made through the getters
		// throws UnsupportedOperationException.
		s_allSvcMetrics = Collections.unmodifiableList(s_allSvcMetrics);
		s_allOpMetrics = Collections.unmodifiableList(s_allOpMetrics);

	}

	private MetricDefs() {
		// Utility class - No instantiation.
	}

	/**
	 * Returns the nine service-level definitions in the order they were added, timing metrics
	 * first and then errors.
	 */
	public static List<GingerSvcLevelMetricDef> getAllSvcMetrics() {
		return s_allSvcMetrics;
	}

	public static List<GingerOpLevelMetricDef> getAllOperationMetrics() {
		return s_allOpMetrics;
	}

	/**
	 * Uses HashMap.get, which returns null when the given definition has no entry.
	 */
	public static GingerOpLevelMetricDef getStartTimeOperationMetrics (GingerOpLevelMetricDef OpMetric) {
		return s_matchingStartTimeOpMetrics.get(OpMetric);
	}

}
