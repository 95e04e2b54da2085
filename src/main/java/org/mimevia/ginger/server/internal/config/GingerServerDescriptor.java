/*
 * Reads the server configuration XML into two ordered maps of filter descriptors, one for the
 * request pipeline and one for the response pipeline, and exposes them as read-only collections.
 * getInstance lazily creates one shared instance from the default path, which switches to the
 * extended path when a marker class is on the classpath. Parsing walks the pipeline element and
 * loads and type-checks each filter class. It then copies the SecurityFilter options into a static
 * SecurityConfig. That config, combined with an environment taken from an override or the build
 * pool type, gives the endpoint that getPesEndPoint returns.
 */
package org.mimevia.ginger.server.internal.config;

import com.ebay.kernel.context.AppBuildConfig;
import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.mimevia.ginger.server.internal.container.filters.GingerFilter;
import org.mimevia.ginger.server.internal.container.filters.GingerRequestFilter;
import org.mimevia.ginger.server.internal.container.filters.GingerResponseFilter;
import org.mimevia.service.core.utils.DomParseUtils;
import org.mimevia.service.core.utils.ParseUtils;
import org.mimevia.service.core.utils.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The GingerServerDescriptor is used to read RequestPipeline and ResponsePipeline information.
 */
public final class GingerServerDescriptor {

	private static Logger logger = Logger
			.getInstance(GingerServerDescriptor.class.getName());

	/**
	 * Response filters keyed by name in document order. If the response section defines no
	 * filters, this stays the empty map set in the constructor.
	 */
	private Map<String, FilterDescriptor<? extends GingerFilter>> responseFilterDescMap;

	/**
	 * Key of the request filter whose options map environment names to endpoints.
	 */
	private final String SECURITY_FILTER = "SecurityFilter";

	public static final String DEFAULT_CONFIG_PATH = "org/mimevia/ginger/config/GingerServer.xml";
	public static final String DEFAULT_EXTENDED_CONFIG_PATH = "org/mimevia/ginger/config/extended/GingerServer.xml";

	/**
	 * Static and replaced by every createInstance call, so building a descriptor for another file
	 * also changes what getSecurityConfig returns.
	 */
	private static SecurityConfig securityConfig;

	/**
	 * Builds a new descriptor without touching the shared instance; the security config is reset
	 * first so that parsing fills a fresh one.
	 */
	public static GingerServerDescriptor createInstance(String configFile) {
		securityConfig = new SecurityConfig();
		return new GingerServerDescriptor(configFile);
	}

	private Map<String, FilterDescriptor<? extends GingerFilter>> requestFilterDescMap;

	private volatile static GingerServerDescriptor _instance;

	/**
	 * Double-checked locking: the volatile field lets readers skip the lock once it is set, and
	 * the second null check inside the lock stops two threads from both parsing the default file.
	 */
	public static GingerServerDescriptor getInstance() {
		if (_instance == null) {
			synchronized (GingerServerDescriptor.class) {
				if (_instance == null) {
					_instance = createInstance(DEFAULT_CONFIG_PATH);
				}
			}
		}
		return _instance;
	}

	private GingerServerDescriptor(String configFile) {
		// Both maps start empty so the getters work even when a section contributes no filters.
		requestFilterDescMap = new LinkedHashMap<String, FilterDescriptor<? extends GingerFilter>>();
		responseFilterDescMap = new LinkedHashMap<String, FilterDescriptor<? extends GingerFilter>>();

		// Only the default path is redirected: if the marker class loads, the extended file is
		// parsed instead. Any other path is used as given.
		if ((configFile != null) && (DEFAULT_CONFIG_PATH.equals(configFile))) {
			try {
				Class.forName("org.mimevia.ginger.extended.server.internal.container.marker.ExtendedPresent");
				configFile = DEFAULT_EXTENDED_CONFIG_PATH;
			} catch (ClassNotFoundException e1) {
				if (logger.isDebugEnabled()) {
					logger.log(LogLevel.DEBUG,
							"org.mimevia.ginger.extended.server.internal.container.marker.ExtendedPresent is not available in classpath.");
				}
			}
		}

		parseConfigFile(configFile);

	}

