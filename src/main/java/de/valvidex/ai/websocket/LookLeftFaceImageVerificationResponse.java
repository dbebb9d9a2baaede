/*
 * Holds the answer to the LOOKLEFT_IMAGE_VERIFICATION check: a boolean result and a message inside
 * a response fixed to that command. Jackson builds Data from "result" and "message", then builds
 * the response from "id", "token", "next_state" and "data", and the version comes from
 * Version.getCurrent().
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

public class LookLeftFaceImageVerificationResponse extends WebSocketResponse<LookLeftFaceImageVerificationResponse.Data>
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
			// The label names the outer class, and the message is printed without quotes, so a
			// null message shows as null.
			return "LookLeftFaceImageVerificationResponse{" +
					"result=" + result +
					", message=" + message +
					'}';
		}
	}
	
	/**
	 * Next state comes before data in this constructor, the reverse of the request's order.
	 */
	@JsonCreator
	public LookLeftFaceImageVerificationResponse(@JsonProperty("id") int id,
											 @JsonProperty("token") String token,
											 @JsonProperty("next_state") SessionState nextState,
											 @JsonProperty("data") Data data)
	{
		super(id, Command.LOOKLEFT_IMAGE_VERIFICATION, Version.getCurrent(), token, data, nextState);
	}
}
