/*
 * Holds client settings, with a nested Builder that copies only the language and the HTTP logging
 * flag into a new config. endpoint and interceptors keep their defaults.
 */
package de.valvidex.core;

import androidx.annotation.Keep;

import de.valvidex.core.network.ServerEnvironment;

import java.util.ArrayList;
import java.util.List;

public class IDnowConfig {

  public String endpoint;

  public String language;

  public boolean httpLogging = false;

  public List<ServerEnvironment> interceptors = new ArrayList<>();

  public static class Builder {

    public String language;

    public boolean httpLogging = false;

    /**
     * Returns a fresh Builder on each call, not a shared one.
     */
    @Keep
    public static Builder getInstance() {
      return new Builder();
    }

    @Keep
    public IDnowConfig build() {
      IDnowConfig config = new IDnowConfig();

      // A null or empty language is not copied, so config.language stays null.
      if (language != null && language.length() != 0) {
        config.language = language;
      }

      config.httpLogging = httpLogging;

      return config;
    }

    @Keep
    public Builder withHttpLogging(final boolean boolValue) {
      httpLogging = boolValue;
      return this;
    }

    @Keep
    public Builder withLanguage(final String language) {
      this.language = language;
      return this;
    }
  }

}
