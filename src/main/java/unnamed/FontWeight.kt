package unnamed

class FontWeight(rawValue: Int) : Comparable<FontWeight> {
    /**
     * The Int value of the font weight, in the range [1, 1000].
     */
    val weight: Int = rawValue

    /**
     * Ordered by numeric weight, so Light < Normal < Bold.
     */
    override operator fun compareTo(other: FontWeight): Int =
        weight.compareTo(other.weight)

    /**
     * Equality depends on weight alone, so FontWeight(700) equals Bold; hashCode returns the same
     * weight.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontWeight) return false
        return weight == other.weight
    }

    override fun hashCode(): Int {
        return weight
    }

    override fun toString(): String {
        return "FontWeight(weight=$weight)"
    }

    /**
     * DemiBold is the same instance as SemiBold. AllWeights has nine entries, 100 to 900 in
     * ascending steps of 100, with DemiBold not listed separately.
     */
    companion object {
        /**
         * The Light possible value of font weight
         */
        val Light: FontWeight = FontWeight(300)
        /**
         * The Normal possible value of font weight
         */
        val Normal: FontWeight = FontWeight(400)
        /**
         * The Medium possible value of font weight
         */
        val Medium: FontWeight = FontWeight(500)
        /**
         * The SemiBold possible value of font weight
         */
        val SemiBold: FontWeight = FontWeight(600)
        /**
         * The DemiBold possible value of font weight
         */
        val DemiBold = SemiBold
        /**
         * The Bold possible value of font weight
         */
        val Bold: FontWeight = FontWeight(700)
        /**
         * The ExtraBold possible value of font weight
         */
        val ExtraBold: FontWeight = FontWeight(800)
        /**
         * The Black possible value of font weight
         */
        val Black: FontWeight = FontWeight(900)

        /**
         * The list that contains the font weights from 100 to 900
         */
        val AllWeights: List<FontWeight> = listOf(FontWeight(100), FontWeight(200), Light, Normal, Medium, SemiBold, Bold, ExtraBold, Black)
    }

    /**
     * Runs after weight is assigned; values outside 1..1000, including 0 and negatives, never
     * produce an instance.
     */
    init {
        if (rawValue !in 1..1000) {
            throw IllegalArgumentException("Font weight can be in range [1, 1000]. Current value: $rawValue")
        }
    }
}
