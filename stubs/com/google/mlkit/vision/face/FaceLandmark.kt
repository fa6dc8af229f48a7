// Stand-in for com.google.mlkit.vision.face.FaceLandmark (ML Kit face detection, served by no
// registry): one point of a face.
package com.google.mlkit.vision.face

import android.graphics.PointF

class FaceLandmark internal constructor(val landmarkType: Int, val position: PointF) {
    companion object {
        const val LEFT_EAR = 3
        const val NOSE_BASE = 6
    }
}
