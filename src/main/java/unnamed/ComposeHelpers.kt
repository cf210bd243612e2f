package unnamed

object ComposeHelpers {
    @JvmStatic
    fun <T> composableLambda(key: Int, block: Any, composer: Composer): T = rememberedLambda(key, block, composer)
}
