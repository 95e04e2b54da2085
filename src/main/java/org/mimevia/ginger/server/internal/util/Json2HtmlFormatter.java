/*
 * Renders JSON text as nested HTML lists for display in a page. The input is parsed first as an
 * object and then, if that mapping fails, as an array. The parsed values are walked recursively,
 * with objectToString dispatching on each value's type to valueToHtml for objects and arrayToHtml
 * for arrays. Every key and string passes through htmlEncode, and strings starting with "http"
 * become links unless the enclosing object has a non-GET "method" field.
 */
package org.mimevia.ginger.server.internal.util;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 
 * Formats JSON in HTML for display.
 *
 */
public class Json2HtmlFormatter {
    /**
     *
     * Exception thrown when there is a problem creating the HTML from the input JSON.
     *
     */
    public class Json2HtmlFormatException extends Exception {
		private static final long serialVersionUID = 8530517713826410286L;
		public Json2HtmlFormatException(Throwable cause) {
            super(cause);
        }
    }


    /**
     * One mapper is shared by every instance and call, and it is used only for readValue.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * Transforms the given JSON input into HTML.
     * 
     * @param json
     *            The JSON input, either an object or an array.
     * @return The HTML representation of the JSON input.
     * @throws Json2HtmlFormatException
     *             If there was a problem creating the HTML.
     */
    public String jsonToHtml(String json)
            throws Json2HtmlFormatException {
        // The literal braces go outside the list markup, so an object input shows as "{
        // {<ul>...</ul>} }" around the inner rendering.
        return "<div class=\"code\"> {" + valueToHTMLMap(json) + " }</div>";
    }

    public String valueToHTMLMap(String json) throws Json2HtmlFormatException {
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> jsonMap = OBJECT_MAPPER.readValue(json, Map.class);
            return valueToHtml(jsonMap);
        } catch (RuntimeException e) {
            // Unchecked exceptions, for example a ClassCastException from a non-string "method"
            // value, propagate unwrapped.
            throw e;
        }
        catch (JsonMappingException e) {
            return valueToHTMLList(json);
        }
        catch (Exception e) {
            // Other checked failures, such as JsonParseException for malformed text, are wrapped
            // in the checked formatter exception.
            throw new Json2HtmlFormatException(e);
        }
    }

    private String valueToHTMLList(String json) throws Json2HtmlFormatException {
        try {
            @SuppressWarnings("unchecked")
            List<Object> jsonList = OBJECT_MAPPER.readValue(json, List.class);
            // Array elements are rendered with isGet true, so http strings inside a top-level
            // array always become links.
            return objectToString(jsonList, true);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (JsonParseException e) {
            throw new Json2HtmlFormatException(e);
        } catch (JsonMappingException e) {
            throw new Json2HtmlFormatException(e);
        } catch (Exception e) {
            throw new Json2HtmlFormatException(e);
        }

    }

    @SuppressWarnings("unchecked")
    private String valueToHtml(final Map<String, Object> json) {
        StringBuilder output = new StringBuilder("<ul class=\"json-object collapsible\">");
        boolean isGet = true;
        // If a "method" key holds a non-string, this cast throws ClassCastException. Each nested
        // object recomputes isGet from its own "method" key, so the flag does not carry down.
        String methodValue = (String) json.get("method");
        if (methodValue!=null && !methodValue.equals("GET")) {
            isGet = false;
        }
        for (Map.Entry<String, Object> e : json.entrySet()) {
            String k = e.getKey();
            // The raw key is encoded for the id attribute, so a key like a"b becomes a&quot;b.
            output.append("<li id=\"").append(htmlEncode(k)).append("\">");
            output.append(decorateWithSpan(k, "json-name")).append(" : ");
            Object v = e.getValue();
            output.append(objectToString(v, isGet));
            output.append("</li>");
        }
        return output.append("</ul>").toString();
    }

    @SuppressWarnings("unchecked")
    private String objectToString(Object v, boolean isGet) {
        StringBuilder output = new  StringBuilder();;
        if (v == null) {
            output.append(decorateWithSpan("null", "null"));
        } else if (v instanceof Number) {
            output.append(decorateWithSpan(String.valueOf(v), "json-number"));
        } else if (v instanceof Boolean) {
            // Booleans are emitted as bare text with no span, unlike numbers and null.
            output.append(String.valueOf(v));
        } else if (v instanceof List) {
            output.append(arrayToHtml((List<Object>) v));
        } else if (v instanceof Map) {
            // Any value type not matched by these branches adds nothing and yields an empty
            // string.
            output.append("{").append(valueToHtml((Map<String, Object>) v)).append("}");
        }  else if (v instanceof String) {
            String vString = (String) v;
            String s;
            if (vString.trim().startsWith("http") && isGet) {
                s = "<a href=\"" + htmlEncode(vString) + "\">" + decorateWithSpan(vString, "json-string")
                    + "</a>";
            } else {
                s = decorateWithSpan(vString, "json-string");
            }
            // The surrounding quotes are encoded as &quot; so they show as text around the span.
            output.append(htmlEncode("\"")).append(s).append(htmlEncode("\""));
        }
        return output.toString();
    }

    private String arrayToHtml(List<Object> array) {
        StringBuilder output = new StringBuilder("[ <ul class=\"json-array collapsible\">");
        for (Object o : array) {
            // Elements inside arrays always get isGet true, so a non-GET "method" in an object
            // does not stop links in its arrays.
            output.append("<li>").append(objectToString(o, true))
                .append("</li>");
        }
        return output.append(" </ul> ]").toString();
    }

    private String decorateWithSpan(String value, String className) {
        return "<span class=\"" + className + "\">" + htmlEncode(value) + "</span>";
    }

    /**
     * Returns null for null, so decorateWithSpan would then write the text "null" into the span.
     */
    private String htmlEncode(String toEncode) {
        if (toEncode == null) {
            return null;
        }
        // Ampersands are replaced first so later entities are not encoded twice: "a<b&c" becomes
        // "a&lt;b&amp;c".
        return toEncode.replaceAll("&", "&amp;").replaceAll("\"", "&quot;")
            .replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }
}
