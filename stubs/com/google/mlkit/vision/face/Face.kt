// Stand-in for com.google.mlkit.vision.face.Face (ML Kit face detection, served by no registry): one
// detected face. The short names are the ones the code calls: c()/d() head rotation about X/Y in
// degrees, g()/f() left/right eye-open probability, h()/i() smiling probability and tracking id
// (null when not computed). The stand-in detector finds no faces, so none is ever made.
package com.google.mlkit.vision.face

import android.graphics.Rect

class Face internal constructor(
    val boundingBox: Rect,
    private val rotX: Float,
    private val rotY: Float,
    private val landmarks: Map<Int, FaceLandmark>,
    private val leftEyeOpen: Float?,
    private val rightEyeOpen: Float?,
    private val smiling: Float?,
    private val trackingId: Int?
) {
    fun getLandmark(type: Int): FaceLandmark? = landmarks[type]
    fun c(): Float = rotX
    fun d(): Float = rotY
    fun g(): Float? = leftEyeOpen
    fun f(): Float? = rightEyeOpen
    fun h(): Float? = smiling
    fun i(): Int? = trackingId
}
