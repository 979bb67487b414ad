/*
 * Invokes ProviderFunction once per kind on a target built for it. Quirk cases change the shared
 * quirk settings, so each test instance saves them first.
 */
package app

import android.content.*
import android.graphics.ImageFormat
import android.util.Size
import androidx.activity.result.ActivityResultCallerLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.camera.camera2.compat.quirk.*
import androidx.camera.camera2.compat.workaround.*
import androidx.camera.camera2.config.UseCaseGraphContext
import androidx.camera.camera2.impl.CapturePipelineImpl
import androidx.camera.camera2.pipe.*
import androidx.camera.camera2.pipe.compat.Camera2DeviceCache
import androidx.camera.core.featuregroup.GroupableFeature
import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal
import androidx.camera.core.impl.*
import androidx.camera.video.internal.workaround.DefaultEncoderProfilesProvider
import app.factory.ProviderFunction
import java.util.function.Supplier
import kotlin.time.*
import kotlinx.coroutines.MainScope
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.*

// ProviderFunction kinds 1 to 17 and the fall-through.
@RunWith(RobolectricTestRunner::class)
class ProviderFunctionTest {
    private val saved = QuirkSettingsHolder.instance().settings
    private val sizes = StreamConfigurationMapCompat(mapOf(ImageFormat.PRIVATE to arrayOf(Size(4, 3))))

    // force replaces the settings on a shared holder, so without this a forced quirk would carry
    // into later tests.
    @After
    fun restore() { QuirkSettingsHolder.instance().settings = saved }

    private fun pf(t: Any, k: Int) = ProviderFunction(t, k)()

    // The listed classes are then expected to show up as present quirks.
    private fun force(vararg on: Class<*>) { QuirkSettingsHolder.instance().settings = QuirkSettings(true, on.toSet(), emptySet()) }

    private fun camera(m: CameraMetadata? = CameraMetadata()) = CameraQuirks(m, sizes)

    @Test
    fun quirks() {
        force(UltraWideFlashCaptureUnderexposureQuirk::class.java, JpegCaptureDownsizingQuirk::class.java, AeFpsRangeLegacyQuirk::class.java)
        // Null metadata gives no quirks; otherwise the forced ones come back sorted by simple name
        // and joined with a bar, whatever order they were forced in.
        assertEquals(listOf("", "AeFpsRangeLegacyQuirk | JpegCaptureDownsizingQuirk | UltraWideFlashCaptureUnderexposureQuirk"),
            listOf(null, CameraMetadata()).map { Quirks.toString(pf(camera(it), 3) as Quirks) })
    }

    @Test
    fun resolutions() {
        // Kind 2 gives the PRIVATE-format sizes, or an empty list when the map has none; kind 9
        // gives the camera info's PRIVATE list.
        assertEquals(listOf(listOf(Size(4, 3)), listOf<Size>(), listOf(Size(1, 2))), listOf(pf(CamcorderProfileResolutionQuirk(sizes), 2),
            pf(CamcorderProfileResolutionQuirk(StreamConfigurationMapCompat(mapOf())), 2), pf(DefaultEncoderProfilesProvider(CameraInfoInternal(mapOf(ImageFormat.PRIVATE to listOf(Size(1, 2))))), 9)))
    }

    @Test
    fun lazyGettersAndTorch() {
        // Kinds 4, 6, 7 and 8 each return their Supplier's value.
        assertEquals(listOf(4, 6, 7, 8), listOf(pf(CapturePipelineTorchCorrection(Supplier { 4 }), 4), pf(UseCaseGraphContext(Supplier { 6 }), 6),
            pf(CapturePipelineImpl(Supplier { 7 }), 7), pf(Camera2DeviceCache(Supplier { 8 }, MainScope()), 8)))
        val off = pf(UseTorchAsFlashImpl(camera()), 5)
        force(UltraWideFlashCaptureUnderexposureQuirk::class.java)
        // Kind 5 is false without the ultra-wide quirk and true once it is forced; a new camera()
        // is made after force.
        assertEquals(listOf(false, true), listOf(off, pf(UseTorchAsFlashImpl(camera()), 5)))
    }

    @Test
    fun featureTypes() = assertEquals(listOf(0, 1, 2, 3, 4), FeatureTypeInternal.values().map { pf(GroupableFeature(it), 10) })

    @Test
    fun iteratorsIdentityTimeContract() {
        val ts = listOf(doubleArrayOf(1.0), charArrayOf('c'), floatArrayOf(2f), booleanArrayOf(true), arrayOf("s"), listOf(5))
        // Kinds 11 to 16 give iterators over a double, char, float and boolean array, an object
        // array and a list, each starting at its first item.
        assertEquals(listOf(1.0, 'c', 2f, true, "s", 5), ts.mapIndexed { i, t -> (pf(t, 11 + i) as Iterator<*>).next() })
        // Kind 17 returns its target; kind 18 returns the time source's read value.
        assertEquals(listOf(sizes, 42L), listOf(pf(sizes, 17), pf(object : AbstractLongTimeSource(DurationUnit.SECONDS) { override fun read() = 42L }, 18)))
        val r = pf(ActivityResultCallerLauncher(object : ActivityResultContract<String, Int>() {
            override fun createIntent(context: Context, input: String) = Intent(input)
            override fun parseResult(resultCode: Int, intent: Intent?) = resultCode
        }, "go"), 1) as ActivityResultContract<Unit?, Int>
        // Kind 1 gives a contract taking Unit?: createIntent ignores its input and uses the
        // launcher's go, and parseResult passes the code through.
        assertEquals(listOf("go", 7), listOf(r.createIntent(RuntimeEnvironment.getApplication(), null).action, r.parseResult(7, null)))
    }
}
