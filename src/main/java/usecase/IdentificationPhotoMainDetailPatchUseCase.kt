package usecase

/** The progress screen's name for the photo upload use case. */
typealias IdentificationPhotoMainDetailPatchUseCase = identification.usecase.UploadIdentificationUseCase
