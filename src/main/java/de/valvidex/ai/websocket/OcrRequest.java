package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the full request of type
 * {@link Command#OCR}.
 *
 */
public class OcrRequest extends WebSocketRequest<OcrRequest.Data> {

  /**
   * This is the data payload for the above request.
   * @see #getData()
   */
  public static class Data implements DataPayload {

      /**
       * Constant for the field's name in the JSON protocol.
       */
      public static final String FIELD_LANGUAGE = "language";

      /**
       * Jackson writes byte arrays as Base64 strings. The array is stored without copying.
       */
      @JsonProperty("image")
      public final byte[] image;

      @JsonProperty("corners")
      public final Corners corners;

      /**
       * Unlike the other fields, this one is not final, and the list is kept as passed, so it can
       * be replaced or changed later. It may be null.
       */
      @JsonProperty("classifications")
      @SwiftType(type = "[ClassificationResult]")
      public List<ClassificationResult> classifications;

      @JsonProperty(FIELD_LANGUAGE)
      public final String language;

      /**
       * Create new OcrRequest data
       *
       * @param image           The image which will be interpreted
       * @param corners         The corners of the document on the image. For details see {@link Corners}.
       * @param classifications The result(s) of the classification command. For details see {@link ClassificationResult}.
       * @param language        The language code which will be used for the ocr
       */
      @JsonCreator
      public Data(@JsonProperty("image") byte[] image,
                  @JsonProperty("corners") Corners corners,
                  @JsonProperty("classifications") List<ClassificationResult> classifications,
                  @JsonProperty(FIELD_LANGUAGE) String language) {
          this.image = image;
          this.corners = corners;
          this.classifications = classifications;
          this.language = language;
      }

      /**
       * @return The result(s) of the classification command. For details see {@link ClassificationResult}.
       */
      public List<ClassificationResult> getClassifications() {
          return classifications;
      }

      /**
       * @return The corners of the document on the image. For details see {@link Corners}.
       */
      public Corners getCorners() {
          return corners;
      }

      /**
       * @return The image which will be interpreted
       */
      public byte[] getImage() {
          return image;
      }

      /**
       * @return The language code which will be used for the ocr
       */
      public String getLanguage() {
          return language;
      }


      @Override
      public String toString() {
          // The image is left out, so logging a request never prints its raw bytes.
          return "OcrRequestData{" +
                  "corners=" + corners +
                  ", classifications=" + classifications +
                  ", language='" + language + '\'' +
                  '}';
      }
  }

  @JsonIgnore
  public ClassificationResult getBestClassification() {
      List<ClassificationResult> classifications = getData().getClassifications() != null ? getData().getClassifications() : new ArrayList<>();

      //get the one with the highest probability
      ClassificationResult classification = null;
      for (ClassificationResult result : classifications) {
          if (classification == null) {
              classification = result;
          }
          // Using "<=" makes the last of equally probable entries win; e.g. probabilities 0.4,
          // 0.9, 0.9 return the third. The first entry is compared with itself, which only
          // reassigns it.
          if (classification.getProbability() <= result.getProbability()) {
              classification = result;
          }
      }

      return classification;
  }

  /**
   * Create new OCR request
   *
   * @param id        The request ID. The agent's response must contain the same id.
   * @param data      The payload data for the request
   * @param token     The user session token used for this command
   * @param nextState The accepted state after the termination of this command.
   */
  @JsonCreator
  public OcrRequest(@JsonProperty("id") int id,
                    @JsonProperty("data") Data data,
                    @JsonProperty("token") String token,
                    @JsonProperty("state") SessionState nextState) {
    // The command is fixed to OCR. Data comes before token in this constructor, unlike in the
    // response constructors.
    super(id, Command.OCR, Version.getCurrent(), token, data, nextState);
  }
}
