// Stand-in for CameraX feature groups: a feature and its type.
package androidx.camera.core.featuregroup

import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal

open class GroupableFeature(val featureTypeInternal: FeatureTypeInternal)
