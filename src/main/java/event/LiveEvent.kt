package event

import androidx.lifecycle.MutableLiveData

/**
 * LiveData that carries events between the certificate screens (set with setValue, read with
 * observe).
 */
class LiveEvent<T> : MutableLiveData<T>()
