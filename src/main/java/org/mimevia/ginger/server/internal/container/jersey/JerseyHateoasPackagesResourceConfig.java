package org.mimevia.ginger.server.internal.container.jersey;

import com.jayway.jaxrs.hateoas.core.jersey.JerseyHateoasApplication;

import java.util.Map;

/**
 * The packages resource config of Ginger: scans the configured packages, with HATEOAS support.
 */
public class JerseyHateoasPackagesResourceConfig extends JerseyHateoasApplication {

    public JerseyHateoasPackagesResourceConfig(Map<String, Object> props) {
        super(props);
    }
}
