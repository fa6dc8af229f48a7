package tensor

/**
 * A multi dimensional array object.
 */
class Tensor(shape: IntArray) {
    /**
     * Holds the caller's array itself, so later edits to it change this shape.
     */
    private var shape: IntArray = shape
    /**
     * Gets the data buffer in flattened one dimensional array. Returns a reference of the float array and changes will be reflected to the Tensor. Use wisely.
     * @return buffer in float[]
     */
    var data: FloatArray
        private set
    private var size: Int

    /**
     * Gets the number of dimensions of this tensor.
     */
    val rank: Int
        get() = shape.size

    /**
     * Constructs empty tensor with given shape information.
     * @param shape Shape of the tensor.
     */
    init {
        // create data buffer
        size = sizeOf(shape)
        // New buffers start zero-filled.
        data = FloatArray(size)
    }

    /**
     * Gets dimension of specified topology
     * @param index Index of the dimension.
     * @return Size of the dimension.
     */
    fun getDim(index: Int): Int {
        return shape[index]
    }

    /**
     * Reshapes the array to a new shape. Reallocates the data buffer for the new size and keeps as much of the old data as fits.
     * @param shape New shape information.
     */
    fun reshape(shape: IntArray) {
        this.shape = shape
        val newSize = sizeOf(shape)
        val newData = FloatArray(newSize)
        // Keeps the leading values. [2,3] to [4] keeps 4 of 6. [2,3] to [2,4] copies 6 and
        // zero-fills 2.
        System.arraycopy(data, 0, newData, 0, minOf(size, newSize))
        data = newData
        size = newSize
    }

    companion object {
        /**
         * Gets the size needed to create an array with specified shape information.
         * @param shape Shape information.
         * @return Size of the array.
         */
        private fun sizeOf(shape: IntArray): Int {
            // Multiplies the dimensions: [2,3,4] gives 24. An empty shape throws, and Int products
            // wrap on overflow.
            return shape.reduce { x: Int, y: Int -> x * y }
        }
    }
}
