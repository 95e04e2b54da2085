/*
 * JAX-RS reader/writer that claims every type and media type, and uses the protostuff format
 * through runtime schemas built by reflection. Each read or write allocates a fresh LinkedBuffer
 * sized by getBufferSize.
 */
package org.mimevia.ginger.core.container.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtostuffIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

/**
 * Reads and writes any object in the protostuff format, through its runtime schema.
 */
public class ProtostuffMessageBodyReaderWriter implements MessageBodyReader<Object>, MessageBodyWriter<Object> {

	@Override
	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// Accepts everything, so it competes for any type the container offers it.
		return true;
	}

	@Override
	public Object readFrom(Class<Object> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException {
		// The schema comes from the declared type; newMessage creates the empty instance the
		// stream is merged into.
		Schema<Object> schema = RuntimeSchema.getSchema(type);
		Object message = schema.newMessage();
		// A new buffer per call, so concurrent requests share no buffer.
		ProtostuffIOUtil.mergeFrom(entityStream, message, schema, LinkedBuffer.allocate(getBufferSize()));
		return message;
	}

	@Override
	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return true;
	}

	@Override
	public long getSize(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return -1;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void writeTo(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException {
		// Writing uses the runtime class, not the declared type, so a subclass's own fields are
		// included.
		Schema<Object> schema = (Schema<Object>) RuntimeSchema.getSchema(t.getClass());
		ProtostuffIOUtil.writeTo(entityStream, t, schema, LinkedBuffer.allocate(getBufferSize()));
	}

	/**
	 * @return the size of the buffer used to read and write
	 */
	protected int getBufferSize() {
		// 512 bytes; subclasses override this to change the size for both reading and writing.
		return 512;
	}
}
