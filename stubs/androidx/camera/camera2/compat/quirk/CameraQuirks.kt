// Stand-in for CameraX camera2 quirks (a device): the stand-in camera matches none of the devices that a quirk is known on,
// so each quirk is on only where QuirkSettings forces it. CameraQuirks holds the metadata a, the stream configuration b, and
// its quirks, which ProviderFunction kind 3 works out on first use.
package androidx.camera.camera2.compat.quirk

import android.util.Size
import androidx.camera.camera2.pipe.CameraMetadata
import androidx.camera.core.impl.Quirk
import androidx.camera.core.impl.Quirks
import app.factory.ProviderFunction

class StreamConfigurationMapCompat(val outputSizes: Map<Int, Array<Size>>) {
    fun getOutputSizes(format: Int) = outputSizes[format]
}

class CameraQuirks(val a: CameraMetadata?, val b: StreamConfigurationMapCompat) {
    val quirks by lazy { ProviderFunction(this, 3).invoke() as Quirks }
}

open class DeviceQuirkCheck {
    /**
     * Both checks answer false for any device and ignore the metadata, where CameraX's quirks test
     * the device's build or the camera's metadata.
     */
    fun isEnabled() = false

    fun isEnabled(cameraMetadata: CameraMetadata) = false
}

class AeFpsRangeLegacyQuirk(val cameraMetadata: CameraMetadata) : Quirk { companion object : DeviceQuirkCheck() }
class CamcorderProfileResolutionQuirk(val a: StreamConfigurationMapCompat) : Quirk { companion object : DeviceQuirkCheck() }
class TorchFlashRequiredFor3aUpdateQuirk(val cameraMetadata: CameraMetadata) : Quirk { companion object : DeviceQuirkCheck() }
object JpegCaptureDownsizingQuirk : DeviceQuirkCheck(), Quirk
class AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk : Quirk { companion object : DeviceQuirkCheck() }
class AfRegionFlipHorizontallyQuirk : Quirk { companion object : DeviceQuirkCheck() }
class AspectRatioLegacyApi21Quirk : Quirk { companion object : DeviceQuirkCheck() }
class CameraNoResponseWhenEnablingFlashQuirk : Quirk { companion object : DeviceQuirkCheck() }
class CaptureSessionStuckQuirk : Quirk { companion object : DeviceQuirkCheck() }
class CloseCaptureSessionOnVideoQuirk : Quirk { companion object : DeviceQuirkCheck() }
class ConfigureSurfaceToSecondarySessionFailQuirk : Quirk { companion object : DeviceQuirkCheck() }
class FinalizeSessionOnCloseQuirk : Quirk { companion object : DeviceQuirkCheck() }
class FlashTooSlowQuirk : Quirk { companion object : DeviceQuirkCheck() }
class ImageCaptureFailWithAutoFlashQuirk : Quirk { companion object : DeviceQuirkCheck() }
class ImageCaptureFailedForVideoSnapshotQuirk : Quirk { companion object : DeviceQuirkCheck() }
class ImageCaptureFailedWhenVideoCaptureIsBoundQuirk : Quirk { companion object : DeviceQuirkCheck() }
class ImageCaptureFlashNotFireQuirk : Quirk { companion object : DeviceQuirkCheck() }
class ImageCaptureWashedOutImageQuirk : Quirk { companion object : DeviceQuirkCheck() }
class ImageCaptureWithFlashUnderexposureQuirk : Quirk { companion object : DeviceQuirkCheck() }
class JpegHalCorruptImageQuirk : Quirk { companion object : DeviceQuirkCheck() }
class PreviewDelayWhenVideoCaptureIsBoundQuirk : Quirk { companion object : DeviceQuirkCheck() }
class PreviewOrientationIncorrectQuirk : Quirk { companion object : DeviceQuirkCheck() }
class PreviewStretchWhenVideoCaptureIsBoundQuirk : Quirk { companion object : DeviceQuirkCheck() }
class QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk : Quirk { companion object : DeviceQuirkCheck() }
class TemporalNoiseQuirk : Quirk { companion object : DeviceQuirkCheck() }
class TextureViewIsClosedQuirk : Quirk { companion object : DeviceQuirkCheck() }
class UltraWideFlashCaptureUnderexposureQuirk : Quirk { companion object : DeviceQuirkCheck() }
class YuvImageOnePixelShiftQuirk : Quirk { companion object : DeviceQuirkCheck() }
