package app.update;

import com.zenrivo.chicmark.BaseResponse;

import org.json.JSONObject;

public class StatusResponse extends BaseResponse {
    // server apis report success under either the "status" or the "success" key
    public Outcome outcome;

    public StatusResponse(JSONObject result) {
        super(result);
        // Either key equal to "ok", ignoring case, means SUCCESS; a missing key or any other value
        // gives FAIL.
        if ("ok".equalsIgnoreCase(result.optString("status"))
                || "ok".equalsIgnoreCase(result.optString("success")))
            outcome = Outcome.SUCCESS;
        else outcome = Outcome.FAIL;
    }

    public enum Outcome {
        SUCCESS, FAIL
    }
}
