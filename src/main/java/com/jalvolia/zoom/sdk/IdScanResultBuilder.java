/*
 * Turns the captured ID-scan images into one JSON payload and hands it to the session activity's
 * bridge. The constructor only stores its arguments and starts ImageProcessTask on the shared
 * thread pool, so the work finishes after the constructor returns. The task decodes and rotates
 * the front still and each front frame, plus the back still and back frames for ID cards, filling
 * results and backImages. It then appends the back entries, groups everything by side with
 * buildImagePayload and sends it with sessionId, casting context to ZoomSessionActivity.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Build and return ID Scan images
 */
public final class IdScanResultBuilder
{

    public ArrayList<SessionController.Code> backFrames;
    public byte[] backImage;
    /**
     * Collects the back-side entries of the ID-card branch, except the uncropped back still, which
     * goes straight to results; they are appended to results only at the end.
     */
    public ArrayList<ImageEntry> backImages;
    /**
     * With singleSided set, only the side named by retryMode gets entries: FRONT keeps front
     * entries, BACK keeps back ones.
     */
    public boolean singleSided;
    public Context context;
    public ArrayList<SessionController.Code> frames;
    public ArrayList<ImageEntry> results;
    public byte[] frontImage;
    public String sessionId;
    public ZoomIDType idType;
    public ZoomIDScanRetryMode retryMode;
    public int rotation;
    /**
     * Supplies the front uuids: index 0 for the front still and index i + 1 for frame i, so it
     * needs at least frames.size() + 1 entries whenever front entries are added.
     */
    public ArrayList<String> imageUuids;