	private void parseConfigFile(String configFile) {
		Document configDoc = null;
		try {
			// Parse failures are logged here and then become the IllegalStateException below, so
			// construction fails instead of leaving the pipelines empty.
			configDoc = ParseUtils.parseConfig(configFile, false);
		} catch (Exception e) {
			logger.log(LogLevel.FATAL, e);
		}

		if (null == configDoc) {
			throw new IllegalStateException(
					"Server was not able to locate or parse the configurations file");

		}

		Element gingerServerConfig = configDoc.getDocumentElement();

		// Only the first tns:pipeline child is used, and both the request and the response
		// sections are read from it.
		ArrayList<Node> pipelineNode = DomParseUtils
				.getImmediateChildrenByTagName(gingerServerConfig,
						"tns:pipeline");

		ArrayList<Node> requestPipelineNode = DomParseUtils
				.getImmediateChildrenByTagName((Element) pipelineNode.get(0),
						"tns:request-pipeline");
		
		// The request section must be processed before the security lookup below, because that
		// lookup reads the request map.
		processPipeline(requestPipelineNode,"request");

		ArrayList<Node> responsePipelineNode = DomParseUtils
				.getImmediateChildrenByTagName((Element) pipelineNode.get(0),
						"tns:response-pipeline");

		processPipeline(responsePipelineNode,"response");

		// The security filter is looked up by its fixed key in the request map, and its options
		// are merged into the shared security config.
		FilterDescriptor<? extends GingerFilter> securityFilter = getFilterDesc(
				SECURITY_FILTER, true);

		securityConfig.putAll(securityFilter.getOptions());

	}
	
