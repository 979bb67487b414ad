// Stand-in for CameraX feature groups: the features that a group resolved to.
package androidx.camera.core.featuregroup.impl

import androidx.camera.core.featuregroup.GroupableFeature

class ResolvedFeatureGroup(val features: List<GroupableFeature>)
