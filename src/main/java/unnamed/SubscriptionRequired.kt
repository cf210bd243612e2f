package unnamed

class SubscriptionRequired : LoadState() {
    // The message is fixed, so every instance is equal to any other
    override fun equals(other: Any?): Boolean {
        // The two literals are always equal, so equality reduces to a type check.
        return this === other || other is SubscriptionRequired &&
                "É necessário ter uma assinatura VIP ativa para usar a TV." ==
                "É necessário ter uma assinatura VIP ativa para usar a TV."
    }

    /**
     * Constant, so equal instances always share a hash code.
     */
    override fun hashCode(): Int {
        return -643565132
    }

    override fun toString(): String {
        return "SubscriptionRequired(message=É necessário ter uma assinatura VIP ativa para usar a TV.)"
    }
}
