// Stands in for the protobuf-lite runtime that Play services ships shaded (GeneratedMessageLite, its
// builder, message infos, parser, list fields), as ProtoMessage, ProtoMessage2, CachedPageLoader and
// MultiHandler's keyset role call it. The copies' schemas were blanked, so parsing walks and checks the
// wire format and keeps no fields.
package unnamed

import java.io.IOException

/**
 * A lite message. Generated subclasses answer [dynamicMethod] by method ordinal (0 is-initialized,
 * 2 message info, 3 new instance, 4 new builder, 5 default instance, 6 parser) or [dispatch] by
 * ordinal + 1; each form defaults to the other, so a subclass overrides one.
 */
abstract class LiteMessage {
    open fun dispatch(method: Int, message: LiteMessage?): Any? = dynamicMethod(method - 1, message)

    open fun dynamicMethod(method: Int, message: LiteMessage?): Any? = dispatch(method + 1, message)

    /** A new instance holding the same field values. */
    fun copyMessage(): LiteMessage {
        val copy = dynamicMethod(3, null) as LiteMessage
        var type: Class<*>? = javaClass
        while (type != null && type != LiteMessage::class.java) {
            for (field in type.declaredFields) {
                if (java.lang.reflect.Modifier.isStatic(field.modifiers)) continue
                field.isAccessible = true
                field.set(copy, field.get(this))
            }
            type = type.superclass
        }
        return copy
    }

    companion object {
        private val defaults = java.util.concurrent.ConcurrentHashMap<Class<*>, LiteMessage>()

        @JvmStatic
        fun register(type: Class<*>, defaultInstance: LiteMessage) {
            defaults[type] = defaultInstance
        }

        @JvmStatic
        fun registerDefaultInstance(type: Class<*>, defaultInstance: LiteMessage) = register(type, defaultInstance)

        /** Reads [length] bytes of wire format into a new message; fails on a malformed or truncated input. */
        @JvmStatic
        fun parsePartialFrom(defaultInstance: LiteMessage, data: ByteArray, length: Int, registry: ExtensionLookup?): LiteMessage {
            val reader = WireReader(data, length)
            while (reader.more()) reader.skipField(reader.varint())
            return defaultInstance.dynamicMethod(3, null) as LiteMessage
        }

        @JvmStatic
        fun checkMessageInitialized(message: LiteMessage) {
            if (message.dynamicMethod(0, null) != 1.toByte()) throw ProtoParseException("Message was missing required fields.")
        }
    }
}

private class WireReader(private val data: ByteArray, private val limit: Int) {
    private var position = 0

    fun more() = position < limit

    fun varint(): Long {
        var result = 0L
        for (shift in 0 until 64 step 7) {
            if (position >= limit) throw ProtoParseException("While parsing a protocol message, the input ended unexpectedly.")
            val b = data[position++].toInt()
            result = result or ((b and 0x7F).toLong() shl shift)
            if (b and 0x80 == 0) return result
        }
        throw ProtoParseException("CodedInputStream encountered a malformed varint.")
    }

    private fun skip(count: Long) {
        if (count < 0 || position + count > limit) throw ProtoParseException("While parsing a protocol message, the input ended unexpectedly.")
        position += count.toInt()
    }

    /** Skips the field that [tag] opens; a group is skipped up to its end tag. */
    fun skipField(tag: Long) {
        when ((tag and 7).toInt()) {
            0 -> varint()
            1 -> skip(8)
            2 -> skip(varint())
            3 -> {
                while (true) {
                    val next = varint()
                    if ((next and 7).toInt() == 4) break
                    skipField(next)
                }
            }
            5 -> skip(4)
            else -> throw InvalidWireTypeException()
        }
    }
}

open class ProtoParseException(message: String) : IOException(message)

class ExtensionLookup

interface MessageParser

class DefaultMessageParser(@JvmField val defaultInstance: LiteMessage) : MessageParser

/** Builds a message by changing [instance] (also [message]); once built, it is copied before the next change. */
open class MessageBuilder(defaultInstance: LiteMessage) {
    @JvmField var instance: LiteMessage = defaultInstance.dynamicMethod(3, null) as LiteMessage
    @JvmField var message: LiteMessage = instance
    private var built = false

    fun copyOnWrite() {
        if (built) {
            instance = instance.copyMessage()
            message = instance
            built = false
        }
    }

    fun prepareWrite() = copyOnWrite()

    open fun build(): LiteMessage {
        built = true
        return instance
    }
}

class ProtoMessageBuilder(defaultInstance: LiteMessage) : MessageBuilder(defaultInstance)

/** A message's schema: field layout [info] and the [objects] it names. */
open class RawInfo(@JvmField val defaultInstance: LiteMessage, @JvmField val info: String, @JvmField val objects: Array<Any?>)

class RawMessageData(defaultInstance: LiteMessage, info: String, objects: Array<Any?>) : RawInfo(defaultInstance, info, objects)

object OrdinalMapper {
    /** The switch index of a method ordinal (the same number). */
    @JvmStatic
    fun toIndex(method: Int): Int = method
}

object ProtoConstants {
    @JvmField val marker: Class<*> = ListEntry::class.java
}

class ByteData private constructor(@JvmField val bytes: ByteArray) {
    companion object {
        @JvmField val EMPTY = ByteData(ByteArray(0))
    }
}

open class IntListField : ArrayList<Int>()

class IntArrayData : IntListField() {
    companion object {
        @JvmField val EMPTY = IntArrayData()
    }
}

open class ObjectListField : ArrayList<Any?>()

class ObjectArrayData : ObjectListField() {
    companion object {
        @JvmField val EMPTY = ObjectArrayData()
    }
}

// Sibling messages the copies hold as fields; their schemas are not in the tree.
class EntryInfo
class DetailInfo
class ControllerInfo
class ExtraInfo
class HeaderInfo
class BodyInfo
class FooterInfo
class ListEntry
