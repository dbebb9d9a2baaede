/*
 * Carries a face image as a request bound to the LOOKRIGHT_IMAGE_VERIFICATION command. Jackson
 * first builds Data from "image", then builds the request from "id", "data", "token" and "state".
 * The base class always receives Version.getCurrent() as the version.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

public class LookRightFaceImageVerificationRequest extends WebSocketRequest<LookRightFaceImageVerificationRequest.Data>
{
	public static class Data implements DataPayload
	{
		@JsonProperty("image")
		public final byte[] image;
		
		@JsonCreator
		public Data( @JsonProperty("image") byte[] image)
		{
			this.image = image;
		}
		
		public byte[] getImage()
		{
			return image;
		}
	}
	
	/**
	 * Data is the second argument and the state key is "state", whereas the response takes
	 * "next_state" before data. Java callers must follow this order.
	 */
	@JsonCreator
	public LookRightFaceImageVerificationRequest(@JsonProperty("id") int id,
											 @JsonProperty("data") Data data,
											 @JsonProperty("token") String token,
											 @JsonProperty("state") SessionState state)
	{
		super(id, Command.LOOKRIGHT_IMAGE_VERIFICATION, Version.getCurrent(), token, data, state);
	}
}
