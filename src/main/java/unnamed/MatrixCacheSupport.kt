package unnamed

import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.setFrom

/** 4x4 matrices as [MatrixCache] keeps them: Compose's float arrays. */
object MatrixArrays {
    /** A new identity matrix. */
    @JvmStatic
    fun create(): FloatArray = Matrix().values
}

object MatrixMath {
    /** Writes the inverse of [matrix] into [out]; false (and [out] untouched) when it has none. */
    @JvmStatic
    fun invertTo(matrix: FloatArray, out: FloatArray): Boolean =
        android.opengl.Matrix.invertM(out, 0, matrix, 0)
}

object AndroidMatrices {
    /** Copies an Android [matrix] into the 4x4 [values]. */
    @JvmStatic
    fun setFrom(matrix: android.graphics.Matrix, values: FloatArray) = Matrix(values).setFrom(matrix)
}
