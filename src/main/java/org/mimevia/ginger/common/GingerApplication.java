/*
 * Registers a fixed set of JAX-RS provider and resource classes: XML, JSON, protobuf and
 * protostuff readers/writers, exception mappers, status, version and schema endpoints, and a
 * dispatch adapter. The set is built once in a static initializer into an insertion-ordered set
 * and then wrapped as unmodifiable. getClasses returns that same set on every call. getSingletons
 * returns an empty set, so no pre-built instances are registered here.
 */
package org.mimevia.ginger.common;

import com.jayway.jaxrs.hateoas.core.HateoasApplication;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.mimevia.ginger.server.internal.container.jersey.provider.CustomDispatchProvider;
import org.mimevia.ginger.server.internal.container.jersey.provider.MessageContextProvider;
import org.mimevia.ginger.server.internal.container.jersey.provider.SchemaCOSBaseEndpoint;
import org.mimevia.ginger.server.internal.container.jersey.provider.ServerJsonListBodyReaderWriter;
import org.mimevia.ginger.server.internal.container.jersey.provider.ServerJsonMessageBodyReaderWriter;
import org.mimevia.ginger.server.internal.container.jersey.provider.ServerJsonPojoMessageBodyReaderWriter;
import org.mimevia.ginger.server.internal.container.jersey.provider.ServerXmlListBodyReaderWriter;
import org.mimevia.ginger.server.internal.container.jersey.provider.ServerXmlMessageBodyReaderWriter;
import org.mimevia.ginger.server.internal.container.jersey.provider.StatusResource;
import org.mimevia.ginger.server.internal.container.jersey.provider.VersionCOSBaseEndPoint;
import org.mimevia.ginger.server.internal.container.jersey.provider.VersionsCOSBaseEndpoint;
import org.mimevia.ginger.server.internal.container.provider.AccessDeniedExceptionMapper;
import org.mimevia.ginger.server.internal.container.provider.GingerExceptionMapper;
import org.mimevia.ginger.server.internal.container.provider.ServerProtobufMessageBodyReaderWriter;
import org.mimevia.ginger.server.internal.container.provider.ServerProtostuffMessageBodyReaderWriter;

public class GingerApplication extends HateoasApplication
{
    /**
     * This is a single shared empty set; it is immutable, so handing it out is harmless.
     */
    private final static Set<Object> emptyObjectSet = Collections.emptySet();

    /**
     * It is assigned exactly once, at class load, by the static block below.
     */
    private static final Set<Class<?>> s_providers;
    static {
        // A LinkedHashSet keeps the order in which classes are added and ignores duplicate adds,
        // so getClasses yields them in the sequence written here.
        final Set<Class<?>> providers =
            new LinkedHashSet<Class<?>>();

/*
        Stock ones
 */

        providers.add(MessageContextProvider.class);

        //Readers/Writers -
        providers.add(ServerXmlListBodyReaderWriter.class);
        providers.add(ServerXmlMessageBodyReaderWriter.class);

        providers.add(ServerJsonListBodyReaderWriter.class);
        providers.add(ServerJsonMessageBodyReaderWriter.class);
        providers.add(ServerJsonPojoMessageBodyReaderWriter.class);

        // Protobuf and protostuff (added below) serialization are registered through their own
        // reader/writer classes.
        providers.add(ServerProtobufMessageBodyReaderWriter.class);

/*
Ginger specific
 */
        //Exception Mappers

        providers.add(GingerExceptionMapper.class);
        providers.add(AccessDeniedExceptionMapper.class);
        providers.add(ServerProtostuffMessageBodyReaderWriter.class);

        // Resource classes such as the status and version endpoints are registered the same way as
        // providers, through this class set.
        providers.add(StatusResource.class);

        providers.add(VersionCOSBaseEndPoint.class);
        providers.add(VersionsCOSBaseEndpoint.class);
        providers.add(SchemaCOSBaseEndpoint.class);

        // router
        providers.add(CustomDispatchProvider.CustomDispatchAdapter.class);


        // The wrapper rejects changes, so no caller of getClasses can alter the registration for
        // later callers.
        s_providers = Collections.unmodifiableSet(providers);
    }

    @Override
    public Set<Class<?>> getClasses()
    {
        return s_providers; 
    }

    @Override
    public Set<Object> getSingletons()
    {
        // All registration goes through getClasses; no instances are supplied.
        return emptyObjectSet;
    }

}
