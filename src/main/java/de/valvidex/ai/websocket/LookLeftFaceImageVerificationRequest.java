/*
 * Carries a face image as a request bound to the LOOKLEFT_IMAGE_VERIFICATION command. Jackson
 * first builds Data from the "image" key, then builds the request from "id", "data", "token" and
 * "state". The version is taken from Version.getCurrent() rather than from the message.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

public class LookLeftFaceImageVerificationRequest extends WebSocketRequest<LookLeftFaceImageVerificationRequest.Data>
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
	 * Unlike the matching response, data is the second argument here, and the session state is
	 * read from "state", not "next_state".
	 */
	@JsonCreator
	public LookLeftFaceImageVerificationRequest(@JsonProperty("id") int id,
											@JsonProperty("data") Data data,
											@JsonProperty("token") String token,
											@JsonProperty("state") SessionState state)
	{
		super(id, Command.LOOKLEFT_IMAGE_VERIFICATION, Version.getCurrent(), token, data, state);
	}
}
