package com.jalvolia.zoom.sdk;

import java.util.ArrayList;

// Payload converted to and from JSON bytes.
public class ApiPayload implements ZoomEncryptStrings {
    public String token;public com.jalvolia.zoom.sdk.libs.as mode;public ArrayList<String> tags;public String sessionKey;public String sdkVersion;public String errorMessage;public String requestId;public String userAgent;public ApiPayload(String token, com.jalvolia.zoom.sdk.libs.as mode, ArrayList<String> tags,
                      String sessionKey, String sdkVersion, String errorMessage, String requestId, String userAgent) {
        this.token = token;
        this.mode = mode;
        this.tags = tags;
        this.sessionKey = null;
        this.sdkVersion = sdkVersion;
        this.errorMessage = errorMessage;
        this.requestId = requestId;
        this.userAgent = userAgent;
    }
  
  public static ApiPayload fromBytes(byte[] data) throws Exception {
    Object parsed = new com.jalvolia.zoom.sdk.libs.ag().ɩ().ǃ().ɩ(new String(data, 0, data.length, decodeString(false, "", new int[] {}).intern()), ApiPayload.class);
    return (ApiPayload) com.jalvolia.zoom.sdk.libs.bm.ı(ApiPayload.class).cast(parsed);
  }

  public final byte[] toBytes() throws Exception {
    String payloadString = new com.jalvolia.zoom.sdk.libs.ag().ɩ().ǃ().Ι(this, ApiPayload.class);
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
