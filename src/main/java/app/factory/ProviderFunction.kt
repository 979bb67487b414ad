/*
 * Implements a single Function0 whose invoke picks one of many unrelated computations by the
 * integer kind and casts target to the type that branch expects. Most branches read one member of
 * the target, call one method on it, or wrap it in an iterator; the largest branch builds the
 * camera quirk set for a CameraQuirks target. Nothing is cached here, so each invoke call
 * recomputes its value; any caching is up to whoever holds the function. A kind paired with the
 * wrong target type fails with ClassCastException at the cast.
 */
package app.factory

import android.content.Context
import android.graphics.ImageFormat
import android.util.Log
import android.util.Size

import androidx.activity.result.ActivityResultCallerLauncher
import androidx.activity.result.`ActivityResultCallerLauncher$resultContract$2$1`
import androidx.camera.camera2.compat.quirk.AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk
import androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.compat.quirk.AspectRatioLegacyApi21Quirk
import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.camera2.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk
import androidx.camera.camera2.compat.quirk.CameraQuirks
import androidx.camera.camera2.compat.quirk.CaptureSessionStuckQuirk
import androidx.camera.camera2.compat.quirk.CloseCaptureSessionOnVideoQuirk
import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk
import androidx.camera.camera2.compat.quirk.FinalizeSessionOnCloseQuirk
import androidx.camera.camera2.compat.quirk.FlashTooSlowQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFlashNotFireQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWashedOutImageQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.JpegCaptureDownsizingQuirk
import androidx.camera.camera2.compat.quirk.JpegHalCorruptImageQuirk
import androidx.camera.camera2.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk
import androidx.camera.camera2.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk
import androidx.camera.camera2.compat.quirk.TemporalNoiseQuirk
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.camera.camera2.compat.quirk.UltraWideFlashCaptureUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.YuvImageOnePixelShiftQuirk
import androidx.camera.camera2.compat.workaround.CapturePipelineTorchCorrection
import androidx.camera.camera2.compat.workaround.UseTorchAsFlashImpl
import androidx.camera.camera2.config.UseCaseGraphContext
import androidx.camera.camera2.impl.Camera2Logger
import androidx.camera.camera2.impl.CapturePipelineImpl
import androidx.camera.camera2.pipe.CameraMetadata
import androidx.camera.camera2.pipe.compat.Camera2DeviceCache
import androidx.camera.core.Logger
import androidx.camera.core.featuregroup.GroupableFeature
import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal
import androidx.camera.core.impl.Quirk
import androidx.camera.core.impl.QuirkSettings
import androidx.camera.core.impl.QuirkSettingsHolder
import androidx.camera.core.impl.Quirks
import androidx.camera.video.internal.workaround.DefaultEncoderProfilesProvider

import dev.fluttercommunity.plus.share.Share

import kotlin.time.AbstractLongTimeSource

/**
 * Shared lazy initializer; [kind] selects which value is produced from [target].
 */
