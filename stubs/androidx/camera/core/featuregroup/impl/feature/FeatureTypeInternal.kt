// Stand-in for CameraX feature groups: the types of feature.
package androidx.camera.core.featuregroup.impl.feature

enum class FeatureTypeInternal { DYNAMIC_RANGE, FPS_RANGE, VIDEO_STABILIZATION, IMAGE_FORMAT, RECORDING_QUALITY }
