/*
 * Six HTTP verbs, bindable as an XML root element named method, with a lookup that maps a
 * reflective method's JAX-RS verb annotation to the matching constant.
 */
package org.mimevia.ginger.server.sm.rest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HEAD;
import javax.ws.rs.OPTIONS;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "method")
public enum HttpMethod {
    HEAD,
    GET,
    POST,
    PUT,
    DELETE,
    OPTIONS;

    public static HttpMethod getHttpMethod(Method operation, HttpMethod elseReturn) {
        if (operation == null) {
            return elseReturn;
        }
        // The first verb annotation in getAnnotations order wins, so a method carrying two verbs
        // returns whichever the array lists first.
        for (Annotation ann : operation.getAnnotations()) {
            if (ann instanceof GET) {
                return GET;
            } else if (ann instanceof HEAD) {
                return HEAD;
            } else if (ann instanceof POST) {
                return POST;
            } else if (ann instanceof PUT) {
                return PUT;
            } else if (ann instanceof DELETE) {
                return DELETE;
            } else if (ann instanceof OPTIONS) {
                return OPTIONS;
            }
        }
        // A null method or one with no verb annotation yields the caller's fallback, which may
        // itself be null.
        return elseReturn;
    }
}
