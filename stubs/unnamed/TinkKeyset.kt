// Stands in for Tink's keyset internals (keyset and key protos with their builders, key templates,
// the key-data registry, key ids), which are protobuf messages reached only through package-private
// setters in the real library. Used by MultiHandler's keyset-manager role; only the called members.
package unnamed

import java.security.SecureRandom

enum class PrefixType { UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY }

/** A key template: the key type, the size of fresh key material and the output prefix. */
class KeySpec(@JvmField val typeUrl: String, @JvmField val keySize: Int, private val prefixType: PrefixType) {
    fun getOutputPrefixType(): PrefixType = prefixType
}

class KeyMaterial(@JvmField val typeUrl: String, @JvmField val value: ByteArray)

object KeyDataRegistry {
    private val random = SecureRandom()

    /** Fresh random key material for [spec]. */
    @JvmStatic
    fun newKeyData(spec: KeySpec): KeyMaterial = KeyMaterial(spec.typeUrl, ByteArray(spec.keySize).also(random::nextBytes))
}

object KeyIds {
    private val random = SecureRandom()

    /** A random positive key id. */
    @JvmStatic
    fun randomKeyId(): Int {
        var id = 0
        while (id == 0) id = random.nextInt() and Int.MAX_VALUE
        return id
    }
}

class KeyEntry : LiteMessage() {
    private var keyData: KeyMaterial? = null
    private var keyId = 0
    private var enabled = false
    private var prefixType = PrefixType.UNKNOWN_PREFIX

    fun getKeyId(): Int = keyId

    override fun dynamicMethod(method: Int, message: LiteMessage?): Any? = when (method) {
        0 -> 1.toByte()
        3 -> KeyEntry()
        5 -> DEFAULT
        else -> throw UnsupportedOperationException()
    }

    companion object {
        private val DEFAULT = KeyEntry()

        @JvmStatic fun newBuilder(): MessageBuilder = MessageBuilder(DEFAULT)
        @JvmStatic fun setKeyData(entry: KeyEntry, data: KeyMaterial) { entry.keyData = data }
        @JvmStatic fun setKeyId(entry: KeyEntry, id: Int) { entry.keyId = id }
        @JvmStatic fun setEnabled(entry: KeyEntry) { entry.enabled = true }
        @JvmStatic fun setOutputPrefixType(entry: KeyEntry, type: PrefixType) { entry.prefixType = type }
    }
}

class KeysetMessage : LiteMessage() {
    private var keys: List<KeyEntry> = emptyList()

    fun getKeyList(): List<KeyEntry> = keys

    override fun dynamicMethod(method: Int, message: LiteMessage?): Any? = when (method) {
        0 -> 1.toByte()
        3 -> KeysetMessage()
        5 -> DEFAULT
        else -> throw UnsupportedOperationException()
    }

    companion object {
        internal val DEFAULT = KeysetMessage()

        @JvmStatic
        fun addKey(keyset: KeysetMessage, key: KeyEntry) {
            keyset.keys = keyset.keys + key
        }
    }
}

class KeysetBuilder : MessageBuilder(KeysetMessage.DEFAULT)
