/*
 * Enum singleton that loads service metadata once, when INSTANCE is first initialised. It reads
 * the service info JSON and the service descriptor through FileUtil, extracts serviceVersion from
 * that JSON, and reads BUILD_ID from a properties file under the runtime config root. The read
 * methods then return these cached strings. Version and build parsing failures fall back to UNK.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider.logic;

import com.ebay.kernel.context.RuntimeContext;
import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.net.URL;

import org.mimevia.ginger.server.internal.util.FileUtil;
import org.json.JSONObject;

public enum COSThreeZeroMetaDataFileUtil implements MetaDataFileUtil {
	INSTANCE;
	
	private static final Logger LOGGER = Logger.getInstance(COSThreeZeroMetaDataFileUtil.class);
	/**
	 * UNDEFINED is a compile-time constant, so it is usable here even though INSTANCE is built
	 * before the class's other static fields such as LOGGER.
	 */
	private String serviceInfo = UNDEFINED;
	private String serviceDescriptor = UNDEFINED;
	private String buildId = UNDEFINED;
	private String version = UNDEFINED;
	private FileUtil fileUtil = new FileUtil();
	
	public static final String UNK = "UNK";
	private static final String UNDEFINED = "UNDEFINED";
	private static final String SERVICE_VERSION = "serviceVersion";
	private static final String METADATA_FILE_PATH = "servicedescriptor";
	private static final String SERVICE_INFO_FILE_PATH = METADATA_FILE_PATH + "/service_info.json";
	private static final String SERVICE_DESC_FILE_PATH = METADATA_FILE_PATH + "/descriptor.sdd";
	private static final String APP_BUILD_INFO_FILE_PATH = "config/AppBuildInfo.properties";
	private static final String BUILD_ID = "BUILD_ID";
	
	/**
	 * Order matters: initVersionInfo parses serviceInfo, so initServiceInfo must run first, and
	 * all reads happen here, once per class load.
	 */
	COSThreeZeroMetaDataFileUtil() {
		initServiceInfo();
		initServiceDescriptorInfo();
		initVersionInfo();
		initBuildInfo();
	}
	
	/**
	 * Only logs, but calling it forces the enum to initialise, which runs the constructor's file
	 * reads.
	 */
	public void init() {
		LOGGER.log(LogLevel.INFO, "Initialized GINGER COS MetaData");
	}
	
	@Override
	public String readServiceInfo() {
		return serviceInfo;
	}

	@Override
	public String readServiceDescriptor() {
		return serviceDescriptor;
	}

	@Override
	public String getVersionFromServiceInfo() {
		return version;
	}

	@Override
	public String getBuildIdFromAppBuildInfo() {
		return buildId;
	}
	
	private void initServiceInfo() {
		this.serviceInfo = this.getFileContents(serviceInfo, SERVICE_INFO_FILE_PATH);
	}
	
	private void initServiceDescriptorInfo() {
		this.serviceDescriptor = this.getFileContents(serviceDescriptor, SERVICE_DESC_FILE_PATH);
	}
	
	private void initVersionInfo() {
		// A null serviceInfo, blank text, a missing serviceVersion key or a non-string value all
		// throw inside this block and end as UNK.
		if(isUndefined(this.version)) {
			try {
				if(this.serviceInfo==null || this.serviceInfo.trim().isEmpty())
					throw new RuntimeException("Service Info is not available");
				
				JSONObject serviceInfoJson = new JSONObject(this.serviceInfo);
				this.version = (String) serviceInfoJson.get(SERVICE_VERSION);
			} catch(Exception e) {
				this.version = UNK;
			}
		}
	}
	
	private void initBuildInfo() {
		if(isUndefined(this.buildId)) {
			try {
				URL configUrl = RuntimeContext.getConfigRoot();
				// When the config root is null no exception occurs, so buildId keeps the literal
				// UNDEFINED rather than UNK.
				if(configUrl!=null) {
					URL buildInfoUrl = new URL(configUrl, APP_BUILD_INFO_FILE_PATH);
					this.buildId = fileUtil.getPropertyFromResource(buildInfoUrl, BUILD_ID);
				}
			} catch (Exception e) {
				this.buildId = UNK;
			}
		}
	}
	
	/**
	 * Returns an empty string when the value is already defined; since the fields start as
	 * UNDEFINED, the constructor's first call always reads the file.
	 */
	private String getFileContents(String propertyValue, String path) {
		String contents = "";
		if(isUndefined(propertyValue)) {
			contents = fileUtil.getFileContents(path);
		}
		return contents;
	}
	
	/**
	 * Null counts as defined, and the comparison ignores case, so "undefined" also matches.
	 */
	private boolean isUndefined(String string) {
		if(string == null)
			return false;
		return string.equalsIgnoreCase(UNDEFINED);
	}

	/**
	 * Replaces the FileUtil instance; the file and property reads have already run in the
	 * constructor by the time this can be called.
	 */
	protected void setFileUtil(FileUtil fileUtil) {
		this.fileUtil = fileUtil;
	}
}
