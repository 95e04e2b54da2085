package org.mimevia.service.core.monitoring;

/**
 * The call a metric value is recorded for.
 */
public interface MetricContext {

	MetricClassifier getClassifier();

	String getNamespace();

	String getRequestGUID();

	String getOperationName();

	String getResourceName();
}
