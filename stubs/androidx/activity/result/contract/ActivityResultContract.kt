// Stand-in for androidx.activity results: a contract that turns an input into an intent and a result into an output.
package androidx.activity.result.contract

import android.content.Context
import android.content.Intent

/**
 * Has no getSynchronousResult, which androidx's contract offers.
 */
abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