	/**
	 * Parses one pipeline section, using the first node in pipelineNode. filterType picks request
	 * or response handling, ignoring case. A request section may start with a tns:first-filter, a
	 * response section may end with a tns:last-filter, and tns:filter elements sit in between;
	 * LinkedHashMap insertion keeps this order. A later filter whose name was already seen
	 * replaces the earlier descriptor but keeps the earlier position.
	 */
	private void processPipeline(ArrayList<Node> pipelineNode,String filterType){
		// Fresh maps are built on each call, so parsing the response section never changes the
		// request entries. After each put, the field is reassigned to a read-only view of the map.
		Map<String,FilterDescriptor<? extends GingerFilter>> tempRequestFilterDescMap = new LinkedHashMap<String, FilterDescriptor<? extends GingerFilter>>();
		Map<String,FilterDescriptor<? extends GingerFilter>> tempResponseFilterDescMap = new LinkedHashMap<String, FilterDescriptor<? extends GingerFilter>>();
		
		if(null!=filterType&&filterType.equalsIgnoreCase("request")){
			ArrayList<Node> nodes = DomParseUtils
					.getImmediateChildrenByTagName((Element) pipelineNode.get(0),
							"tns:first-filter");
			if(nodes.size()>0){
				Node firstFilterNode = nodes.get(0);
				String firstFilterName = "";
				String firstFilterClassName = "";
				Map<String,String> filterOptionMap = new HashMap<String, String>();
				// The filter name is taken from the element's first attribute, whatever that
				// attribute is called.
				firstFilterName = firstFilterNode.getAttributes().item(0).getNodeValue();
				ArrayList<Node>filterClassNode = DomParseUtils.getImmediateChildrenByTagName((Element) firstFilterNode,
						"class");
				// Only the first class child is read; its text must be a fully qualified class
				// name.
				firstFilterClassName = filterClassNode.get(0).getTextContent();
				ArrayList<Node>filterOptionNode = DomParseUtils.getImmediateChildrenByTagName((Element) firstFilterNode,
						"option");
				
				if(filterOptionNode.size()!=0){
					// Each option needs name and value children; if a name repeats, the last value
					// wins.
					for (Node m : filterOptionNode) {
						ArrayList<Node>filterNameNode = DomParseUtils.getImmediateChildrenByTagName((Element) m,
								"name"); 
						ArrayList<Node>filterValueNode = DomParseUtils.getImmediateChildrenByTagName((Element) m,
								"value");
						filterOptionMap.put(filterNameNode.get(0).getTextContent(), filterValueNode.get(0).getTextContent());
					}
				}
				
				Class<GingerRequestFilter> firstFilterClass = null;
				try {
					// asSubclass rejects any class that is not a GingerRequestFilter. That case
					// and a class that cannot be found both become an IllegalStateException, which
					// stops construction.
					firstFilterClass = (Class<GingerRequestFilter>) Class.forName(
							firstFilterClassName).asSubclass(GingerRequestFilter.class);
				} catch (Exception exception) {
					throw new IllegalStateException(exception);
				}
				
				tempRequestFilterDescMap.put(firstFilterName, new FilterDescriptor<GingerRequestFilter>(firstFilterName,
						firstFilterClass, filterOptionMap));
				requestFilterDescMap=Collections.unmodifiableMap(tempRequestFilterDescMap);				
			}
		}
		
		ArrayList<Node> filterNodes = DomParseUtils
				.getImmediateChildrenByTagName((Element) pipelineNode.get(0),
						"tns:filter");
		
		for (Node n : filterNodes) {
			
			String filterName="";
			String filterClassName = "";
			Map<String,String> filterOptionMap = new HashMap<String, String>();
			filterName = n.getAttributes().item(0).getNodeValue();
			ArrayList<Node>filterClassNode = DomParseUtils.getImmediateChildrenByTagName((Element) n,
					"class");
			filterClassName = filterClassNode.get(0).getTextContent();		
			ArrayList<Node>filterOptionNode = DomParseUtils.getImmediateChildrenByTagName((Element) n,
					"option");
				
				if(filterOptionNode.size()!=0){
					for (Node m : filterOptionNode) {
						ArrayList<Node>filterNameNode = DomParseUtils.getImmediateChildrenByTagName((Element) m,
								"name"); 
						ArrayList<Node>filterValueNode = DomParseUtils.getImmediateChildrenByTagName((Element) m,
								"value");
						filterOptionMap.put(filterNameNode.get(0).getTextContent(), filterValueNode.get(0).getTextContent());
					}
				}
				
				// A type other than request or response still reads the elements but stores
				// nothing.
				if(null!=filterType){
					if(filterType.equalsIgnoreCase("request")){
						Class<GingerRequestFilter> filterClass = null;
						try {
							filterClass = (Class<GingerRequestFilter>) Class.forName(
									filterClassName).asSubclass(GingerRequestFilter.class);
						} catch (Exception exception) {
							throw new IllegalStateException(exception);
						}						
						tempRequestFilterDescMap.put(filterName, new FilterDescriptor<GingerRequestFilter>(filterName,
								filterClass, filterOptionMap));
						requestFilterDescMap=Collections.unmodifiableMap(tempRequestFilterDescMap);
					}
					// Response filters must extend GingerResponseFilter and get the same error
					// handling as the request branch.
					if(filterType.equalsIgnoreCase("response")){
						Class<GingerResponseFilter> filterClass = null;
						try {
							filterClass = (Class<GingerResponseFilter>) Class.forName(
									filterClassName).asSubclass(GingerResponseFilter.class);
						} catch (Exception exception) {
							throw new IllegalStateException(exception);
						}
						
						tempResponseFilterDescMap.put(filterName, new FilterDescriptor<GingerResponseFilter>(filterName,
								filterClass, filterOptionMap));
						responseFilterDescMap=Collections.unmodifiableMap(tempResponseFilterDescMap);
					}
				}
		}
		
		// The last filter is added after the plain filters, so it lands at the end unless its name
		// was already used earlier.
		if(null!=filterType&&filterType.equalsIgnoreCase("response")){
			ArrayList<Node> nodes = DomParseUtils
					.getImmediateChildrenByTagName((Element) pipelineNode.get(0),
							"tns:last-filter");
			if(nodes.size()>0){
				Node lastFilterNode = nodes.get(0);
				String lastFilterName = "";
				String lastFilterClassName = "";
				Map<String,String> filterOptionMap = new HashMap<String, String>();
				lastFilterName = lastFilterNode.getAttributes().item(0).getNodeValue();
				ArrayList<Node>filterClassNode = DomParseUtils.getImmediateChildrenByTagName((Element) lastFilterNode,
						"class");
				lastFilterClassName = filterClassNode.get(0).getTextContent();
				ArrayList<Node>filterOptionNode = DomParseUtils.getImmediateChildrenByTagName((Element) lastFilterNode,
						"option");
				
				if(filterOptionNode.size()!=0){
					for (Node m : filterOptionNode) {
						ArrayList<Node>filterNameNode = DomParseUtils.getImmediateChildrenByTagName((Element) m,
								"name"); 
						ArrayList<Node>filterValueNode = DomParseUtils.getImmediateChildrenByTagName((Element) m,
								"value");
						filterOptionMap.put(filterNameNode.get(0).getTextContent(), filterValueNode.get(0).getTextContent());
					}
				}
				
				Class<GingerResponseFilter> lastFilterClass = null;
				try {
					lastFilterClass = (Class<GingerResponseFilter>) Class.forName(
							lastFilterClassName).asSubclass(GingerResponseFilter.class);
				} catch (Exception exception) {
					throw new IllegalStateException(exception);
				}
				
				tempResponseFilterDescMap.put(lastFilterName, new FilterDescriptor<GingerResponseFilter>(lastFilterName,
						lastFilterClass, filterOptionMap));
				responseFilterDescMap=Collections.unmodifiableMap(tempResponseFilterDescMap);				
			}
		}
	}

