// Stand-in for the share_plus plugin: its application context a and its activity b.
package dev.fluttercommunity.plus.share

import android.content.Context

class Share(val a: Context, var b: Context?)
