// Stand-in for com.google.android.gms.oss.licenses.OssLicensesMenuActivity
// (com.google.android.gms:play-services-oss-licenses), which no registry serves: a screen with the
// title set through setActivityTitle and a note on the open source licences the app uses.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OssLicensesMenuActivity extends Activity {
  private static String activityTitle;

  public static void setActivityTitle(String title) {
    activityTitle = title;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (activityTitle != null) {
      setTitle(activityTitle);
    }
    TextView text = new TextView(this);
    text.setText("This app uses open source software under the Apache License 2.0 and other licences.");
    setContentView(text);
  }
}
