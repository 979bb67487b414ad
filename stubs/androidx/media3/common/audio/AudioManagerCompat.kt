// Stand-in for media3: the audio manager a, set once it is known.
package androidx.media3.common.audio

import android.media.AudioManager

object AudioManagerCompat {
    @Volatile
    var a: AudioManager? = null
}
