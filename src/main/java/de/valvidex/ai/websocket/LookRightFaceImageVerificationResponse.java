/*
 * Holds the answer to the LOOKRIGHT_IMAGE_VERIFICATION check: a boolean result and a message, in a
 * response fixed to that command. Jackson builds Data from "result" and "message", then builds the
 * response from "id", "token", "next_state" and "data". The version always comes from
 * Version.getCurrent().
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

public class LookRightFaceImageVerificationResponse extends WebSocketResponse<LookRightFaceImageVerificationResponse.Data>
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
			// The message is stored as given and may be null. Both fields are final, so a Data
			// instance cannot change after construction.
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
			// The message is unquoted, unlike JalvoLiaLivenessResponse.Data.
			return "LookRightFaceImageVerificationResponse{" +
					"result=" + result +
					", message=" + message +
					'}';
		}
	}
	
	/**
	 * Java callers pass next state before data. JSON binding matches by key, so only direct calls
	 * depend on this order.
	 */
	@JsonCreator
	public LookRightFaceImageVerificationResponse(@JsonProperty("id") int id,
											 @JsonProperty("token") String token,
											 @JsonProperty("next_state") SessionState nextState,
											 @JsonProperty("data") Data data)
	{
		super(id, Command.LOOKRIGHT_IMAGE_VERIFICATION, Version.getCurrent(), token, data, nextState);
	}
}