class ProviderFunction(val target: Any, val kind: Int) : Function0<Any?> {
    /**
     * Dispatches on kind with no range check: kinds 0 to 17 have their own branches, and every
     * other value, including negatives, falls to the reflective read() branch, so a mistyped kind
     * fails late rather than at construction.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val share = target as Share
                // Prefers b when it is non-null and falls back to a; both must be Context, since
                // the result is typed as one.
                val context: Context = share.b ?: share.a
                // Builds the string from the runtime package name, so for package
                // "com.example.app" the result is "com.example.app.flutter.share_provider".
                context.packageName + ".flutter.share_provider"
            }
            // Builds a fresh instance from the launcher on each call; the launcher is passed in as
            // the constructor argument.
            1 -> `ActivityResultCallerLauncher$resultContract$2$1`(target as ActivityResultCallerLauncher<*, *>)
            2 -> {
                // getOutputSizes may return null, for example when no sizes are reported for
                // ImageFormat.PRIVATE; that case is handled on the next line.
                val outputSizes: Array<Size>? = (target as CamcorderProfileResolutionQuirk).a.getOutputSizes(ImageFormat.PRIVATE)
                // A null array becomes an empty list, so callers always get a non-null List and
                // never need a null check.
                val supportedResolutions: List<Size> = outputSizes?.asList() ?: emptyList()
                // The list is built into the message string only when debug logging is on for
                // "CXCP", so the string is not built otherwise.
                if (Logger.isDebugEnabled("CXCP")) {
                    Log.d(Camera2Logger.TRUNCATED_TAG, "supportedResolutions = " + supportedResolutions)
                }
                supportedResolutions
            }
            3 -> {
                // The settings are read once per invoke and then applied to every quirk, so a
                // change to the holder during this branch does not affect this result.
                val quirkSettings: QuirkSettings = QuirkSettingsHolder.instance().get()
                val quirkList = ArrayList<Quirk>()
                val cameraQuirks = target as CameraQuirks
                val cameraMetadata: CameraMetadata? = cameraQuirks.a
                // Every quirk test below needs the metadata, even for quirks whose isEnabled takes
                // no argument, because the whole block is skipped when it is null.
                if (cameraMetadata != null) {
                    // Each test passes the quirk's class and its default decision to
                    // shouldEnableQuirk, so the settings can force a quirk on or off whatever the
                    // device check says. Quirks are added in the order the checks appear, which is
                    // the order the resulting Quirks receives them.
                    if (quirkSettings.shouldEnableQuirk(AeFpsRangeLegacyQuirk::class.java, AeFpsRangeLegacyQuirk.isEnabled(cameraMetadata))) {
                        quirkList.add(AeFpsRangeLegacyQuirk(cameraMetadata))
                    }
                    if (quirkSettings.shouldEnableQuirk(AfRegionFlipHorizontallyQuirk::class.java, AfRegionFlipHorizontallyQuirk.isEnabled(cameraMetadata))) {
                        quirkList.add(AfRegionFlipHorizontallyQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(AspectRatioLegacyApi21Quirk::class.java, AspectRatioLegacyApi21Quirk.isEnabled(cameraMetadata))) {
                        quirkList.add(AspectRatioLegacyApi21Quirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(CamcorderProfileResolutionQuirk::class.java, CamcorderProfileResolutionQuirk.isEnabled(cameraMetadata))) {
                        // Unlike most quirks here, this one is built from cameraQuirks.b rather
                        // than the metadata; branch 2 later reads the a member of such an
                        // instance.
                        quirkList.add(CamcorderProfileResolutionQuirk(cameraQuirks.b))
                    }
                    if (quirkSettings.shouldEnableQuirk(CameraNoResponseWhenEnablingFlashQuirk::class.java, CameraNoResponseWhenEnablingFlashQuirk.isEnabled(cameraMetadata))) {
                        quirkList.add(CameraNoResponseWhenEnablingFlashQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(CaptureSessionStuckQuirk::class.java, CaptureSessionStuckQuirk.isEnabled())) {
                        quirkList.add(CaptureSessionStuckQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(CloseCaptureSessionOnVideoQuirk::class.java, CloseCaptureSessionOnVideoQuirk.isEnabled())) {
                        quirkList.add(CloseCaptureSessionOnVideoQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(ConfigureSurfaceToSecondarySessionFailQuirk::class.java, ConfigureSurfaceToSecondarySessionFailQuirk.isEnabled(cameraMetadata))) {
                        quirkList.add(ConfigureSurfaceToSecondarySessionFailQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(FinalizeSessionOnCloseQuirk::class.java, FinalizeSessionOnCloseQuirk.isEnabled())) {
                        quirkList.add(FinalizeSessionOnCloseQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(FlashTooSlowQuirk::class.java, FlashTooSlowQuirk.isEnabled(cameraMetadata))) {
                        quirkList.add(FlashTooSlowQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(ImageCaptureFailWithAutoFlashQuirk::class.java, ImageCaptureFailWithAutoFlashQuirk.isEnabled(cameraMetadata))) {
                        quirkList.add(ImageCaptureFailWithAutoFlashQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(ImageCaptureFlashNotFireQuirk::class.java, ImageCaptureFlashNotFireQuirk.isEnabled(cameraMetadata))) {
                        quirkList.add(ImageCaptureFlashNotFireQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(ImageCaptureWashedOutImageQuirk::class.java, ImageCaptureWashedOutImageQuirk.isEnabled(cameraMetadata))) {
                        quirkList.add(ImageCaptureWashedOutImageQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(ImageCaptureWithFlashUnderexposureQuirk::class.java, ImageCaptureWithFlashUnderexposureQuirk.isEnabled(cameraMetadata))) {
                        quirkList.add(ImageCaptureWithFlashUnderexposureQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(JpegHalCorruptImageQuirk::class.java, JpegHalCorruptImageQuirk.isEnabled())) {
                        quirkList.add(JpegHalCorruptImageQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(JpegCaptureDownsizingQuirk::class.java, JpegCaptureDownsizingQuirk.isEnabled(cameraMetadata))) {
                        // Added as an object reference rather than a new instance, so every Quirks
                        // built here shares the same one.
                        quirkList.add(JpegCaptureDownsizingQuirk)
                    }
                    if (quirkSettings.shouldEnableQuirk(PreviewOrientationIncorrectQuirk::class.java, PreviewOrientationIncorrectQuirk.isEnabled(cameraMetadata))) {
                        quirkList.add(PreviewOrientationIncorrectQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(TextureViewIsClosedQuirk::class.java, TextureViewIsClosedQuirk.isEnabled(cameraMetadata))) {
                        quirkList.add(TextureViewIsClosedQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(TorchFlashRequiredFor3aUpdateQuirk::class.java, TorchFlashRequiredFor3aUpdateQuirk.isEnabled(cameraMetadata))) {
                        // Like AeFpsRangeLegacyQuirk, this quirk keeps the metadata it was built
                        // with.
                        quirkList.add(TorchFlashRequiredFor3aUpdateQuirk(cameraMetadata))
                    }
                    if (quirkSettings.shouldEnableQuirk(YuvImageOnePixelShiftQuirk::class.java, YuvImageOnePixelShiftQuirk.isEnabled())) {
                        quirkList.add(YuvImageOnePixelShiftQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(PreviewStretchWhenVideoCaptureIsBoundQuirk::class.java, PreviewStretchWhenVideoCaptureIsBoundQuirk.isEnabled())) {
                        quirkList.add(PreviewStretchWhenVideoCaptureIsBoundQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(PreviewDelayWhenVideoCaptureIsBoundQuirk::class.java, PreviewDelayWhenVideoCaptureIsBoundQuirk.isEnabled())) {
                        quirkList.add(PreviewDelayWhenVideoCaptureIsBoundQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk::class.java, QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk.isEnabled(cameraMetadata))) {
                        quirkList.add(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk::class.java, ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.isEnabled())) {
                        quirkList.add(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(TemporalNoiseQuirk::class.java, TemporalNoiseQuirk.isEnabled(cameraMetadata))) {
                        quirkList.add(TemporalNoiseQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(ImageCaptureFailedForVideoSnapshotQuirk::class.java, ImageCaptureFailedForVideoSnapshotQuirk.isEnabled())) {
                        quirkList.add(ImageCaptureFailedForVideoSnapshotQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk::class.java, AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk.isEnabled())) {
                        quirkList.add(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk())
                    }
                    if (quirkSettings.shouldEnableQuirk(UltraWideFlashCaptureUnderexposureQuirk::class.java, UltraWideFlashCaptureUnderexposureQuirk.isEnabled(cameraMetadata))) {
                        quirkList.add(UltraWideFlashCaptureUnderexposureQuirk())
                    }
                    // Wraps the accumulated list; if no check passed, the Quirks is simply empty.
                    val quirks = Quirks(quirkList)
                    Logger.d("CameraQuirks", "camera2 CameraQuirks = " + Quirks.toString(quirks))
                    // This return exits invoke itself, skipping the error path below.
                    return quirks
                }
                // Reached only when the metadata is null; the error is logged only if error
                // logging is enabled for "CXCP".
                if (Logger.isErrorEnabled("CXCP")) {
                    Log.e(Camera2Logger.TRUNCATED_TAG, "Failed to enable quirks: camera metadata injection failed")
                }
                // quirkList is still empty here, so a camera without metadata gets an empty Quirks
                // rather than an exception.
                Quirks(quirkList)
            }
            // Calls get() on the target's member each time invoke runs; the value comes back as
            // is.
            4 -> (target as CapturePipelineTorchCorrection).a.get()
            // Returns a Boolean that is true only when the quirk set of the target's member holds
            // an UltraWideFlashCaptureUnderexposureQuirk, which branch 3 adds when its check
            // passes.
            5 -> (target as UseTorchAsFlashImpl).a.quirks.contains(UltraWideFlashCaptureUnderexposureQuirk::class.java)
            // Same shape as branch 4: a fresh get() on the member each call.
            6 -> (target as UseCaseGraphContext).a.get()
            // Delegates to get() on the member h, with no caching in this class.
            7 -> (target as CapturePipelineImpl).h.get()
            // Delegates to get() on the member d, with no caching in this class.
            8 -> (target as Camera2DeviceCache).d.get()
            // Returns whatever getSupportedResolutions yields for ImageFormat.PRIVATE, the same
            // format branch 2 queries.
            9 -> (target as DefaultEncoderProfilesProvider).a.getSupportedResolutions(ImageFormat.PRIVATE)
            // Maps the feature's internal type to a fixed Int from 0 to 4, for example FPS_RANGE
            // gives 1 and RECORDING_QUALITY gives 4. The when has no else, so it must cover every
            // FeatureTypeInternal constant; adding one stops it compiling until it is mapped here.
            10 -> when ((target as GroupableFeature).featureTypeInternal) {
                FeatureTypeInternal.DYNAMIC_RANGE -> 0
                FeatureTypeInternal.FPS_RANGE -> 1
                FeatureTypeInternal.VIDEO_STABILIZATION -> 2
                FeatureTypeInternal.IMAGE_FORMAT -> 3
                FeatureTypeInternal.RECORDING_QUALITY -> 4
            }
            // Branches 11 to 16 each return a new iterator over the target, so every call starts
            // from the first element; an empty array or iterable yields an iterator whose hasNext
            // is false at once.
            11 -> (target as DoubleArray).iterator()
            12 -> (target as CharArray).iterator()
            13 -> (target as FloatArray).iterator()
            14 -> (target as BooleanArray).iterator()
            // Accepts an array of any element type; null elements are passed through by the
            // iterator.
            15 -> (target as Array<*>).iterator()
            // Takes any Iterable, so lists, sets and ranges all work, and the iteration order is
            // the collection's own.
            16 -> (target as Iterable<*>).iterator()
            // Returns the target unchanged, which makes this kind an identity supplier for
            // whatever value was passed in.
            17 -> target
            // read() is protected, so it is reached through reflection.
            else -> AbstractLongTimeSource::class.java.getDeclaredMethod("read").apply { isAccessible = true }.invoke(target as AbstractLongTimeSource)
        }
    }
}
