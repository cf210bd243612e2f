package unnamed

object ComposableLambdas {
    @JvmStatic
    fun <T> remember(key: Int, block: Any, composer: Composer): T = rememberedLambda(key, block, composer)

    @JvmStatic
    fun <T> rememberLambda(key: Int, block: Any, composer: Composer): T = rememberedLambda(key, block, composer)
}
