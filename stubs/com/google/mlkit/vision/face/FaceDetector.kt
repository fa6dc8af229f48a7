// Stand-in for com.google.mlkit.vision.face.FaceDetector (ML Kit face detection, served by no
// registry). There is no on-device face model here: process() completes at once, successfully, with
// no faces, through a real play-services Task.
package com.google.mlkit.vision.face

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

class FaceDetector internal constructor(val options: FaceDetectorOptions) {
    fun process(image: InputImage): Task<List<Face>> = Tasks.forResult(emptyList())

    // Holds no model, so there is nothing to release.
    fun close() {}
}
