// Stand-in for com.google.mlkit.vision.face.FaceDetectorOptions (ML Kit face detection, served by no
// registry): the detector settings. The builder's short names are the ones the code calls:
// e() performance mode, d() classification mode, b() landmark mode, c() contour mode.
package com.google.mlkit.vision.face

class FaceDetectorOptions private constructor(
    val performanceMode: Int,
    val classificationMode: Int,
    val landmarkMode: Int,
    val contourMode: Int
) {
    class Builder {
        private var performanceMode = PERFORMANCE_MODE_FAST
        private var classificationMode = CLASSIFICATION_MODE_NONE
        private var landmarkMode = LANDMARK_MODE_NONE
        private var contourMode = CONTOUR_MODE_NONE

        fun e(mode: Int) = apply { performanceMode = mode }
        fun d(mode: Int) = apply { classificationMode = mode }
        fun b(mode: Int) = apply { landmarkMode = mode }
        fun c(mode: Int) = apply { contourMode = mode }
        fun build() = FaceDetectorOptions(performanceMode, classificationMode, landmarkMode, contourMode)
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
        const val PERFORMANCE_MODE_ACCURATE = 2
        const val CLASSIFICATION_MODE_NONE = 1
        const val CLASSIFICATION_MODE_ALL = 2
        const val LANDMARK_MODE_NONE = 1
        const val LANDMARK_MODE_ALL = 2
        const val CONTOUR_MODE_NONE = 1
    }
}