	/**
	 * Returns null when the chosen pipeline has no filter with that name.
	 */
	public FilterDescriptor<? extends GingerFilter> getFilterDesc(
			String filterName, boolean isRequest) {
		if (isRequest) {
			return requestFilterDescMap.get(filterName);
		} else {
			return responseFilterDescMap.get(filterName);
		}
	}

	public static SecurityConfig getSecurityConfig() {
		return securityConfig;
	}

	/**
	 * Returns null when the environment is null or the security config has no entry for it.
	 */
	public static String getPesEndPoint() {
		return SecurityConfigHelper.getEndPoint(getEnvironment(),
				getSecurityConfig());
	}

	/**
	 * Read-only view over the map's values, in configuration order.
	 */
	public Collection<FilterDescriptor<? extends GingerFilter>> getRequestPipelineFilterList() {
		return Collections.unmodifiableCollection(requestFilterDescMap.values());
	}

	public Collection<FilterDescriptor<? extends GingerFilter>> getResponsePipelineFilterList() {
		return Collections
				.unmodifiableCollection(responseFilterDescMap.values());
	}
	
	/**
	 * When set, this takes precedence over the pool type in getEnvironment.
	 */
	private static volatile String environmentOverride;
	
	/**
	 * Returns the override if one is set, otherwise the build config's pool type if it is not
	 * blank, otherwise null.
	 */
	public static String getEnvironment() {
		if (environmentOverride != null) {
			return environmentOverride;
		}
		String pooltype;
			pooltype = AppBuildConfig.getInstance().getPoolType();
			if (StringUtils.isNotBlank(pooltype)) {
				return pooltype;
			}
		return null;
	}

	/**
	 * Swaps in a new override and returns the previous one so a caller can restore it; passing
	 * null brings back the pool-type lookup.
	 */
	public static String overrideEnvironment(String env) {
		String retEnv = environmentOverride;
		environmentOverride = env;
		return retEnv;
	}
}
