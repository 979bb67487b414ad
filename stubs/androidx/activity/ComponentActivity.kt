// Stand-in for androidx.activity: an activity with a lifecycle, the back-press dispatcher, and d, the observer that hands the
// activity's back-invoked dispatcher to it once the activity is created.
package androidx.activity

import android.app.Activity
import android.os.Bundle
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

open class ComponentActivity : Activity(), LifecycleOwner {
    /**
     * Only ever reaches CREATED and only ever sends ON_CREATE, and it casts each observer to
     * LifecycleEventObserver; androidx's registry also moves through STARTED, RESUMED and
     * DESTROYED and adapts other kinds of observer.
     */
    private val registry = object : Lifecycle() {
        val observers = ArrayList<LifecycleObserver>()
        var state = State.INITIALIZED

        override fun addObserver(observer: LifecycleObserver) {
            observers.add(observer)
            if (state.isAtLeast(State.CREATED)) (observer as LifecycleEventObserver).onStateChanged(this@ComponentActivity, Event.ON_CREATE)
        }

        override fun removeObserver(observer: LifecycleObserver) {
            observers.remove(observer)
        }

        override fun getCurrentState() = state
    }

    override fun getLifecycle(): Lifecycle = registry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registry.state = Lifecycle.State.CREATED
        for (observer in ArrayList(registry.observers)) (observer as LifecycleEventObserver).onStateChanged(this, Lifecycle.Event.ON_CREATE)
    }
}

class OnBackPressedDispatcher {
    var invoker: OnBackInvokedDispatcher? = null
}

class d(val kind: Int, val dispatcher: OnBackPressedDispatcher, val activity: ComponentActivity) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) dispatcher.invoker = activity.onBackInvokedDispatcher
    }
}