    public IdScanResultBuilder(Context context, byte[] frontImage, byte[] backImage, ArrayList<SessionController.Code> frames, ArrayList<SessionController.Code> backFrames, boolean singleSided, ZoomIDScanRetryMode retryMode, ZoomIDType idType, String sessionId, ArrayList<String> imageUuids,
                        int rotation)
    {
        this.context = context;
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.frames = frames;
        this.backFrames = backFrames;
        this.singleSided = singleSided;
        this.retryMode = retryMode;
        this.idType = idType;
        this.sessionId = sessionId;
        this.imageUuids = imageUuids;
        this.rotation = rotation;
        results = new ArrayList<ImageEntry>();
        backImages = new ArrayList<ImageEntry>();

        // Started last, after every field and both lists are set, since the task reads them on
        // another thread.
        new ImageProcessTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final class ImageProcessTask extends AsyncJob
    {

        public ImageProcessTask()
        {
            super((Context) null);
        }

        @Override
        public final void runInBackground()
        {
            // The "front" entry comes from AppUtils.rotateBitmap, while the "uncroppedFront" copy
            // below is the decoded image rotated by a Matrix through createBitmap; both use the
            // same rotation.
            Bitmap frontBitmap = AppUtils.rotateBitmap(BitmapFactory.decodeByteArray(frontImage, 0, frontImage.length), rotation);
            if (!singleSided || retryMode == ZoomIDScanRetryMode.FRONT)
            {
                Bitmap frontUncroppedBitmap = BitmapFactory.decodeByteArray(frontImage, 0, frontImage.length);
                Matrix frontMatrix = new Matrix();
                frontMatrix.postRotate(rotation);
                frontUncroppedBitmap = Bitmap.createBitmap(frontUncroppedBitmap, 0, 0, frontUncroppedBitmap.getWidth(), frontUncroppedBitmap.getHeight(), frontMatrix, true);
                results.add(new ImageEntry("uncroppedFront", "", AppUtils.toBytes(frontUncroppedBitmap)));
                results.add(new ImageEntry("front", imageUuids.get(0), AppUtils.toBytes(frontBitmap)));
            }
            // Each frame is decoded and rotated before the side check; entries are added only when
            // it passes. Example: two frames with front kept add four entries using uuids 1 and 2.
            for (int i = 0; i < frames.size(); i++)
            {
                Bitmap uncroppedFrontBitmap = AppUtils.toBitmap(frames.get(i).frameBytes, frames.get(i).width, frames.get(i).height);
                Bitmap frameBitmap = AppUtils.rotateBitmap(uncroppedFrontBitmap, rotation);
                if (!singleSided || retryMode == ZoomIDScanRetryMode.FRONT)
                {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    uncroppedFrontBitmap = Bitmap.createBitmap(uncroppedFrontBitmap, 0, 0, uncroppedFrontBitmap.getWidth(), uncroppedFrontBitmap.getHeight(), matrix, true);
                    results.add(new ImageEntry("uncroppedFront", "", AppUtils.toBytes(uncroppedFrontBitmap)));
                    results.add(new ImageEntry("front", imageUuids.get(i + 1), AppUtils.toBytes(frameBitmap)));
                }
            }

            // Back images are handled only for ID_CARD; backImage must then be non-null, or
            // reading its length throws NullPointerException.
            if (idType == ZoomIDType.ID_CARD)
            {
                Bitmap backBitmap = AppUtils.rotateBitmap(BitmapFactory.decodeByteArray(backImage, 0, backImage.length), rotation);
                if (!singleSided || retryMode == ZoomIDScanRetryMode.BACK)
                {
                    Bitmap backUncroppedBitmap = BitmapFactory.decodeByteArray(backImage, 0, backImage.length);
                    Matrix backMatrix = new Matrix();
                    backMatrix.postRotate(rotation);
                    backUncroppedBitmap = Bitmap.createBitmap(backUncroppedBitmap, 0, 0, backUncroppedBitmap.getWidth(), backUncroppedBitmap.getHeight(), backMatrix, true);
                    // Unlike back-frame entries, the uncropped back still goes directly into
                    // results, so it comes before every back entry; back entries also get fresh
                    // random uuids rather than imageUuids values.
                    results.add(new ImageEntry("uncroppedBack", "", AppUtils.toBytes(backUncroppedBitmap)));
                    backImages.add(new ImageEntry("back", UUID.randomUUID().toString(), AppUtils.toBytes(backBitmap)));
                }

                for (SessionController.Code code : backFrames)
                {
                    Bitmap uncroppedBitmap = AppUtils.toBitmap(code.frameBytes, code.width, code.height);
                    Bitmap backFrameBitmap = AppUtils.rotateBitmap(uncroppedBitmap, rotation);
                    if (!singleSided || retryMode == ZoomIDScanRetryMode.BACK)
                    {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        uncroppedBitmap = Bitmap.createBitmap(uncroppedBitmap, 0, 0, uncroppedBitmap.getWidth(), uncroppedBitmap.getHeight(), matrix, true);
                        backImages.add(new ImageEntry("uncroppedBack", "", AppUtils.toBytes(uncroppedBitmap)));
                        backImages.add(new ImageEntry("back", UUID.randomUUID().toString(), AppUtils.toBytes(backFrameBitmap)));
                    }
                }
            }

            // Example: both sides kept, ID_CARD, two front frames and one back frame gives 3
            // front, 3 uncroppedFront, 2 uncroppedBack and 2 back entries in the payload.
            results.addAll(backImages);
            ((ZoomSessionActivity)context).getBridge().sendIdScanResult(buildImagePayload(results), sessionId);
        }
    }

    /**
     * One image with the side tag that picks its payload array, its uuid (empty for uncropped
     * images) and its image data as a string.
     */
    public static final class ImageEntry
    {

        public String side;
        public String uuid;
        public String data;

        public ImageEntry(String side, String uuid, String data)
        {
            this.side = side;
            this.uuid = uuid;
            this.data = data;
        }
    }

    /**
     * Builds an object with four arrays, front, back, uncroppedFront and uncroppedBack, each
     * element holding image and metadata.idImgUuid; all four keys are present even when empty, and
     * entries keep their list order.
     */
    public static JsonObject buildImagePayload(ArrayList<ImageEntry> imageEntries)
    {
        JsonObject jsonObject2 = new JsonObject();
        JsonArray frontArray = new JsonArray();
        JsonArray backArray = new JsonArray();
        JsonArray uncroppedFrontArray = new JsonArray();
        JsonArray uncroppedBackArray = new JsonArray();

        for (int i = 0; i < imageEntries.size(); i++)
        {
            JsonObject MetaDataJsonObject2 = new JsonObject();
            JsonObject ImageJsonObject2 = new JsonObject();
            ImageJsonObject2.addProperty("image", imageEntries.get(i).data);
            MetaDataJsonObject2.addProperty("idImgUuid", imageEntries.get(i).uuid);
            ImageJsonObject2.add("metadata", MetaDataJsonObject2);
            // A side matching none of the four names is dropped; side must be non-null since
            // equals is called on it.
            if (imageEntries.get(i).side.equals("front"))
            {
                frontArray.add(ImageJsonObject2);
            }
            else if (imageEntries.get(i).side.equals("back"))
            {
                backArray.add(ImageJsonObject2);
            }
            else if (imageEntries.get(i).side.equals("uncroppedFront"))
            {
                uncroppedFrontArray.add(ImageJsonObject2);
            }
            else if (imageEntries.get(i).side.equals("uncroppedBack"))
            {
                uncroppedBackArray.add(ImageJsonObject2);
            }
        }
        jsonObject2.add("front", frontArray);
        jsonObject2.add("back", backArray);
        jsonObject2.add("uncroppedFront", uncroppedFrontArray);
        jsonObject2.add("uncroppedBack", uncroppedBackArray);

        return jsonObject2;
    }

}
