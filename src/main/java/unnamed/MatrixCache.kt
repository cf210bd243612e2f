package unnamed

import android.graphics.Matrix

// ============================================================================
// MatrixCache
//
// Caches the float array form of a Matrix filled by the provided callback,
// together with its inverse. Both are recomputed only after invalidate().
// Two Matrix instances are swapped so a changed matrix can be compared with
// the previous one, and two float arrays are reused: one for the current
// transform values and one for the cached inverse values.
// ============================================================================

class MatrixCache(
    /**
     * Callback (Function2.invoke(data, matrix)) that fills a Matrix with
     * the current transform state.
     */
    val matrixProvider: (Any?, Matrix) -> Unit
) {
    // The Matrix handed to matrixProvider on the next recomputation
    var currentMatrix: Matrix? = null

    // The last Matrix whose values were copied (for change detection)
    var lastMatrix: Matrix? = null

    // Reusable array holding the current-values snapshot (lazily allocated)
    var matrixValues: FloatArray? = null

    // Reusable array holding the inverse snapshot (lazily allocated)
    var inverseValues: FloatArray? = null

    // True when the current-values snapshot is stale
    var matrixDirty = true

    // True when the inverse snapshot is stale
    var inverseDirty = true

    // Whether the last computed inverse was valid (invertible). When false
    // getInverseMatrix returns null.
    var invertible = true

    /**
     * Returns the inverse of the transform matrix, or null if the matrix
     * isn't invertible. The returned array is cached and reused.
     *
     * @param data  Passed to matrixProvider when computing the forward matrix.
     * @return The reused array holding the inverse, or null.
     */
    fun getInverseMatrix(data: Any?): FloatArray? {
        // Lazily allocate the inverse array
        var arr = inverseValues
        if (arr == null) {
            arr = MatrixArrays.create()
            inverseValues = arr
        }

        // Only recompute after an invalidation
        if (inverseDirty) {
            // The forward values are refetched only if they were invalidated too; otherwise the
            // cached array is reused.
            val current = computeMatrix(data)
            // Attempt inversion into arr; the result tells whether it succeeded
            val ok = MatrixMath.invertTo(current, arr)
            // The dirty flag is cleared even when inversion fails, so a non-invertible result
            // stays cached until invalidate().
            inverseDirty = false
            invertible = ok
        }

        // Return the cached array if invertible, otherwise null
        return if (invertible) arr else null
    }

    /**
     * Returns the shared values array. Its contents are overwritten on the next recomputation, so
     * callers must not hold it across invalidate().
     */
    fun computeMatrix(data: Any?): FloatArray {
        // Lazily allocate the current-matrix array
        var arr = matrixValues
        if (arr == null) {
            arr = MatrixArrays.create()
            matrixValues = arr
        }

        if (!matrixDirty) {
            return arr
        }

        // Fetch the Matrix to fill
        val obs = currentMatrix ?: Matrix().also { currentMatrix = it }

        // Fills obs with the current state
        matrixProvider(data, obs)

        // Only re-snapshot if the matrix differs from the last one
        val last = lastMatrix
        // When the new matrix equals the previous one, arr already holds its values and the copy
        // is skipped.
        if (last == null || obs != last) {
            // Copies the matrix values into arr
            AndroidMatrices.setFrom(obs, arr)
            // Swap so the previous matrix is filled on the next call
            currentMatrix = lastMatrix
            lastMatrix = obs
        }

        matrixDirty = false
        return arr
    }

    /**
     * Both snapshots go stale together; the next call to either getter refetches the matrix.
     */
    fun invalidate() {
        matrixDirty = true
        inverseDirty = true
    }
}
