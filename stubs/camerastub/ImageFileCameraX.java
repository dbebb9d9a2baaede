// Stand-in for the device's back camera behind CameraX (the camera hardware and its camera2 driver), which can't be
// had under Robolectric or on a machine without one: a CameraX configuration whose one camera "takes" the picture of
// an image file. A still capture hands ImageCapture the JPEG bytes of that file, which CameraX then writes to the
// output file the app asked for, as it does with a real camera's picture; while an ImageAnalysis is attached, the
// camera streams the picture to it ten times a second as YUV frames of the stream's size; the preview shows nothing.
// Chosen by the caller through ProcessCameraProvider.configureInstance(ImageFileCameraX.config(file)).
package camerastub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ExposureState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImageReaderProxyProvider;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.TorchState;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.camera.core.concurrent.CameraCoordinator;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ConstantObservable;
import androidx.camera.core.impl.EncoderProfilesProvider;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.internal.ImmutableZoomState;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ImageFileCameraX {
    static final String ID = "0";
    static final Size SIZE = new Size(640, 480);

    private ImageFileCameraX() {
    }

    /** CameraX with one back camera whose still captures and analysis frames are the JPEG file [picture]. */
    public static CameraXConfig config(final File picture) {
        // the still capture's target, then the image analysis' one
        final Reader[] reader = new Reader[2];
        final Camera camera = new Camera(picture, reader);
        return new CameraXConfig.Builder()
                .setCameraFactoryProvider((context, threadConfig, limiter, timeout, config, calculator) -> new Factory(camera))
                .setDeviceSurfaceManagerProvider((context, manager, ids) -> new SurfaceManager())
                .setUseCaseConfigFactoryProvider(context -> (type, mode) -> {
                    MutableOptionsBundle options = MutableOptionsBundle.create();
                    options.insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, (resolution, useCaseConfig, builder) -> {
                    });
                    options.insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, (useCaseConfig, builder) -> {
                    });
                    if (type == UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE) {
                        ImageReaderProxyProvider provider = (width, height, format, maxImages, usage) -> reader[0] = new Reader(width, height, format);
                        options.insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, provider);
                    }
                    if (type == UseCaseConfigFactory.CaptureType.IMAGE_ANALYSIS) {
                        ImageReaderProxyProvider provider = (width, height, format, maxImages, usage) -> reader[1] = new Reader(width, height, format);
                        options.insertOption(ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, provider);
                    }
                    return OptionsBundle.from(options);
                })
                .setAvailableCamerasLimiter(CameraSelector.DEFAULT_BACK_CAMERA)
                .build();
    }

    /** The capture target ImageCapture (or ImageAnalysis) reads the pictures (frames) from. */
    static final class Reader implements ImageReaderProxy {
        final int width, height, format;
        final List<ImageProxy> queue = new ArrayList<>();
        final Surface surface = new Surface(new SurfaceTexture(0));
        volatile OnImageAvailableListener listener;
        Executor executor;

        Reader(int width, int height, int format) {
            this.width = width;
            this.height = height;
            this.format = format;
        }

        void deliver(ImageProxy image) {
            synchronized (queue) {
                queue.add(image);
            }
            if (listener != null) executor.execute(() -> listener.onImageAvailable(this));
        }

        @Override public ImageProxy acquireLatestImage() {
            synchronized (queue) {
                if (queue.isEmpty()) return null;
                ImageProxy last = queue.remove(queue.size() - 1);
                queue.clear();
                return last;
            }
        }

        @Override public ImageProxy acquireNextImage() {
            synchronized (queue) {
                return queue.isEmpty() ? null : queue.remove(0);
            }
        }

        @Override public void close() {
            surface.release();
        }

        @Override public int getHeight() {
            return height;
        }

        @Override public int getWidth() {
            return width;
        }

        @Override public int getImageFormat() {
            return format;
        }

        @Override public int getMaxImages() {
            return 2;
        }

        @Override public Surface getSurface() {
            return surface;
        }

        @Override public void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
            this.listener = listener;
            this.executor = executor;
        }

        @Override public void clearOnImageAvailableListener() {
            listener = null;
        }
    }

    /** A JPEG picture as the camera hands it over: one plane holding the file's bytes. */
    static final class Picture implements ImageProxy {
        final byte[] jpeg;
        final ImageInfo info;
        Rect crop = new Rect(0, 0, SIZE.getWidth(), SIZE.getHeight());

        Picture(byte[] jpeg, TagBundle tags) {
            this.jpeg = jpeg;
            this.info = ImmutableImageInfo.create(tags, System.nanoTime(), 0, new Matrix(), 0);
        }

        @Override public void close() {
        }

        @Override public Rect getCropRect() {
            return crop;
        }

        @Override public void setCropRect(Rect rect) {
            crop = rect == null ? new Rect(0, 0, SIZE.getWidth(), SIZE.getHeight()) : rect;
        }

        @Override public int getFormat() {
            return ImageFormat.JPEG;
        }

        @Override public int getHeight() {
            return SIZE.getHeight();
        }

        @Override public int getWidth() {
            return SIZE.getWidth();
        }

        @Override public PlaneProxy[] getPlanes() {
            return new PlaneProxy[]{new PlaneProxy() {
                @Override public int getRowStride() {
                    return 0;
                }

                @Override public int getPixelStride() {
                    return 0;
                }

                @Override public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(jpeg);
                }
            }};
        }

        @Override public ImageInfo getImageInfo() {
            return info;
        }

        @Override public android.media.Image getImage() {
            return null;
        }
    }

    /** A frame of the analysis stream: the picture as YUV 4:2:0, a full grey plane and quarter-size U and V planes. */
    static final class YuvFrame implements ImageProxy {
        final int width, height;
        final ImageInfo info = ImmutableImageInfo.create(TagBundle.emptyBundle(), System.nanoTime(), 0, new Matrix(), 0);
        final PlaneProxy[] planeProxies = new PlaneProxy[3];
        Rect crop;

        YuvFrame(byte[][] planes, int width, int height) {
            this.width = width;
            this.height = height;
            crop = new Rect(0, 0, width, height);
            for (int p = 0; p < 3; p++) {
                final int rowStride = p == 0 ? width : width / 2;
                final ByteBuffer buffer = ByteBuffer.wrap(planes[p]);
                planeProxies[p] = new PlaneProxy() {
                    @Override public int getRowStride() {
                        return rowStride;
                    }

                    @Override public int getPixelStride() {
                        return 1;
                    }

                    @Override public ByteBuffer getBuffer() {
                        return buffer;
                    }
                };
            }
        }

        @Override public void close() {
        }

        @Override public Rect getCropRect() {
            return crop;
        }

        @Override public void setCropRect(Rect rect) {
            crop = rect == null ? new Rect(0, 0, width, height) : rect;
        }

        @Override public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override public int getHeight() {
            return height;
        }

        @Override public int getWidth() {
            return width;
        }

        @Override public PlaneProxy[] getPlanes() {
            return planeProxies;
        }

        @Override public ImageInfo getImageInfo() {
            return info;
        }

        @Override public android.media.Image getImage() {
            return null;
        }

        /** The picture scaled to the stream's size, in BT.601 luma (Y) and chroma (U, V) planes. */
        static byte[][] planes(Bitmap picture, int width, int height) {
            int[] argb = new int[width * height];
            Bitmap.createScaledBitmap(picture, width, height, true).getPixels(argb, 0, width, 0, 0, width, height);
            byte[][] planes = {new byte[width * height], new byte[width * height / 4], new byte[width * height / 4]};
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    int c = argb[j * width + i];
                    int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                    planes[0][j * width + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                    if ((j & 1) == 0 && (i & 1) == 0) {
                        int k = (j / 2) * (width / 2) + i / 2;
                        planes[1][k] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                        planes[2][k] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    }
                }
            }
            return planes;
        }
    }

    static final class Factory implements CameraFactory {
        final Camera camera;

        Factory(Camera camera) {
            this.camera = camera;
        }

        @Override public CameraInternal getCamera(String cameraId) {
            return camera;
        }

        @Override public Set<String> getAvailableCameraIds() {
            return Collections.singleton(ID);
        }

        @Override public CameraCoordinator getCameraCoordinator() {
            return new CameraCoordinator() {
                int mode = CAMERA_OPERATING_MODE_SINGLE;

                @Override public List<List<CameraSelector>> getConcurrentCameraSelectors() {
                    return Collections.emptyList();
                }

                @Override public List<androidx.camera.core.CameraInfo> getActiveConcurrentCameraInfos() {
                    return Collections.emptyList();
                }

                @Override public void setActiveConcurrentCameraInfos(List<androidx.camera.core.CameraInfo> infos) {
                }

                @Override public String getPairedConcurrentCameraId(String cameraId) {
                    return null;
                }

                @Override public int getCameraOperatingMode() {
                    return mode;
                }

                @Override public void setCameraOperatingMode(int mode) {
                    this.mode = mode;
                }

                @Override public void addListener(ConcurrentCameraModeListener listener) {
                }

                @Override public void removeListener(ConcurrentCameraModeListener listener) {
                }

                @Override public void shutdown() {
                }

                @Override public void onCamerasUpdated(List<String> cameraIds) {
                }
            };
        }

        @Override public Object getCameraManager() {
            return null;
        }

        @Override public Observable<List<androidx.camera.core.CameraIdentifier>> getCameraPresenceSource() {
            return ConstantObservable.withValue(Collections.singletonList(androidx.camera.core.CameraIdentifier.create(ID)));
        }

        @Override public void onCameraIdsUpdated(List<String> cameraIds) {
        }
    }

    static final class SurfaceManager implements CameraDeviceSurfaceManager {
        @Override public SurfaceConfig transformSurfaceConfig(int mode, String cameraId, int imageFormat, Size size, androidx.camera.core.impl.StreamUseCase useCase) {
            return SurfaceConfig.create(SurfaceConfig.getConfigType(imageFormat), SurfaceConfig.ConfigSize.PREVIEW);
        }

        @Override public SurfaceStreamSpecQueryResult getSuggestedStreamSpecs(int mode, String cameraId, List<androidx.camera.core.impl.AttachedSurfaceInfo> attached,
                Map<UseCaseConfig<?>, List<Size>> newUseCaseConfigsSupportedSizeMap, boolean preview, boolean ultraHdr, boolean strict, boolean featureGroup) {
            Map<UseCaseConfig<?>, StreamSpec> specs = new HashMap<>();
            for (UseCaseConfig<?> config : newUseCaseConfigsSupportedSizeMap.keySet()) {
                specs.put(config, StreamSpec.builder(SIZE).build());
            }
            return new SurfaceStreamSpecQueryResult(specs, Collections.emptyMap(), 30);
        }

        @Override public void onCamerasUpdated(List<String> cameraIds) {
        }
    }

    /**
     * The back camera: opens at once; each still capture request yields the picture of the file, and an attached
     * ImageAnalysis gets it as a stream of frames.
     */
    static final class Camera implements CameraInternal {
        final LiveDataObservable<State> state = new LiveDataObservable<>();
        final Info info = new Info();
        final Control control;
        final File picture;
        final Reader[] reader;
        Thread stream;

        Camera(File picture, Reader[] reader) {
            this.picture = picture;
            this.reader = reader;
            control = new Control(picture, reader, info);
            state.postValue(State.CLOSED);
        }

        /** Ten times a second, while the analysis' reader listens, a frame of the picture; none where it won't decode. */
        void startStream() {
            stopStream();
            stream = new Thread(() -> {
                Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
                Reader target = null;
                byte[][] planes = null;
                while (bitmap != null) {
                    Reader analysis = reader[1];
                    if (analysis != null && analysis.listener != null) {
                        if (analysis != target) {
                            target = analysis;
                            planes = YuvFrame.planes(bitmap, analysis.width, analysis.height);
                        }
                        analysis.deliver(new YuvFrame(planes, analysis.width, analysis.height));
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "image-file-camerax");
            stream.setDaemon(true);
            stream.start();
        }

        void stopStream() {
            if (stream != null) {
                stream.interrupt();
                stream = null;
            }
        }

        // CameraInternal

        @Override public void open() {
            state.postValue(State.OPEN);
            info.cameraState.postValue(CameraState.create(CameraState.Type.OPEN));
        }

        @Override public void close() {
            stopStream();
            state.postValue(State.CLOSED);
            info.cameraState.postValue(CameraState.create(CameraState.Type.CLOSED));
        }

        @Override public ListenableFuture<Void> release() {
            close();
            return Futures.immediateFuture(null);
        }

        @Override public Observable<State> getCameraState() {
            return state;
        }

        /** The capture session starts at once with the use cases, as the camera driver's does once configured. */
        @Override public void attachUseCases(Collection<UseCase> useCases) {
            open();
            for (UseCase useCase : useCases) {
                useCase.onCameraControlReady();
                useCase.onSessionStart();
                if (useCase instanceof ImageAnalysis) startStream();
            }
        }

        @Override public void detachUseCases(Collection<UseCase> useCases) {
            for (UseCase useCase : useCases) {
                useCase.onSessionStop();
                if (useCase instanceof ImageAnalysis) stopStream();
            }
        }

        @Override public CameraControlInternal getCameraControlInternal() {
            return control;
        }

        @Override public CameraInfoInternal getCameraInfoInternal() {
            return info;
        }

        @Override public void onUseCaseActive(UseCase useCase) {
        }

        @Override public void onUseCaseInactive(UseCase useCase) {
        }

        @Override public void onUseCaseUpdated(UseCase useCase) {
        }

        @Override public void onUseCaseReset(UseCase useCase) {
        }

    }

    /** What the camera is told: still captures, torch, zoom. */
    static final class Control implements CameraControlInternal {
        final File picture;
        final Reader[] reader;
        final Info info;
        int flashMode;

        Control(File picture, Reader[] reader, Info info) {
            this.picture = picture;
            this.reader = reader;
            this.info = info;
        }

        @Override public ListenableFuture<List<Void>> submitStillCaptureRequests(List<CaptureConfig> captureConfigs, int captureMode, int flashType) {
            byte[] jpeg;
            try {
                jpeg = Files.readAllBytes(picture.toPath());
            } catch (IOException e) {
                return Futures.immediateFailedFuture(e);
            }
            List<Void> done = new ArrayList<>();
            for (CaptureConfig config : captureConfigs) {
                reader[0].deliver(new Picture(jpeg, config.getTagBundle()));
                done.add(null);
            }
            return Futures.immediateFuture(done);
        }

        @Override public int getFlashMode() {
            return flashMode;
        }

        @Override public void setFlashMode(int flashMode) {
            this.flashMode = flashMode;
        }

        @Override public void addZslConfig(SessionConfig.Builder builder) {
        }

        @Override public void clearZslConfig() {
        }

        @Override public void setZslDisabledByUserCaseConfig(boolean disabled) {
        }

        @Override public boolean isZslDisabledByByUserCaseConfig() {
            return true;
        }

        @Override public SessionConfig getSessionConfig() {
            return SessionConfig.defaultEmptySessionConfig();
        }

        @Override public void addInteropConfig(Config config) {
        }

        @Override public void clearInteropConfig() {
        }

        @Override public Config getInteropConfig() {
            return OptionsBundle.emptyBundle();
        }

        @Override public ListenableFuture<Void> enableTorch(boolean torch) {
            info.torch.postValue(torch ? TorchState.ON : TorchState.OFF);
            return Futures.immediateFuture(null);
        }

        @Override public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
            return Futures.immediateFuture(FocusMeteringResult.emptyInstance());
        }

        @Override public ListenableFuture<Void> cancelFocusAndMetering() {
            return Futures.immediateFuture(null);
        }

        @Override public ListenableFuture<Void> setZoomRatio(float ratio) {
            return Futures.immediateFuture(null);
        }

        @Override public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            return Futures.immediateFuture(null);
        }

        @Override public ListenableFuture<Integer> setExposureCompensationIndex(int value) {
            return Futures.immediateFuture(0);
        }

    }

    /** What CameraX and the app read about the camera: a back camera with one size, a torch, no zoom. */
    static final class Info implements CameraInfoInternal {
        final MutableLiveData<Integer> torch = new MutableLiveData<>(TorchState.OFF);
        final MutableLiveData<CameraState> cameraState = new MutableLiveData<>(CameraState.create(CameraState.Type.CLOSED));

        @Override public int getLensFacing() {
            return CameraSelector.LENS_FACING_BACK;
        }

        @Override public String getCameraId() {
            return ID;
        }

        @Override public Object getCameraCharacteristics() {
            return null;
        }

        @Override public Object getPhysicalCameraCharacteristics(String physicalCameraId) {
            return null;
        }

        @Override public void addSessionCaptureCallback(Executor executor, CameraCaptureCallback callback) {
        }

        @Override public void removeSessionCaptureCallback(CameraCaptureCallback callback) {
        }

        @Override public Quirks getCameraQuirks() {
            return new Quirks(new ArrayList<>());
        }

        @Override public EncoderProfilesProvider getEncoderProfilesProvider() {
            return EncoderProfilesProvider.EMPTY;
        }

        @Override public Timebase getTimebase() {
            return Timebase.UPTIME;
        }

        @Override public Set<Integer> getSupportedOutputFormats() {
            return new HashSet<>(List.of(ImageFormat.JPEG, ImageFormat.PRIVATE, ImageFormat.YUV_420_888));
        }

        @Override public List<Size> getSupportedResolutions(int format) {
            return Collections.singletonList(SIZE);
        }

        @Override public List<Size> getSupportedHighResolutions(int format) {
            return Collections.emptyList();
        }

        @Override public Set<DynamicRange> getSupportedDynamicRanges() {
            return Collections.singleton(DynamicRange.SDR);
        }

        @Override public boolean isHighSpeedSupported() {
            return false;
        }

        @Override public Set<Range<Integer>> getSupportedHighSpeedFrameRateRanges() {
            return Collections.emptySet();
        }

        @Override public Set<Range<Integer>> getSupportedHighSpeedFrameRateRangesFor(Size size) {
            return Collections.emptySet();
        }

        @Override public List<Size> getSupportedHighSpeedResolutions() {
            return Collections.emptyList();
        }

        @Override public List<Size> getSupportedHighSpeedResolutionsFor(Range<Integer> fpsRange) {
            return Collections.emptyList();
        }

        @Override public Rect getSensorRect() {
            return new Rect(0, 0, SIZE.getWidth(), SIZE.getHeight());
        }

        @Override public boolean isPreviewStabilizationSupported() {
            return false;
        }

        @Override public boolean isVideoStabilizationSupported() {
            return false;
        }

        @Override public int getSensorRotationDegrees() {
            return 0;
        }

        @Override public int getSensorRotationDegrees(int relativeRotation) {
            return 0;
        }

        @Override public boolean hasFlashUnit() {
            return true;
        }

        @Override public LiveData<Integer> getTorchState() {
            return torch;
        }

        @Override public LiveData<ZoomState> getZoomState() {
            return new MutableLiveData<>(ImmutableZoomState.create(1f, 1f, 1f, 0f));
        }

        @Override public ExposureState getExposureState() {
            return new ExposureState() {
                @Override public int getExposureCompensationIndex() {
                    return 0;
                }

                @Override public Range<Integer> getExposureCompensationRange() {
                    return new Range<>(0, 0);
                }

                @Override public android.util.Rational getExposureCompensationStep() {
                    return android.util.Rational.ZERO;
                }

                @Override public boolean isExposureCompensationSupported() {
                    return false;
                }
            };
        }

        @Override public LiveData<CameraState> getCameraState() {
            return cameraState;
        }

        @Override public String getImplementationType() {
            return "ImageFileCameraX";
        }

        @Override public CameraSelector getCameraSelector() {
            return CameraSelector.DEFAULT_BACK_CAMERA;
        }
    }
}
