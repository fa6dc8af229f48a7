// Stand-in for com.google.mlkit.vision.face.FaceDetection (ML Kit face detection, served by no
// registry): hands out the stand-in FaceDetector.
package com.google.mlkit.vision.face

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}
