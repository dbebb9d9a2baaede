/*
 * Carries a frontal face image as a request bound to the FRONTAL_IMAGE_VERIFICATION command.
 * Jackson first builds Data from the "image" key, then builds the request from "id", "data",
 * "token" and "state". The base class gets the version from Version.getCurrent(), not from the
 * JSON.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

public class FrontalFaceImageVerificationRequest extends WebSocketRequest<FrontalFaceImageVerificationRequest.Data>
{
	public static class Data implements DataPayload
	{
		@JsonProperty("image")
		public final byte[] image;
		
		@JsonCreator
		public Data( @JsonProperty("image") byte[] image)
		{
			// The array is stored as passed, not copied, so getImage returns the very array the
			// caller supplied and changes to it show up in the payload.
			this.image = image;
		}
		
		public byte[] getImage()
		{
			return image;
		}
	}
	
	@JsonCreator
	public FrontalFaceImageVerificationRequest(@JsonProperty("id") int id,
											   @JsonProperty("data") Data data,
											   @JsonProperty("token") String token,
											   @JsonProperty("state") SessionState state)
	{
		super(id, Command.FRONTAL_IMAGE_VERIFICATION, Version.getCurrent(), token, data, state);
	}
}
