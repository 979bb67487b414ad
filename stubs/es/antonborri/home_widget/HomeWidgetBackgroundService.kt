// Stand-in for the home_widget plugin's background service: it holds the channel to the Flutter side.
package es.antonborri.home_widget

import io.flutter.plugin.common.MethodChannel

class HomeWidgetBackgroundService(val channel: MethodChannel)
