// Stand-in for androidx.activity results: a launcher that fixes its caller's input, and its result contract, which takes
// no input and hands on to the caller's contract.
package androidx.activity.result

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Unlike androidx, this launcher has no launch or unregister; it only holds the contract and
 * input.
 */
class ActivityResultCallerLauncher<I, O>(val callerContract: ActivityResultContract<I, O>, val callerInput: I)

class `ActivityResultCallerLauncher$resultContract$2$1`<I, O>(val launcher: ActivityResultCallerLauncher<I, O>) : ActivityResultContract<Unit?, O>() {
    override fun createIntent(context: Context, input: Unit?) = launcher.callerContract.createIntent(context, launcher.callerInput)

    override fun parseResult(resultCode: Int, intent: Intent?) = launcher.callerContract.parseResult(resultCode, intent)
}
