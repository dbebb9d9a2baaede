/*
 * Base activity that, once super.onCreate has run and only when the application is a
 * BaseApplication, applies the app's configured locale through Lingver; with any other Application
 * type the locale step is skipped.
 */
package com.garvevik.mtools.core.ui.views.activities;

import android.app.Application;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvevik.mtools.core.ScreenComponentProvider;
import com.garvevik.mtools.core.ui.architecture.BaseApplication;
import com.yariksoffice.lingver.Lingver;

public abstract class BaseActivity extends AppCompatActivity implements ScreenComponentProvider {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Application application = this.getApplication();
    if (application instanceof BaseApplication) {
      // Created before the locale is applied
      new WebView(this);
      // Applied after the WebView exists, since creating a WebView can reset the locale to the
      // system one.
      Lingver.Companion.getInstance().setLocale(this, ((BaseApplication) application).getLocaleSettings().getLocale());
    }

  }
}
