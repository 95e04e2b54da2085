package org.mimevia.service.core.monitoring;

/**
 * Who a call is counted for: the use case (consumer) and the source and target data centers.
 */
public final class MetricClassifier {

	private final String m_useCase;
	private final String m_sourceDC;
	private final String m_targetDC;

	public MetricClassifier(String useCase, String sourceDC, String targetDC) {
		m_useCase = useCase;
		m_sourceDC = sourceDC;
		m_targetDC = targetDC;
	}
}
