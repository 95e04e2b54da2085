/*
 * Policy-service test endpoints that read an XML VerifyAccessRequest and answer in JSON or XML, as
 * the caller accepts. POST /pes builds a failing VerifyAccessResponse out of the request's fields,
 * and POST /pes/echo hands the request back unchanged, so tests can check that both types go
 * through each media type.
 */
package org.mimevia.ginger.test.options;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.mimevia.ginger.common.types.ErrorCategory;
import org.mimevia.ginger.common.types.ErrorData;
import org.mimevia.ginger.common.types.ErrorMessage;
import org.mimevia.ginger.common.types.ErrorSeverity;
import org.mimevia.security.pes.types.AckValue;
import org.mimevia.security.pes.types.VerifyAccessRequest;
import org.mimevia.security.pes.types.VerifyAccessResponse;

/** A policy service stand-in: refuses every request, naming its resource and policy types; or echoes it. */
@Path("/pes")
@Consumes("application/xml")
@Produces({ "application/json", "application/xml" })
public class PesResource {

	@POST
	public VerifyAccessResponse verify(VerifyAccessRequest request) {
		VerifyAccessResponse response = new VerifyAccessResponse();
		response.setAck(AckValue.FAILURE);
		// The request's subjects come back as the authenticated subjects.
		response.getAuthenticatedSubject().addAll(request.getSubject());
		ErrorData error = new ErrorData();
		error.setErrorId(2001);
		error.setDomain(request.getOperationKey().getResourceName());
		error.setSeverity(ErrorSeverity.WARNING);
		error.setCategory(ErrorCategory.REQUEST);
		// The policy-type list is joined in as it prints, so AUTHZ and RL give "denied [AUTHZ,
		// RL]".
		error.setMessage("denied " + request.getPolicyType());
		response.setErrorMessage(new ErrorMessage());
		response.getErrorMessage().getError().add(error);
		return response;
	}

	@POST
	@Path("/echo")
	public VerifyAccessRequest echo(VerifyAccessRequest request) {
		return request;
	}
}
