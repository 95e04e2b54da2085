/*
 * Resource with a path, parent resources and a namespace, plus a helper that renders any resource
 * as a debug string.
 */
package org.mimevia.ginger.server.sm.model;

import java.util.List;

public interface IResource {
    public String getPath();

    public List<IResource> getParentResources();

    public IResourceNamespace getResourceNamespace();

    public static class ResourceUtils {
        public static String toString(IResource r) {
            StringBuilder sb = new StringBuilder();
            // For ResourceEnum.JOBS_RESOURCE this gives
            // ResourceEnum[resource:SERVICE_MANAGER::jobs]; a null resource throws
            // NullPointerException.
            sb.append(r.getClass().getSimpleName()).append("[resource:").append(r.getResourceNamespace()).append("::")
                    .append(r.getPath()).append(']');
            return sb.toString();
        }
    }

}
