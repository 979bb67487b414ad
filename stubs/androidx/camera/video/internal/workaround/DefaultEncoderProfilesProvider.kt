// Stand-in for CameraX video: the encoder profiles provider over the camera's info a.
package androidx.camera.video.internal.workaround

import androidx.camera.core.impl.CameraInfoInternal

class DefaultEncoderProfilesProvider(val a: CameraInfoInternal)
