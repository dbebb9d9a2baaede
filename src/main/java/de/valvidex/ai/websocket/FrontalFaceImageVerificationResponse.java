/*
 * Holds the answer to a frontal face image check: a boolean result and a message, wrapped in a
 * response bound to FRONTAL_IMAGE_VERIFICATION. Jackson builds Data from "result" and "message",
 * then builds the response from "id", "token", "next_state" and "data". The version always comes
 * from Version.getCurrent().
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

public class FrontalFaceImageVerificationResponse extends WebSocketResponse<FrontalFaceImageVerificationResponse.Data>
{
	public static class Data implements DataPayload
	{
		@JsonProperty("result")
		public final boolean result;
		
		@JsonProperty("message")
		public final String message;		
				
		@JsonCreator
		public Data(@JsonProperty("result") boolean result, @JsonProperty("message") String message)
		{
			this.result = result;
			// The message is stored as given and may be null, in which case toString prints the
			// word null.
			this.message = message;
		}
		
		public String getMessage()
		{
			return message;
		}
		
		public boolean getResult()
		{
			return result;
		}
		
		@Override
		public String toString()
		{
			// The label names the outer class, and the message is unquoted, unlike the quoted
			// message in JalvoLiaLivenessResponse.
			return "FrontalFaceImageVerificationResponse{" +
					"result=" + result +
					", message=" + message +
					'}';
		}
	}
	
	/**
	 * Java callers pass next state before data, the reverse of the request constructor, where data
	 * comes second. JSON binding matches by key, so the order matters only for direct calls.
	 */
	@JsonCreator
	public FrontalFaceImageVerificationResponse(@JsonProperty("id") int id,
												@JsonProperty("token") String token,
												@JsonProperty("next_state") SessionState nextState,
												@JsonProperty("data") Data data)
	{
		super(id, Command.FRONTAL_IMAGE_VERIFICATION, Version.getCurrent(), token, data, nextState);
	}
}
