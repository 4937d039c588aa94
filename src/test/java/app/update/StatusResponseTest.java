/*
 * Pins StatusResponse's rule: the outcome is SUCCESS when either status or success holds ok in any
 * letter case, and FAIL otherwise, including when both keys are absent.
 */
package app.update;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class StatusResponseTest {

	@Test
	public void okUnderStatusOrSuccessInAnyCaseIsSuccess() throws Exception {
		assertEquals(StatusResponse.Outcome.SUCCESS, outcome("{\"status\":\"OK\"}"));
		assertEquals(StatusResponse.Outcome.SUCCESS, outcome("{\"success\":\"ok\"}"));
		assertEquals(StatusResponse.Outcome.FAIL, outcome("{\"status\":\"fail\",\"success\":\"no\"}"));
		assertEquals(StatusResponse.Outcome.FAIL, outcome("{}"));
	}

	private static StatusResponse.Outcome outcome(String json) throws Exception {
		// The outcome is read right after construction, so the constructor must already have set
		// it.
		return new StatusResponse(new JSONObject(json)).outcome;
	}
}
