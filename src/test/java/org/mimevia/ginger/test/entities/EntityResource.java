/*
 * Echoes each kind of entity that the entity provider tests send. The class-level Consumes and
 * Produces cover JSON and XML, and the protobuf and protostuff methods override them with their
 * own media types.
 */
package org.mimevia.ginger.test.entities;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.mimevia.ginger.common.MessageContext;

import com.google.protobuf.StringValue;

/** Echoes what it reads; a bean's name tells whether the deserialization time was recorded. */
@Path("/entities")
@Consumes({ "application/json", "application/xml" })
@Produces({ "application/json", "application/xml", "text/html" })
public class EntityResource {

	@POST
	@Path("/bean")
	public Bean bean(Bean bean, @Context MessageContext ctx) {
		// Appends +timed only when the deserialization time property holds a Long, so a label of a
		// comes back as a+timed once the framework has recorded that time before the method runs.
		bean.name += ctx.getProperty("org.mimevia.ginger.time.deserialization") instanceof Long ? "+timed" : "";
		return bean;
	}

	@POST
	@Path("/beans")
	public List<Bean> beans(List<Bean> beans) {
		return beans;
	}

	@POST
	@Path("/pojo")
	public Pojo pojo(Pojo pojo) {
		return pojo;
	}

	@POST
	@Path("/protobuf")
	@Consumes("application/x-protobuf")
	@Produces("application/x-protobuf")
	public StringValue protobuf(StringValue value) {
		// Appends "!" so the reply differs from the request: hi comes back as hi!.
		return StringValue.of(value.getValue() + "!");
	}

	// Producing text/plain as well means a request with Accept text/plain still matches this
	// method, for example to receive an error as plain text.
	@POST
	@Path("/protostuff")
	@Consumes("application/x-protostuff")
	@Produces({ "application/x-protostuff", "text/plain" })
	public Pojo protostuff(Pojo pojo) {
		return pojo;
	}
}
