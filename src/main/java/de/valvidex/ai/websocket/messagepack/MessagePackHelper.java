/*
 * Reads and writes the MessagePack wire form of socket messages. The peek helpers getCommand,
 * getNextState and isError decode the first top-level value as a map and inspect one key without
 * binding to classes. The pack and unpack methods go through one shared Jackson mapper.
 * unpackRequest and unpackResponse first read the command, then hand the same bytes to that
 * command for typed decoding, so each message is parsed twice.
 */
package de.valvidex.ai.websocket.messagepack;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.ErrorResponse;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.io.IOException;
import java.util.Objects;
import java.util.logging.Logger;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.jackson.dataformat.MessagePackFactory;
import org.msgpack.value.ImmutableStringValue;
import org.msgpack.value.ImmutableValue;
import org.msgpack.value.MapValue;
import org.msgpack.value.ValueType;
import org.msgpack.value.impl.ImmutableStringValueImpl;

public class MessagePackHelper {

  //Data model strings
  public static final String UNEXPECTED_TYPE = "%s expected.";
  public static final Logger LOG = Logger.getLogger(MessagePackHelper.class.getSimpleName());

  //Messagepacks strings are immutable, so declare them and reuse them
  public static final ImmutableStringValue MSGP_FIELDNAME_COMMAND = new ImmutableStringValueImpl(
      "command");
  /**
   * Map keys are compared as MessagePack values, so lookups use these value constants rather than
   * Java strings.
   */
  public static final ImmutableStringValue MSGP_FIELDNAME_ERROR = new ImmutableStringValueImpl(
      "error");
  public static final ImmutableStringValue MSGP_FIELDNAME_NEXT_STATE = new ImmutableStringValueImpl(
      WebSocketResponse.FIELD_NEXT_STATE);

  //Reuse this object mapper
  public static final ObjectMapper objectMapper = new ObjectMapper(new MessagePackFactory())
      .configure(
          DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

  public static Command getCommand(byte[] packedBytes) throws IOException {
    Objects.requireNonNull(packedBytes);

    // Only the first top-level value is read; anything after it is ignored.
    try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(packedBytes)) {
      //Check that the first datatype is map, else fast-fail
      ValueType valueType = unpacker.getNextFormat().getValueType();
      // getNextFormat peeks at the header without consuming it, so a non-map payload is rejected
      // before anything is decoded.
      if (valueType != ValueType.MAP) {
        throw new IllegalArgumentException(String.format(UNEXPECTED_TYPE, ValueType.MAP));
      }

      //Get the map
      ImmutableValue firstValue = unpacker.unpackValue();
      if (!firstValue.isMapValue()) {
        throw new IllegalArgumentException(String.format(UNEXPECTED_TYPE, ValueType.MAP));
      }

      MapValue table = firstValue.asMapValue();

      if (!table.keySet().contains(MSGP_FIELDNAME_COMMAND)) {
        throw new IllegalArgumentException(
            String.format("Required field '%s' is missing.",
                "command"));
      }

      // asStringValue throws a msgpack runtime type exception if the command value is not a
      // string, instead of the IllegalArgumentException used elsewhere.
      String commandString = table.map().get(MSGP_FIELDNAME_COMMAND).asStringValue().asString();
      try {
        // valueOf matches the constant name exactly, case included; an unknown name is rethrown
        // with the offending string in the message.
        return Command.valueOf(commandString);
      } catch ( //An IllegalArgumentException could occur during enum deserialization
          IllegalArgumentException e) {
        throw new IllegalArgumentException(String.format("ProductAction <%s> is not supported.",
            commandString));
      }
    }
  }

  /**
   * Decodes the same way as getCommand, but each content problem is logged and mapped to
   * SessionState.PROCESS_FAILED instead of thrown. Null input, unpacker errors and a non-string
   * next_state value still propagate.
   */
  public static SessionState getNextState(byte[] packedBytes) throws IOException {
    Objects.requireNonNull(packedBytes);

    try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(packedBytes)) {
      //Check that the first datatype is map, else fast-fail
      ValueType valueType = unpacker.getNextFormat().getValueType();
      if (valueType != ValueType.MAP) {
        LOG.warning(String.format(UNEXPECTED_TYPE, ValueType.MAP));
        return SessionState.PROCESS_FAILED;
      }

      //Get the map
      ImmutableValue firstValue = unpacker.unpackValue();
      if (!firstValue.isMapValue()) {
        LOG.warning(String.format(UNEXPECTED_TYPE, ValueType.MAP));
        return SessionState.PROCESS_FAILED;
      }

      MapValue table = firstValue.asMapValue();

      if (!table.keySet().contains(MSGP_FIELDNAME_NEXT_STATE)) {
        LOG.warning(
            String.format("Required field '%s' is missing.",
                WebSocketResponse.FIELD_NEXT_STATE));
        return SessionState.PROCESS_FAILED;
      }

      String nextStateString = table.map().get(MSGP_FIELDNAME_NEXT_STATE).asStringValue().asString();
      try {
        return SessionState.valueOf(nextStateString);
      } catch (IllegalArgumentException e) {
        LOG.warning(
            String.format("SessionState <%s> is not supported.", nextStateString));
        return SessionState.PROCESS_FAILED;
      }
    }
  }

  /**
   * Returns true when the top-level map has an error key, whatever its value; a non-map payload
   * throws rather than returning false.
   */
  public static boolean isError(byte[] packedBytes) throws IOException {
    Objects.requireNonNull(packedBytes);

    try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(packedBytes)) {
      //Check that the first datatype is map, else fast-fail
      ValueType valueType = unpacker.getNextFormat().getValueType();
      if (valueType != ValueType.MAP) {
        throw new IllegalArgumentException(String.format(UNEXPECTED_TYPE, ValueType.MAP));
      }

      //Get the map
      ImmutableValue firstValue = unpacker.unpackValue();
      if (!firstValue.isMapValue()) {
        return false;
      }

      MapValue table = firstValue.asMapValue();

      return table.keySet().contains(MSGP_FIELDNAME_ERROR);
    }
  }

  /**
   * All three pack methods serialize through the shared mapper, so the output is a MessagePack map
   * keyed by the Jackson property names.
   */
  public static byte[] packError(ErrorResponse obj) throws JsonProcessingException {
    return objectMapper.writeValueAsBytes(obj);
  }

  public static byte[] packRequest(WebSocketRequest obj) throws JsonProcessingException {
    return objectMapper.writeValueAsBytes(obj);
  }

  public static byte[] packResponse(WebSocketResponse obj) throws JsonProcessingException {
    return objectMapper.writeValueAsBytes(obj);
  }

  public static ErrorResponse unpackError(byte[] packedBytes) throws IOException {
    // Unknown keys are ignored because the shared mapper disables FAIL_ON_UNKNOWN_PROPERTIES.
    return objectMapper.readValue(packedBytes, ErrorResponse.class);
  }

  /**
   * getCommand validates the map and the command first, so a bad command fails with
   * IllegalArgumentException before the command-specific decoding in unpackRequest runs.
   */
  public static WebSocketRequest unpackRequest(byte[] packedBytes) throws IOException {
    Command command = getCommand(packedBytes);
    return command.unpackRequest(objectMapper, packedBytes);
  }

  public static WebSocketResponse unpackResponse(byte[] packedBytes) throws IOException {
    Command command = getCommand(packedBytes);
    return command.unpackResponse(objectMapper, packedBytes);
  }
}
