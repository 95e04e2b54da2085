/*
 * JAX-RS reader/writer for protobuf Message types in the binary wire format, whatever the media
 * type. Reading builds the message through the class's static newBuilder method and merges the
 * whole stream into it. Writing reports the exact serialized size up front, then writes the
 * message.
 */
package org.mimevia.ginger.core.container.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;

import com.google.protobuf.Message;

/**
 * Reads and writes protobuf messages in their binary form.
 */
public class ProtobufMessageBodyReaderWriter implements MessageBodyReader<Message>, MessageBodyWriter<Message> {

	@Override
	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// Accepts any Message subtype and ignores the media type.
		return Message.class.isAssignableFrom(type);
	}

	@Override
	public Message readFrom(Class<Message> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException {
		Message.Builder builder;
		try {
			// Generated message classes have a static newBuilder(). When the type lacks one, as
			// Message itself does, the reflection error becomes a WebApplicationException.
			builder = (Message.Builder) type.getMethod("newBuilder").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new WebApplicationException(e);
		}
		// mergeFrom consumes the stream to its end; malformed bytes surface as an IOException from
		// protobuf.
		return builder.mergeFrom(entityStream).build();
	}

	@Override
	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return Message.class.isAssignableFrom(type);
	}

	@Override
	public long getSize(Message m, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// The exact byte count is known before writing, so it can be sent as the content length.
		return m.getSerializedSize();
	}

	@Override
	public void writeTo(Message m, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException {
		m.writeTo(entityStream);
	}
}
