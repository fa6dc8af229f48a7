// Stand-in for com.google.mlkit.vision.face.Face (ML Kit face detection, served by no registry): one
// detected face, with the library's member names: headEulerAngleX/Y head rotation about X/Y in
// degrees, left/rightEyeOpenProbability, smilingProbability and trackingId (null when not computed).
// The stand-in detector finds no faces, so none is ever made.
package com.google.mlkit.vision.face

import android.graphics.Rect

class Face internal constructor(
    val boundingBox: Rect,
    val headEulerAngleX: Float,
    val headEulerAngleY: Float,
    private val landmarks: Map<Int, FaceLandmark>,
    val leftEyeOpenProbability: Float?,
    val rightEyeOpenProbability: Float?,
    val smilingProbability: Float?,
    val trackingId: Int?
) {
    fun getLandmark(type: Int): FaceLandmark? = landmarks[type]
}
