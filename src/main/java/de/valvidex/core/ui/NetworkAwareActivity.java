package de.valvidex.core.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import de.valvidex.render.ResourceIds;

/**
 * Base activity that offers a single modal error dialog and lets subclasses listen for networks
 * with internet capability. onCreate fetches the ConnectivityManager, and a subclass must assign
 * networkCallback before registerNetworkListener has any effect. Both register and unregister skip
 * silently when either reference is null. Unregister swallows RuntimeException, so calling it for
 * a callback that was never registered does not crash.
 */
public abstract class NetworkAwareActivity extends AppCompatActivity {
	public static final String TAG = NetworkAwareActivity.class.getSimpleName();

	public AlertDialog dialog;
	public ConnectivityManager connectivityManager;
	public ConnectivityManager.NetworkCallback networkCallback;

	/**
	 * At most one dialog is shown at a time; a call made while one is showing is dropped, not
	 * queued.
	 */
	public void showErrorDialog(String errorText) {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		// A finishing activity gets no dialog, because showing a window on it can fail.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
				.setMessage(errorText)
				.setCancelable(false)
				.setPositiveButton(getResources().getString(ResourceIds.dialogButtonText), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

			// The dialog cannot be cancelled by back or outside taps, so only the button dismisses
			// it.
			dialog = builder.create();
			dialog.show();
		}
	}

	public void registerNetworkListener() {
		if (connectivityManager != null && networkCallback != null) {
			var request = (new NetworkRequest.Builder()).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
			connectivityManager.registerNetworkCallback(request, networkCallback);
		}
	}

	public void unregisterNetworkListener() {
		if (connectivityManager != null && networkCallback != null) {
			try {
				connectivityManager.unregisterNetworkCallback(networkCallback);
			} catch (RuntimeException ex) {
				ex.getMessage();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before registerNetworkListener, or that call does nothing.
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
