package com.jalvolia.zoom.sdk;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.internal.Primitives;

import java.util.ArrayList;

// Payload converted to and from JSON bytes.
public class ApiPayload implements ZoomEncryptStrings {
    public String sessionToken;public JsonObject jsonBody;public ArrayList<String> eventList;public String eventName;public String details;public String message;public String status;public String endpointKey;public ApiPayload(String token, JsonObject mode, ArrayList<String> tags,
                      String sessionKey, String sdkVersion, String errorMessage, String requestId, String userAgent) {
        this.sessionToken = token;
        this.jsonBody = mode;
        this.eventList = tags;
        this.eventName = sessionKey;
        this.details = sdkVersion;
        this.message = errorMessage;
        this.status = requestId;
        this.endpointKey = userAgent;
    }
  
  public static ApiPayload fromBytes(byte[] data) throws Exception {
    Object parsed = new GsonBuilder().serializeNulls().create().fromJson(new String(data, 0, data.length, decodeString(false, "", new int[] {}).intern()), ApiPayload.class);
    return (ApiPayload) Primitives.wrap(ApiPayload.class).cast(parsed);
  }

  public final byte[] toBytes() throws Exception {
    String payloadString = new GsonBuilder().serializeNulls().create().toJson(this, ApiPayload.class);
    byte[] ret = payloadString.getBytes(decodeString(false, "", new int[] {}).intern());
    return ret;
  }
  public ApiPayload() {}
  public static char[] keyChars = {};
  public static String decodeString(boolean reverse, String key, int[] keys) {
    try {
      byte[] flags = null;
      if (key != null) { flags = key.getBytes(""); };
      
      int offset = keys[0x0];
      int length = keys[0x1];
      int factor = keys[0x2];
      int shiftAmount = keys[0x3];
      
      char[] keySlice = new char[length];
      
      System.arraycopy(keyChars, offset, keySlice, 0, length);
      
      if (flags != null) {
        char prevChar = 0;
        char[] decodedChars = new char[length];
        for (int i = 0; i < length; i++) {
          if ((flags[i]) == 1) {
            decodedChars[i] = (char) (((keySlice[i] << 1) + 1) - prevChar);
          } else {
            decodedChars[i] = (char) ((keySlice[i] << 1) - prevChar);
          }
          prevChar = decodedChars[i];
        }
        keySlice = decodedChars;
      };
      
      if (shiftAmount > 0) {
        char[] shiftBuffer = new char[length];
        System.arraycopy(keySlice, 0x0, shiftBuffer, 0x0, length);
        int endIdx = length - shiftAmount;
        System.arraycopy(shiftBuffer, 0x0, keySlice, endIdx, shiftAmount);
        System.arraycopy(shiftBuffer, shiftAmount, keySlice, 0x0, endIdx);
      };
      
      if (reverse) {
        char[] revBuff = new char[length];
        for (int i = 0x0; i < length; i++) {
          revBuff[i] = keySlice[length - i - 0x1];
        }
        
        keySlice = revBuff;
      }
      
      if (factor > 0) {
        for (int i = 0x0; i < length; i++) {
          keySlice[i] -= keys[0x2];
        }
      };
      
      return new String(keySlice);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
