package de.valvidex.core.ui;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.capture.CameraConfig;
import de.valvidex.core.processing.IDnowTrackingResult;
import de.valvidex.core.processing.TrackingListener;
import de.valvidex.core.ui.main.DocumentScanFragment;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.Matrix3;
import de.valvidex.core.util.Vector3;

/**
 * Turns each tracking result into an on-screen card outline and a capture-enable state. On
 * success, the corners of the processor's output frame are projected through the result's
 * homography, scaled to view coordinates, and drawn by the activity's idCardBorder. If the state
 * helper holds reference corners, the outline is merged with them, and edges reaching past the
 * reference get a different color. When tracking is active, a UI-thread step then handles the
 * front security feature according to trackingStable.
 */
public class TrackingResultListener implements TrackingListener {
	public final IDnowActivity activity;

	public TrackingResultListener(IDnowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTrackingResult(long timestamp, IDnowTrackingResult result) {
		// The success flag is stored before anything else, so isTrackingActive below sees the
		// current result.
		IDnowActivity.setTrackingSuccessful(activity, result.successful());

		if (result.successful()) {
			// Without a processor, width and height default to 1, so all four corners start at (0,
			// 0).
			int outputWidth = IDnowOrchestrator.getInstance().processor != null ? IDnowOrchestrator.getInstance().processor.getWidth() : 1;
			int outputHeight = IDnowOrchestrator.getInstance().processor != null ? IDnowOrchestrator.getInstance().processor.getHeight() : 1;

			// A z of 1 makes the corners homogeneous points that the 3x3 homography can multiply.
			var topLeft = new Vector3(0f, 0f, 1f);
			var topRight = new Vector3(outputWidth - 1f, 0f, 1f);
			var bottomRight = new Vector3(outputWidth - 1f, outputHeight - 1f, 1f);
			var bottomLeft = new Vector3(0f, outputHeight - 1f, 1f);

			// The homography maps each output-frame corner into the camera image coordinates that
			// the scaling below expects.
			topLeft = result.getHomography().multiply(topLeft).normalize();
			topRight = result.getHomography().multiply(topRight).normalize();
			bottomRight = result.getHomography().multiply(bottomRight).normalize();
			bottomLeft = result.getHomography().multiply(bottomLeft).normalize();

			// map the corners into preview coordinates
			final CameraConfig config = activity.captureManager.cameraParams;
			activity.cameraConfig = config;
			// The float cast avoids integer division. Example: viewWidth 1080 and imageWidth 720
			// give outScale 1.5 for x, while inScale scales y by viewHeight over imageHeight.
			float inScale = (float) config.viewHeight / config.imageHeight;
			float outScale = (float) config.viewWidth / config.imageWidth;
			int inWidthOutput = (config.viewHeight - config.visibleHeight) / 2;

			// A diagonal matrix scales x and y independently and leaves z unchanged.
			var matrix = new Matrix3(outScale, 0, 0,
				0, inScale, 0,
				0, 0, 1);

			topLeft = matrix.multiply(topLeft);
			topRight = matrix.multiply(topRight);
			bottomRight = matrix.multiply(bottomRight);
			bottomLeft = matrix.multiply(bottomLeft);

			var stateHelper = activity.stateHelper;
			var borders = activity.idCardBorder;
			final var corners = new Corners(topLeft.getX(), topLeft.getY(),
				topRight.getX(), topRight.getY(),
				bottomLeft.getX(), bottomLeft.getY(),
				bottomRight.getX(), bottomRight.getY());

			final var idCardBorderColor = ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY_TRACKING);
			if (stateHelper.corners != null) {
				// The stateHelper fields named screenWidth, screenHeight, previewHeight and
				// previewWidth hold the edge colors passed to updateCorners. Each starts at the
				// tracking color, and a check below may switch it to IDCARD_BORDER_NORMAL.
				stateHelper.screenWidth = idCardBorderColor;
				stateHelper.screenHeight = idCardBorderColor;
				stateHelper.previewHeight = idCardBorderColor;
				stateHelper.previewWidth = idCardBorderColor;

			// The left corners x1 and x3 switch color when they lie further left than the
			// reference, and the right corners x2 and x4 when they lie further right.
			if (corners.getX1() < stateHelper.corners.getX1()) {
				stateHelper.screenWidth = ThemeColors.getColor(ThemeColors.ColorRole.IDCARD_BORDER_NORMAL);
			}

			if (corners.getX2() > stateHelper.corners.getX2()) {
				stateHelper.screenHeight = ThemeColors.getColor(ThemeColors.ColorRole.IDCARD_BORDER_NORMAL);
			}

			if (corners.getX4() > stateHelper.corners.getX4()) {
				stateHelper.previewHeight = ThemeColors.getColor(ThemeColors.ColorRole.IDCARD_BORDER_NORMAL);
			}

			if (corners.getX3() < stateHelper.corners.getX3()) {
				stateHelper.previewWidth = ThemeColors.getColor(ThemeColors.ColorRole.IDCARD_BORDER_NORMAL);
			}

				// With reference corners, the outline keeps the reference x values, and only the y
				// values can change. Here the top stays at the reference, and the bottom y3 and y4
				// come from whichever set has the larger y3. For example, a detected y3 of 900
				// against a reference of 880 uses the detected 900 and its y4.
				if (stateHelper.corners.getY1() <= corners.getY1()) {
					if (corners.getY3() > stateHelper.corners.getY3()) {
						stateHelper.offsetX = corners.getY3();
						stateHelper.offsetY = corners.getY4();
					} else {
						stateHelper.offsetX = stateHelper.corners.getY3();
						stateHelper.offsetY = stateHelper.corners.getY4();
					}

					borders.updateCorners((float) stateHelper.corners.getX1(), (float) stateHelper.corners.getY1(),
						(float) stateHelper.corners.getX2(), (float) stateHelper.corners.getY2(),
						(float) stateHelper.corners.getX3(), (float) stateHelper.offsetX,
						(float) stateHelper.corners.getX4(), (float) stateHelper.offsetY, stateHelper.screenWidth, stateHelper.screenHeight, stateHelper.previewWidth, stateHelper.previewHeight);
				} else {
					// Here the detected top-left lies above the reference top; y1 and y2 are
					// chosen here, and the bottom stays at the reference.
					if (corners.getY1() > stateHelper.corners.getY1()) {
						stateHelper.scaleX = stateHelper.corners.getY1();
						stateHelper.scaleY = stateHelper.corners.getY2();
					} else {
						stateHelper.scaleX = corners.getY1();
						stateHelper.scaleY = corners.getY2();
					}

					borders.updateCorners((float) stateHelper.corners.getX1(), (float) stateHelper.scaleX,
						(float) stateHelper.corners.getX2(), (float) stateHelper.scaleY,
						(float) stateHelper.corners.getX3(), (float) stateHelper.corners.getY3(),
						(float) stateHelper.corners.getX4(), (float) stateHelper.corners.getY4(), stateHelper.screenWidth, stateHelper.screenHeight, stateHelper.previewWidth, stateHelper.previewHeight);
				}
			} else {
				// Without reference corners, the raw corners are drawn with the tracking color on
				// all four color arguments.
				borders.updateCorners((float) corners.getX1(), (float) corners.getY1(),
					(float) corners.getX2(), (float) corners.getY2(),
					(float) corners.getX3(), (float) corners.getY3(),
					(float) corners.getX4(), (float) corners.getY4(),
					idCardBorderColor, idCardBorderColor, idCardBorderColor, idCardBorderColor);
			}

			// Capture is enabled only when the result succeeded and tracking is active; a failed
			// result always disables it.
			if (IDnowActivity.isTrackingActive(activity)) {
				activity.setCaptureEnabled(true);
			}
		} else {
			activity.setCaptureEnabled(false);
		}

		if (IDnowActivity.isTrackingActive(activity)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.trackingStable) {
						if (activity.sessionState == SessionState.FRONT_SECURITY_FEATURE) {
							DocumentCaptureKeys.getDisplayName("idnow.platform.securityfeature.v3.message");

							// The pending flag is one-shot: the upload progress starts at most
							// once and only when no feature was captured yet, and the flag is
							// cleared either way.
							if (activity.securityFeaturePending) {
								if (!activity.securityFeatureCaptured) {
									var uploadFragment = DocumentScanFragment.findFragment(activity.stateHelper.activity);
									if (uploadFragment != null) {
										uploadFragment.startProgress();
									}
								}
								activity.securityFeaturePending = false;
							}

							activity.stateHelper.updateOnUiThread(true);
						}
					} else {
						// Unstable tracking disables capture. In the front security feature state,
						// the helper is updated with whether a feature was already captured.
						activity.setCaptureEnabled(false);
						if (activity.sessionState == SessionState.FRONT_SECURITY_FEATURE){
							if (activity.securityFeatureCaptured) {
								activity.stateHelper.updateOnUiThread(true);
							} else {
								activity.stateHelper.updateOnUiThread(false);
							}
						}
					}
				}
			});
		}
		else if (activity.sessionState == SessionState.SHOW_FRONT_SECURITY_INSTRUCTION) {
			// When tracking is inactive during the front security instruction, capture is kept
			// disabled.
			activity.setCaptureEnabled(false);
		}
	}
}
